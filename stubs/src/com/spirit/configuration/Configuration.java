// Stand-in for the outside com.spirit configuration library. A configuration is one JSON file in
// the folder that the system property spirit.config.dir names: sections hold nodes, and a node is
// one entry (an object of keys) or a list of entries.
package com.spirit.configuration;

import com.spirit.configuration.dataobjects.ConfigEntry;
import com.spirit.configuration.dataobjects.ConfigNode;
import com.spirit.configuration.exception.ConfigurationException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration
{
	public static final String CONFIG_DIR_PROPERTY = "spirit.config.dir";

	private final JSONObject sections;

	public Configuration(JSONObject sections)
	{
		this.sections = sections;
	}

	/** a file below the configuration folder */
	public static File file(String name) throws ConfigurationException
	{
		String dir = System.getProperty(CONFIG_DIR_PROPERTY);
		if (dir == null)
			throw new ConfigurationException("system property " + CONFIG_DIR_PROPERTY + " is not set");
		return new File(dir, name);
	}

	/** the JSON object of a file below the configuration folder, null where the file is absent */
	public static JSONObject read(String name) throws ConfigurationException
	{
		File f = file(name);
		if (!f.isFile())
			return null;
		try
		{
			return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		}
		catch (IOException | JSONException e)
		{
			throw new ConfigurationException("cannot read " + f + ": " + e.getMessage());
		}
	}

	/** null where the node is absent */
	public ConfigNode getConfigNode(String[] path)
	{
		JSONObject section = sections.optJSONObject(path[0]);
		if (section == null || !section.has(path[1]))
			return null;
		return new ConfigNode(section.get(path[1]));
	}

	public String getStringValue(String section, String node, String key)
	{
		ConfigNode cfgNode = getConfigNode(new String[] {section, node});
		if (cfgNode == null || cfgNode.getConfigEntries().length == 0)
			return null;
		return cfgNode.getConfigEntries()[0].getStringValue(key);
	}

	public int getIntValue(String section, String node, String key)
	{
		return Integer.parseInt(getStringValue(section, node, key));
	}

	public boolean getBooleanValue(String section, String node, String key)
	{
		return Boolean.parseBoolean(getStringValue(section, node, key));
	}
}

// Stand-in for the outside com.spirit code-mapping library. The code maps are the objects of
// codemaps.json in the configuration folder: {name: {code: value}}.
package com.spirit.xds.codes.mapping;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.exception.ConfigurationException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ArchiveCodeMapper
{
	private static final ArchiveCodeMapper instance = new ArchiveCodeMapper();

	public static ArchiveCodeMapper getCodeMapper()
	{
		return instance;
	}

	public static ArchiveCodeMapper instance()
	{
		return instance;
	}

	/** null where the code map is absent */
	public CodeMap getCodeMap(String name) throws ConfigurationException
	{
		JSONObject maps = Configuration.read("codemaps.json");
		JSONObject map = maps == null ? null : maps.optJSONObject(name);
		if (map == null)
			return null;
		Map<String, String> values = new HashMap<String, String>();
		for (String key : map.keySet())
			values.put(key, map.getString(key));
		return new CodeMap(values);
	}

	/** the folder that the system property names, else defaultName in the temporary folder */
	public File getPropDir(String property, String defaultName, boolean create)
	{
		File dir = new File(System.getProperty(property, new File(System.getProperty("java.io.tmpdir"), defaultName).getPath()));
		if (create)
			dir.mkdirs();
		return dir;
	}
}

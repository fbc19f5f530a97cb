// Stand-in for the outside com.spirit configuration library: a node of one or more entries.
package com.spirit.configuration.dataobjects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigNode
{
	private final ConfigEntry[] entries;

	public ConfigNode(Object value)
	{
		if (value instanceof JSONArray)
		{
			JSONArray list = (JSONArray) value;
			entries = new ConfigEntry[list.length()];
			for (int i = 0; i < entries.length; i++)
				entries[i] = new ConfigEntry(list.getJSONObject(i));
		}
		else
		{
			entries = new ConfigEntry[] {new ConfigEntry((JSONObject) value)};
		}
	}

	public ConfigEntry[] getConfigEntries()
	{
		return entries;
	}
}

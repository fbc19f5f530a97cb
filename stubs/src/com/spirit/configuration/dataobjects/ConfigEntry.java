// Stand-in for the outside com.spirit configuration library: one entry of keys. A key may hold a
// list; its string value is then the list joined with commas.
package com.spirit.configuration.dataobjects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigEntry
{
	private final JSONObject values;

	public ConfigEntry(JSONObject values)
	{
		this.values = values;
	}

	/** null where the key is absent */
	public String getStringValue(String key)
	{
		return values.has(key) ? String.join(",", getMultiValue(key)) : null;
	}

	public int getIntValue(String key)
	{
		return Integer.parseInt(getStringValue(key));
	}

	public boolean getBooleanValue(String key)
	{
		return Boolean.parseBoolean(getStringValue(key));
	}

	/** the values of a list, a single value as one item, an empty array where the key is absent */
	public String[] getMultiValue(String key)
	{
		Object value = values.opt(key);
		if (value == null)
			return new String[0];
		if (!(value instanceof JSONArray))
			return new String[] {value.toString()};
		JSONArray list = (JSONArray) value;
		String[] items = new String[list.length()];
		for (int i = 0; i < items.length; i++)
			items[i] = list.get(i).toString();
		return items;
	}
}

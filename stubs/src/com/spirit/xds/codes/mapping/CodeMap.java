// Stand-in for the outside com.spirit code-mapping library: one code map, looked up without regard
// to case.
package com.spirit.xds.codes.mapping;

import java.util.Map;
import java.util.TreeMap;

public class CodeMap
{
	private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public CodeMap(Map<String, String> values)
	{
		this.values.putAll(values);
	}

	public String getCIValue(String key, String defaultValue)
	{
		String value = values.get(key);
		return value != null ? value : defaultValue;
	}
}

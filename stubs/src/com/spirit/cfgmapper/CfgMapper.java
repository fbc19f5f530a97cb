// Stand-in for the outside com.spirit library: replaces $NAME placeholders by system properties,
// then environment variables. Unknown placeholders and null stay as they are.
package com.spirit.cfgmapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CfgMapper
{
	private static final Pattern PLACEHOLDER = Pattern.compile("\\$([A-Za-z_][A-Za-z0-9_]*)");

	public static String rplc(String value)
	{
		if (value == null)
			return null;
		Matcher m = PLACEHOLDER.matcher(value);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			String replacement = System.getProperty(m.group(1), System.getenv(m.group(1)));
			m.appendReplacement(sb, Matcher.quoteReplacement(replacement != null ? replacement : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}

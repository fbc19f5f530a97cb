// Stand-in for the outside com.spirit utility library.
package com.spirit.generalpurpose.utils;

public class SUtil
{
	/** comma-joined, null for null */
	public static String array2Str(String[] values)
	{
		return values == null ? null : String.join(",", values);
	}
}

/*
 * Reads archive.properties from the class path on the first init or getProps call and returns that
 * same Properties object afterwards. getProps calls init itself, so callers need no separate
 * setup.
 */
package com.melvitro.cfg;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The archive's properties, read once from archive.properties on the class path.
 */
public class ConfigProps
{
	private static Properties props = null;

	public static synchronized void init()
	{
		if (props != null)
			return;
		Properties p = new Properties();
		try (InputStream in = ConfigProps.class.getResourceAsStream("/archive.properties"))
		{
			if (in == null)
				throw new IllegalStateException("archive.properties not found on the class path");
			p.load(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		// Assigned only after a full load, so a missing file or read error leaves props null and
		// the next call tries again.
		props = p;
	}

	public static Properties getProps()
	{
		init();
		return props;
	}
}

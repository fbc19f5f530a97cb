// Stand-in for the outside com.spirit utility library.
package com.spirit.generalpurpose.utils.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileSystemUtil
{
	public static byte[] readBytesFromUrl(URL url) throws IOException
	{
		try (InputStream in = url.openStream())
		{
			return in.readAllBytes();
		}
	}
}

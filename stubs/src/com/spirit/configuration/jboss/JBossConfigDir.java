// Stand-in for the outside com.spirit library: the application server's configuration folder,
// here the configuration folder itself.
package com.spirit.configuration.jboss;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.exception.ConfigurationException;

public class JBossConfigDir
{
	/** the folder's URI without a trailing slash */
	public static String getJBossConfigDirURIString() throws ConfigurationException
	{
		String uri = Configuration.file("").getAbsoluteFile().toURI().toString();
		return uri.endsWith("/") ? uri.substring(0, uri.length() - 1) : uri;
	}
}

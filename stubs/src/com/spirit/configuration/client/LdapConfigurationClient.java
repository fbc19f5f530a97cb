// Stand-in for the outside com.spirit LDAP configuration client. No LDAP server: it reads the
// same configuration folder as ConfigurationManager.
package com.spirit.configuration.client;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.exception.ConfigurationException;
import com.spirit.configuration.manager.ConfigurationManager;

public class LdapConfigurationClient
{
	public Configuration getConfiguration(String name, String version, String host) throws ConfigurationException
	{
		return new ConfigurationManager().getConfigurationFor(name);
	}
}

// Stand-in for the outside com.spirit configuration library. Reads the configuration folder anew
// on every call: <name>.json, ae/<aet>.json and device/<device>.json.
package com.spirit.configuration.manager;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.exception.ConfigurationException;

import org.json.JSONObject;

public class ConfigurationManager
{
	public Configuration getConfigurationFor(String name) throws ConfigurationException
	{
		JSONObject json = Configuration.read(name + ".json");
		if (json == null)
			throw new ConfigurationException("no configuration " + Configuration.file(name + ".json"));
		return new Configuration(json);
	}

	public Configuration reloadConfigurationFor(String name) throws ConfigurationException
	{
		return getConfigurationFor(name);
	}

	/** an AE without additional configuration gets an empty one */
	public Configuration getAdditionalAEConfigurationFor(String aet) throws ConfigurationException
	{
		return optional("ae/" + aet + ".json");
	}

	public Configuration getAdditionalDeviceConfigurationFor(String device, String version) throws ConfigurationException
	{
		return optional("device/" + device + ".json");
	}

	private Configuration optional(String name) throws ConfigurationException
	{
		JSONObject json = Configuration.read(name);
		return new Configuration(json != null ? json : new JSONObject());
	}
}

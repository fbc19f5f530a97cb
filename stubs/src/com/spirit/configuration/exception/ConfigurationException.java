// Stand-in for the outside com.spirit configuration library: a checked configuration error.
package com.spirit.configuration.exception;

public class ConfigurationException extends Exception
{
	public ConfigurationException(String message)
	{
		super(message);
	}
}

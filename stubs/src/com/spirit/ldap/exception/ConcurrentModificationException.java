// Stand-in for the outside com.spirit LDAP library: a checked error for a concurrent change.
package com.spirit.ldap.exception;

public class ConcurrentModificationException extends Exception
{
	public ConcurrentModificationException(String message)
	{
		super(message);
	}
}

/*
 * Checked exception that AeDataMap throws when a title cannot be resolved.
 */
package config;

public class UnkownAETException extends Exception
{
	public UnkownAETException()
	{
		super();
	}

	public UnkownAETException(String message)
	{
		super(message);
	}

	public UnkownAETException(Throwable message)
	{
		super(message);
	}
}

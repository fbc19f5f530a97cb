package com.melvitro.archive.log;

import java.util.logging.Logger;

/**
 * Writes the lines of a log message to a java.util.logging Logger at FINE and FINEST.
 */
public class ArchiveLogMessage
{
	private Logger log;

	public ArchiveLogMessage(Logger log)
	{
		this.log = log;
	}

	public void addFine(String line)
	{
		log.fine(line);
	}

	public void addFinest(String line)
	{
		log.finest(line);
	}
}

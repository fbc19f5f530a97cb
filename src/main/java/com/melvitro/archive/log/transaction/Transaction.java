package com.melvitro.archive.log.transaction;

import java.util.logging.Logger;

/**
 * Writes the info and warning lines of a transaction to a java.util.logging Logger.
 */
public class Transaction
{
	private Logger log;

	public Transaction(Logger log)
	{
		this.log = log;
	}

	public void addInfo(String line)
	{
		log.info(line);
	}

	public void addWarn(String line)
	{
		log.warning(line);
	}
}

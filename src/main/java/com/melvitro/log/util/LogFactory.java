/*
 * Builds audit logger names: "SpiritSystemReport" gives "audit.SpiritSystemReport".
 */
package com.melvitro.log.util;

import java.util.logging.Logger;

public class LogFactory
{
	/** the java.util.logging Logger "audit.<name>" */
	public static Logger getAuditLogger(String name)
	{
		return Logger.getLogger("audit." + name);
	}
}

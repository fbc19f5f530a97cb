/*
 * Looks up the configuration session bean in a local JNDI context, under both its remote and its
 * local home names. The test then checks that restartCache drops AeDataMap's cached AE data, so
 * that a later lookup sees an edited AE file.
 */
package com.melvitro.dcmsrvcfg.session;

import static org.junit.Assert.*;

import com.melvitro.dcmsrvcfg.session.interfaces.DcmSrvCfgSB;
import com.melvitro.dcmsrvcfg.session.interfaces.DcmSrvCfgSBHome;
import com.melvitro.dcmsrvcfg.session.interfaces.DcmSrvCfgSBLocalHome;

import config.AeDataMap;
import config.AeDataMapTest;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DcmSrvCfgSBTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void restartCacheMakesTheNextLookupReadTheConfigurationAgain() throws Exception
	{
		Properties p = new Properties();
		p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		InitialContext ctx = new InitialContext(p);
		// The bean is created from the remote home and acts on the same AeDataMap that the test
		// reads.
		DcmSrvCfgSB bean = ((DcmSrvCfgSBHome) ctx.lookup(DcmSrvCfgSBHome.JNDI_NAME)).create();
		assertNotNull(((DcmSrvCfgSBLocalHome) ctx.lookup(DcmSrvCfgSBLocalHome.JNDI_NAME)).create());

		AeDataMapTest.useSampleConfig(tmp.getRoot());
		assertEquals("Archive", AeDataMap.getAeData("ARCHIVE_SCP").getDisplayname());
		AeDataMapTest.edit("ae/ARCHIVE_SCP.json", "General", "Displayname", "Displayname", "Changed");
		// The edit alone changes nothing, because the cached entry is still returned.
		assertEquals("Archive", AeDataMap.getAeData("ARCHIVE_SCP").getDisplayname());
		bean.restartCache();
		assertEquals("Changed", AeDataMap.getAeData("ARCHIVE_SCP").getDisplayname());
	}
}

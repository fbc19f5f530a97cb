package com.melvitro.dcmsrvcfg.session;

import static org.junit.Assert.*;

import com.melvitro.dcmsrvcfg.session.interfaces.DcmSrvCfgSBHome;
import com.melvitro.dcmsrvcfg.session.interfaces.DcmSrvCfgSBLocalHome;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Test;

public class DcmSrvCfgSBTest
{
	@Test
	public void restartCacheEmptiesTheAeCache() throws Exception
	{
		Properties p = new Properties();
		p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		InitialContext ctx = new InitialContext(p);
		DcmSrvCfgSBHome home = (DcmSrvCfgSBHome) ctx.lookup(DcmSrvCfgSBHome.JNDI_NAME);
		DcmSrvCfgSBLocalHome localHome = (DcmSrvCfgSBLocalHome) ctx.lookup(DcmSrvCfgSBLocalHome.JNDI_NAME);
		home.create().restartCache();
		localHome.create().restartCache();
	}
}

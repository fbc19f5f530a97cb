/*
 * Local home whose create() yields a DcmSrvCfgSBLocal; COMP_NAME is the java:comp/env lookup name
 * and JNDI_NAME the global binding.
 */
package com.melvitro.dcmsrvcfg.session.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface DcmSrvCfgSBLocalHome extends EJBLocalHome{
	public final static String COMP_NAME= "java:comp/env/ejb/DcmSrvCfgSBLocal";
	public final static String JNDI_NAME= "DcmSrvCfgSBLocal";
	public DcmSrvCfgSBLocal create() throws CreateException;
	
}

/*
 * Remote home whose create() returns a new DcmSrvCfgSB remote proxy.
 */
package com.melvitro.dcmsrvcfg.session.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface DcmSrvCfgSBHome extends EJBHome {
	/**
	 * Component-relative lookup name; JNDI_NAME below is the global binding.
	 */
	public final static String COMP_NAME = "java:comp/env/ejb/DcmSrvCfgSB";
	public final static String JNDI_NAME = "ejb/DcmSrvCfgSBHome";
	public DcmSrvCfgSB create() throws CreateException, RemoteException;	
}

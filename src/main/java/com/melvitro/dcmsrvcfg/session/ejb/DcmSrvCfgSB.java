/*
 * Implements the session bean behind the remote and local DcmSrvCfgSB interfaces. The container
 * drives the lifecycle callbacks and setSessionContext, and clients reach createDB, dropDB,
 * restartCache and reDeploy through those interfaces. Of the business methods, only restartCache
 * runs code.
 */
package com.melvitro.dcmsrvcfg.session.ejb;

import java.util.Vector;

import config.AeDataMap;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class DcmSrvCfgSB implements SessionBean{

	/**
	 * Set by the container through setSessionContext; no other member reads it.
	 */
	private SessionContext context;
	
	public DcmSrvCfgSB() {
	}

	public void ejbCreate() throws CreateException {
	}
	public void ejbActivate() throws EJBException {
	}
	public void ejbPassivate() throws EJBException {
	}
	public void ejbRemove() throws EJBException {}
	public void setSessionContext(SessionContext newContext) throws EJBException {
		context = newContext;
	}
	
	
	public void createDB() throws Exception {
		
	}
	
	public void createDB(Vector vecHandles) throws Exception {
		
	}
	
	
	public void dropDB() throws Exception {
		
	}
	
	public void dropDB(Vector vecHandles) throws Exception {
		
	}
	
	/**
	 * Makes a static call on AeDataMap, so it needs no bean state or session context.
	 */
	public void restartCache() throws Exception {
		AeDataMap.clearAeDataMap();
	}
	
	public void reDeploy(Vector essentialHandles) throws Exception {
		
		
	}
	
	
}

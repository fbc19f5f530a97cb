/*
 * Local, in-JVM view of the same business methods. It extends EJBLocalObject, so calls declare no
 * RemoteException, and Vector arguments are passed by reference rather than serialized.
 */
package com.melvitro.dcmsrvcfg.session.interfaces;

import java.util.Vector;

import javax.ejb.EJBLocalObject;

public interface DcmSrvCfgSBLocal extends EJBLocalObject{
	
	public void createDB() throws Exception;
	public void createDB(Vector vecHandles) throws Exception;
	public void dropDB() throws Exception;
	public void dropDB(Vector vecHandles) throws Exception;
	public void restartCache() throws Exception;
	public void reDeploy(Vector essentialHandles) throws Exception;
	
}

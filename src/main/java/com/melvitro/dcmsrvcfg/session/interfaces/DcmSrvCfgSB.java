/*
 * Remote client view of the session bean. Each call goes through EJBObject, so besides the bean's
 * own Exception it may throw RemoteException when transport fails. The Vector arguments are raw,
 * so element types are not checked at compile time.
 */
package com.melvitro.dcmsrvcfg.session.interfaces;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.ejb.EJBObject;

public interface DcmSrvCfgSB extends EJBObject{
	
	public void createDB() throws Exception, RemoteException;
	public void createDB(Vector vecHandles) throws Exception, RemoteException;
	public void dropDB() throws Exception, RemoteException;
	public void dropDB(Vector vecHandles) throws Exception, RemoteException;
	public void restartCache() throws Exception, RemoteException;
	
	
	public void reDeploy(Vector essentialHandles) throws Exception, RemoteException;
	
	
}

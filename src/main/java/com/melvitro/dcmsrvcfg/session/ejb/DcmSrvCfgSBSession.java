/*
 * Subclass whose lifecycle overrides each forward to DcmSrvCfgSB, so it inherits the business
 * methods unchanged and keeps the context that the parent stores.
 */
package com.melvitro.dcmsrvcfg.session.ejb;

import javax.ejb.SessionBean;

public class DcmSrvCfgSBSession extends DcmSrvCfgSB implements SessionBean {
	
	public void ejbRemove() throws javax.ejb.EJBException {
		super.ejbRemove();
	}
	public void ejbActivate() throws javax.ejb.EJBException {
		super.ejbActivate();
	}
	public void ejbPassivate() throws javax.ejb.EJBException {
		super.ejbPassivate();
	}
	public void setSessionContext(javax.ejb.SessionContext context) throws javax.ejb.EJBException {
		super.setSessionContext(context);
	}
	
	
	public void unsetSessionContext(){
		
	}

}

/*
 * Holds the settings for one child entry: a node port, a name, a server group, a timeout in
 * seconds, an active flag and a node filter. The node port is passed through CfgMapper.rplc in
 * both the constructor and setNodePort, so the stored value is the mapped one whichever path sets
 * it.
 */
package com.melvitro.archive.config.systemreport;

import com.spirit.cfgmapper.CfgMapper;

public class SysReportDaemonChild {
	private String nodePort;
	/**
	 * The field initialisers are overwritten by the only constructor, so they show only the
	 * intended defaults.
	 */
	private String name = null;
	private String serverGroup = "default";
	private int timoutSec = 10;
	private boolean active = true;
	private String creaNodeFilter = null;

	public SysReportDaemonChild(String nodePort, String name, String serverGroup, boolean active, int timoutSec,String creaNodeFilter) {
		super();
		this.nodePort = CfgMapper.rplc(nodePort);
		this.name = name;
		this.active = active;
		this.timoutSec = timoutSec;
		this.serverGroup = serverGroup;
		this.creaNodeFilter = creaNodeFilter;
		
	}

	public String getNodePort() {
		return nodePort;
	}

	public void setNodePort(String nodePort) {
		this.nodePort = nodePort;
		// Mapping again here keeps a port set after construction consistent with one given to the
		// constructor.
		this.nodePort = CfgMapper.rplc(this.nodePort);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getServerGroup() {
		return serverGroup;
	}

	public void setServerGroup(String serverGroup) {
		this.serverGroup = serverGroup;
	}

	public int getTimoutSec() {
		return timoutSec;
	}

	public void setTimoutSec(int timoutSec) {
		this.timoutSec = timoutSec;
	}

	public String getCreaNodeFilter() {
		return creaNodeFilter;
	}

	public void setCreaNodeFilter(String creaNodeFilter) {
		this.creaNodeFilter = creaNodeFilter;
	}

	
}

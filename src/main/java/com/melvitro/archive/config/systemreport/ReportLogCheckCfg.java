/*
 * Holds one log-report check: a report name, device, log level, log action, logSub value and host
 * name, plus a flag that defaults to true. The constructor turns a level of "All", in any letter
 * case, into null, so a null level means no level filter. The static loadCfg clears the log-check
 * list in the SystemReportDeviceCfg singleton, then builds one instance per entry of the
 * SystemReport/LogReport configuration node and registers it under its report name. toString and
 * logSettings render the settings for diagnostics.
 */
package com.melvitro.archive.config.systemreport;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.dataobjects.ConfigEntry;
import com.melvitro.archive.log.ArchiveLogMessage;

public class ReportLogCheckCfg {
	private String LogReportName;
	private String Device;
	private String LogLevel;
	private String LogAction;
	private String logSub;
	private String hostname;
	/**
	 * Starts true, and loadCfg never sets it, so it changes only through its setter.
	 */
	private boolean showNotWarnNotErrorSubs=true;
	
	public ReportLogCheckCfg(String reportName, String Device, String LogLevel,
			String LogAction, String logSub,String host) {
		super();
		this.LogReportName = reportName;
		this.Device = Device;
		// "All" means no level filter
		if(LogLevel.equalsIgnoreCase("All"))LogLevel=null;
		// After this, getLogLevel returns null rather than "All", and toString and logSettings
		// print "null" for it.
		this.LogLevel=LogLevel;
		this.LogAction = LogAction;
		this.logSub = logSub;
		this.hostname=host;		
	}
	
	public String toString() {
		return "LogReportName = "+this.LogReportName+", Device = "+this.Device+", LogLevel = "+this.LogLevel+", LogAction = "+this.LogAction+", logSub = "+this.logSub+", host = "+this.hostname;
	}
	
	public  void logSettings( ArchiveLogMessage log) {
		log.addFine(" ------------------------------- ReportLogCheckCfg  LogReportName = "+this.LogReportName);
		log.addFinest(" Device = "+this.Device);
		log.addFinest(" LogLevel = "+this.LogLevel);
		log.addFinest(" LogAction = "+this.LogAction);
		log.addFinest(" logSub = "+this.logSub);
		log.addFinest(" host = "+this.hostname);		
	}

	public String getDevice() {
		return Device;
	}

	public void setDevice(String device) {
		Device = device;
	}

	public String getLogAction() {
		return LogAction;
	}

	public void setLogAction(String logAction) {
		LogAction = logAction;
	}

	public String getLogLevel() {
		return LogLevel;
	}

	public void setLogLevel(String logLevel) {
		// This setter does not map "All" to null the way the constructor does.
		LogLevel = logLevel;
	}

	public String getLogReportName() {
		return LogReportName;
	}

	public void setLogReportName(String logReportName) {
		LogReportName = logReportName;
	}

	public String getLogSub() {
		return logSub;
	}

	public void setLogSub(String logSub) {
		this.logSub = logSub;
	}
	
	

	public boolean isShowNotWarnNotErrorSubs() {
		return showNotWarnNotErrorSubs;
	}

	public void setShowNotWarnNotErrorSubs(boolean showNotWarnNotErrorSubs) {
		this.showNotWarnNotErrorSubs = showNotWarnNotErrorSubs;
	}

	/**
	 * Clearing first means a reload replaces the previous checks instead of appending to them.
	 */
	public static void loadCfg(Configuration additionalDeviceConfig) throws Exception {
		SystemReportDeviceCfg.getInstance().getListReportLogCfg().clear();

		ConfigEntry[] cfgE=additionalDeviceConfig.getConfigNode(new String[] { "SystemReport", "LogReport" }).getConfigEntries();
		for (int i=0;i<cfgE.length;i++) {
			String name=cfgE[i].getStringValue("LogReportName");
			// Entries with a blank name are skipped.
			if(name.trim().length()!=0) {
				// The host comes from the "hostName" key and the sub value from the "logSub" key.
				ReportLogCheckCfg settings=new ReportLogCheckCfg(name,cfgE[i].getStringValue("Device"), cfgE[i].getStringValue("LogLevel"), cfgE[i].getStringValue("LogAction"), cfgE[i].getStringValue("logSub"),cfgE[i].getStringValue("hostName"));
				SystemReportDeviceCfg.getInstance().addToListReportLogChecks(settings.getLogReportName(), settings);
			}
		}
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
}

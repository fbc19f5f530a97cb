/*
 * Holds one system report definition: its name, two check intervals, arrays of space-keeper, FQ,
 * log and count report settings, a list of email strings, a monitor-report flag and a
 * running-hosts string. Each array setter except setCntReports also takes the raw configuration
 * string the array came from; that string is used only by logSettings and toString, which print it
 * in place of the array. The FQ, log, email and space-keeper setters store an empty array as null,
 * so readers of those four need test only for null. isLimitCheck derives the on/off state of the
 * limit check from ReportLimitCheckTime.
 */
package com.melvitro.archive.config.systemreport;

import com.melvitro.archive.config.spacekeeper.SpaceKeeperSettings;
import com.melvitro.archive.log.ArchiveLogMessage;

public class SystemReportCfg {
	private String SystemReportName;
	private String spaceKeeperSettingsStr;
	private String reportFQCheckCfgsStr;
	private String ReportTxtEmailsStr;
	private String reportLogCheckCfgsStr;
	/**
	 * Both intervals default to 0; a limit interval of 0 makes isLimitCheck false.
	 */
	private int SystemReportCheckTime = 0;
	private int ReportLimitCheckTime = 0;

	private SpaceKeeperSettings[] spaceKeeperSettings;

	private ReportFQCheckCfg[] reportFQCheckCfgs;
	private ReportLogCheckCfg[] reportLogCheckCfgs;

	private String[] ReportTxtEmails;
	/**
	 * Unlike the other arrays, this one is stored as given, so an empty array stays empty rather
	 * than becoming null.
	 */
	private ReportCntCheckCfg[] cntReports=null;
	/**
	 * Defaults to true until setDoSysMonitorReport changes it.
	 */
	private boolean doSysMonitorReport=true;
	private String runningHosts=null;
	
	
	public ReportFQCheckCfg[] getReportFQCheckCfgs() {
		return reportFQCheckCfgs;
	}

	public ReportLogCheckCfg[] getReportLogCheckCfgs() {
		return reportLogCheckCfgs;
	}

	public void setReportFQCheckCfgs(ReportFQCheckCfg[] reportFQCheckCfgs,
			String reportFQCheckCfgsStr) {
		// An empty array is normalised to null; for example, new ReportFQCheckCfg[0] is stored as
		// null, while the string argument is stored unchanged.
		if(reportFQCheckCfgs!=null)
			if(reportFQCheckCfgs.length==0)reportFQCheckCfgs=null;
		this.reportFQCheckCfgs = reportFQCheckCfgs;
		this.reportFQCheckCfgsStr = reportFQCheckCfgsStr;
	}

	public void setReportLogCheckCfgs(ReportLogCheckCfg[] reportLogCheckCfgs,
			String reportLogCheckCfgsStr) {
		// Same empty-to-null rule as the FQ setter.
		if(reportLogCheckCfgs!=null)
			if(reportLogCheckCfgs.length==0)reportLogCheckCfgs=null;
		this.reportLogCheckCfgs = reportLogCheckCfgs;
		this.reportLogCheckCfgsStr = reportLogCheckCfgsStr;
	}

	public String[] getReportTxtEmails() {
		return ReportTxtEmails;
	}

	public void setReportTxtEmails(String[] reportTxtEmails,
			String reportTxtEmailsStr) throws Exception {
		// An empty email array becomes null, as with the other report arrays.
		if(reportTxtEmails!=null)
			if(reportTxtEmails.length==0)reportTxtEmails=null;
		
		this.ReportTxtEmails = reportTxtEmails;
		this.ReportTxtEmailsStr = reportTxtEmailsStr;
	}

	public SpaceKeeperSettings[] getSpaceKeeperSettings() {
		return spaceKeeperSettings;
	}

	public void setSpaceKeeperSettings(
			SpaceKeeperSettings[] spaceKeeperSettings,
			String spaceKeeperSettingsStr) {
		// Same empty-to-null rule; the string is the one logged under the label
		// StoreContainerSettings.
		if(spaceKeeperSettings!=null)
			if(spaceKeeperSettings.length==0)spaceKeeperSettings=null;
		this.spaceKeeperSettings = spaceKeeperSettings;
		this.spaceKeeperSettingsStr = spaceKeeperSettingsStr;
	}

	public String getSystemReportName() {
		return SystemReportName;
	}

	public void setSystemReportName(String systemReportName) {
		SystemReportName = systemReportName;
	}

	/**
	 * Prints the stored raw strings rather than walking the arrays, and leaves out the count
	 * reports, the monitor flag and the running hosts.
	 */
	public void logSettings(ArchiveLogMessage log) {
		log.addFine(" ------------------------------- SystemReportCfg "
				+ SystemReportName);
		log.addFinest(" SystemReportCheckTime = " + SystemReportCheckTime);
		log.addFinest(" ReportLimitCheckTime = " + ReportLimitCheckTime);
		log.addFinest(" StoreContainerSettings = " + spaceKeeperSettingsStr);
		log.addFinest(" ReportFQCheckCfgs = " + reportFQCheckCfgsStr);
		log.addFinest(" ReportLogCheckCfgs = " + reportLogCheckCfgsStr);
		log.addFinest(" ReportTxtEmails = " + ReportTxtEmailsStr);
	}

	public String toString() {
		return " ------------------------------- SystemReportCfg "
				+ SystemReportName + "\n" + " SystemReportCheckTime = "
				+ SystemReportCheckTime + "\n" + " ReportLimitCheckTime = "+ReportLimitCheckTime + "\n" + " StoreContainerSettings = "
				+ spaceKeeperSettingsStr + "\n" + " ReportFQCheckCfgs = "
				+ reportFQCheckCfgsStr + "\n" + " ReportLogCheckCfgs = "
				+ reportLogCheckCfgsStr + "\n" + " ReportTxtEmails = "
				+ ReportTxtEmailsStr + "\n";
	}

	public int getSystemReportCheckTime() {
		return SystemReportCheckTime;
	}

	public void setSystemReportCheckTime(int systemReportCheckTime) {
		this.SystemReportCheckTime = systemReportCheckTime;
	}

	public int getReportLimitCheckTime() {
		return ReportLimitCheckTime;
	}

	public void setReportLimitCheckTime(int reportLimitCheckTime) {
		ReportLimitCheckTime = reportLimitCheckTime;
	}
	
	/**
	 * Any interval of 0 or below turns the limit check off; for example, 300 gives true and 0
	 * gives false.
	 */
	public boolean isLimitCheck() {
		return ReportLimitCheckTime>0;
	}

	public boolean isDoSysMonitorReport() {
		return doSysMonitorReport;
	}

	public void setDoSysMonitorReport(boolean doSysMonitorReport) {
		this.doSysMonitorReport = doSysMonitorReport;
	}

	public ReportCntCheckCfg[] getCntReports() {
		return cntReports;
	}

	public void setCntReports(ReportCntCheckCfg[] cntReports) {
		this.cntReports = cntReports;
	}

	public String getRunningHosts() {
		return runningHosts;
	}

	public void setRunningHosts(String runningHosts) {
		this.runningHosts = runningHosts;
	}
	
}

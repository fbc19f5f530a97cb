/*
 * Holds one report check made of a report name, a group, called, calling and dst filter strings, a
 * warning count and a maximum retry count. The static loadCfg clears the matching list in the
 * SystemReportDeviceCfg singleton, then reads each entry of the SystemReport/ForwardQReport
 * configuration node and registers it under its report name. The retry count comes from the
 * loadCfg caller rather than from each entry, so every check loaded in one call shares it.
 * toString and logSettings render the settings for diagnostics.
 */
package com.melvitro.archive.config.systemreport;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.dataobjects.ConfigEntry;
import com.melvitro.archive.log.ArchiveLogMessage;

public class ReportFQCheckCfg {
	private String gr;
	private String called;
	private String calling;
	private String dst;
	private String reportName;
	/**
	 * The only constructor always overwrites this initial value.
	 */
	private int warnCnt=Integer.MAX_VALUE;
	private int fqMaxRetry;
	
	public ReportFQCheckCfg(String reportName, String gr, String called,
			String calling, String dst,int warnCnt, int maxRetry) {
		super();
		this.fqMaxRetry=maxRetry;
		this.gr = gr;
		this.warnCnt=warnCnt;
		this.reportName = reportName;
		this.called = called;
		this.calling = calling;
		this.dst = dst;
	}

	
	/**
	 * Only non-null filters are appended; for example, with only gr set to "G1" the result is
	 * "reportName = R ForwardGroup = G1".
	 */
	public String toString() {
		String s="reportName = "+this.reportName;
		if(gr!=null)s+=" ForwardGroup = "+this.gr;
		if(called!=null)s+=" called = "+this.called;
		if(calling!=null)s+=" calling = "+this.calling;
		if(dst!=null)s+=" dst = "+this.dst;
		return s;
	}
	/**
	 * Unlike toString, null fields are written out as "null"; the name goes at fine level and the
	 * filters at finest level, and the warning and retry counts are not logged.
	 */
	public  void logSettings( ArchiveLogMessage log) {
		log.addFine(" ------------------------------- ReportFQCheckCfg  reportName = "+this.reportName);
		log.addFinest(" ForwardGroup = "+this.gr);
		log.addFinest(" called = "+this.called);
		log.addFinest(" calling = "+this.calling);
		log.addFinest(" dst = "+this.dst);	
	}

	public String getCalled() {
		return called;
	}

	public void setCalled(String called) {
		this.called = called;
	}

	public String getCalling() {
		return calling;
	}

	public void setCalling(String calling) {
		this.calling = calling;
	}


	public String getDst() {
		return dst;
	}


	public void setDst(String dst) {
		this.dst = dst;
	}


	public String getGr() {
		return gr;
	}


	public void setGr(String gr) {
		this.gr = gr;
	}


	public String getReportName() {
		return reportName;
	}


	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public int getWarnCnt() {
		return warnCnt;
	}


	public void setWarnCnt(int warnCnt) {
		this.warnCnt = warnCnt;
	}


	public int getFqMaxRetry() {
		return fqMaxRetry;
	}


	public void setFqMaxRetry(int fqMaxRetry) {
		this.fqMaxRetry = fqMaxRetry;
	}


	/**
	 * The fqMaxRetry argument is given to every entry built here.
	 */
	public static void loadCfg( Configuration additionalDeviceConfig,int fqMaxRetry) throws Exception {
		SystemReportDeviceCfg.getInstance().getListReportFQCfg().clear();

		ConfigEntry[] cfgE=additionalDeviceConfig.getConfigNode(new String[] { "SystemReport", "ForwardQReport" }).getConfigEntries();
		for (int i=0;i<cfgE.length;i++) {
			String name=cfgE[i].getStringValue("ForwardQReportName");
			// Entries with a blank name are skipped.
			if(name.trim().length()!=0) {
				ReportFQCheckCfg settings=new ReportFQCheckCfg(name,cfgE[i].getStringValue("UsedReportForwardGroup"),cfgE[i].getStringValue("FQReportCalled"),cfgE[i].getStringValue("FQReportCalling"),cfgE[i].getStringValue("FQReportDst"),cfgE[i].getIntValue("FQWarnCnt"),fqMaxRetry);
				SystemReportDeviceCfg.getInstance().addToListReportFQChecks(settings.getReportName(), settings);
			}
		}	
	}

}

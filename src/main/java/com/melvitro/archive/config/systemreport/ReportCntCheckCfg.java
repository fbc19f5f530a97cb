/*
 * Holds one count-check report: an SQL count query, a limit count, a report name and the data
 * source the query runs against. The constructor takes an optional "DS:<name>," prefix off the SQL
 * to pick a named data source, falls back to the data source for DTO group 1 when there is none,
 * and upper-cases the SQL that remains. The static loadCfg rebuilds the count-check list held by
 * the SystemReportDeviceCfg singleton from the SystemReport/CntReport configuration node.
 */
package com.melvitro.archive.config.systemreport;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.dataobjects.ConfigEntry;
import com.melvitro.cfg.DataSourceCfgs;

public class ReportCntCheckCfg {
	private String cntSql="";
	private DataSourceCfgs.DataSourceCfg dsCfg=null;

	private String dtoName="";
	
	private int limitCnt=0;

	private String cntReportName;
	
	
	public ReportCntCheckCfg(String cntSql, int limitCnt, String cntReportName) throws Exception {
		super();
		this.cntSql = cntSql;
		String ds=null;
		// optional "DS:<name>," prefix selects the data source
		if(cntSql.startsWith("DS:")==true) {
			// The name ends at the first comma, so it cannot itself contain a comma; for example
			// "DS:rep,select count(*) from t" gives ds "rep" and SQL "select count(*) from t".
			ds=cntSql.substring(3, cntSql.indexOf(","));
			this.cntSql=cntSql.substring(cntSql.indexOf(",")+1, cntSql.length());
		}
		if(ds!=null) {
			this.dsCfg=DataSourceCfgs.instance().getDsCfgForDsName(ds);
			// An unknown name fails the constructor, which also stops loadCfg partway through its
			// entries.
			if(this.dsCfg==null)throw new Exception("DataSourceCfg for DS name :"+ds+", not found!");
		}else {
			this.dsCfg=DataSourceCfgs.instance().getDsCfgForDtoGroup(1);
		}
		// Upper-casing runs after the prefix is removed, so the data source name keeps its case,
		// but everything in the query, string literals included, is upper-cased.
		this.cntSql=this.cntSql.toUpperCase();
		this.limitCnt = limitCnt;
		this.cntReportName = cntReportName;
	}

	public DataSourceCfgs.DataSourceCfg getDsCfg() {
		return dsCfg;
	}

	public String getCntSql() {
		return cntSql;
	}

	public void setCntSql(String cntSql) {
		this.cntSql = cntSql;
	}

	public int getLimitCnt() {
		return limitCnt;
	}

	public void setLimitCnt(int limitCnt) {
		this.limitCnt = limitCnt;
	}

	public String getCntReportName() {
		return cntReportName;
	}

	public void setCntReportName(String cntReportName) {
		this.cntReportName = cntReportName;
	}
	

	public static void loadCfg( Configuration additionalDeviceConfig) throws Exception {
		// The list is cleared first so a reload replaces the previous checks rather than adding to
		// them.
		SystemReportDeviceCfg.getInstance().getListReportCntCfg().clear();

		ConfigEntry[] cfgE=additionalDeviceConfig.getConfigNode(new String[] { "SystemReport", "CntReport" }).getConfigEntries();
		for (int i=0;i<cfgE.length;i++) {
			String name=cfgE[i].getStringValue("cntReportName");
			// Entries with a blank name are skipped.
			if(name.trim().length()!=0) {
				ReportCntCheckCfg settings=new ReportCntCheckCfg(cfgE[i].getStringValue("cntSql"),cfgE[i].getIntValue("limitCnt"), name);
				SystemReportDeviceCfg.getInstance().addToListReportCntChecks(settings.getCntReportName(), settings);
			}
		}
	}

}

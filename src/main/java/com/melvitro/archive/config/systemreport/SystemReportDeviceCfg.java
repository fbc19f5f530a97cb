/*
 * Holds the system report service settings as one shared instance, filled by loadCfg from two
 * configuration devices: the service's own "SpiritSystemReport" device and the shared
 * "SpiritDcmServices" device. loadCfg first loads store container groups, store containers and
 * space keeper settings from the shared device. It then reads the general values, the daemon child
 * entries and the three check families (forward queue, log and count). Last, it builds one
 * SystemReportCfg per report entry by looking up its store containers and checks by name, failing
 * on any name it cannot resolve. The check families are kept in name-keyed maps whose add methods
 * reject duplicate names.
 */
package com.melvitro.archive.config.systemreport;

import com.spirit.cfgmapper.CfgMapper;
import com.spirit.configuration.Configuration;
import com.spirit.configuration.client.LdapConfigurationClient;
import com.spirit.configuration.dataobjects.ConfigEntry;
import com.spirit.configuration.manager.ConfigurationManager;
import com.spirit.xds.codes.mapping.ArchiveCodeMapper;
import com.melvitro.archive.config.ArchiveSharedDeviceCfg;
import com.melvitro.archive.config.container.StoreContainer;
import com.melvitro.archive.config.container.StoreContainerGroup;
import com.melvitro.archive.config.spacekeeper.SpaceKeeperSettings;
import com.melvitro.cfg.ConfigProps;
import com.melvitro.log.util.LogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.apache.log4j.Category;

/**
 * Eagerly created singleton with defaults from the field initializers; callers read settings
 * through getInstance() after loadCfg has run.
 */
public class SystemReportDeviceCfg {

	/**
	 * Created first during class initialization, before sysReportTmpSaveDir, sysLog and the static
	 * block, because static initializers run in textual order; the empty constructor touches none
	 * of them.
	 */
	private static SystemReportDeviceCfg instance = new SystemReportDeviceCfg();

	/**
	 * Stays null until loadCfg sets it, and unlike most strings there it is stored without
	 * CfgMapper.rplc.
	 */
	private String localServerGroup = null;

	/** comma separated list of <b>&gt;SystemReport&lt;</b> handlers, read from the
	 *  "SysReportHandlers" cfg entry */
	private String sysReportReceivingHandlers  =null;
	
	/** host list which must run the SysReport daemon */
	private String sysReportDaemonRunningHosts =null;
	
	/** list of daemon-children to monitor, not identical with sysReportReloadNodes */ 
	private ArrayList<SysReportDaemonChild> listReportDaemonChilds=new ArrayList<SysReportDaemonChild>();

	public String getSysReportReceivingHandlers() {
		return sysReportReceivingHandlers;
	}

	public void setSysReportReceivingHandlers(String sysReportReceivingHandlers) {
		this.sysReportReceivingHandlers = sysReportReceivingHandlers;
	}

	public String getSysReportDaemonRunningHosts() {
		return sysReportDaemonRunningHosts;
	}

	public void setSysReportDaemonRunningHosts(String sysReportDaemonRunningHosts) {
		this.sysReportDaemonRunningHosts = sysReportDaemonRunningHosts;
	}

	/**
	 * Returns the live list, which loadCfg clears and refills, so a held reference sees every
	 * reload.
	 */
	public ArrayList<SysReportDaemonChild> getListReportDaemonChilds() {
		return listReportDaemonChilds;
	}

	public void setListReportDaemonChilds(
			ArrayList<SysReportDaemonChild> listReportDaemonChilds) {
		// loadCfg clears and fills whatever list is set here, so a list passed in is changed in
		// place on the next load.
		this.listReportDaemonChilds = listReportDaemonChilds;
	}

	/**
	 * Builds a fresh directory client and reads the device on every call instead of using the
	 * configuration cached by loadCfg. The value passes through CfgMapper.rplc and is split on
	 * commas without trimming, so "a, b" yields "a" and " b".
	 */
	public String[] loadSysReportReloadNodesFromCfg() throws Exception {
		LdapConfigurationClient dcmDeviceCfgClient = new LdapConfigurationClient();
		Configuration cfg = dcmDeviceCfgClient.getConfiguration(
				DeviceName, null, null);
		return CfgMapper.rplc(cfg.getStringValue("SystemReport", "General",
				"SysReportReloadNodes")).split(",");
	}

	/** reads a single value of the "SystemReport" node directly from the cfg */
	public String getSysReportCfgValue(String section, String key) throws Exception {
		// Same fresh per-call read as the method above, for any key under the "SystemReport" node;
		// only the section and key vary.
		LdapConfigurationClient dcmDeviceCfgClient = new LdapConfigurationClient();
		Configuration cfg = dcmDeviceCfgClient.getConfiguration(
				DeviceName, null, null);
		return CfgMapper.rplc(cfg.getStringValue("SystemReport", section, key));
	}


	/**
	 * Static, so it is shared by every instance; it is resolved once at class load, and loadCfg
	 * later replaces it with the configured path.
	 */
	static private File sysReportTmpSaveDir = ArchiveCodeMapper.instance().getPropDir("SysReportPDFCache", "SysReportPDFCache", true);
	/**
	 * Default of 60 seconds, overwritten from "SysReportDaemonSleepSec" on each load.
	 */
	private int sleepSec=60;
	/**
	 * Keyed by report name; a later report entry with the same name replaces the earlier one.
	 */
	private HashMap<String,SystemReportCfg> allSysReports = new HashMap<String,SystemReportCfg>();

	// have to be similar to configuration file. Name of section 
    private HashMap<String,ReportFQCheckCfg> listReportFQCfg = new HashMap<String,ReportFQCheckCfg>();
	/**
	 * Keyed by group name; addToListReportLogChecks throws on a name already present.
	 */
	private HashMap<String,ReportLogCheckCfg> listReportLogCfg = new HashMap<String,ReportLogCheckCfg>();
	/**
	 * Keyed by group name; addToListReportCntChecks throws on a name already present.
	 */
	private HashMap<String,ReportCntCheckCfg> listReportCntCfg = new HashMap<String,ReportCntCheckCfg>();




	/** device name of the SysReport configuration */
	public final static String DeviceName = "SpiritSystemReport";
	public final static String DeviceNameSys = "SpiritSystem";

	/**
	 * Public field with a default of 1, overwritten from "SysMonitorCmdLogL".
	 */
	public int cmdlogL =1;

	/**
	 * Default used until loadCfg runs; the getter applies CfgMapper.rplc on every read.
	 */
	private String fqUrl = "http://localhost:8081";

	/** url of the parent system */
	private String sysParentUrl = "http://$PARENT_HOST:8081";
	/**
	 * Stays empty until loadCfg reads "SysBackupUrl".
	 */
	private String sysBackupUrl = "";
	private String ownSysUrl = null;

	
	/**
	 * The error and warning limits below are defaults only; loadCfg recomputes all four from the
	 * "limitLoad" and "maxMemPercentage" entries, and none of them has a setter.
	 */
	private double limitLoad=6;
	private double limitWarnLoad=3;
	private int maxMemPercentage=95;
	private int warnMemPercentage=85;

	/** Konfiguration dieses Services aus der CTR.
	 */
	static private Configuration additionalDeviceConfig = null;

	/** Konfiguration der DcmServices aus der CTR.
	 */
	static private Configuration additionalDcmDeviceConfig = null;
	
	/** if true a MemoryMonitor is run; can be set in cfg only */
	private boolean runMemMonitor;
	
	/** if true a load average monitor is run; can be set in cfg only */
	private boolean runLoadAvgMonitor= true;

	/**
	 * Null until loadCfg stores the comma-split "SysReportReloadNodes" value.
	 */
	private String[] sysReportReloadNodes=null;

	
	/**
	 * Default ALL; loadCfg replaces it with the parsed "LogLevel" entry and applies it to the
	 * audit logger.
	 */
	private Level logLevel =Level.ALL;
	
	private boolean loadAvgWithSo =true;

	private static Category sysLog= Category.getInstance("spirit.sysreport.SysReport");

	/**
	 * Default of 30, overwritten from "CleanDayCnt".
	 */
	private int sysReportCleanDayCnt = 30;

	
	private boolean creaRmSysAllowed=true;
	/**
	 * Runs once after every static field above has been set, so the cache directory resolved at
	 * its declaration already exists as a value here.
	 */
	static
	{
		// Creates only the directory resolved where the field is declared; a directory set later
		// through the setter is not created here.
		sysReportTmpSaveDir.mkdirs();
		ConfigProps.init();
	}




	/**
	 * The constructor is public, but call loadCfg on this instance: loadCfg writes many values
	 * through getInstance() and others directly on this, so it stays consistent only on the shared
	 * instance.
	 */
	public static SystemReportDeviceCfg getInstance() {
		return instance;
	}

	/**
	 * Does nothing; every default comes from a field initializer.
	 */
	public SystemReportDeviceCfg() 
	{
	}


	
	/** Läd die Informationen dieses Services aus der CTR.
	 */
	public void loadCfg() throws Exception {
		ConfigurationManager manager = new ConfigurationManager();
		LdapConfigurationClient dcmDeviceCfgClient = new LdapConfigurationClient();
		
		// The first load asks the manager for the device configuration and later loads ask it to
		// reload, so a second loadCfg picks up changes; the DCM services device is fetched fresh
		// from the directory in both branches.
		if (additionalDeviceConfig == null) 
		{
			additionalDeviceConfig = manager.getConfigurationFor(DeviceName);
			additionalDcmDeviceConfig = dcmDeviceCfgClient.getConfiguration(
					"SpiritDcmServices", null, null);
		}else{
			additionalDeviceConfig = manager.reloadConfigurationFor(DeviceName);
			additionalDcmDeviceConfig = dcmDeviceCfgClient.getConfiguration(
					"SpiritDcmServices", null, null);

		}
		SystemReportDeviceCfg.sysLog.info(
		"# SystemReportDeviceCfg load archive related cfg ..... do NO cfg-version match !!!");
		
		// Stored on ArchiveSharedDeviceCfg before ReportFQCheckCfg.loadCfg further down, which
		// receives this retry count.
		ArchiveSharedDeviceCfg.getInstance().setForwardManagerRetryCnt(additionalDcmDeviceConfig.
				getIntValue("Forward", "ForwardManager", "retryCnt"));
		ArchiveSharedDeviceCfg.getInstance().setForwardManagerUseLocalHostName(
				additionalDcmDeviceConfig.getBooleanValue("Forward", "ForwardManager", "UseLocalHostname"));

		// Ersteinmal StoreContainer da die Space . bearbeitung erst bearbeitet werden kann, 
		// wenn die Store-container geladen sind  
		StoreContainerGroup.loadCfg(additionalDcmDeviceConfig);
		StoreContainer.loadCfg(additionalDcmDeviceConfig);

		// The report loop below looks up store containers and space keeper settings through
		// ArchiveSharedDeviceCfg and throws on a missing container, so these loaders must finish
		// before it.
		SpaceKeeperSettings.loadCfg(additionalDcmDeviceConfig);
		

		SystemReportDeviceCfg.sysLog.info(
		"# SystemReportDeviceCfg load SysReportDeviceCfg ..... do cfg-version match !!!");
			
		
		// needs to be cleared since if cfg is loaded second time, entities are double created
		listReportDaemonChilds.clear();
		allSysReports.clear();
	
		// Split on commas without trimming; the value passes through CfgMapper.rplc first.
		getInstance().setSysReportReloadNodes(
				CfgMapper.rplc(additionalDeviceConfig.getStringValue(
						"SystemReport", "General", "SysReportReloadNodes")).split(","));
		
		getInstance().setFqUrl(CfgMapper.rplc(additionalDeviceConfig.getStringValue("SystemReport", "General", "FqUrl")));
		getInstance().setOwnSysUrl(CfgMapper.rplc(additionalDeviceConfig.getStringValue("SystemReport", "General", "OwnSysUrl")));
		
		getInstance().setSysParentUrl(CfgMapper.rplc(additionalDeviceConfig.getStringValue("SystemReport", "General", "SysParentUrl")));
		getInstance().setSysBackuptUrl(CfgMapper.rplc(additionalDeviceConfig.getStringValue("SystemReport", "General", "SysBackupUrl")));

		getInstance().setSysReportReceivingHandlers(CfgMapper.rplc(additionalDeviceConfig.getStringValue("SystemReport", "General", "SysReportHandlers")));
		getInstance().setSysReportDaemonRunningHosts(CfgMapper.rplc(additionalDeviceConfig.getStringValue("SystemReport", "General", "SysReportDaemonRunningHosts")));
		
		getInstance().setSleepSec(additionalDeviceConfig.getIntValue("SystemReport", "General", "SysReportDaemonSleepSec"));
		// Replaces the static cache directory for all instances, using the raw value without
		// CfgMapper.rplc; the static block has already run, so this directory is not created here.
		getInstance().setSysReportTmpSaveDir(new File(additionalDeviceConfig.getStringValue("SystemReport", "General", "SysReportPDFCache")));
		
		getInstance().setCmdlogL(additionalDeviceConfig.getIntValue("SystemReport", "General", "SysMonitorCmdLogL"));
		
		getInstance().setLoadAvgWithSo(additionalDeviceConfig.getBooleanValue("SystemReport", "General", "LoadAvgWithSo"));
		getInstance().setRunMemMonitor(additionalDeviceConfig.getBooleanValue("SystemReport", "General", "runMemMonitor"));

		getInstance().setRunLoadAvgMonitor(additionalDeviceConfig.getBooleanValue("SystemReport", "General", "runLoadAvgMonitor"));

		// Level.parse throws IllegalArgumentException for a name or number it does not know, which
		// aborts the whole load at this point.
		getInstance().setLogLevel(Level.parse(additionalDeviceConfig.getStringValue("SystemReport", "General", "LogLevel")));
		
		getInstance().setCreaRmSysAllowed(additionalDeviceConfig.getBooleanValue("SystemReport", "General", "CreaRmSysAllowed"));
		
		getInstance().setLogLevel(Level.parse(additionalDeviceConfig.getStringValue("SystemReport", "General", "LogLevel")));
		
		getInstance().setCreaRmSysAllowed(additionalDeviceConfig.getBooleanValue("SystemReport", "General", "CreaRmSysAllowed"));

		// A missing entry leaves whatever getStringValue returns; this value skips CfgMapper.rplc.
		localServerGroup=additionalDeviceConfig.getStringValue("SystemReport", "General", "localServerGroup");
		
		

		// "warn,error" or only the error limit
		String load=additionalDeviceConfig.getStringValue("SystemReport", "General", "limitLoad");
		// With a comma the first part is the warning and the second the error limit, e.g. "2.5,4"
		// gives warn 2.5 and error 4; without one, warn is 90 percent of the error limit, e.g. "6"
		// gives (6/100)*90 = 5.4. Parts after the second comma are ignored, and a non-number
		// throws NumberFormatException.
		if(load.indexOf(",")!=-1)
		{
			limitWarnLoad = Double.parseDouble(load.split(",")[0]);
			limitLoad = Double.parseDouble(load.split(",")[1]);
		}else
		{
			limitLoad = Double.parseDouble(load);
			limitWarnLoad   = (limitLoad/100)*90;
		}
		
		String maxMem=additionalDeviceConfig.getStringValue("SystemReport", "General", "maxMemPercentage");
		// Same form as the load limit: "80,90" gives warn 80 and error 90, while a single "95"
		// gives error 95 and warn 95 - 10 = 85.
		if(maxMem.indexOf(",")!=-1)
		{
			warnMemPercentage = Integer.parseInt(maxMem.split(",")[0]);
			maxMemPercentage = Integer.parseInt(maxMem.split(",")[1]);
		}else
		{
			maxMemPercentage = Integer.parseInt(maxMem);
			warnMemPercentage   = maxMemPercentage -10;
		}
		
		getInstance().setSysReportCleanDayCnt(additionalDeviceConfig.getIntValue("SystemReport", "General", "CleanDayCnt"));

		// Applies the level just loaded to the service's audit logger, so a reload changes logging
		// at once.
		LogFactory.getAuditLogger("SpiritSystemReport").setLevel(
				getInstance().getLogLevel());
		// Each entry under "ReportChilds" becomes one SysReportDaemonChild, with constructor
		// arguments in the order nodePort, name, serverGroup, isActive, timoutSec, creaNodeFilter.
		ConfigEntry [] cfgE = additionalDeviceConfig.getConfigNode(new String[]{"SystemReport","ReportChilds"}).getConfigEntries();
		SysReportDaemonChild child=null;
		for (int i = 0; i < cfgE.length; i++) {
			child = new SysReportDaemonChild(cfgE[i].getStringValue("nodePort"), 
					cfgE[i].getStringValue("name"),
					cfgE[i].getStringValue("serverGroup"), 
					cfgE[i].getBooleanValue("isActive"), 
					cfgE[i].getIntValue("timoutSec"),
					cfgE[i].getStringValue("creaNodeFilter"));
			listReportDaemonChilds.add(child);
		}
		// All three check families are loaded here, before the report loop, because that loop
		// resolves each named check through getReportFQCfg, getReportLogCfg and getReportCntCfg
		// and throws on null.
		ReportFQCheckCfg.loadCfg(additionalDeviceConfig,ArchiveSharedDeviceCfg.getInstance().getForwardManagerRetryCnt());
		ReportLogCheckCfg.loadCfg(additionalDeviceConfig);
		ReportCntCheckCfg.loadCfg(additionalDeviceConfig);

		SystemReportCfg systemReport =null;
		SpaceKeeperSettings[] spaceKeepers=null;
		ReportFQCheckCfg[] fqSettings=null;
		ReportLogCheckCfg[] logSettings=null;
		ReportCntCheckCfg[] cntSettings=null;
		String[] stra=null;

		// Each "SystemReportCreation" entry yields one SystemReportCfg; an exception in any entry
		// ends loadCfg with only the earlier reports in allSysReports.
		cfgE= additionalDeviceConfig.getConfigNode(new String[]{"SystemReport","SystemReportCreation"}).getConfigEntries();
		for (int i = 0; i < cfgE.length; i++) 
		{
		
			systemReport = new SystemReportCfg();
			systemReport.setDoSysMonitorReport(cfgE[i].getBooleanValue("includeMemReport"));
			
			systemReport.setReportLimitCheckTime(cfgE[i].getIntValue("ReportLimitCheckTime"));
			systemReport.setSystemReportCheckTime(cfgE[i].getIntValue("SystemReportCheckTime"));
			systemReport.setSystemReportName(CfgMapper.rplc(cfgE[i].getStringValue("SystemReportName")));
			systemReport.setRunningHosts(CfgMapper.rplc(cfgE[i].getStringValue("SystemReportActiveHosts")));
			
			// Every named store container must exist or the load fails. When it has no space
			// keeper config, the load also fails if the report reports isLimitCheck. Otherwise it
			// falls back to an empty SpaceKeeperSettings that carries only the container, so the
			// container can still be reported.
			stra = cfgE[i].getMultiValue("UsedReportStoreContainer");
			spaceKeepers=new SpaceKeeperSettings[stra.length];
			for (int j = 0; j < stra.length; j++) {
				
				StoreContainer config = ArchiveSharedDeviceCfg.getInstance().getStoreContainerCfg(stra[j]);
				if(config==null) throw new Exception(
						"Error DcmDeviceLoader setReportSettings StoreContainerConig not found for StoreContainer "+stra[j]);
				// The space keeper config is looked up by the container's series container, not by
				// the name listed in the report entry.
				SpaceKeeperSettings settings=ArchiveSharedDeviceCfg.getInstance().getSpaceKeeperConfig(config.getSeriesContainer());
				
				if(settings==null)
				{
					if(systemReport.isLimitCheck())throw new Exception(" limit config found for SystemReport >"
							+systemReport.getSystemReportName()+" but no SpaceKeeper config for StoreContainer  "+stra[j]);
					SystemReportDeviceCfg.sysLog.info("setReportSettings SpaceKeeperSettings for StoreContainer >" +
							stra[j]+" not found.. try to load StoreContainerConig");
					settings = new SpaceKeeperSettings();
					// makes it possible to report also the loaded StoreContainer
					settings.setUsedStoreContainer(config);
				}
				spaceKeepers[j]=settings;
			}
			// Each listed forward queue check must already be registered; the raw multi-value
			// string is passed to the report along with the resolved array.
			stra = cfgE[i].getMultiValue("UsedForwQReport");
			fqSettings=new ReportFQCheckCfg[stra.length];
			for (int j = 0; j < stra.length; j++) {
				ReportFQCheckCfg settings=getInstance().getReportFQCfg(stra[j]);
				if(settings==null) throw new Exception(
						"Error DcmDeviceLoader setReportSettings ReportFQCheckCfg not found > "+stra[j]);
				fqSettings[j]=settings;
			}
			systemReport.setReportFQCheckCfgs(fqSettings,cfgE[i].getStringValue("UsedForwQReport"));
			
			String txtmails =CfgMapper.rplc(cfgE[i].getStringValue("ReportTxtEmails"));

			// The address list goes through CfgMapper.rplc and is split on commas without
			// trimming; the unsplit string is passed along too.
			systemReport.setReportTxtEmails(txtmails.split(","),txtmails);
			
			// The space keeper array is passed with an empty string where the other setters get
			// the raw config value.
			systemReport.setSpaceKeeperSettings(spaceKeepers,"");
		
		
			// Each listed log check must already be registered or the load fails with its name in
			// the message.
			stra = cfgE[i].getMultiValue("UsedLogReport");
			logSettings=new ReportLogCheckCfg[stra.length];
			for (int j = 0; j < stra.length; j++) {
				ReportLogCheckCfg settings=getInstance().getReportLogCfg(stra[j]);
				if(settings==null) throw new Exception(
						"Error DcmDeviceLoader setReportSettings ReportLogCheckCfg not found >"+stra[j]);
				logSettings[j]=settings;
			}
			
			systemReport.setReportLogCheckCfgs(logSettings,cfgE[i].getStringValue("UsedLogReport"));
			
			// Each listed count check must already be registered; unlike the other families, no
			// raw config string is passed to the report.
			stra = cfgE[i].getMultiValue("UsedCntReport");
			cntSettings=new ReportCntCheckCfg[stra.length];
			for (int j = 0; j < stra.length; j++) {
				ReportCntCheckCfg settings=getInstance().getReportCntCfg(stra[j]);
				if(settings==null) throw new Exception(
						"Error DcmDeviceLoader setReportSettings ReportCntCheckCfg not found >"+stra[j]);
				cntSettings[j]=settings;
			}
			systemReport.setCntReports(cntSettings);
			
			
			// Keyed by the name after CfgMapper.rplc, so two entries that resolve to the same name
			// leave only the later one.
			allSysReports.put(systemReport.getSystemReportName(), systemReport);
		}
		
		
	}

	public int getSleepSec() {
		return sleepSec;
	}

	public void setSleepSec(int sleepSec) {
		this.sleepSec = sleepSec;
	}

	public File getSysReportTmpSaveDir() {
		return sysReportTmpSaveDir;
	}

	/**
	 * Writes the static field, so the change is seen by every instance; the directory is not
	 * created.
	 */
	public void setSysReportTmpSaveDir(File sysReportTmpSaveDir) {
		SystemReportDeviceCfg.sysReportTmpSaveDir = sysReportTmpSaveDir;
	}
	
	/**
	 * Throws on a group name already registered instead of replacing it, so loading the same group
	 * twice into one instance fails.
	 */
	public void addToListReportFQChecks(String groupName, ReportFQCheckCfg fGrCfg) throws Exception
	{
		if(listReportFQCfg.containsKey(groupName)) throw new Exception(
				"DcmSrvCfgLoader.addToListReportFQChecks ReportFQCheckCfg does already exist >"+groupName);
		listReportFQCfg.put(groupName, fGrCfg);
	}

	/**
	 * Returns the live, untyped map; changes by callers affect later lookups.
	 */
	public HashMap getListReportFQCfg() {
		return listReportFQCfg;
	}
	
	/**
	 * Returns null for an unknown name; loadCfg turns that null into an exception naming the
	 * missing check.
	 */
	public  ReportFQCheckCfg getReportFQCfg(String reportCfgName) {
		return listReportFQCfg.get(reportCfgName);
	}	
	
	
	public void addToListReportLogChecks(String groupName, ReportLogCheckCfg fGrCfg) throws Exception
	{
		if(listReportLogCfg.containsKey(groupName)) throw new Exception(
				"DcmSrvCfgLoader.addToListReportLogChecks ReportLogCheckCfg does already exist >"+groupName);
		listReportLogCfg.put(groupName,fGrCfg);
	}
	
	public void addToListReportCntChecks(String groupName, ReportCntCheckCfg fGrCfg) throws Exception
	{
		if(listReportCntCfg.containsKey(groupName)) throw new Exception(
				"DcmSrvCfgLoader.addToListReportCntChecks ReportCntCheckCfg does already exist >"+groupName);
		listReportCntCfg.put(groupName,fGrCfg);
	}

	public 	ReportCntCheckCfg getReportCntCfg(String reportCntName) {
		return listReportCntCfg.get(reportCntName);
	}

	public HashMap getListReportCntCfg() {
		return listReportCntCfg;
	}

	public HashMap getListReportLogCfg() {
		return listReportLogCfg;
	}
	
	/**
	 * Returns null for an unknown name, which loadCfg reports as a missing log check.
	 */
	public ReportLogCheckCfg getReportLogCfg(String reportLogName) {
		return listReportLogCfg.get(reportLogName);
	}

	public int getCmdlogL() {
		return cmdlogL;
	}

	public void setCmdlogL(int cmdlogL) {
		this.cmdlogL = cmdlogL;
	}

	public HashMap<String, SystemReportCfg> getAllSysReports() {
		return allSysReports;
	}

	public void setAllSysReports(HashMap<String, SystemReportCfg> allSysReports) {
		this.allSysReports = allSysReports;
	}

	/**
	 * CfgMapper.rplc runs on every read, so a raw value passed to the setter is still resolved
	 * here.
	 */
	public String getFqUrl() {
		return CfgMapper.rplc(fqUrl);
	}

	public void setFqUrl(String fqUrl) {
		this.fqUrl = fqUrl;
	}

	public String[] getSysReportReloadNodes() {
		return sysReportReloadNodes;
	}

	public void setSysReportReloadNodes(String[] sysReportReloadNodes) {
		this.sysReportReloadNodes = sysReportReloadNodes;
	}

	public boolean isRunMemMonitor() {
		return runMemMonitor;
	}

	public void setRunMemMonitor(boolean runMemMonitor) {
		this.runMemMonitor = runMemMonitor;
	}

	public boolean isRunLoadAvgMonitor() {
		return runLoadAvgMonitor;
	}

	public void setRunLoadAvgMonitor(boolean runLoadAvgMonitor) {
		this.runLoadAvgMonitor = runLoadAvgMonitor;
	}

	


	public Level getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(Level logLevel) {
		this.logLevel = logLevel;
	}

	public boolean isLoadAvgWithSo() {
		return loadAvgWithSo;
	}

	public void setLoadAvgWithSo(boolean loadAvgWithSo) {
		this.loadAvgWithSo = loadAvgWithSo;
	}

	public static Category getSysLog() {
		return sysLog;
	}

	public static void setSysLog(Category sysLog) {
		SystemReportDeviceCfg.sysLog = sysLog;
	}

	public String getSysParentUrl() {
		return sysParentUrl;
	}

	public void setSysParentUrl(String sysParentUrl) {
		this.sysParentUrl = sysParentUrl;
	}

	public String getSysBackupUrl() {
		return sysBackupUrl;
	}

	public void setSysBackuptUrl(String sysBackupUrl) {
		this.sysBackupUrl = sysBackupUrl;
	}

	public String getOwnSysUrl() {
		return ownSysUrl;
	}

	public void setOwnSysUrl(String ownSysUrl) {
		this.ownSysUrl = ownSysUrl;
	}

	public int getSysReportCleanDayCnt() {
		return sysReportCleanDayCnt;
	}

	public void setSysReportCleanDayCnt(int sysReportCleanDayCnt) {
		this.sysReportCleanDayCnt = sysReportCleanDayCnt;
	}

	public boolean isCreaRmSysAllowed() {
		return creaRmSysAllowed;
	}

	public void setCreaRmSysAllowed(boolean creaRmSysAllowed) {
		this.creaRmSysAllowed = creaRmSysAllowed;
	}

	/**
	 * Set only by loadCfg from "limitLoad"; until then it holds the default of 6.
	 */
	public double getLoadErrorLimit() {
		return limitLoad;
	}


	/**
	 * Set only by loadCfg from "maxMemPercentage"; until then it holds the default of 95.
	 */
	public int getMemErrorPercentage() {
		return maxMemPercentage;
	}

	/**
	 * Either the first part of "limitLoad" or 90 percent of the error limit; default 3 before any
	 * load.
	 */
	public double getLoadWarnLimit() {
		return limitWarnLoad;
	}


	/**
	 * Either the first part of "maxMemPercentage" or the error percentage minus 10; default 85
	 * before any load.
	 */
	public int getMemWarnPercentage() {
		return warnMemPercentage;
	}

	/**
	 * Null until loadCfg has run.
	 */
	public String getLocalServerGroup() {
		return localServerGroup;
	}





	}

/*
 * Tests loading of the system-report and shared archive configuration. Each test edits two JSON
 * templates in memory, writes them as SpiritDcmServices.json and SpiritSystemReport.json into a
 * temporary folder named by the spirit.config.dir property, and calls loadCfg. It then checks what
 * ArchiveSharedDeviceCfg and SystemReportDeviceCfg hold, or that loading throws with an expected
 * message part. Both objects are singletons, so every load must replace what an earlier load or
 * test left behind.
 */
package com.melvitro.archive.config;

import static org.junit.Assert.*;

import com.melvitro.archive.config.container.StoreContainer;
import com.melvitro.archive.config.container.StoreContainerGroup;
import com.melvitro.archive.config.spacekeeper.SpaceKeeperSettings;
import com.melvitro.archive.config.systemreport.ReportCntCheckCfg;
import com.melvitro.archive.config.systemreport.SystemReportCfg;
import com.melvitro.archive.config.systemreport.SystemReportDeviceCfg;
import com.melvitro.archive.log.ArchiveLogMessage;
import com.melvitro.cfg.DataSourceCfgs;
import com.melvitro.dto.forward.ForwardDto;
import com.melvitro.log.util.LogFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemReportDeviceCfgTest
{
	/**
	 * Lenient JSON with unquoted keys, as org.json accepts it. setUp replaces DIR with the
	 * temporary folder, so container directories and the PDF cache live under it. C1 belongs to
	 * G1, whose child G2 ends the chain with NO_CONTAINER_GROUP; C2 has no group and no
	 * SpaceKeeper entry.
	 */
	private static final String DCM = "{Forward:{ForwardManager:{retryCnt:7,UseLocalHostname:false}},"
			+ "General:{StoreContainerGroups:[{StoreContainerGroupName:G1,StoreContainerGroupChild:G2},"
			+ "{StoreContainerGroupName:G2,StoreContainerGroupChild:NO_CONTAINER_GROUP}],"
			+ "StoreContainers:[{SeriesContainerName:C1,SeriesContainer:'DIR/c1',isStorageContainer:true,FLType:DD,"
			+ "reservedDiskSpace:'0',StoreContainerGroup:G1},{SeriesContainerName:C2,SeriesContainer:'DIR/c2',"
			+ "isStorageContainer:true,FLType:LTS,reservedDiskSpace:'0'}]},"
			+ "SpaceKeeper:{SpaceKeeperContainers:[{UsedStoreContainer:C1,HighWater:'2',LowWater:'1',LowWaterEMails:'',"
			+ "HighWaterEMails:'a@x,b@y',CleanReportEMails:'',useNightlyCheck:true,NightlyCheckStartTime:'22',"
			+ "NightlyCheckEndTime:'23.15'}]}}";
	/**
	 * $PARENT_HOST is resolved from the PARENT_HOST system property that setUp sets, giving the
	 * parent:1 and parent:8081 values the tests expect. Report R1 uses both containers and the FQ,
	 * LOG and CNT checks.
	 */
	private static final String REPORT = "{SystemReport:{General:{SysReportReloadNodes:'$PARENT_HOST:8081,localhost:8081',"
			+ "FqUrl:'http://fq',OwnSysUrl:'http://own',SysParentUrl:'http://$PARENT_HOST:8081',SysBackupUrl:'',"
			+ "SysReportHandlers:mail,SysReportDaemonRunningHosts:localhost,SysReportDaemonSleepSec:30,"
			+ "SysReportPDFCache:'DIR/pdf',SysMonitorCmdLogL:1,LogLevel:FINE,localServerGroup:main,limitLoad:'3,6',"
			+ "maxMemPercentage:'95',CleanDayCnt:7},"
			+ "ReportChilds:[{nodePort:'$PARENT_HOST:1',name:a,isActive:true,timoutSec:5},{nodePort:'h:2',name:b,timoutSec:5}],"
			+ "ForwardQReport:{ForwardQReportName:FQ,UsedReportForwardGroup:fg,FQReportCalled:PACS,FQWarnCnt:10},"
			+ "LogReport:{LogReportName:LOG,Device:dev,LogLevel:All,hostName:h},"
			+ "CntReport:{cntReportName:CNT,cntSql:'DS:ReportDS,select count(*) from t',limitCnt:5},"
			+ "SystemReportCreation:{SystemReportName:R1,SystemReportCheckTime:60,ReportLimitCheckTime:0,"
			+ "UsedReportStoreContainer:[C1,C2],UsedForwQReport:FQ,UsedLogReport:LOG,UsedCntReport:CNT,ReportTxtEmails:'a@x,b@y'}}}";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JSONObject dcm;
	private JSONObject report;
	/**
	 * Both fields hold singletons, so state from one test stays until the next load replaces it.
	 */
	private final ArchiveSharedDeviceCfg shared = ArchiveSharedDeviceCfg.getInstance();
	private final SystemReportDeviceCfg cfg = SystemReportDeviceCfg.getInstance();

	@Before
	public void setUp()
	{
		// Backslashes become forward slashes so a Windows path can go into the JSON strings
		// without being read as escapes.
		String dir = tmp.getRoot().getPath().replace('\\', '/');
		dcm = new JSONObject(DCM.replace("DIR", dir));
		report = new JSONObject(REPORT.replace("DIR", dir));
		// spirit.config.dir points the loader at the folder load writes to.
		System.setProperty("spirit.config.dir", dir);
		System.setProperty("PARENT_HOST", "parent");
	}

	/** sets the value at a path such as "a/b/0/c" */
	private static void set(JSONObject root, String path, Object value)
	{
		// Follows every key but the last, taking keys on arrays as indexes, then puts the value
		// into the object reached. For "SpaceKeeper/SpaceKeeperContainers/0/HighWater" it goes to
		// SpaceKeeper, then the array, then element 0, and sets HighWater there. The final node
		// must be a JSONObject, so a path cannot end on an array index.
		String[] keys = path.split("/");
		Object node = root;
		for (int i = 0; i < keys.length - 1; i++)
			node = node instanceof JSONArray ? ((JSONArray) node).get(Integer.parseInt(keys[i])) : ((JSONObject) node).get(keys[i]);
		((JSONObject) node).put(keys[keys.length - 1], value);
	}

	private void load() throws Exception
	{
		// Writes the current, possibly edited, templates each time, so every load reads files that
		// match the JSON objects in memory.
		Files.writeString(new File(tmp.getRoot(), "SpiritDcmServices.json").toPath(), dcm.toString());
		Files.writeString(new File(tmp.getRoot(), "SpiritSystemReport.json").toPath(), report.toString());
		cfg.loadCfg();
	}

	private void loadFails(String message) throws Exception
	{
		try
		{
			load();
			// fail throws an AssertionError, which the catch of Exception below does not take, so
			// a load that succeeds still fails the test.
			fail("loaded, expected: " + message);
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void loadsAndReloadsTheConfiguration() throws Exception
	{
		load();
		// The retryCnt of 7 must reach the shared settings, ForwardDto.MAX_RETRY and, further
		// down, the FQ report's maximum retry.
		assertEquals(7, shared.getForwardManagerRetryCnt());
		assertEquals(7, ForwardDto.MAX_RETRY);
		assertFalse(shared.isForwardManagerUseLocalHostName());

		StoreContainer c1 = shared.getStoreContainerCfg("C1");
		assertEquals(2, shared.getStoreContainerNames().length);
		assertSame(shared.getStoreContainerGroupCfg("G1"), c1.getContainerGroup());
		// Loading leaves a containerInfo.spirit file in C1's series container directory.
		assertTrue(new File(c1.getSeriesContainer(), "containerInfo.spirit").isFile());

		// SpaceKeeper settings are looked up by the container's directory, not by its name.
		SpaceKeeperSettings sk = shared.getSpaceKeeperConfig(c1.getSeriesContainer());
		assertSame(c1, sk.getUsedStoreContainer());
		assertEquals(2f, sk.getHighWater(), 0);
		// The disk size comes from the file system of the temporary folder, so it is only checked
		// to be above the HighWater of 2.
		assertTrue(sk.getDiskSize() > 2);
		assertArrayEquals(new String[] {"a@x", "b@y"}, sk.getHighWaterEMails());
		// "22" gives 22:00 and "23.15" gives 23:15; the part after the dot is the minute.
		assertEquals(22, sk.getNightlyCheckStartHour());
		assertEquals(0, sk.getNightlyCheckStartMin());
		assertEquals(23, sk.getNightlyCheckEndHour());
		assertEquals(15, sk.getNightlyCheckEndMin());

		assertEquals(2, cfg.getListReportDaemonChilds().size());
		assertEquals("parent:1", cfg.getListReportDaemonChilds().get(0).getNodePort());
		assertEquals(7, cfg.getReportFQCfg("FQ").getFqMaxRetry());
		// LogLevel All in LogReport leaves the log level null.
		assertNull(cfg.getReportLogCfg("LOG").getLogLevel());
		SystemReportCfg r1 = cfg.getAllSysReports().get("R1");
		// The report holds the same objects that the named lookups return.
		assertSame(cfg.getReportFQCfg("FQ"), r1.getReportFQCheckCfgs()[0]);
		assertSame(cfg.getReportLogCfg("LOG"), r1.getReportLogCheckCfgs()[0]);
		assertSame(cfg.getReportCntCfg("CNT"), r1.getCntReports()[0]);
		assertSame(sk, r1.getSpaceKeeperSettings()[0]);
		assertArrayEquals(new String[] {"a@x", "b@y"}, r1.getReportTxtEmails());

		// limitLoad "3,6" gives warn 3 and error 6; a single maxMemPercentage of 95 gives error 95
		// and warn 85.
		assertEquals(6, cfg.getLoadErrorLimit(), 0);
		assertEquals(3, cfg.getLoadWarnLimit(), 0);
		assertEquals(95, cfg.getMemErrorPercentage());
		assertEquals(85, cfg.getMemWarnPercentage());
		// The General LogLevel FINE is applied to the audit logger for SpiritSystemReport.
		assertEquals(Level.FINE, LogFactory.getAuditLogger("SpiritSystemReport").getLevel());

		// the second call reads the files again and replaces what the first load held
		set(dcm, "Forward/ForwardManager/retryCnt", 3);
		// Drops C2, the second container. The final assert shows G1's list is rebuilt on reload,
		// since adding to the old list would hold C1 twice.
		dcm.getJSONObject("General").getJSONArray("StoreContainers").remove(1);
		set(report, "SystemReport/SystemReportCreation/SystemReportName", "R2");
		set(report, "SystemReport/SystemReportCreation/UsedReportStoreContainer", "C1");
		set(report, "SystemReport/ReportChilds", new JSONObject("{nodePort:'h:3',name:c,timoutSec:5}"));
		// A single string for UsedReportStoreContainer and a single object for ReportChilds now
		// stand where the first load had arrays. The asserts show both forms are read.
		load();
		assertEquals(3, ForwardDto.MAX_RETRY);
		assertArrayEquals(new String[] {"C1"}, shared.getStoreContainerNames());
		assertEquals("[R2]", cfg.getAllSysReports().keySet().toString());
		assertEquals(1, cfg.getListReportDaemonChilds().size());
		assertEquals(1, shared.getStoreContainerGroupCfg("G1").getListContainers().size());
	}

	@Test
	public void readsSystemReportValuesStraightFromTheConfiguration() throws Exception
	{
		load();
		set(report, "SystemReport/General/SysParentUrl", "http://$PARENT_HOST:9090");
		// The file is rewritten without reloading. getSysParentUrl keeps the loaded port 8081,
		// while loadSysReportReloadNodesFromCfg and getSysReportCfgValue read the file again and
		// see 9090.
		Files.writeString(new File(tmp.getRoot(), "SpiritSystemReport.json").toPath(), report.toString());
		assertArrayEquals(new String[] {"parent:8081", "localhost:8081"}, cfg.loadSysReportReloadNodesFromCfg());
		assertEquals("http://parent:9090", cfg.getSysReportCfgValue("General", "SysParentUrl"));
		assertEquals("http://parent:8081", cfg.getSysParentUrl());
	}

	@Test
	public void logSettingsWritesFineAndFinestLines() throws Exception
	{
		load();
		Logger logger = Logger.getLogger("test.logSettings");
		// Level ALL lets FINE and FINEST records reach the handler. The handler stores the level
		// name directly followed by the message.
		logger.setLevel(Level.ALL);
		List<String> lines = new ArrayList<String>();
		logger.addHandler(new Handler()
		{
			public void publish(LogRecord r)
			{
				lines.add(r.getLevel() + r.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		});
		ArchiveLogMessage log = new ArchiveLogMessage(logger);
		StoreContainer c1 = shared.getStoreContainerCfg("C1");
		c1.logSettings(log);
		c1.getContainerGroup().logSettings(log);
		shared.getSpaceKeeperConfig(c1.getSeriesContainer()).logSettings(log);
		cfg.getAllSysReports().get("R1").logSettings(log);
		cfg.getReportFQCfg("FQ").logSettings(log);
		cfg.getReportLogCfg("LOG").logSettings(log);
		assertTrue(lines.contains("FINE ------------------------------- StoreContainer SeriesContainerName = C1"));
		assertTrue(lines.contains("FINEST usedFlType = DD"));
		assertTrue(lines.contains("FINEST StoreContainerGroupChild = G2"));
		assertTrue(lines.contains("FINEST NightlyEnd = 23.15"));
		assertTrue(lines.contains("FINE ------------------------------- SystemReportCfg R1"));
		assertTrue(lines.contains("FINEST called = PACS"));
		assertTrue(lines.contains("FINEST host = h"));
		// The six logSettings calls above must together produce exactly six FINE lines; all other
		// lines are FINEST.
		assertEquals(6, lines.stream().filter(l -> l.startsWith("FINE ")).count());
	}

	@Test
	public void groupChain() throws Exception
	{
		set(dcm, "General/StoreContainerGroups/1/StoreContainerGroupChild", "G3");
		// G2's child now names G3, which no group defines. The load still succeeds, and the error
		// only comes when G2's child is asked for.
		load();
		StoreContainerGroup g1 = shared.getStoreContainerGroupCfg("G1");
		assertEquals("[C1]", g1.getListContainers().stream().map(StoreContainer::getSeriesContainerName).toList().toString());
		assertSame(shared.getStoreContainerGroupCfg("G2"), g1.getChildContainerGroup());
		try
		{
			g1.getChildContainerGroup().getChildContainerGroup();
			fail();
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage().contains("unavailable StoreContainerGroup child 'G3'"));
		}
		set(dcm, "General/StoreContainerGroups/1/StoreContainerGroupChild", "NO_CONTAINER_GROUP");
		load();
		// NO_CONTAINER_GROUP ends the chain, so G2 has a null child.
		assertNull(shared.getStoreContainerGroupCfg("G2").getChildContainerGroup());
		set(dcm, "General/StoreContainers/1/StoreContainerGroup", "G9");
		// A container naming an undefined group fails at load time, unlike an undefined group
		// child.
		loadFails("referencing an unavailable StoreContainerGroup 'G9'");
	}

	@Test
	public void watermarks() throws Exception
	{
		// Each row is HighWater, LowWater and the expected message part. Zero in either, equal
		// values, LowWater above HighWater, and a HighWater larger than the disk each fail the
		// load.
		String[][] cases = { {"0", "1", "HighWater or LowWater 0"}, {"2", "0", "HighWater or LowWater 0"},
				{"2", "2", "HighWater equals LowWater"}, {"1", "2", "LowWater > HighWater"},
				{"999999999999", "1", "HighWater>DisSize"} };
		for (String[] c : cases)
		{
			set(dcm, "SpaceKeeper/SpaceKeeperContainers/0/HighWater", c[0]);
			set(dcm, "SpaceKeeper/SpaceKeeperContainers/0/LowWater", c[1]);
			loadFails(c[2]);
		}
	}

	@Test
	public void nightlyWindow() throws Exception
	{
		// an end of hour only keeps the default minute 30
		set(dcm, "SpaceKeeper/SpaceKeeperContainers/0/NightlyCheckStartTime", "23.10");
		set(dcm, "SpaceKeeper/SpaceKeeperContainers/0/NightlyCheckEndTime", "23");
		// Start 23.10 with end "23": an end with only an hour keeps minute 30, so the window runs
		// from 23:10 to 23:30.
		load();
		StoreContainer c1 = shared.getStoreContainerCfg("C1");
		assertEquals(30, shared.getSpaceKeeperConfig(c1.getSeriesContainer()).getNightlyCheckEndMin());
		set(dcm, "SpaceKeeper/SpaceKeeperContainers/0/NightlyCheckStartTime", "23.30");
		// Start 23:30 equals the end of 23:30 and fails, so the start must be strictly earlier.
		loadFails("NightlyCheck start.Time() <= end.Time()");
		set(dcm, "SpaceKeeper/SpaceKeeperContainers/0/NightlyCheckStartTime", "23.40");
		set(dcm, "SpaceKeeper/SpaceKeeperContainers/0/NightlyCheckEndTime", "0.30");
		// 23:40 to 0:30 crosses midnight, which also fails the start-before-end check.
		loadFails("NightlyCheck start.Time() <= end.Time()");
		set(dcm, "SpaceKeeper/SpaceKeeperContainers/0/NightlyCheckStartTime", ".30");
		// ".30" has no hour and gives a parsing message instead.
		loadFails("Problems to set NightlyCheck cfg");
	}

	@Test
	public void loadAndMemoryLimitsInTheirOtherForm() throws Exception
	{
		set(report, "SystemReport/General/limitLoad", "6");
		set(report, "SystemReport/General/maxMemPercentage", "80,90");
		load();
		// A single limitLoad of "6" gives error 6 and warn 5.4, that is 90 percent of 6. "80,90"
		// gives warn 80 and error 90, so the first value is the warning.
		assertEquals(6, cfg.getLoadErrorLimit(), 0);
		assertEquals(5.4, cfg.getLoadWarnLimit(), 1e-9);
		assertEquals(90, cfg.getMemErrorPercentage());
		assertEquals(80, cfg.getMemWarnPercentage());
	}

	@Test
	public void reportNamingAnUnknownPartFails() throws Exception
	{
		String[][] cases = { {"UsedReportStoreContainer", "StoreContainerConig not found for StoreContainer X"},
				{"UsedForwQReport", "ReportFQCheckCfg not found > X"}, {"UsedLogReport", "ReportLogCheckCfg not found >X"},
				{"UsedCntReport", "ReportCntCheckCfg not found >X"} };
		for (String[] c : cases)
		{
			// setUp runs again by hand because @Before runs once per test method, and each case
			// must start from the unedited templates.
			setUp();
			set(report, "SystemReport/SystemReportCreation/" + c[0], "X");
			loadFails(c[1]);
		}
	}

	/** a store container without SpaceKeeper settings may stand only in a report without limit check */
	@Test
	public void storeContainerWithoutSpaceKeeperSettings() throws Exception
	{
		load();
		// Index 1 is C2, the second entry of UsedReportStoreContainer. Without a SpaceKeeper entry
		// it gets settings that point to C2 with HighWater 0.
		SpaceKeeperSettings c2 = cfg.getAllSysReports().get("R1").getSpaceKeeperSettings()[1];
		assertSame(shared.getStoreContainerCfg("C2"), c2.getUsedStoreContainer());
		assertEquals(0f, c2.getHighWater(), 0);
		set(report, "SystemReport/SystemReportCreation/ReportLimitCheckTime", 5);
		// A ReportLimitCheckTime above 0 makes the same report fail, because the limit check wants
		// real SpaceKeeper settings for every container.
		loadFails("but no SpaceKeeper config for StoreContainer  C2");
	}

	@Test
	public void countCheckDataSource() throws Exception
	{
		set(report, "SystemReport/CntReport", new JSONArray("[{cntReportName:CNT,cntSql:'DS:ReportDS,select count(*) from t',limitCnt:5},"
				+ "{cntReportName:CNT2,cntSql:'select x from t where s = \\'open\\'',limitCnt:5}]"));
		// CntReport becomes an array of two checks: CNT names data source ReportDS with a "DS:"
		// prefix, and CNT2 names none.
		load();
		ReportCntCheckCfg cnt = cfg.getReportCntCfg("CNT");
		// The "DS:ReportDS," prefix is split off and looked up in DataSourceCfgs; the remaining
		// SQL is kept upper-cased.
		assertSame(DataSourceCfgs.instance().getDsCfgForDsName("ReportDS"), cnt.getDsCfg());
		assertEquals("SELECT COUNT(*) FROM T", cnt.getCntSql());
		ReportCntCheckCfg cnt2 = cfg.getReportCntCfg("CNT2");
		// Without a prefix the check uses ArchiveDS. The quoted 'open' is upper-cased too, to
		// 'OPEN'.
		assertSame(DataSourceCfgs.instance().getDsCfgForDsName("ArchiveDS"), cnt2.getDsCfg());
		assertEquals("SELECT X FROM T WHERE S = 'OPEN'", cnt2.getCntSql());
		set(report, "SystemReport/CntReport/0/cntSql", "DS:reportds,select 1");
		// DataSourceCfgs looks names up in a HashMap, so the match is case-sensitive and reportds
		// is not found.
		loadFails("DataSourceCfg for DS name :reportds, not found!");
	}
}

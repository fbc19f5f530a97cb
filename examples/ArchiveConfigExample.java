// The README example: a caller of the library sets AeDataMap's own DICOM device and domain, loads
// the archive and system-report configuration, and looks AEs up.
import com.melvitro.archive.config.ArchiveSharedDeviceCfg;
import com.melvitro.archive.config.systemreport.SystemReportDeviceCfg;

import config.AeDataMap;

public class ArchiveConfigExample
{
	public static void main(String[] args) throws Exception
	{
		AeDataMap.setSpiritDcmDeviceName("TALRADEX_ARCHIVE");
		AeDataMap.setSpiritDomain("HI24");

		SystemReportDeviceCfg cfg = SystemReportDeviceCfg.getInstance();
		cfg.loadCfg();
		System.out.println("store containers: " + String.join(",", ArchiveSharedDeviceCfg.getInstance().getStoreContainerNames()));
		System.out.println(cfg.getAllSysReports().get("DailyReport"));

		for (String aet : new String[] {"ARCHIVE_TLS", "ARCHIVE", "NO_SUCH_AE"})
			System.out.println(aet + ": " + AeDataMap.toJSON(aet));
	}
}

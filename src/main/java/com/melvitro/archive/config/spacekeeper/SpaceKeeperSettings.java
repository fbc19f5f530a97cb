/*
 * Loads, checks and holds the disk space settings for each configured store container: high and
 * low water thresholds, a nightly check window, a no-delete flag and three comma-separated address
 * lists. The static loadCfg clears the shared list, then for each entry under
 * SpaceKeeper/SpaceKeeperContainers builds one instance and fills it through
 * setSpaceKeeperSettings. Only once that succeeds does it register the instance with
 * ArchiveSharedDeviceCfg, together with the container's series container. setSpaceKeeperSettings
 * parses the strings, reads current disk figures through DiskInfo and throws on any inconsistent
 * combination. The plain setters store values without those checks.
 */
package com.melvitro.archive.config.spacekeeper;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.dataobjects.ConfigEntry;
import com.melvitro.archive.config.ArchiveSharedDeviceCfg;
import com.melvitro.archive.config.container.StoreContainer;
import com.melvitro.archive.log.ArchiveLogMessage;
import com.melvitro.os.diskinfo.DiskInfo;

import java.util.Calendar;

public class SpaceKeeperSettings
{

    /**
     * Set first in setSpaceKeeperSettings and required to be non-null there, because every disk
     * figure is read from its series container.
     */
    private StoreContainer UsedStoreContainer = null;

    /**
     * Thresholds taken from the config; after validation both are non-zero, LowWater is strictly
     * below HighWater and neither exceeds DiskSize, so they must be given in DiskSize's unit.
     */
    private float HighWater = 0;
    private float LowWater = 0;
    /**
     * DiskInfo results divided by 1024, captured once when the settings are loaded and not
     * refreshed by this class.
     */
    private float DiskSize = 0;
    private float DiskUsed = 0;
    private float DiskFree = 0;

    /**
     * Defaults that only last until setSpaceKeeperSettings reads the two boolean entries.
     */
    private boolean useNightlyCheck = true;
    private boolean noDelete = true;

    /**
     * Default window 23:00 to 23:30. A configured time without a '.' sets only the hour, so its
     * minute keeps the default: "23" as end time still means 23:30.
     */
    private int NightlyCheckStartHour = 23;
    private int NightlyCheckStartMin = 0;
    private int NightlyCheckEndHour = 23;
    private int NightlyCheckEndMin = 30;

    /**
     * Start as empty arrays and stay empty when the config value is an empty string.
     */
    private String LowWaterEMails[] = new String[0];

    private String HighWaterEMails[] = new String[0];

    private String CleanReportEMails[] = new String[0];

    /**
     * Raw time strings exactly as read, kept beside the parsed hour and minute fields.
     */
    private String nightlyStartStr;
    private String nightlyEndStr;

    public String getNightlyStartStr() {
        return nightlyStartStr;
    }

    public void setNightlyStartStr(String nightlyStartStr) {
        this.nightlyStartStr = nightlyStartStr;
    }

    public String getNightlyEndStr() {
        return nightlyEndStr;
    }

    public void setNightlyEndStr(String nightlyEndStr) {
        this.nightlyEndStr = nightlyEndStr;
    }

    public int getNightlyCheckEndMin()
    {
        return NightlyCheckEndMin;
    }

    public void setNightlyCheckEndMin(
            int nightlyCheckEndMin)
    {
        NightlyCheckEndMin = nightlyCheckEndMin;
    }

    public int getNightlyCheckStartMin()
    {
        return NightlyCheckStartMin;
    }

    public void setNightlyCheckStartMin(
            int nightlyCheckStartMin)
    {
        NightlyCheckStartMin = nightlyCheckStartMin;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer("\r\n------------------------ SpaceKeeperSettings ------------------------\r\n");
        sb.append("UsedStoreContainer = " + UsedStoreContainer + "\r\n");
        sb.append("HighWater = " + HighWater + "\r\n");
        sb.append("LowWater = " + LowWater + "\r\n");
        sb.append("DiskSize = " + DiskSize + "\r\n");
        sb.append("DiskUsed = " + DiskUsed + "\r\n");
        sb.append("DiskFree = " + DiskFree + "\r\n");
        sb.append("NightlyCheck = " + useNightlyCheck + "\r\n");
        sb.append("NoDelete = " + noDelete + "\r\n");
        // Minutes are printed unpadded, so 23:05 shows as "23.5", the same form the parser accepts
        // back.
        sb.append("NightlyStart = " + NightlyCheckStartHour + "." + NightlyCheckStartMin + "\r\n");
        sb.append("NightlyEnd = " + NightlyCheckEndHour + "." + NightlyCheckEndMin + "\r\n");

        sb.append("LowWaterEMails = " + stringAtoString(LowWaterEMails) + "\r\n");
        sb.append("HighWaterEMails = " + stringAtoString(HighWaterEMails) + "\r\n");
        sb.append("CleanReportEMails = " + stringAtoString(CleanReportEMails) + "\r\n");
        return sb.toString();
    }

    /**
     * Only the container line goes out at fine level; every other value is logged at finest.
     */
    public void logSettings(ArchiveLogMessage log)
    {
        log.addFine(" ------------------------------- SpaceKeeperSettings UsedStoreContainer = " + UsedStoreContainer);
        log.addFinest(" HighWater = " + HighWater);
        log.addFinest(" LowWater = " + LowWater);
        log.addFinest(" DiskSize = " + DiskSize);
        log.addFinest(" DiskUsed = " + DiskUsed);
        log.addFinest(" DiskFree = " + DiskFree);
        log.addFinest(" useNightlyCheck = " + useNightlyCheck);
        log.addFinest(" NoDelete = " + noDelete);
        log.addFinest(" NightlyStart = " + NightlyCheckStartHour + "." + NightlyCheckStartMin);
        log.addFinest(" NightlyEnd = " + NightlyCheckEndHour + "." + NightlyCheckEndMin);

        log.addFinest(" LowWaterEMails = " + stringAtoString(LowWaterEMails));
        log.addFinest(" HighWaterEMails = " + stringAtoString(HighWaterEMails));
        log.addFinest(" CleanReportEMails = " + stringAtoString(CleanReportEMails));
    }

    /**
     * Fills every field from one config entry and throws on the first invalid value. Fields
     * assigned before the failure keep their new values. Each error message embeds toString(), so
     * it shows that partly filled state.
     */
    public void setSpaceKeeperSettings(ConfigEntry cfgE,
            StoreContainer usedStoreContainer,
            String containerName) throws Exception
    {

        this.UsedStoreContainer = usedStoreContainer;
        // Checked before anything else, since the disk reads further down dereference the
        // container.
        if (UsedStoreContainer == null)
        {
            throw new Exception("Error :" + toString() + "UsedStoreContainer not found >" + containerName);
        }

        String s = cfgE.getStringValue("LowWaterEMails");
        // Only ',' may separate addresses; a value containing ';' or ':' is rejected outright
        // rather than split.
        if ((s.indexOf(";") >= 0) || (s.indexOf(":") >= 0)) //$NON-NLS-1$
        {
            throw new Exception("please use no ';' or ':' for LowWaterEMails mail delim !! use ',' val = " + s + "\n" + toString()); //$NON-NLS-1$
        }

        if ((s != null) && (s.length() > 0))
        {
            // split does not trim, so "a, b" gives "a" and " b". Trailing empty parts are dropped,
            // so "a,b," gives two entries.
            LowWaterEMails = s.split(","); //$NON-NLS-1$
        }

        s = cfgE.getStringValue("HighWaterEMails"); //$NON-NLS-1$

        if ((s.indexOf(";") >= 0) || (s.indexOf(":") >= 0)) //$NON-NLS-1$
        {
            throw new Exception("please use no ';' or ':' for HighWaterEMails mail delim !! use ',' val = " + s + "\n" + toString()); //$NON-NLS-1$
        }

        if ((s != null) && (s.length() > 0))
        {
            HighWaterEMails = s.split(","); //$NON-NLS-1$
        }

        s = cfgE.getStringValue("CleanReportEMails"); //$NON-NLS-1$
        if ((s.indexOf(";") >= 0) || (s.indexOf(":") >= 0)) //$NON-NLS-1$
        {
            throw new Exception("please use no ';' or ':' for CleanReportEMails mail delim !! use ',' val = " + s + "\n" + toString()); //$NON-NLS-1$
        }
        if ((s != null) && (s.length() > 0))
        {
            CleanReportEMails = s.split(","); //$NON-NLS-1$
        }

        useNightlyCheck = cfgE.getBooleanValue("useNightlyCheck");
        noDelete = cfgE.getBooleanValue("noDelete");

        nightlyStartStr = cfgE.getStringValue("NightlyCheckStartTime"); //$NON-NLS-1$
        String start = nightlyStartStr;
        nightlyEndStr = cfgE.getStringValue("NightlyCheckEndTime"); //$NON-NLS-1$
        String end = nightlyEndStr;

        try
        {
            // Takes the form hour.minute or just hour: "22.15" gives hour 22 and minute 15. A '.'
            // at position 0 is not treated as a separator, so ".15" goes whole to parseInt and
            // fails.
            if (start.indexOf(".") > 0) //$NON-NLS-1$
            {
                NightlyCheckStartHour = Integer.parseInt(start.substring(0, start.indexOf("."))); //$NON-NLS-1$
                NightlyCheckStartMin = Integer.parseInt(start.substring(start.indexOf(".") + 1, start.length()));  //$NON-NLS-1$
            } else
            {
                NightlyCheckStartHour = Integer.parseInt(start);
            }

            if (end.indexOf(".") > 0) //$NON-NLS-1$
            {
                NightlyCheckEndHour = Integer.parseInt(end.substring(0, end.indexOf("."))); //$NON-NLS-1$
                NightlyCheckEndMin = Integer.parseInt(end.substring(end.indexOf(".") + 1, end.length()));  //$NON-NLS-1$
            } else
            {
                NightlyCheckEndHour = Integer.parseInt(end);
            }
        } catch (Exception e)
        {
            throw new Exception("Error :" + toString() + "Problems to set NightlyCheck cfg " + "NightlyCheckStartTime " + ">" + start + //$NON-NLS-1$
                    "  NightlyCheckEndTime >" + end); //$NON-NLS-1$
        }

        // Both calendars take today's date. The end is cloned from the start so the seconds and
        // milliseconds match, and the comparison then depends only on hour and minute.
        Calendar calStart = Calendar.getInstance();
        calStart.set(Calendar.HOUR_OF_DAY, NightlyCheckStartHour);
        calStart.set(Calendar.MINUTE, NightlyCheckStartMin);

        Calendar calEnd = (Calendar) calStart.clone();
        calEnd.set(Calendar.HOUR_OF_DAY, NightlyCheckEndHour);
        calEnd.set(Calendar.MINUTE, NightlyCheckEndMin);

        // The window may not cross midnight or be empty: start 23.0 with end 0.30 is rejected, and
        // so is start equal to end.
        if (calStart.getTime().getTime() >= calEnd.getTime().getTime()) // 23.0 --> 23.30   start < end
        {
            throw new Exception("Error :" + toString() + "NightlyCheck start.Time() <= end.Time()" + //$NON-NLS-1$ //$NON-NLS-2$
                    "NightlyCheckStartHour >" + NightlyCheckStartHour + "  NightlyCheckEndHour >" + NightlyCheckEndHour + //$NON-NLS-1$ //$NON-NLS-2$
                    "NightlyCheckStartMin >" + NightlyCheckStartMin + //$NON-NLS-1$
                    "  NightlyCheckEndMin >" + NightlyCheckEndMin); //$NON-NLS-1$
        }

        // Float.parseFloat exceptions from these two values are not wrapped and propagate as they
        // are.
        String high = cfgE.getStringValue("HighWater"); //$NON-NLS-1$
        String low = cfgE.getStringValue("LowWater"); //$NON-NLS-1$

        HighWater = Float.parseFloat(high);
        LowWater = Float.parseFloat(low);

        // The float cast comes before the division, so fractions are kept; for example 1536
        // becomes 1.5.
        DiskSize = (float) DiskInfo.diskSize(UsedStoreContainer.getSeriesContainer()) / (1024);
        DiskUsed = (float) DiskInfo.diskUsed(UsedStoreContainer.getSeriesContainer()) / (1024);
        DiskFree = (float) DiskInfo.diskFree(UsedStoreContainer.getSeriesContainer()) / (1024);

        // Zero is rejected before the ordering checks, so a zero value never reaches them.
        if ((HighWater == 0) || (LowWater == 0))
        {
            throw new Exception("Error :" + toString() + "HighWater or LowWater 0 .. HighWater " + //$NON-NLS-1$ //$NON-NLS-2$
                    "HighWater >" + HighWater + "  LowWater >" + LowWater); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Together these two branches leave only LowWater < HighWater as acceptable.
        if (HighWater == LowWater)
        {
            throw new Exception("Error :" + toString() + "HighWater equals LowWater " + //$NON-NLS-1$ //$NON-NLS-2$
                    "HighWater >" + HighWater + "  LowWater >" + LowWater); //$NON-NLS-1$ //$NON-NLS-2$
        } else if (LowWater > HighWater)
        {
            throw new Exception("Error :" + toString() + "LowWater > HighWater " + //$NON-NLS-1$ //$NON-NLS-2$
                    "HighWater >" + HighWater + "  LowWater >" + LowWater); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Thresholds must fit the disk as measured at load time; with DiskSize 500, a HighWater of
        // 600 is rejected.
        if ((HighWater > DiskSize) || (LowWater > DiskSize))
        {
            throw new Exception("Error :" + toString() + "HighWater>DisSize || LowWater>size " + //$NON-NLS-1$ //$NON-NLS-2$
                    "HighWater >" + HighWater + "  LowWater >" + LowWater + "  DiskSize >" + DiskSize); //$NON-NLS-1$ //$NON-NLS-2$
        }

    }

    public float getHighWater()
    {
        return HighWater;
    }

    public float getLowWater()
    {
        return LowWater;
    }

    public StoreContainer getUsedStoreContainer()
    {
        return UsedStoreContainer;
    }

    public float getDiskFree()
    {
        return DiskFree;
    }

    /**
     * This and the following setters store values directly, with none of the validation done in
     * setSpaceKeeperSettings.
     */
    public void setDiskFree(
            float diskFree)
    {
        DiskFree = diskFree;
    }

    public float getDiskSize()
    {
        return DiskSize;
    }

    public void setDiskSize(
            float diskSize)
    {
        DiskSize = diskSize;
    }

    public float getDiskUsed()
    {
        return DiskUsed;
    }

    public void setDiskUsed(
            float diskUsed)
    {
        DiskUsed = diskUsed;
    }

    public void setHighWater(
            float highWater)
    {
        HighWater = highWater;
    }

    public void setLowWater(
            float lowWater)
    {
        LowWater = lowWater;
    }

    public void setUsedStoreContainer(
            StoreContainer usedStoreContainer)
    {
        UsedStoreContainer = usedStoreContainer;
    }

    public int getNightlyCheckEndHour()
    {
        return NightlyCheckEndHour;
    }

    public void setNightlyCheckEndHour(
            int nightlyCheckEndHour)
    {
        NightlyCheckEndHour = nightlyCheckEndHour;
    }

    public int getNightlyCheckStartHour()
    {
        return NightlyCheckStartHour;
    }

    public void setNightlyCheckStartHour(
            int nightlyCheckStartHour)
    {
        NightlyCheckStartHour = nightlyCheckStartHour;
    }

    public boolean isUseNightlyCheck()
    {
        return useNightlyCheck;
    }

    public void setUseNightlyCheck(boolean useNightlyCheck)
    {
        this.useNightlyCheck = useNightlyCheck;
    }

    /**
     * Returns the internal array itself, so a caller changing an element changes this object's
     * list.
     */
    public String[] getHighWaterEMails()
    {
        return HighWaterEMails;
    }

    public String[] getLowWaterEMails()
    {
        return LowWaterEMails;
    }

    public String[] getCleanReportEMails()
    {
        return CleanReportEMails;
    }

    public boolean isNoDelete()
    {
        return noDelete;
    }

    /**
     * Joins the elements with a trailing comma: ["a","b"] gives "a,b,", an empty array gives "",
     * and null gives "null".
     */
    public String stringAtoString(
            String[] args)
    {
        if (args == null)
        {
            return "null";
        }
        String s = "";
        for (int i = 0; i < args.length; i++)
        {
            s = s + args[i] + ",";
        }
        return s;
    }

    /**
     * Clearing first means a reload replaces the previous settings instead of adding to them. An
     * invalid entry throws and ends the loop, leaving the entries before it registered.
     */
    public static void loadCfg(Configuration additionalDeviceConfig) throws Exception
    {
        //SpaceKeeper Containers
        {
            ArchiveSharedDeviceCfg.getInstance().getListSpaceKeeperConfig().clear();
            ConfigEntry[] cfgE = additionalDeviceConfig.getConfigNode(new String[]
                    {
                        "SpaceKeeper", "SpaceKeeperContainers"
                    }).getConfigEntries();

            for (int i = 0; i
                    < cfgE.length; i++)
            {
                SpaceKeeperSettings spaceKeeperSettings = new SpaceKeeperSettings();
                // The container is looked up by name. An unknown name yields null, which
                // setSpaceKeeperSettings rejects with the name in its message.
                String containerName = cfgE[i].getStringValue("UsedStoreContainer");
                spaceKeeperSettings.setSpaceKeeperSettings(cfgE[i], ArchiveSharedDeviceCfg.getInstance().getStoreContainerCfg(containerName), containerName);
                // Reached only after validation succeeded, so no half-filled settings object is
                // ever registered.
                ArchiveSharedDeviceCfg.getInstance().addToListSpaceKeeperSettings(spaceKeeperSettings.getUsedStoreContainer().
                        getSeriesContainer(), spaceKeeperSettings);
            }
        }
    }
}

/*
 * Supplies fixed release metadata for the application by overriding the ReleaseInfo accessors,
 * each returning a static field set when the class loads. main passes this class to a viewer that
 * presents the values through either showInfo or showText.
 */
package talradex;

import com.spirit.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo
{
    /** Build - Date */
    private static Date buildDate = new Date(1603192414579L);
    /**
     * Returns the shared static Date object itself, so every caller holds the same instance.
     */
    @Override
    public Date getBuildDate() { return buildDate; }
    /** Project - Name */
    private static String project = "TalraDex";
    @Override
    public String getProject() { return project; }
    /** Build - Time (yyyymmdd-HHMM) */
    private static String buildTimeStamp = "20201020-1313";
    @Override
    public String getBuildTimeStamp() { return buildTimeStamp; }
    /** Build - Copyright */
    private static String copyright = "Example Vendor GmbH.";
    @Override
    public String getCopyright() { return copyright; }
    /** Build - Mail */
    private static String mail = "office@vendor.example";
    @Override
    public String getMail() { return mail; }
    /** Build - Version */
    private static String version = "TS-3.2.0";
    @Override
    public String getVersion() { return version; }
    /** Build - Revision */
    private static String buildRevision = "0";
    @Override
    public String getBuildRevision() { return buildRevision; }
    /** Build - Company */
    private static String company = "Example Vendor GmbH.";
    @Override
    public String getCompany() { return company; }
    /** Build - Host */
    private static String buildHost = "jenkins 10.10.8.68";
    @Override
    public String getBuildHost() { return buildHost; }
    /** Build - Number */
    private static String buildNumber = "1141";
    /**
     * The build number is kept as a String and never parsed.
     */
    @Override
    public String getBuildNumber() { return buildNumber; }
    /** Build - Home */
    private static String home = "http://www.vendor.example";
    @Override
    public String getHome() { return home; }

    //////////////////////////////
    // main. Shows ReleaseInfo. //
    //////////////////////////////
    public static void main( String[] args ) throws Exception
    {
        // The length check runs first so args[0] is never read from an empty array. Only an exact,
        // case-sensitive "-t" selects showText, so "-T" or no argument reaches showInfo, and any
        // later arguments are ignored.
        if ( args.length==0 || ! args[0].equals( "-t" ) )
        { JReleaseInfoViewer view = new JReleaseInfoViewer( AppReleaseInfo.class ); view.showInfo(); }
        else
        { JReleaseInfoViewer view = new JReleaseInfoViewer( AppReleaseInfo.class ); view.showText(); }
    }
}

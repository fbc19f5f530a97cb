/*
 * Mutable holder for a WADO base URL, a retrieve AET and TLS settings (key and trust stores,
 * revocation list, client authentication, cipher suites). setSSLSettings fills the store,
 * revocation and client-authentication fields from a ConfigEntry; the other fields are set through
 * their setters. Cipher suites are kept both as a comma-joined string and as an array, and each
 * setter recomputes the other form. toString renders everything for logging with passwords masked.
 */
package config;

import com.spirit.configuration.dataobjects.ConfigEntry;
import com.spirit.configuration.exception.ConfigurationException;

public class WadoSSLParameter {

	private String wadoBaseURL = null;
	private String retrAET = null;
	
    private String sslConfigName;
    private String keyStoreURL;
    private String keyStorePassword;
    private String trustStoreURL;
    private String trustStorePassword;
    private String revocationListPath;
    private String[] cipherSuitesArray = null;
    private String cipherSuites = null;

    /**
     * Both flags start true and keep that value until set; setSSLSettings overwrites both from the
     * configuration.
     */
    private boolean needClientAuth = true;
    private boolean useRevoked = true;

    /**
     * Changed only through setSslPossible; setSSLSettings leaves it alone.
     */
    private boolean sslPossible = false;
    
    
	@Override
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		// Only the joined cipher string is printed, not the array.
		sb.append("*** " + WadoSSLParameter.class.getName() + " ***" + "\n");
		sb.append("sslConfigName= " + sslConfigName + "\n");
	    sb.append("\n");
		sb.append("retrAET= " + retrAET + "\n");
		sb.append("wadoBaseURL= " + wadoBaseURL + "\n");
		sb.append("sslPossible= " + sslPossible + "\n");
	    sb.append("\n");
		sb.append("keyStoreURL= " + keyStoreURL + "\n");
		// passwords are masked so they never end up in logs
		sb.append("keyStorePassword= " + (keyStorePassword != null ? "****" : null) + "\n");
		sb.append("trustStoreURL= " + trustStoreURL + "\n");
		sb.append("trustStorePassword= " + (trustStorePassword != null ? "****" : null) + "\n");
		sb.append("revocationListPath= " + revocationListPath + "\n");
		sb.append("needClientAuth= " + needClientAuth + "\n");
		sb.append("useRevoked= " + useRevoked + "\n");
		sb.append("cipherSuites= " + cipherSuites + "\n");
		sb.append("\n");
		return sb.toString();
	}
	
    /**
     * Fields are assigned one by one in this order, so if a later key throws
     * ConfigurationException the earlier fields are already updated. The URL, retrieve AET,
     * sslPossible and cipher suites are not touched.
     */
    public void setSSLSettings(ConfigEntry cfgE) throws ConfigurationException
    {
        setSslConfigName(cfgE.getStringValue("SSLConfigName"));
        setKeyStorePassword(cfgE.getStringValue("KeyStorePassword"));
        setKeyStoreURL(cfgE.getStringValue("KeyStoreURL"));
        setTrustStoreURL(cfgE.getStringValue("TrustStoreURL"));
        setTrustStorePassword(cfgE.getStringValue("TrustStorePassword"));
        setNeedClientAuth(cfgE.getBooleanValue("needClientAuth"));
        setUseRevoked(cfgE.getBooleanValue("useRevoked"));
        setRevocationListPath(cfgE.getStringValue("revocationListPath"));
    }
    
    
    /**
     * Joins with commas and strips the trailing one, e.g. {"c3","c4"} becomes "c3,c4". A null or
     * empty array leaves cipherSuites at its previous value.
     */
    private void _convertCipherSuitesToStrg()
    {
        if(cipherSuitesArray != null && cipherSuitesArray.length > 0)
        {
            cipherSuites = "";
            for(int i=0; i<cipherSuitesArray.length; ++i)
                cipherSuites += cipherSuitesArray[i] + ",";
            cipherSuites = cipherSuites.substring(0,cipherSuites.length() -1);
        }
    }
    
    /**
     * Splits on commas without trimming, so "c1,c2" gives {"c1","c2"} but "c1, c2" keeps the space
     * in " c2". String.split drops trailing empty entries, so "c1," gives {"c1"}. A null or empty
     * string leaves the array at its previous value.
     */
    private void _convertCipherSuitesToArray()
    {
        if(cipherSuites != null && cipherSuites.length() > 0)
        {
	        cipherSuitesArray = cipherSuites.split(",");
	    }
    }
    
    
    
	// get / set 
	public String getWadoBaseURL() 
	{
		return wadoBaseURL;
	}

	public void setWadoBaseURL(String wadoBaseURL)
	{
		this.wadoBaseURL = wadoBaseURL;
	}

	public String getRetrAET() {
		return retrAET;
	}

	public void setRetrAET(String retrAET) 
	{
		this.retrAET = retrAET;
	}
	
	public String getKeyStoreURL()
	{
		return keyStoreURL;
	}

	public void setKeyStoreURL(String keyStoreURL)
	{
		this.keyStoreURL = keyStoreURL;
	}

	public String getKeyStorePassword()
	{
		return keyStorePassword;
	}

	public void setKeyStorePassword(String keyStorePassword) 
	{
		this.keyStorePassword = keyStorePassword;
	}

	public String getTrustStoreURL()
	{
		return trustStoreURL;
	}

	public void setTrustStoreURL(String trustStoreURL) 
	{
		this.trustStoreURL = trustStoreURL;
	}

	public String getTrustStorePassword() 
	{
		return trustStorePassword;
	}

	public void setTrustStorePassword(String trustStorePassword) 
	{
		this.trustStorePassword = trustStorePassword;
	}

	public String getRevocationListPath() 
	{
		return revocationListPath;
	}

	public void setRevocationListPath(String revocationListPath) 
	{
		this.revocationListPath = revocationListPath;
	}

	public boolean isNeedClientAuth() 
	{
		return needClientAuth;
	}

	public void setNeedClientAuth(boolean needClientAuth) 
	{
		this.needClientAuth = needClientAuth;
	}

	public boolean isUseRevoked()
	{
		return useRevoked;
	}

	public void setUseRevoked(boolean useRevoked) 
	{
		this.useRevoked = useRevoked;
	}


    public String getSslConfigName() {
        return sslConfigName;
    }

    public void setSslConfigName(String sslConfigName) {
        this.sslConfigName = sslConfigName;
    }

    public boolean isSslPossible() {
        return sslPossible;
    }

    public void setSslPossible(boolean sslPossible) {
        this.sslPossible = sslPossible;
    }

    /**
     * Returns the internal array itself, so changes by the caller affect this object without
     * updating the joined string.
     */
    public String[] getCipherSuitesArray() {
        return cipherSuitesArray;
    }

    /**
     * Stores the caller's array reference, then rebuilds the string form from it.
     */
    public void setCipherSuitesArray(String[] cipherSuites) {
        this.cipherSuitesArray = cipherSuites;
        _convertCipherSuitesToStrg();
    }

    public String getCipherSuites() {
        return cipherSuites;
    }

    public void setCipherSuites(String cipherSuites) {
        this.cipherSuites = cipherSuites;
        _convertCipherSuitesToArray();
    }

    
    /**
     * Exercises both conversion directions: the first print shows cipherSuites= c1,c2, and the
     * second, after the array setter, shows c3,c4.
     */
    public static void main(String[] args)
    {
        WadoSSLParameter w = new WadoSSLParameter();
        w.setCipherSuites("c1,c2");
        System.out.println("#QX# WadoSSLParameter.main: " + w.toString());
        w.setCipherSuitesArray(new String[]{"c3", "c4"});
        System.out.println("#QX# WadoSSLParameter.main: " + w.toString());
 
    }
}

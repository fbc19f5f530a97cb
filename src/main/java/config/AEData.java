package config;

import com.spirit.cfgmapper.CfgMapper;
import com.spirit.configuration.Configuration;
import com.spirit.configuration.dataobjects.ConfigEntry;
import com.spirit.configuration.dicom.dataobjects.DicomDevice;
import com.spirit.configuration.dicom.dataobjects.DicomNetworkConnection;
import com.spirit.configuration.exception.ConfigurationException;
import com.spirit.configuration.jboss.JBossConfigDir;
import com.spirit.configuration.manager.ConfigurationManager;
import com.spirit.generalpurpose.utils.filesystem.FileSystemUtil;
import com.spirit.ldap.exception.ConcurrentModificationException;
import com.spirit.security.pki.ca.crl.CRLReader;
import com.spirit.security.ssl.ClientHTTPSSocket;
import com.spirit.security.ssl.HttpsSocketSetup;
import com.melvitro.archive.log.transaction.Transaction;

import java.io.IOException;
import java.net.URL;
import java.security.cert.X509CRL;
import java.util.StringTokenizer;

import javax.naming.NamingException;
import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

/**
 * holds data about 1 AET for the DICOM Server it can be some configurations about your local DICOM AET or the remote DICOM used as AET
 * it knows WADO, CipherSuites ... similar to a value object.
 * 
 */
public class AEData {
	
	private String hostname;
	private int	   port;
	
	private String	cipherSuitesStr;	//from this in string
	private String[] cipherSuites;		//this is cipherSuitesStr in an string Array
	
	private String aet; // Application Entity Title of this remote AE
	private String[] emails = null;		//derived from emailsStr
	private String[] txtEmails = null;
	private String emailsStr	= null;	//Emails, Emails,Emails,Emails
	private String txtEmailsStr	= null;
	
	
	private String wadoUrl = "http://localhost:8081/SpiritWADO/wado";				//WadoUrl=https://localhost:8082/SpiritWADO/wado, General,Wado,WadoUrl
	private String Displayname = "";// Displayname=InfoDcmServer, General,Displayname,Displayname"; - short AET Info
	private String domain = null;		//UsedDomain=HI24, Organization,Domain,UsedDomain
	//WadoRetrieveUid=1.2.40.0.13.1.2.2.666 , General, Wado, WadoRetrieveUid
	private String wadoRetrieveUid = null;		//UID used in study/serie/image Module to store where retrieved 
	private String sslSettingsReference = null; //UsedSSLConfig=no_ssl,SSL,UsedSSLConfig,UsedSSLConfig a string as use FK from AET to its SSL.settings
	
	private WadoSSLParameter wadoSSLParameter = null;	//the hold wado ssl parameter for all (remote) devices that can be referenced in this AEData
	
	private boolean hasNWC = false;	//sets if DICOM remote AET has NetworkConnection or not

	
	
	/**
	 * Creation of LOCAL AEDATA
	 * AET JUST as String - For LOCAL DICOM App used
	 * @param hostname
	 * @param port
	 * @param cipherSuitesStr
	 */
	public AEData(String aet,String hostname, int port, String cipherSuitesStr) {
		hasNWC = true;
		this.hostname = hostname;
		this.port = port;
		this.cipherSuitesStr = cipherSuitesStr;
		this.aet = aet;
		
		this.cipherSuites = cipherSuitesToArray();
		this.Displayname = aet;
		
		
		AeDataMap.getSysLog().info("new AEData with --aet-hostname-port-cipherSuitesStr ------------");
		AeDataMap.getSysLog().info("\t\tAet   = " + aet);
		AeDataMap.getSysLog().info("\t\tHostname     = " + hostname);
		AeDataMap.getSysLog().info("\t\tPort\t     = >" + port);
		AeDataMap.getSysLog().info("\t\tcipherSuitesStr = " + cipherSuitesStr);
		AeDataMap.getSysLog().info("\t\tcipherSuites = " + stringAtoString(cipherSuites));
		AeDataMap.getSysLog().info("\t\tDisplayname = " + Displayname);
		AeDataMap.getSysLog().info("\t\tdomain = " + domain);
		AeDataMap.getSysLog().info("\t\twadoRetrieveUid = " + wadoRetrieveUid);
			 
		
	}//new AEData  -------------------------------
	

	/**
	 * Creation of AEData of aet
	 * if nwc is null you will get a aeData ohne nwc (!), so check be calling hasNWC method
	 * 
	 * @param nwc the DICOM NetworkConnection
	 * @throws Exception
	 */
	public AEData(DicomNetworkConnection nwc, String aet, DicomDevice device) throws Exception {
		if (nwc != null) {
			hasNWC = true;
			this.hostname = nwc.getDicomHostnameTranslated();
			this.port = nwc.getDicomPort();
			this.cipherSuites = nwc.getDicomTLSCipherSuite();
		}
		
		this.aet = aet;
		this.cipherSuitesStr = stringAtoString(cipherSuites);

		ConfigurationManager manager;

		manager = new ConfigurationManager();
		Configuration aeConfig = manager.getAdditionalAEConfigurationFor(aet);
		
		this.emailsStr = aeConfig.getStringValue("Emails", "Emails", "Emails");
		if (emailsStr != null && emailsStr.length() > 0) {
			if (emailsStr.indexOf(";") >= 0 || emailsStr.indexOf(":") >= 0) {
				throw new Exception("please use no ';' or ':' for AE emailsStr.. mail delim !! use ',' val = "+emailsStr + "\n" + this.toString());
			}
			 emails = emailsStr.split(",");
		}
		
		this.txtEmailsStr = aeConfig.getStringValue("Emails", "Emails", "TxtEmails");
		if (txtEmailsStr != null && txtEmailsStr.length() > 0) {
			if (txtEmailsStr.indexOf(";") >= 0 || txtEmailsStr.indexOf(":") >= 0) {
				throw new Exception("please use no ';' or ':' for AE txtEmailsStr.. mail delim !! use ',' val = "+txtEmailsStr + "\n" + this.toString());
			}
			 txtEmails = txtEmailsStr.split(",");
		}
		
		
		this.wadoUrl = CfgMapper.rplc(aeConfig.getStringValue("General", "Wado", "WadoUrl"));
		this.wadoRetrieveUid = CfgMapper.rplc(aeConfig.getStringValue("General", "Wado", "WadoRetrieveUid"));
		
		this.Displayname = aeConfig.getStringValue("General", "Displayname", "Displayname");
		if (Displayname == null || Displayname.length() == 0) {
			//set aet as Displayname if non Displayname data given by config
			Displayname = aet;
		}
		
		this.domain = CfgMapper.rplc(aeConfig.getStringValue("Organization", "Domain", "UsedDomain"));
		if (this.domain == null || this.domain.trim().length() == 0) {
			//no aeData-Domain config. Lets use DeviceDomain Info to fill AeData-domain
			// BUT HINT: even for this DEVICE Id first the spirit.properties should
			//be checked so move the given Device to GetSpiritDcmDeviceName() &&
			//set HI24 from Spirit.Properties Organization/Domain entrie as new domain 
			//so hold programming hierarchie here clean &&
			//                            keep hierarchy of speirt.properties domain code
			AeDataMap.getSysLog().info("try to get Aet Dom info from DEVICE >" + device.getDicomDeviceName());
			
			if (AeDataMap.getSpiritDcmDeviceName().equals(device.getDicomDeviceName())){
				this.domain = CfgMapper.rplc(AeDataMap.getSpiritDomain());
			}
			else {
				//domain not found, and not spirit dicom device name. so lest look into the config
				Configuration cfgDev = manager.getAdditionalDeviceConfigurationFor(device.getDicomDeviceName(), null);
				this.domain = CfgMapper.rplc(cfgDev.getStringValue("Organization", "Domain", "UsedDomain"));
			}
			AeDataMap.getSysLog().info("Aet Dom info from DEVICE >" + device.getDicomDeviceName()+ ", dom >" + domain);
		}
		else {
			AeDataMap.getSysLog().info("use Aet Dom info from AET >" + aet + ", dom >" + domain);
		}

		
		this.sslSettingsReference  = aeConfig.getStringValue("SSL","UsedSSLConfig","UsedSSLConfig"); //needed to know where to get the settings
		if (this.sslSettingsReference!= null && this.sslSettingsReference.equals("no_ssl")){
			this.sslSettingsReference = null;
		}
		
		AeDataMap.getSysLog().info("new AEData with NetworkConnection ------------------------------");
		AeDataMap.getSysLog().info("\t\tAet   = " + aet);
		AeDataMap.getSysLog().info("\t\tHostname     = " + hostname);
		AeDataMap.getSysLog().info("\t\tPort\t     = >" + port);
		AeDataMap.getSysLog().info("\t\tcipherSuitesStr = " + cipherSuitesStr);
		AeDataMap.getSysLog().info("\t\tcipherSuites = " + stringAtoString(cipherSuites));
		AeDataMap.getSysLog().info("\t\twadoUrl = " + wadoUrl);
		AeDataMap.getSysLog().info("\t\temails = " + emailsStr);
		AeDataMap.getSysLog().info("\t\ttxtEmails = " + txtEmailsStr);
		AeDataMap.getSysLog().info("\t\tDisplayname = " + Displayname);
		AeDataMap.getSysLog().info("\t\tdomain = " + domain);
		AeDataMap.getSysLog().info("\t\twadoRetrieveUid = " + wadoRetrieveUid);
		AeDataMap.getSysLog().info("\t\tsslSettingsReference = " + sslSettingsReference);
			 
		
	}

	/**
	 * @return the hasNWC
	 */
	public boolean hasNWC() {
		return hasNWC;
	}


	
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("[Aet = "+ aet + "]");
		sb.append(",[hostname = " + hostname + "]");
		sb.append(",[port = " + port + "]");
		sb.append(",[cipherSuitesStr = " + cipherSuitesStr + "]");
		sb.append(",[cipherSuites = " + stringAtoString(cipherSuites) + "]");
		
		sb.append(",[Displayname = " + Displayname + "]");
		sb.append(",[Domain = " + domain + "]");
		sb.append(",[WadoRetrieveUid = " + wadoRetrieveUid + "]");
		
		sb.append(",[Emails = " + emailsStr + "]");
		sb.append(",[TxtEmails = " + txtEmailsStr + "]");		
		
		sb.append(", [wadoUrl = " + wadoUrl + "]");
		sb.append(", [sslSettingsReference = " + sslSettingsReference + "]");		
		
		return sb.toString();
	}
	
	public String getSslSettingsReference() {
		return sslSettingsReference;
	}
	public void setSslSettingsReference(String sslSettingsReference) {
		this.sslSettingsReference = sslSettingsReference;
	}
	public String getHostName() {
		return this.hostname;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}
	
	private String[] cipherSuitesToArray() {
		String[] retval = null;
		if (cipherSuitesStr != null && cipherSuitesStr.length() != 0) {
			// separated by blank or comma
			StringTokenizer stk = new StringTokenizer(cipherSuitesStr, " ,");
			retval = new String[stk.countTokens()];
			for (int i = 0; i < retval.length; i++)
				retval[i] = stk.nextToken();
		}
		return retval;
	}

	public String getCipherSuitesAsString() {
		return cipherSuitesStr;
	}

	public boolean isTLS() {
		return (cipherSuites != null && cipherSuites.length != 0);
	}

	public String getAet() {
		return this.aet;
	}

	private String stringAtoString(String[] args) {
		if (args == null)
			return "null";
	
		String s = "";
		for (int i = 0; i < args.length; i++)
			s += args[i] + ",";
		return s;
	}

	/**
	 * @return the cipherSuites
	 */
	public String[] getCipherSuites() {
		return cipherSuites;
	}

	/**
	 * get Emails if not null
	 * @return the emails
	 */
	public String[] getEmails() {
		return emails;
	}

	/**
	 * @return the txtEmails
	 */
	public String[] getTxtEmails() {
		return txtEmails;
	}


	/**
	 * @return the Displayname like InfoDcmServer
	 */
	public String getDisplayname() {
		return Displayname;
	}

	/**
	 * @return the Domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * get the Wado URL to this remote AET
	 * @return whole URL (like http://localhost:8081/SpiritWADO/wado
	 */
	public String getWadoUrl() {
		return wadoUrl;
	}

	/**
	 * @param wadoUrl the wadoUrl to set
	 */
	public void setWadoUrl(String wadoUrl) {
		this.wadoUrl = wadoUrl;
	}

	/**
	 * @return the wadoRetrieveUid, null if not set
	 */
	public String getWadoRetrieveUid() {
		return wadoRetrieveUid;
	}

	/**
	 * @param wadoRetrieveUid the wadoRetrieveUid to set
	 */
	public void setWadoRetrieveUid(String wadoRetrieveUid) {
		this.wadoRetrieveUid = wadoRetrieveUid;
	}
	
	/**
	 * creates a URL. If URL includes "https" prefix, a URL handled by the SSL socket will 
	 * be returned. If only https prefix with no https connection parameter is given, an exception 
	 * will be thrown
	 * @param urlStrg string format of URL
	 * @return the created URL
	 */
	public URL createURL(String urlStrg) throws Exception{
		URL url = null;
		//test for https
		if (urlStrg.startsWith("https")){
				if(wadoSSLParameter.isSslPossible()){
					url = _setupSSL(wadoSSLParameter, urlStrg);
				}
				else { 
					throw new Exception("https found but got no wadoSSLParameter for AET= "+aet);
				}
			
		}
		else {
			//its no https so just normal connection
			url = new URL(urlStrg);
		}
	
		return url;
	}
	
	private URL _setupSSL(WadoSSLParameter wadoSSLParam, String realWadoUrl) throws Exception {
		// read bytes from keystore and truststore
		
		URL url = null;

		String cfgPath = JBossConfigDir.getJBossConfigDirURIString();
		byte[] keysb = FileSystemUtil.readBytesFromUrl(new URL(cfgPath +"/"+ wadoSSLParam.getKeyStoreURL()));
		byte[] trustb = FileSystemUtil.readBytesFromUrl(new URL(cfgPath +"/"+ wadoSSLParam.getTrustStoreURL()));

		X509CRL crl = null;
		if(wadoSSLParam.isUseRevoked()){
			crl = CRLReader.readX509CRL(new URL(cfgPath + wadoSSLParam.getRevocationListPath()));
		}		

		KeyManager[] km = HttpsSocketSetup.getInstance().getPrivateKeyManager(keysb, wadoSSLParam.getKeyStorePassword().toCharArray());
		TrustManager[] tm = HttpsSocketSetup.getInstance().getTrustedKeyManager(trustb, wadoSSLParam.getTrustStorePassword().toCharArray());
		
		String socketName = "WADO_retrieve_for_AET_"+wadoSSLParam.getRetrAET();
		// if there is already I socket with same name, it returns that one, else a new socket with "equal" parameters is initiated
		try {
			url = ClientHTTPSSocket.getSSLHandler(socketName).Connect(realWadoUrl);
		} catch (Exception e) {
			if(wadoSSLParam.getCipherSuites() == null || wadoSSLParam.getCipherSuites().length() == 0){
				throw new Exception("No Ciphersuits given");
			}
			ClientHTTPSSocket.delete(socketName);
			ClientHTTPSSocket.initSSLHandler(socketName, km, tm, crl,wadoSSLParam.getCipherSuites(),"TLSv1.2");
			url = ClientHTTPSSocket.getSSLHandler(socketName).Connect(realWadoUrl);
		}
		
		return url;
		
		
	}

	
	/**
	 * @return the wadoSSLParameter if config exists
	 * @param t 
	 */
	public WadoSSLParameter getWadoSSLParameter(String defaultWadoUrl, Transaction t) throws NamingException, IOException, ConcurrentModificationException, ConfigurationException {
		if (wadoSSLParameter!= null){
			//already config_checked WadoSSLParameter exists for this AEData
			return wadoSSLParameter;  
		}
		else {
			wadoSSLParameter = new WadoSSLParameter();
			t.addInfo("AEData.getWadoSSLParameter: no WadoSSLParameter referenced --> will create now with sslSettingsReference= " + sslSettingsReference);
			wadoSSLParameter.setRetrAET(aet);
			wadoSSLParameter.setWadoBaseURL(defaultWadoUrl);
			if (this.wadoUrl != null && this.wadoUrl.trim().length() >0){
				wadoSSLParameter.setWadoBaseURL(wadoUrl);
				//connection settings for WADO
				wadoSSLParameter.setCipherSuitesArray(cipherSuites);
				_checkSSLSettings(t);
			}
			else {
				t.addWarn("AEData.getWadoSSLParameter: WadoURL for AET '" + aet + "' is null --> using default WadoURL, but where to get teh certs and cipherSuites from?");
			}
		}
		return wadoSSLParameter;
	}
	
	/**
	 * check if everything for SSl exists
	 * @throws NamingException 
	 */
	private void _checkSSLSettings(Transaction t) throws ConfigurationException, NamingException, IOException, ConcurrentModificationException {
		wadoSSLParameter.setSslPossible(false);
		
		if (sslSettingsReference == null || sslSettingsReference.length() == 0){
			t.addInfo("AEData._checkSSLSettings: NO sslSettingsReference given --> no secure connection possible");
			wadoSSLParameter.setSslPossible(false);
			return;
		}

		if (cipherSuites == null || cipherSuites.length == 0){
			t.addInfo("AEData._checkSSLSettings: NO cipherSuites given --> no secure connection possible");
			wadoSSLParameter.setSslPossible(false);
			return;
		}

		//now all is fine :-)
		ConfigurationManager manager = new ConfigurationManager();
		Configuration additionalDeviceConfig = manager.getConfigurationFor("SpiritDcmServices");
		
		ConfigEntry[] cfgE = additionalDeviceConfig.getConfigNode(new String[] {"NetworkSettings","SSLConfig"}).getConfigEntries();
		boolean found = false;
		for (int i = 0; i < cfgE.length; i++) {
			String SSLConfigName = cfgE[i].getStringValue("SSLConfigName");
			if (sslSettingsReference.equals(SSLConfigName)){
				wadoSSLParameter.setSSLSettings(cfgE[i]);
				found = true;
				wadoSSLParameter.setSslPossible(true);
				break;
			}
		}
		
		if (!found){
			t.addWarn("AEData._checkSSLSettings: NOT found SSLConfigName ("+sslSettingsReference+") referenced by AET --> no secure connection possible");
			wadoSSLParameter.setSslPossible(false);
			return;
		}
		
	}

	
}

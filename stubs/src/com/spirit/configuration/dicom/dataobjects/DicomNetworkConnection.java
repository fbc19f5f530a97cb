// Stand-in for the outside com.spirit DICOM configuration library: one network connection of an
// AE in dicom.json ("hostname", "port" and, for TLS, "tlsCipherSuites").
package com.spirit.configuration.dicom.dataobjects;

import com.spirit.cfgmapper.CfgMapper;
import com.spirit.configuration.dataobjects.ConfigEntry;

import org.json.JSONObject;

public class DicomNetworkConnection
{
	private final ConfigEntry values;

	public DicomNetworkConnection(JSONObject values)
	{
		this.values = new ConfigEntry(values);
	}

	public String getDicomHostnameTranslated()
	{
		return CfgMapper.rplc(values.getStringValue("hostname"));
	}

	public int getDicomPort()
	{
		return values.getIntValue("port");
	}

	/** null without TLS */
	public String[] getDicomTLSCipherSuite()
	{
		String[] suites = values.getMultiValue("tlsCipherSuites");
		return suites.length == 0 ? null : suites;
	}
}

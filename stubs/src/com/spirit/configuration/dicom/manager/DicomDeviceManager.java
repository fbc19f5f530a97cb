// Stand-in for the outside com.spirit DICOM configuration library. dicom.json in the configuration
// folder holds {"devices": {device: {aet: [network connection, ...]}}}.
package com.spirit.configuration.dicom.manager;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.dicom.dataobjects.DicomDevice;
import com.spirit.configuration.exception.ConfigurationException;

import org.json.JSONObject;

public class DicomDeviceManager
{
	/** null where no device holds the AE */
	public DicomDevice getDeviceForAE(String aet, boolean withChildren) throws ConfigurationException
	{
		String name = deviceNameForAE(aet);
		return name == null ? null : new DicomDevice(name);
	}

	static JSONObject devices() throws ConfigurationException
	{
		JSONObject dicom = Configuration.read("dicom.json");
		return dicom == null ? new JSONObject() : dicom.optJSONObject("devices", new JSONObject());
	}

	static String deviceNameForAE(String aet) throws ConfigurationException
	{
		JSONObject devices = devices();
		for (String name : devices.keySet())
		{
			if (devices.getJSONObject(name).has(aet))
				return name;
		}
		return null;
	}
}

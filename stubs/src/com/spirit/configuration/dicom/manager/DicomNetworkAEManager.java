// Stand-in for the outside com.spirit DICOM configuration library: an AE's network connections
// from dicom.json.
package com.spirit.configuration.dicom.manager;

import com.spirit.configuration.dicom.dataobjects.DicomNetworkConnection;
import com.spirit.configuration.exception.ConfigurationException;

import org.json.JSONArray;

public class DicomNetworkAEManager
{
	/** empty where the AE has none */
	public DicomNetworkConnection[] getNetworkConnectionForAE(String aet) throws ConfigurationException
	{
		String device = DicomDeviceManager.deviceNameForAE(aet);
		if (device == null)
			return new DicomNetworkConnection[0];
		JSONArray list = DicomDeviceManager.devices().getJSONObject(device).getJSONArray(aet);
		DicomNetworkConnection[] connections = new DicomNetworkConnection[list.length()];
		for (int i = 0; i < connections.length; i++)
			connections[i] = new DicomNetworkConnection(list.getJSONObject(i));
		return connections;
	}
}

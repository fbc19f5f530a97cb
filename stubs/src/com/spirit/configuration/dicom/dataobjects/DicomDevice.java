// Stand-in for the outside com.spirit DICOM configuration library: a device of dicom.json.
package com.spirit.configuration.dicom.dataobjects;

public class DicomDevice
{
	private final String name;

	public DicomDevice(String name)
	{
		this.name = name;
	}

	public String getDicomDeviceName()
	{
		return name;
	}
}

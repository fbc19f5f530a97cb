// Stand-in for the outside com.spirit DICOM configuration library: a unique AE title.
package com.spirit.configuration.dicom.dataobjects;

public class DicomAETitle
{
	private final String aet;

	public DicomAETitle(String aet)
	{
		this.aet = aet;
	}

	public String getDicomAETitle()
	{
		return aet;
	}
}

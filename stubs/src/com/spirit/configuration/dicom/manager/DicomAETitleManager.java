// Stand-in for the outside com.spirit DICOM configuration library: the registry of unique AE
// titles, one title a line in uniqueAETitles.txt in the configuration folder.
package com.spirit.configuration.dicom.manager;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.dicom.dataobjects.DicomAETitle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class DicomAETitleManager
{
	public boolean isUniqueAETitleExisting(String aet) throws Exception
	{
		File f = Configuration.file("uniqueAETitles.txt");
		return f.isFile() && Files.readAllLines(f.toPath()).contains(aet);
	}

	public void addUniqueAETitle(DicomAETitle title) throws Exception
	{
		Files.write(Configuration.file("uniqueAETitles.txt").toPath(), (title.getDicomAETitle() + "\n").getBytes(),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}
}

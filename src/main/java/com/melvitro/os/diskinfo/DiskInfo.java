package com.melvitro.os.diskinfo;

import java.io.File;

/**
 * Size, used and free space of the file system that holds a path, in kilobytes.
 */
public class DiskInfo
{
	public static long diskSize(String path)
	{
		return new File(path).getTotalSpace() / 1024;
	}

	public static long diskUsed(String path)
	{
		File f = new File(path);
		return (f.getTotalSpace() - f.getFreeSpace()) / 1024;
	}

	public static long diskFree(String path)
	{
		return new File(path).getUsableSpace() / 1024;
	}
}

package com.melvitro.cfg;

import java.util.HashMap;
import java.util.Properties;

/**
 * The data sources that the archive's properties name in DataSources, each with the DTO groups it
 * serves in <name>.DtoGroups.
 */
public class DataSourceCfgs
{
	private static DataSourceCfgs instance = null;

	private HashMap<String, DataSourceCfg> dsByName = new HashMap<String, DataSourceCfg>();
	private HashMap<Integer, DataSourceCfg> dsByDtoGroup = new HashMap<Integer, DataSourceCfg>();

	public static synchronized DataSourceCfgs instance()
	{
		if (instance == null)
			instance = new DataSourceCfgs(ConfigProps.getProps());
		return instance;
	}

	private DataSourceCfgs(Properties props)
	{
		for (String name : props.getProperty("DataSources", "").split(","))
		{
			if (name.trim().length() == 0)
				continue;
			DataSourceCfg dsCfg = new DataSourceCfg(name.trim());
			dsByName.put(dsCfg.dsName, dsCfg);
			for (String group : props.getProperty(dsCfg.dsName + ".DtoGroups", "").split(","))
			{
				if (group.trim().length() != 0)
					dsByDtoGroup.put(Integer.valueOf(group.trim()), dsCfg);
			}
		}
	}

	/** null where no data source has that name */
	public DataSourceCfg getDsCfgForDsName(String dsName)
	{
		return dsByName.get(dsName);
	}

	/** null where no data source serves that group */
	public DataSourceCfg getDsCfgForDtoGroup(int dtoGroup)
	{
		return dsByDtoGroup.get(dtoGroup);
	}

	public static class DataSourceCfg
	{
		private String dsName;

		DataSourceCfg(String dsName)
		{
			this.dsName = dsName;
		}

		@Override
		public String toString()
		{
			return dsName;
		}
	}
}

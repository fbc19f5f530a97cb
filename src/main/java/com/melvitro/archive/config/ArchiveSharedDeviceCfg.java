/*
 * Holds, in one process-wide instance, the archive's named configuration objects in three maps
 * keyed by name (store containers, space keeper settings and store container groups), plus two
 * forward manager settings. Loaders fill the maps through the add methods, which refuse a name
 * already present. Readers look entries up by name and get null for an unknown name. The list
 * getters hand out the live maps, which the loaders clear before a reload. StoreContainer
 * construction looks up its group here, so groups must be registered before any container that
 * names them.
 */
package com.melvitro.archive.config;

import com.melvitro.archive.config.container.StoreContainer;
import com.melvitro.archive.config.container.StoreContainerGroup;
import com.melvitro.archive.config.spacekeeper.SpaceKeeperSettings;
import com.melvitro.dto.forward.ForwardDto;

import java.util.HashMap;
import java.util.Iterator;

/**
 * configuration of HashTable of StoreContainer, SpaceKeeperCfg
 */
public class ArchiveSharedDeviceCfg {

	// constants ------------------------------------------------------------------------
	public static final String DeviceName = "SpiritDcmServices";
	
	// members --------------------------------------------------------------------------
	private static ArchiveSharedDeviceCfg instance = new ArchiveSharedDeviceCfg();
	/**
	 * Untyped map from container name to StoreContainer; the getters cast values back, so only
	 * StoreContainer values may be put here.
	 */
	private HashMap listStoreContainerConfig = new HashMap();
	/**
	 * Untyped map from configuration name to SpaceKeeperSettings, read back with a cast in
	 * getSpaceKeeperConfig.
	 */
	private HashMap listSpaceKeeperConfig = new HashMap();
	private HashMap<String, StoreContainerGroup> listStoreContainerGroupConfig = new HashMap<String, StoreContainerGroup>();
    private int forwardManagerRetryCnt = 10;
    private boolean forwardManagerUseLocalHostName = true;

	/**
	 * adds a StoreContainer configuration to the hashtable.
	 *
	 * @param storeCfgName
	 * @param storeContainer
	 * @throws Exception
	 */
	public void addToListStoreContainerSettings(final String storeCfgName, final StoreContainer storeContainer) throws Exception{
		// A repeated name fails the add instead of replacing the first entry, so a load stops at
		// the first duplicate.
		if (this.listStoreContainerConfig.containsKey(storeCfgName)){
			throw new Exception("DcmSrvCfgLoader.addToListStoreContainerSettings StoreContainer does already exist >" + storeCfgName);
		}
		this.listStoreContainerConfig.put(storeCfgName, storeContainer);
	}

	/** returns a specified StoreContainer. */
	public StoreContainer getStoreContainerCfg(final String storeCfgName){
		return (StoreContainer)listStoreContainerConfig.get(storeCfgName);
	}

	/**
	 * Returns the live map, not a copy; StoreContainer.loadCfg clears it through this getter
	 * before reloading.
	 */
	public HashMap getListStoreContainerCfg(){
		return listStoreContainerConfig;
	}
	
	
	/**
	 * adds a StoreContainerGroup configuration to the hashtable.
	 *
	 * @param storeCfgName
	 * @param storeContainer
	 * @throws Exception
	 */
	public void addToListStoreContainerGroupSettings(final String storeCfgName, final StoreContainerGroup storeContainer) throws Exception{
		if (this.listStoreContainerGroupConfig.containsKey(storeCfgName)){
			throw new Exception("DcmSrvCfgLoader.addToListStoreContainerGroupSettings StoreContainerGroup does already exist >" + storeCfgName);
		}
		this.listStoreContainerGroupConfig.put(storeCfgName, storeContainer);
	}

	/** returns a specified StoreContainerGroup. */
	public StoreContainerGroup getStoreContainerGroupCfg(final String storeCfgName){
		return listStoreContainerGroupConfig.get(storeCfgName);
	}

	public HashMap<String, StoreContainerGroup> getListStoreContainerGroupCfg(){
		return listStoreContainerGroupConfig;
	}

	

	/** returns SeriesContainerNames. */
	public String[] getStoreContainerNames(){
		// Names come from each stored container, not from the map keys; loadCfg keys entries by
		// the same SeriesContainerName, so both agree there. Order follows HashMap iteration and
		// is unspecified, and an empty map gives an empty array.
		Iterator it = listStoreContainerConfig.keySet().iterator();
		String[] names = new String[listStoreContainerConfig.size()];
		int i=0;
    	while (it.hasNext()){
    		names[i] = ((StoreContainer)listStoreContainerConfig.get(it.next().toString())).getSeriesContainerName();
    		i++;
    	}
		return names;
	}

	/**
	 * adds a SpaceKeeperCfg configuration to the hashtable.
	 * @param cfgName configuration name
	 * @param settings SpaceKeeper settings
	 */
	public void addToListSpaceKeeperSettings(final String cfgName, final SpaceKeeperSettings settings) throws Exception{
		if (this.listSpaceKeeperConfig.containsKey(cfgName)){
			throw new Exception("DcmSrvCfgLoader.addToListSpaceKeeperSettings SpaceKeeperCfg does already exist >" + cfgName);
		}
		this.listSpaceKeeperConfig.put(cfgName, settings);
	}

	public HashMap getListSpaceKeeperConfig(){
		return listSpaceKeeperConfig;
	}

	/** returns a specified SpaceKeeperCfg. */
	public SpaceKeeperSettings getSpaceKeeperConfig(final String storeContainerName){
		return (SpaceKeeperSettings)listSpaceKeeperConfig.get(storeContainerName);
	}

	public int getForwardManagerRetryCnt() {
		return forwardManagerRetryCnt;
	}

	public void setForwardManagerRetryCnt(int forwardManagerRetryCnt) {
		this.forwardManagerRetryCnt = forwardManagerRetryCnt;
		// Also writes the count into the static ForwardDto.MAX_RETRY; the default of 10 held here
		// is written there only when this setter is called.
		ForwardDto.MAX_RETRY = this.forwardManagerRetryCnt;
	}


	public static ArchiveSharedDeviceCfg getInstance(){
		return instance;
	}

	public boolean isForwardManagerUseLocalHostName() {
		return forwardManagerUseLocalHostName;
	}

	public void setForwardManagerUseLocalHostName(boolean forwardManagerUseLocalHostName) {
		this.forwardManagerUseLocalHostName = forwardManagerUseLocalHostName;
	}
}

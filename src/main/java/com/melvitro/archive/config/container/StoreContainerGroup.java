/*
 * Describes one named store container group: its name, the name of a child group, a ThreadGr
 * string and the StoreContainers that joined it. loadCfg reads the entries under
 * General/StoreContainerGroups and registers each group by name in ArchiveSharedDeviceCfg. Each
 * StoreContainer constructor that names the group then adds itself to the member list. The child
 * group object is looked up by name only when first requested, so a child may appear after its
 * parent in the configuration.
 */
package com.melvitro.archive.config.container;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.dataobjects.ConfigEntry;
import com.spirit.configuration.dataobjects.ConfigNode;
import com.melvitro.archive.config.ArchiveSharedDeviceCfg;
import com.melvitro.archive.log.ArchiveLogMessage;

import java.util.ArrayList;

/**
 * StoreContainerGroup.
 */
public class StoreContainerGroup {

	// variables ---------------------------------------------------------------------------------------------
	/** group name. */
	private String StoreContainerGroupName;
	/** name of the child group. */
	private String StoreContainerGroupChild;
	/**
	 * Taken from the StoreContainerGroupChildThreadGr entry; toString and logSettings do not print
	 * it.
	 */
	private String ThreadGr;

	/** related to child group */
	private StoreContainerGroup childContainerGroup = null;
	

	/** list of member containers */
	private ArrayList<StoreContainer> listContainers = new ArrayList<StoreContainer>();

	/**
	 * Constructor.
	 * 
	 * @param StoreContainerGroupName
	 * @param StoreContainerGroupChild
	 */
	public StoreContainerGroup(final String StoreContainerGroupName, final String StoreContainerGroupChild, final String ThreadGr) {
		super();
		this.StoreContainerGroupName = StoreContainerGroupName;
		this.StoreContainerGroupChild = StoreContainerGroupChild;
		this.ThreadGr = ThreadGr;

	}

	/** returns the object fields as a string. */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("\r\n------------------------ StoreContainerGroupName ------------------------\r\n");
		sb.append("StoreContainerGroupName = " + StoreContainerGroupName + "\r\n");
		sb.append("StoreContainerGroupChild = " + StoreContainerGroupChild + "\r\n");

		return sb.toString();
	}

	/** logs all non static settings. */
	public void logSettings(final ArchiveLogMessage log) {
		log.addFine(" ------------------------------- StoreContainerGroup -------------------------------------------");
		log.addFinest(" StoreContainerGroupName = " + StoreContainerGroupName);
		log.addFinest(" StoreContainerGroupChild = " + StoreContainerGroupChild);
	}

	/** loads StoreContainerGroup entries. */
	public static void loadCfg(final Configuration additionalDeviceConfig) throws Exception {
		// first clear to ensure reloading
		ArchiveSharedDeviceCfg.getInstance().getListStoreContainerGroupCfg().clear();
		// The clear above runs before this lookup, so a reload from a configuration with no group
		// node leaves no groups registered.
		ConfigNode cfgNode = additionalDeviceConfig.getConfigNode(new String[] { "General", "StoreContainerGroups" });
		if (cfgNode == null) {
			return;
		}
		ConfigEntry[] containers = cfgNode.getConfigEntries();
		for (int i = 0; i < containers.length; i++) {
			// A duplicate group name throws here; groups read before it stay registered and the
			// rest are skipped.
			ArchiveSharedDeviceCfg.getInstance().addToListStoreContainerGroupSettings(
					containers[i].getStringValue("StoreContainerGroupName"),
					new StoreContainerGroup(containers[i].getStringValue("StoreContainerGroupName"), containers[i]
							.getStringValue("StoreContainerGroupChild"),containers[i]
									.getStringValue("StoreContainerGroupChildThreadGr")));
		}
	}

	/**
	 * Live list; StoreContainer constructors append themselves to it, and nothing here removes
	 * entries.
	 */
	public ArrayList<StoreContainer> getListContainers() {
		return listContainers;
	}
	
	public String getThreadGr(){
        return ThreadGr;
    }

	public String getStoreContainerGroupName() {
		return StoreContainerGroupName;
	}

	public String getChildContainerGroupName() {
		return StoreContainerGroupChild;
	}

	public StoreContainerGroup getChildContainerGroup() throws Exception {
		// After the first successful lookup the child is cached, so later changes to the shared
		// group map are not seen. Example: if group A has child B, the first call fetches B and
		// later calls return the cached B. The marker NO_CONTAINER_GROUP returns null without
		// caching, and an unknown child name throws on every call.
		if (this.childContainerGroup != null) {
			return this.childContainerGroup;
		}
		if ("NO_CONTAINER_GROUP".equals(this.StoreContainerGroupChild)) {
			return null;
		}
		this.childContainerGroup = ArchiveSharedDeviceCfg.getInstance().getStoreContainerGroupCfg(StoreContainerGroupChild);
		if (this.childContainerGroup == null) {
			throw new Exception("StoreContainerGroup '" + StoreContainerGroupName
					+ "' is referencing an unavailable StoreContainerGroup child '" + StoreContainerGroupChild + "'");
		}
		return this.childContainerGroup;
	}
}

package com.melvitro.archive.config.container;

import com.spirit.configuration.Configuration;
import com.spirit.configuration.dataobjects.ConfigEntry;
import com.melvitro.archive.config.ArchiveSharedDeviceCfg;
import com.melvitro.archive.log.ArchiveLogMessage;

import java.io.File;
import java.io.FileOutputStream;

/**
 * StoreContainer. usage: collecting data.
 * If it's a StorageContainer it will create an ContainerInfo File
 */
public class StoreContainer {

	// variables ---------------------------------------------------------------------------------------------
	/** (dcmSeriesContainer) path. */
	private String SeriesContainer;
	/** (dcmSeriesContainerName) name. */
	private String SeriesContainerName;
	/** (dcmSeriesContainerDsc) description. */
	private String SeriesContainerDsc;
	/** (isStorageContainer) check if it is really a storage container. */
	private boolean isStorageContainer = true;
	/** used dir type, LTS or DD. */
	private String usedFlType = null;
	/** reserved disk space. */
	private float reservedDiskSpace = 0;
	/** specifies which group this store container belongs to */
	private StoreContainerGroup containerGroup = null;

	public String getUsedFlType() {
		return usedFlType;
	}

	/**
	 * Constructor.
	 *
	 * @param SeriesContainer
	 * @param SeriesContainerName
	 * @param SeriesContainerDsc
	 * @param isStorageContainer
     * @throws Exception 
	 */
	public StoreContainer(final String SeriesContainer,
							final String SeriesContainerName, 
							final String SeriesContainerDsc,
							final boolean isStorageContainer,
							final String usedFlType,
							final float reservedDiskSpace,
							final String storeContainerGroupName) throws Exception{
		this.SeriesContainer = SeriesContainer;
		this.SeriesContainerName = SeriesContainerName;
		this.SeriesContainerDsc = SeriesContainerDsc;
		this.isStorageContainer = isStorageContainer;
		this.reservedDiskSpace = reservedDiskSpace;
		this.usedFlType = usedFlType;
		
		// Both null and the literal NO_CONTAINER_GROUP mean no group. Groups must be loaded before
		// containers, otherwise the lookup returns null and construction fails.
		if (storeContainerGroupName!=null && !storeContainerGroupName.equals("NO_CONTAINER_GROUP")){
			this.containerGroup = ArchiveSharedDeviceCfg.getInstance().getStoreContainerGroupCfg(storeContainerGroupName);
			if (this.containerGroup == null){
				throw new Exception("StoreContainer '"+SeriesContainer+"' is referencing an unavailable StoreContainerGroup '"+storeContainerGroupName+"'");
			}
		}

		// Exact, case-sensitive match. A null FLType throws NullPointerException instead of this
		// message.
		if (usedFlType.equals("LTS") || usedFlType.equals("DD")){
			// ok
		} else {
			throw new Exception("StoreContainer usedFlType must be LTS or DD");
		}

		//if it's a StorageContainer, write the container info file
		if (isStorageContainer){
			//try to create folder if it doesn't exists
			File fOnly = new File(SeriesContainer);
			if (!fOnly.exists()){
				if (fOnly.mkdirs() == false){
					throw new Exception("StoreContainer '"+SeriesContainer+"' unable to create dir >" + toString());
				}
			}
			// create info file
			File fInfo = new File(fOnly, "containerInfo.spirit");
			// Overwrites any existing info file on every construction, including each reload. The
			// bytes use the platform default charset.
			FileOutputStream fos = new FileOutputStream(fInfo);
			try {
				fos.write("--------------- Example-Archive StoreContainer info ---------------".getBytes());
				fos.write("\n!!!!!!!!!!!!!!! do not delete this file !!!!!!!!!!!!!!!!!!!!!!!!\n".getBytes());
				fos.write(toString().getBytes());
			} catch( Exception e ) {
				throw e;
			} finally {
				// Closing in finally releases the file handle even when a write fails.
				fos.close();
	        }
		}
		// registered only once the type check and the file write have passed
		if (this.containerGroup != null){
			this.containerGroup.getListContainers().add(this);
		}
	}

	public StoreContainerGroup getContainerGroup() {
		return containerGroup;
	}

	/** if it's a storage container. */
	public boolean isStorageContainer(){
		return isStorageContainer;
	}
	
	/** returns SeriesContainer path (dcmSeriesContainer). */
	public String getSeriesContainer(){
		return SeriesContainer;
	}

	/** returns dcmSeriesContainerDsc. */
	public String getSeriesContainerDsc(){
		return SeriesContainerDsc;
	}

	/** returns dcmSeriesContainerName. */
	public String getSeriesContainerName(){
		return SeriesContainerName;
	}

	/** returns the object fields as a string. */
	@Override
	public String toString(){
		final StringBuffer sb = new StringBuffer("\r\n------------------------ StoreContainer ------------------------\r\n");
		sb.append("SeriesContainerName = "+SeriesContainerName+"\r\n");
		sb.append("SeriesContainer = "+SeriesContainer+"\r\n");
		sb.append("SeriesContainerDsc = "+SeriesContainerDsc+"\r\n");
		sb.append("isStorageContainer = "+isStorageContainer+"\r\n");
		sb.append("reservedDiskSpace = "+reservedDiskSpace+"\r\n");
		sb.append("usedFlType = "+usedFlType+"\r\n");
		
		return sb.toString();
	}


	/**
	 * logs all settings
	 * @param log
	 */
	public void logSettings(final ArchiveLogMessage log){
		log.addFine(" ------------------------------- StoreContainer"
				+ " SeriesContainerName = " + SeriesContainerName);
		log.addFinest(" SeriesContainer = " + SeriesContainer);
		log.addFinest(" SeriesContainerDsc = " + SeriesContainerDsc);
		log.addFinest(" isStorageContainer = " + isStorageContainer);
		log.addFinest(" reservedDiskSpace = " + reservedDiskSpace);
		log.addFinest(" usedFlType = " + usedFlType);
	}

	/** loads StoreContainer entries. */
	public static void loadCfg(final Configuration additionalDeviceConfig) throws Exception{
		//first clear to ensure reloading
		ArchiveSharedDeviceCfg.getInstance().getListStoreContainerCfg().clear();
		ConfigEntry[] containers = additionalDeviceConfig.getConfigNode( new String[] {"General", "StoreContainers"}).getConfigEntries();
  		for(int i = 0; i < containers.length; i++) {
  			// The map key is SeriesContainerName, the same value getStoreContainerNames returns.
  			// The container and its info file are built before the duplicate check, and a
  			// duplicate aborts the load with earlier entries already registered.
  			ArchiveSharedDeviceCfg.getInstance().addToListStoreContainerSettings(containers[i].getStringValue("SeriesContainerName"),
					new StoreContainer(
								containers[i].getStringValue("SeriesContainer"),
								containers[i].getStringValue("SeriesContainerName"),
								containers[i].getStringValue("SeriesContainerDsc"),
								containers[i].getBooleanValue("isStorageContainer"),
								containers[i].getStringValue("FLType"),
								Float.parseFloat(containers[i].getStringValue("reservedDiskSpace")),
								containers[i].getStringValue("StoreContainerGroup")
	                )
	            );
  		}
	}
	
	
	public float getReservedDiskSpace() {
		return reservedDiskSpace;
	}

	public void setReservedDiskSpace(final float reservedDiskSpace) {
		// Only changes the in-memory value; the info file written by the constructor keeps the old
		// figure.
		this.reservedDiskSpace = reservedDiskSpace;
	}
}

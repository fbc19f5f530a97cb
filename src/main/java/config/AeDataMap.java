/*
 * Resolves a DICOM application entity title (AET) to an AEData object and caches the result in a
 * static map shared by all callers. mapAet first rewrites the title through the AET_MAPPING code
 * map. getAeData then looks in the cache and, on a miss, loads the device and network connections
 * from the DICOM managers, builds AEData from the first connection and stores it under the mapped
 * title. containsAe and toJSON are wrappers around getAeData. clearAeDataMap empties the cache so
 * the next lookup reloads from the managers.
 */
package config;

import com.spirit.configuration.dicom.dataobjects.DicomAETitle;
import com.spirit.configuration.dicom.dataobjects.DicomDevice;
import com.spirit.configuration.dicom.dataobjects.DicomNetworkConnection;
import com.spirit.configuration.dicom.manager.DicomAETitleManager;
import com.spirit.configuration.dicom.manager.DicomDeviceManager;
import com.spirit.configuration.dicom.manager.DicomNetworkAEManager;
import com.spirit.generalpurpose.utils.SUtil;
import com.spirit.xds.codes.mapping.ArchiveCodeMapper;
import com.spirit.xds.codes.mapping.CodeMap;

import java.util.HashMap;

import org.apache.log4j.Category;
import org.json.JSONObject;

public class AeDataMap
{
	/**
	 * Holds AEData values keyed by mapped AET. Reads, puts and clear lock on this map.
	 */
	private static final HashMap map = new HashMap();
	/**
	 * Shared, stateless-looking manager instances used only on cache misses; aeManager is touched
	 * only on the failure path to register the title.
	 */
	private static final DicomDeviceManager deviceManager = new DicomDeviceManager();
	private static final DicomNetworkAEManager networkAEManager = new DicomNetworkAEManager();
	private static final DicomAETitleManager aeManager = new DicomAETitleManager();

	private static String spiritDcmDeviceName = "";
	private static String spiritDomain = ""; 
	private static Category sysLog = Category.getInstance("spirit.archive.AeData");

        public static void clearAeDataMap()
        {
        	sysLog.info("AeDataMap.clearAeDataMap....");
        	synchronized (map)
        	{
        		map.clear();
        	}
        }

        /**
         * Defaults to requiring a network connection, so entries stored without one are rejected
         * here.
         */
        public static AEData getAeData(String aet) throws UnkownAETException
    	{
        	return getAeData(aet, true);
    	}        
        
        /**
         * Returns the mapped title when AET_MAPPING has an entry for it, otherwise the input
         * unchanged; any exception from the code mapper is wrapped in UnkownAETException. For
         * example, if the map sends "A" to "B", getAeData("A") caches and returns the entry under
         * "B".
         */
        public static String mapAet(String aet) throws UnkownAETException
        {        
        	try
        	{
        		CodeMap cm = ArchiveCodeMapper.getCodeMapper().getCodeMap("AET_MAPPING");
        		if (cm != null)
        		{
                                          String newAet = cm.getCIValue(aet, null);
                                          if (newAet == null)
                                          {
                                        	  if (sysLog.isDebugEnabled()) sysLog.debug("AEData - NO mapping found for AET '" + aet + "' in AET_MAPPING code map");
                                          }
                                          else
                                          {
                                        	  sysLog.info("AEData - found AET mapping for AET '" + aet + "' - new AET is '" + newAet + "'");
                                        	  aet = newAet;
                                          }
        		}
                                        else
                                        {
                                        	if (sysLog.isDebugEnabled()) sysLog.debug("AEData - NO AET_MAPPING code map found");
                                        }
                                        return aet;
        	}
        	catch (Exception e1)
        	{
        		throw new UnkownAETException(e1);
        	}        	
        }
        
        public static AEData getAeData(String aet, boolean requireNWC) throws UnkownAETException
	{
                // Mapping happens before the cache lookup, so the cache is always keyed by the
                // mapped title, never the caller's original.
                aet = mapAet(aet);
                
        	AEData aeData;
        	// Lookup and insert are separate locked sections, so concurrent misses for the same
        	// title can each load and store; the later put replaces the earlier entry.
        	synchronized (map)
        	{
        		aeData = (AEData) map.get(aet);
        	}
                  
		if (aeData == null)
		{
			try
			{
				sysLog.info("AEData " + aet + " not found in mem ... try to load with DcmNetworkAEManager ...");
				DicomDevice device = deviceManager.getDeviceForAE(aet, true);
				DicomNetworkConnection[] nwC = networkAEManager.getNetworkConnectionForAE(aet);
				// Only the first connection is used; any further connections returned for the
				// title are ignored.
				if (nwC.length >= 1)
				{
                                                            sysLog.info("AEData found with DcmNetworkAEManager size >" + nwC.length);
                                                            aeData = new AEData(nwC[0], aet, device);
                                                            synchronized (map)
                                                            {
                                                            	map.put(aet, aeData);
                                                            }
				}
                                                      else
                                                      {								
					// With requireNWC false, a title that has a device but no connection is still
					// cached with a null connection. The exception thrown here is caught by the
					// catch below, so callers receive the message built there instead.
					if (requireNWC || device == null)
						throw new UnkownAETException("\r\n\r\n" +
								                            "UnkownAETException\r\n" + 
								                            "AEData size from DcmNetworkAEManager is 0  for aet >" + aet +
								                            "no NetworkConnection ref. for aet !!!!!\r\n\r\n..");
					else
					{
						sysLog.info("AEData found but NO NWC - requireNWC is false - store AET :" + aet);
                                                                aeData = new AEData(null, aet, device);
						synchronized (map)
						{
							map.put(aet, aeData);
						}
					}					
                                                      }
			}
			catch (Exception e)
			{
				// Any load failure is printed to standard error before the fallback runs.
				e.printStackTrace();

				try 
				{				
					StringBuffer error = new StringBuffer();
					error.append("\r\n\r\n");
					error.append("\r\nUnkownAETException\r\n");
					error.append("Exception AeDataMap.getNetworkConnectionForAE\r\n");
					// Registers the title as a unique AE title if it is not yet known; in both
					// branches the method still ends by throwing.
					if (!aeManager.isUniqueAETitleExisting(aet))
					{
						error.append("try to addUniqueAETitle aet >" + aet + "\r\n");
						DicomAETitle dataObject = new DicomAETitle(aet);
						aeManager.addUniqueAETitle(dataObject);	
						error.append("UniqueAETitle added " + "\r\n");

					}
					else
					{
						error.append("UniqueAETitle exists... aet" + aet + "\r\n");
					}					
					throw new UnkownAETException(error.toString() + "\r\n\r\n");
				} 
				catch (UnkownAETException uaet) 
				{
					// Rethrows the exception built above unchanged so the outer catch below does
					// not replace its message.
					throw uaet;
				}
				catch (Exception ee)
				{
					// Failures from the manager calls themselves are replaced by this shorter
					// message.
					throw new UnkownAETException("Exception AeDataMap add UniqueAETitle aet >" + aet + "\r\n");
				}
			}
		}
                  
		// The cache is shared by both modes, so an entry stored earlier by a requireNWC=false call
		// has no connection and is rejected here when a connection is required. Without
		// requireNWC, aeData is non-null at this point because every path that leaves it null
		// throws.
		if (requireNWC)
		{
                                          if (aeData != null && aeData.hasNWC())
                                                        return aeData;
                                          else
                                                        throw new UnkownAETException("UnkownAETException (NWC is null) :" + aet + "\r\n");
                                        }
                                        else
                                                      return aeData;
	}

        /**
         * Uses the connection-requiring lookup, so a title known only without a connection reports
         * false. Any exception yields false. A miss still loads and caches the entry, and on
         * failure may register the title as a unique AE title.
         */
        public static boolean containsAe(String aet)
        {
        	try
        	{
                            sysLog.info("AeDataMap.containsAe aet >" + aet);
         		AEData aeData = getAeData(aet);
         		return (aeData != null);
        	}
        	catch (Exception e)
        	{
        		return false;
        	}
        }
        
        /**
         * Uses the lookup that does not require a connection and returns a JSON string. When a
         * lookup fails with UnkownAETException, the string has status "failed" and the exception
         * message; any other exception propagates to the caller.
         */
        public static String toJSON(String aet) throws Exception
        {
                JSONObject jsonDocument = new JSONObject();
                
        	try
        	{
                            AEData aeData = getAeData(aet, false);            	
                             
                            jsonDocument.put("AET", aeData.getAet());
                            jsonDocument.put("display", aeData.getDisplayname());
                            jsonDocument.put("domain", aeData.getDomain());                             
                            // Text e-mails take precedence; the plain e-mail array is used only
                            // when getTxtEmails returns null.
                            jsonDocument.put("mails", SUtil.array2Str(
                                                aeData.getTxtEmails() != null ?
                                                aeData.getTxtEmails() :
                                                aeData.getEmails()));
                            jsonDocument.put("host", aeData.getHostName());
                            jsonDocument.put("port", aeData.getPort());
                             
                            jsonDocument.put("isTls", aeData.isTLS());
                            
                            jsonDocument.put("wadoUrl", aeData.getWadoUrl());
                            jsonDocument.put("wadoRetrieveUid", aeData.getWadoRetrieveUid());

                            jsonDocument.put("cipherSuites", SUtil.array2Str(aeData.getCipherSuites()));
                            
                            jsonDocument.put("status", "success");
        	}
        	catch (UnkownAETException e)
        	{
        		e.printStackTrace();
                          jsonDocument.put("status", "failed");
                          jsonDocument.put("statusTxt",  e.getMessage());
        	}
                return jsonDocument.toString();
        }

	public static String getSpiritDcmDeviceName()
	{
		return spiritDcmDeviceName;
	}

	public static void setSpiritDcmDeviceName(String spiritDcmDeviceName)
	{
		AeDataMap.spiritDcmDeviceName = spiritDcmDeviceName;
	}

	public static String getSpiritDomain()
	{
		return spiritDomain;
	}

	public static void setSpiritDomain(String spiritDomain)
	{
		AeDataMap.spiritDomain = spiritDomain;
	}

	public static Category getSysLog()
	{
		return sysLog;
	}

	/**
	 * Replaces the logger used by every later call in this class.
	 */
	public static void setSysLog(Category sysLog)
	{
		AeDataMap.sysLog = sysLog;
	}	
}

/*
 * Builds the SNMP parameter table shared by the base-radio services, where each row holds a
 * parameter name, an OID string and a BER type byte. The 24 fixed rows are joined with 64
 * generated per-channel rows into BRCOMMON_OID_TABLE, which SummitServiceMaker passes to
 * CSSUtilities.addOID during initiateService. Interface fields initialize in textual order, so
 * both lists must stay declared before the table that combines them.
 */
package css.device.platform.common.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface BrCommonOidTable 
{
    /**
     * These parameter names are the first element of rows in the table below, and implementing
     * classes such as SummitServiceMaker can refer to them unqualified.
     */
    static final String SNMP_PARAM_RX_FREQ_COMMON = "RxFreq";
	static final String SNMP_PARAM_TX_FREQ_COMMON = "TxFreq";
	static final String SNMP_PARAM_SITE_NAME_COMMON = "BrSiteName";
	static final String SNMP_PARAM_STATION_NAME_COMMON = "StationName";
	static final String SNMP_PARAM_SITE_ID_COMMON = "BrSiteID";
	static final String SNMP_PARAM_SYSTEM_ID_COMMON = "SystemId";
	static final String SNMP_PARAM_SYSTEM_ID_IR3600 = "IR3600SystemID";
	static final String SNMP_PARAM_SYSTEM_ID_MSBR3600 = "MSBR3600SystemID";
	static final String SNMP_PARAM_SUBSITE_ID_MSBR = "SubsiteId";
	static final String SNMP_PARAM_SUBSITE_ID_CVBR = "SubsiteIdConvBR";
	static final String SNMP_PARAM_SUBSITE_ID_MSBR3600 = "MSBR3600SubsiteId";
	static final String SNMP_PARAM_TX_SERVICE_CVBR = "convBRTxService";
	static final String SNMP_PARAM_TX_SERVICE_LSS = "lssTxService";
	static final String SNMP_PARAM_SUBSITE_ID_GSLC = "GSLCSubsiteId";
	static final String SNMP_PARAM_INFRASTRUCTURE_IFACE = "infrastructureInterface";
	static final String SNMP_PARAM_COMPARATOR_TYPE = "convBRComparator";
	
	/**
	 * Sets how many channel rows are generated, so names and OID suffixes run from 1 through 64
	 * inclusive.
	 */
	static final Integer CONVBR_MAX_CHANNEL_PERSONALITY_RANGE = 64;
	
	// each entry: parameter name, OID, BER type (2 = integer, 4 = octet string)
	static final List<Object[]> BRCOMMON_OTHER_OIDS = Arrays.asList(new Object[][] { 
        new Object[] { "channelNumber", ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.1", (byte) 2 },
        new Object[] { "deviceMode", ".1.3.6.1.4.1.161.3.6.22.2.1.2.1.2", (byte) 2 },
        new Object[] { "instanceId", ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.1", (byte) 2 },
        new Object[] { "normalMode", ".1.3.6.1.4.1.161.3.6.22.2.1.2.1.3", (byte) 2},
		new Object[] { SNMP_PARAM_SITE_ID_COMMON, ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.23", (byte) 2},
		new Object[] { SNMP_PARAM_SYSTEM_ID_COMMON, ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.29", (byte) 2},
		new Object[] { SNMP_PARAM_STATION_NAME_COMMON, ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.25", (byte) 4},
		new Object[] { SNMP_PARAM_SITE_NAME_COMMON, ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.24", (byte) 4},
		new Object[] { SNMP_PARAM_TX_FREQ_COMMON, ".1.3.6.1.4.1.161.3.6.22.2.3.4.1.2", (byte) 2},
		new Object[] { SNMP_PARAM_SUBSITE_ID_MSBR, ".1.3.6.1.4.1.161.3.6.12.2.1.4.1.27", (byte) 2 },
		new Object[] { SNMP_PARAM_SUBSITE_ID_CVBR, ".1.3.6.1.4.1.161.3.6.46.2.1.4.1.27", (byte) 2 },
		new Object[] { SNMP_PARAM_SUBSITE_ID_MSBR3600, ".1.3.6.1.4.1.161.3.6.60.2.1.8.1.1", (byte) 2 },
		new Object[] { SNMP_PARAM_SYSTEM_ID_MSBR3600, ".1.3.6.1.4.1.161.3.6.60.2.1.2.1.1", (byte) 2 },
		new Object[] { SNMP_PARAM_SYSTEM_ID_IR3600, ".1.3.6.1.4.1.161.3.6.61.2.1.2.1.1", (byte) 2 },
		new Object[] { SNMP_PARAM_RX_FREQ_COMMON, ".1.3.6.1.4.1.161.3.6.22.2.6.4.1.7", (byte) 2 },
		new Object[] { SNMP_PARAM_SUBSITE_ID_GSLC, ".1.3.6.1.4.1.161.3.6.77.2.1.4.1.1", (byte) 2 },
		new Object[] { "HwType", ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.12", (byte) 2 },
        new Object[] { "ActualHwType", ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.13", (byte) 2 },
        new Object[] { "TdmaMode", ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.40", (byte) 2 },
        new Object[] { "ReceiveOperations", ".1.3.6.1.4.1.161.3.6.22.2.6.4.1.22", (byte) 2 },
        new Object[] { SNMP_PARAM_INFRASTRUCTURE_IFACE, ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.14", (byte) 2 },
        new Object[] { SNMP_PARAM_TX_SERVICE_CVBR, ".1.3.6.1.4.1.161.3.6.46.2.1.4.1.47", (byte) 2 },
        new Object[] { SNMP_PARAM_TX_SERVICE_LSS, ".1.3.6.1.4.1.161.3.6.12.2.1.4.1.35", (byte) 2 },
        new Object[] { SNMP_PARAM_COMPARATOR_TYPE, ".1.3.6.1.4.1.161.3.6.46.2.1.4.1.19", (byte) 2 }
    });
	
	/**
	 * Each generated row appends the index to both prefixes. For i = 1 this gives
	 * "sPersonalityEnabled_1" with OID ".1.3.6.1.4.1.161.3.6.46.2.1.6.1.2.1", and for i = 64 the
	 * OID ends in ".2.64"; the trailing dot on the prefix makes the index the last arc.
	 */
	static final List<Object[]> BRCOMMON_ENABLED_CHANNELS_OIDS = generateParameterWithOidMapping("sPersonalityEnabled_", ".1.3.6.1.4.1.161.3.6.46.2.1.6.1.2.", (byte) 2, CONVBR_MAX_CHANNEL_PERSONALITY_RANGE);
	
	/**
	 * The fixed rows come first and the 64 channel rows follow, giving 88 rows of String, String,
	 * Byte. toArray copies only the row references, so each Object[] row is shared with the two
	 * source lists.
	 */
	static final Object[][] BRCOMMON_OID_TABLE = combineLists(BRCOMMON_OTHER_OIDS,BRCOMMON_ENABLED_CHANNELS_OIDS).toArray(new Object[][]{});

	@SuppressWarnings({ "rawtypes", "unchecked" })
	static <E> List<E> combineLists(List<E>... lists)
	{
	  // Returns a fresh ArrayList, so the fixed-size list from Arrays.asList is never modified.
	  // With no arguments the result is empty, and a null list makes addAll throw
	  // NullPointerException.
	  List<E> combinedList = new ArrayList<E>();
	  for (List<E> list: lists) 
		combinedList.addAll(list);
	  return combinedList;
	} 
	
	/**
	 * Produces rows numbered from 1 to limit inclusive, and a limit of zero or less returns an
	 * empty list.
	 */
	static List<Object[]> generateParameterWithOidMapping(String parameterNameStarts, String oidStarts,byte bType, int limit)
	{
		List<Object[]> result = new ArrayList<Object[]>();
		for (int i = 1; i <= limit; i++) 
		{
			String parameterName = parameterNameStarts + i;
			String oid = oidStarts + i;
			// Byte.valueOf boxes the type the same way the (byte) casts in the fixed rows are
			// boxed, so every row has the same element types.
			result.add(new Object[] { parameterName, oid, Byte.valueOf(bType)});
		}
		return result;
	}
}

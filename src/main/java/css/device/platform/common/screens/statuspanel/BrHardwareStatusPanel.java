/*
 * Shows the station's identity and the status of its hardware modules as labelled fields built
 * from one table. Each row of the table names a parameter, its label, how its value is shown and
 * the device families that have it. Identity reads arrive through the update methods, and each of
 * them shows the first element of every returned array under its field name. Other values arrive
 * by name through updateStatus. Both paths end in the status screen's show helper, keyed by the
 * same names as the table rows.
 */
package css.device.platform.common.screens.statuspanel;

import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.ALARM;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.ALL;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.CONVENTIONAL;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.FREQUENCY;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.HEALTH;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.LINK;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.TRUNKED;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.VALUE;

import css.core.util.component.CssFieldValuePanel;
import css.core.util.component.CssGridBagLayout;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The station's identity (site, system, names and frequencies, read from the station when the
 * screen opens) and the status of its hardware modules (from the real-time status session).
 */
public class BrHardwareStatusPanel extends BrStatusCommonPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * These are the device family lists for the identity rows below: Site ID and Site Name use
	 * SITE, System ID uses SYSTEM and Subsite ID uses SUBSITE, each as the fourth element of its
	 * row.
	 */
	private static final String[] SITE = { "LSS", "HPDBR", "IR", "CONVBR", "GSLC", "GSLC2", "ISR" };
	private static final String[] SYSTEM = { "LSS", "HPDBR", "IR", "CONVBR", "MSBR3600", "GSLC", "ISR" };
	private static final String[] SUBSITE = { "LSS", "CONVBR", "MSBR3600", "GSLC", "GSLC2" };
	/** The families that read the six common parameters */
	private static final String[] SIX_PARAMETERS = { "LSS", "HPDBR", "CONVBR", "GSLC", "ISR" };

	/** Rows {name, label, kind, device families} */
	private static final Object[][] FIELDS = {
		{ "BrSiteID", "Site ID", VALUE, SITE },
		{ "SystemId", "System ID", VALUE, SYSTEM },
		{ "SubsiteId", "Subsite ID", VALUE, SUBSITE },
		{ "StationName", "Station Name", VALUE, ALL },
		{ "BrSiteName", "Site Name", VALUE, SITE },
		{ "TxFreq", "Tx Frequency", FREQUENCY, SIX_PARAMETERS },
		{ "RxFreq", "Rx Frequency", FREQUENCY, SIX_PARAMETERS },
		{ "Exciter", "Exciter", HEALTH, ALL },
		{ "ReceiverState", "Receiver Module", HEALTH, ALL },
		{ "TxSynthesizer", "Tx Synthesizer", new String[] { "Locked,Unlocked", "Unlocked", "Locked", null }, ALL },
		{ "RxSynthesizer", "Rx Synthesizer", new String[] { "Locked,Unlocked", "Unlocked", "Locked", null }, ALL },
		{ "PowerAmplifier", "Power Amplifier", HEALTH, ALL },
		{ "PowerSupply", "Power Supply", HEALTH, ALL },
		{ "GetPowerSupplyStateNew", "Power Source", new String[] { "AC,Battery", null, "AC", "Battery" }, ALL },
		{ "ControlModule", "Control Module", HEALTH, ALL },
		{ "InfrastructureInterface", "Infrastructure Interface", LINK, ALL },
		{ "AlternateDigitalInfrastructureLink", "Alternate Digital Link", LINK, CONVENTIONAL },
		{ "ExternalReference", "External Reference", HEALTH, ALL },
		{ "IntegratedRefA", "Integrated Reference A", HEALTH, ALL },
		{ "IntegratedRefB", "Integrated Reference B", HEALTH, ALL },
		{ "SacFrequencyReference", "Frequency Reference", HEALTH, ALL },
		{ "1PPS", "1PPS", HEALTH, TRUNKED },
		{ "Lan1", "LAN 1", LINK, ALL },
		{ "Lan2", "LAN 2", LINK, ALL },
		{ "Main/Standby", "Main/Standby", new String[] { "Main,Standby", null, null, "Standby" }, ALL },
		{ "OverVoltageAlarm", "Over Voltage Alarm", ALARM, ALL },
		{ "StationAlarm", "Station Alarm", ALARM, ALL } };

	/**
	 * Holds the field panels by parameter name, as returned by addFields for the table rows, and
	 * every update looks its field up here by that name.
	 */
	private final Map<String, CssFieldValuePanel> m_fields;

	public BrHardwareStatusPanel()
	{
		// The superclass gets the name-to-families table derived from the same rows, so the fields
		// and their applicability come from one source.
		super(BrStatusPanelScreen.applicable(FIELDS));
		setLayout(new BorderLayout());
		JPanel fields = new JPanel(new CssGridBagLayout());
		// Adds one labelled field per row to the grid and keeps the returned panels for later
		// updates; placing the grid at NORTH keeps it at the top of the panel.
		m_fields = BrStatusPanelScreen.addFields(this, fields, FIELDS);
		add(fields, BorderLayout.NORTH);
	}

	void updateStatus(String name, Object value)
	{
		// The name must match the first element of a row in FIELDS, for example BrSiteID or Lan1.
		BrStatusPanelScreen.show(m_fields, name, value);
	}

	/**
	 * Takes the six common parameters from one read in the order they were requested; a failed
	 * read passes null for each, so all six fields show as unavailable.
	 */
	public void updateStationStatus(int result, Integer[] siteId, Integer[] systemId, String[] stationName,
		String[] siteName, Integer[] txFreq, Integer[] rxFreq)
	{
		show(result, "BrSiteID", siteId);
		show(result, "SystemId", systemId);
		show(result, "StationName", stationName);
		show(result, "BrSiteName", siteName);
		show(result, "TxFreq", txFreq);
		show(result, "RxFreq", rxFreq);
	}

	/**
	 * This is a reduced read with no system ID or frequencies; only these three fields change, and
	 * the others keep what they showed.
	 */
	public void updateCommonParamsIrbr3600(int result, Integer[] siteId, String[] stationName, String[] siteName)
	{
		show(result, "BrSiteID", siteId);
		show(result, "StationName", stationName);
		show(result, "BrSiteName", siteName);
	}

	public void updateCommonParamsMsbr3600(int result, String[] stationName)
	{
		show(result, "StationName", stationName);
	}

	/**
	 * Reuses the three-parameter update for the site ID, station name and site name, then shows
	 * the subsite, so a failed read clears all four fields.
	 */
	public void updateCommonParamsGSLC2(int result, Integer[] siteId, Integer[] subsiteId, String[] stationName,
		String[] siteName)
	{
		updateCommonParamsIrbr3600(result, siteId, stationName, siteName);
		show(result, "SubsiteId", subsiteId);
	}

	/**
	 * Changes only the subsite field, leaving the rest of the identity as shown.
	 */
	public void updateScreenSubSiteId(int result, Integer[] subsiteId)
	{
		show(result, "SubsiteId", subsiteId);
	}

	public void updateScreenSystemId(int result, Integer[] systemId)
	{
		show(result, "SystemId", systemId);
	}

	/** Shows the first value the station returned, or N/A when the read failed. */
	private void show(int result, String name, Object[] values)
	{
		// For example, result 0 with {12, 7} shows 12, while an empty or null array, or any
		// nonzero result, passes null.
		updateStatus(name, result == 0 && values != null && values.length > 0 ? values[0] : null);
	}
}

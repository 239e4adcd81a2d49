package css.device.platform.common.screens.statuspanel;

import css.core.util.CssLogger;
import css.core.util.Devices;
import css.core.util.GridBagAdder;
import css.core.util.component.CssFieldEmptyPanel;
import css.core.util.component.CssFieldValuePanel;
import css.core.util.component.CssGridBagLayout;
import css.core.util.component.CssServicePanel;
import css.core.util.component.TextFieldBackgroundUI;
import css.core.util.timesuspender.Ticker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * Base panel for the status screen that adds a field, button or table element only when the
 * current device type appears in that element's applicable list. Elements that are not applicable
 * are either left out or replaced by an empty panel, so subclasses can build one layout for every
 * device.
 */
public class BrStatusCommonPanel extends JPanel {
	private static final long serialVersionUID = -1L;
	private static final CssLogger LOG = CssLogger
			.getCssLogger(BrStatusCommonPanel.class);
	/** The application and hardware type combination. */
	private String m_sAppHWCombination = "UNKNOWN";
	/** HashMap that defines which elements are applicable for the current device. */
	private HashMap<String,String[]> m_applicableTab = new HashMap<String,String[]>();
	/** constant used to trim the labels names in order to match it with the proper field IDs */
	protected static final String LABEL_SUFFIX = " Label";
	
	// constants used to identify the sub-panel
	protected static final String SP_PANEL = "Panel";
	protected static final String SP_LABEL = "Label";
	protected static final String SP_FIELD = "Field";
	protected static final String SP_BUTTON = "Button";
	protected static final String SP_TABLE_ELEM = "Table Element";
	protected static final String SP_PANEL_NAME = "Panel Name";
	
	// define label and value panel size, and label height constants
	private static final int NLABELPREFERREDWIDTH = 175;
	private static final int NVALUEPREFERREDWIDTH = 185;
	private static final int NLABELPREFERREDHEIGHT = 17;

	/**
	 * These colours are exposed to subclasses for colouring value fields. RED and GREEN are
	 * softened from pure red and green, while YELLOW is pure yellow.
	 */
	protected static final Color RED = new Color(255, 80, 80);
	protected static final Color GREEN = new Color(50, 200, 50);
	protected static final Color YELLOW = new  Color(255, 255, 0);
	/**
	 * This is the shared default colour map used by the addFieldValuePanel overloads that take no
	 * colour map. It starts empty, so the value fields get no key-based colours until something
	 * puts entries into it.
	 */
	protected static HashMap<String,Color> DEFAULT_BACKGROUND_COLORS = new HashMap<String,Color>();

	
	/**
	 * constructor. sets the applicable list of elements for the panel elements.
	 * 
	 * @param applicableTab the table/list of elements applicable to the current panel
	 */
	public BrStatusCommonPanel(HashMap<String,String[]> applicableTab) {
		// get the info and hw type as set to the system
		m_sAppHWCombination = System.getProperty("css.core.deviceandhwtype","UNKNOWN");
		
		// initializes the m_applicableTab member
		m_applicableTab.putAll(applicableTab);
	}

	/**
	 * Check if a given hw combination is in the  applicable list.
	 * In order to know whether it is elements applicable for the current panel class 
	 * or not. The passed hw combination in a format defined by the Devices 
	 * (css.core.util.Devices) 
	 * 
	 * @param hwCombination the hardware combination to check if applicable or not
	 * @param listToCheck the list of elements to check in
	 * 
	 * @return true if the hub type is applicable, false otherwise.
	 * 
	 * @see css.core.util.Devices
	 */
	public boolean isDeviceInTable(String hwCombination, String[] listToCheck){
		// set the basics
		LOG.enter("isDeviceInTable",new Object[] {hwCombination,listToCheck});
		// The result stays false unless a list entry is found inside the combination string. It is
		// also false when hwCombination is null or when listToCheck is empty.
		boolean retVal = false;
		
		// check the parameter
		if (null == hwCombination){
			// This early return skips LOG.exit, so the enter/exit trace is unbalanced for a null
			// combination. A null listToCheck is not guarded and would throw at
			// listToCheck.length.
			return retVal;
		}
		
		// loop through the elements of the array to check if the hub type is in it or not.
		for (int i=0;i<listToCheck.length;i++){
			// check if the 'hubtype' is a part of the content of the element we are cheking on.
			if (hwCombination.indexOf(listToCheck[i]) >= 0){
				// check if we are doing a check for GSLC2 app or not
				if ((Devices.isGSLC2Application(hwCombination)) && (listToCheck[i].equals("GSLC"))){
					// we are doing check for GSLC2 app, and this check is done on the GSLC, so ignore it.
					continue;
				}
				// yes, it is applicable..
				retVal = true;
				// The first real match is enough, so the rest of the list is not scanned.
				break;
			}
		}
		
		// clean up and exit..
		LOG.exit("isDeviceInTable");
		return retVal;
	}
	
	/**
	 * Removes the given suffix from the name of the given element.
	 * The name is cut at the last occurrence of the suffix.
	 * 
	 * @param inName the element name before validation
	 * @param inSuffix the suffix string to check in the input name 
	 * 
	 * @return the name without the suffix, if the suffix does exist, the same name otherwise
	 */
	public String ValidateName(String inName, String inSuffix){
		// set the basics
		LOG.enter("ValidateName",new Object[] {inName,inSuffix});
		
		// validate parameters and check if the suffix exists or not
		if ((null != inName) && (null != inSuffix) && (inName.lastIndexOf(inSuffix) != -1)){
			// suffix does exist, remove it from the name
			inName = inName.substring(0, inName.lastIndexOf(inSuffix));
		}
		
		// clean up and exit
		LOG.exit("ValidateName");
		return inName;
	}
	
	/**
	 * Is the hardware present and if so, it is applicable.
	 * To check whether a specific name is in the applicable list or not, in order to know 
	 * whether it is applicable or not on the current panel class
	 * 
	 * @param elementName the element name to check 
	 * 
	 * @return true if the element is in the list, false otherwise
	 */
	protected boolean isApplicable(String elementName){
		// The element is applicable only when its name, minus any " Label" suffix, is a key in the
		// panel's table and the current device combination matches that key's list.
		LOG.enter("isApplicable",new Object[] {elementName});
		
		// sets the flags
		boolean retVal = false;
		// This stays null when the name is not found in the table, and the check below handles
		// that case.
		String[] elemArray = null;
		// check the parameter
		if (null == elementName){
			return retVal;
		}
		
		// validate to remove the " Label" suffix from the name
		elementName = ValidateName(elementName, BrStatusCommonPanel.LABEL_SUFFIX);
		
		// check if the element name is in the applicable list or not
		elemArray = m_applicableTab.get(elementName);
		// A name with no entry in the map is never applicable, so every element that should be
		// shown must be registered in the table.
		if ((null != elemArray) && isDeviceInTable(m_sAppHWCombination, elemArray)){
			// the current device is in this table, so it is applicable
			return true;
		}

		// clean up and exit
		LOG.exit("isApplicable");
		return retVal;
	}

	/**
	 * Adds one element to a container (ie panel) based on a set of parameters, and only in case
	 * it is applicable (ie. in the applicable table). It adds it by using the GridBagConstraints
	 * which uses the parameters as listed bellow.
	 * 
	 * @param cont the panel to add the element to. 
	 * @param comp the element to add to the panel. 
	 * @param insCol the column index to be set. 
	 * @param insRow the row index to be set. 
	 * @param insWX the relative weightx to be set. 
	 * @param insWY the relative weighty to be set. 
	 * @param insWidth the number of columns to be spanned. 
	 * @param insHeight the number of rows to be spanned. 
	 * @param isFill the resizing policy flag for this component to be set.  
	 * @param insIPadX the number of pixels to pad between this component and the left of
	 *               its display area. This number is added to the minimum width
	 *               of the component to determine the size of its grid cell.
	 * @param insIPadY the number of pixels to pad between this component and the top of
	 *               its display area. This number is added to the minimum height
	 *               of the component to determine the size of its grid cell.
	 * @param insTopInsets the top inset c value. 
	 * @param insLeftInsets the left inset c value. 
	 * @param insBottomInsets the bottom inset c value. 
	 * @param insRightInsets the right inset c value. 
	 * @return true if the element is added successfully, false otherwise.
	 */
	protected boolean addOneElement(Container cont, Component comp, int insCol, int insRow  
			 			 , double insWX, double insWY, int insWidth, int insHeight, int isFill
						 , int insIPadX, int insIPadY, int insTopInsets, int insLeftInsets
						 , int insBottomInsets, int insRightInsets) {
		// set the basics
		LOG.enter("addOneElement",new Object[] {cont,comp,insCol,insRow 
				 			 , insWX, insWY, insWidth, insHeight, isFill
							 , insIPadX, insIPadY, insTopInsets, insLeftInsets
							 , insBottomInsets, insRightInsets});
		boolean retVal = false;
		
		// check the parameter
		if ((null == cont) || (null == comp)){
			// The null check returns without LOG.exit, leaving the trace unbalanced for a null
			// container or component.
			return retVal;
		}
		
		// check if the element is applicable (ie. present or not)
		if (isApplicable(comp.getName())){
			// this element is applicable, add it
			GridBagAdder.add(cont, comp, insCol, insRow, insWX, insWY, insWidth, insHeight
					  			 			 , isFill, insIPadX, insIPadY, insTopInsets
					  			 			 , insLeftInsets, insBottomInsets, insRightInsets);
			retVal = true;
		}

		// clean up and exit..
		LOG.exit("addOneElement");
		return retVal;
	}
	/**
	 * Adds one element to a container (ie panel), and only in case
	 * it is applicable (ie. in the applicable table). It adds it without any constraints.
	 * 
	 * @param cont the panel to add the element to. 
	 * @param comp the element to add to the panel. 
	 * 
	 * @return true if the element is added successfully, false otherwise.
	 */
	protected boolean addOneElement(Container cont, Component comp) {
		// set the basics
		boolean retVal = false;
		
		// check the parameter
		if ((null == cont) || (null == comp)){
			return retVal;
		}
		
		// check if the element is applicable (ie. present or not)
		if (isApplicable(comp.getName())){
			// this element is applicable, add it
			cont.add(comp);
			retVal = true;
		}
		// and return value
		return retVal;
	}
	
	/**
	 * Adds one element to a container (ie panel) based on a set of parameters, and only in case
	 * it is applicable. It adds it by using the GridBagConstraints which uses the parameters 
	 * as listed bellow.
	 * 
	 * @param cont the panel to add the element to. 
	 * @param comp the element to add to the panel.
	 * @param gbConstraints the GridBagConstraints to set for the added element.
	 *  
	 * @return true if the element is added successfully, false otherwise.
	 */
	protected boolean addOneElement(Container cont, Component comp
										, GridBagConstraints gbConstraints) {
		// set the basics
		LOG.enter("addOneElement",new Object[] {cont, comp, gbConstraints});
		boolean retVal = false;
		
		// check the parameter
		if ((null == cont) || (null == comp)){
			return retVal;
		}
		
		// check if the element is applicable (ie. present or not)
		if (isApplicable(comp.getName())){
			// this element is applicable, add it
			cont.add(comp, gbConstraints);
			retVal = true;
		}
		
		// and exit
		LOG.exit("addOneElement");
		return retVal;
	}
	
	/**
	 * adds a pair field/value to the panel and customized background color for the value label.
	 * in case it is not applicable, an empty panel (label+value) is returned instead.
	 * 
	 * @param curPanel the panel to add the elements to. 
	 * @param csLabelName - String - the name of the label of the field
	 * @param csDefaultValue - String - the default value
	 * @param csRedValues - String - all the red values separated by a comma. can be null
	 * @param csGreenValues - String - all the green values separated by a comma. can be null
	 * @param csYellowValues - String - all the yellow values separated by a comma. can be null
	 * @param sName - String - the GEntity name
	 * @param backgroundColors - all the colors mapped with the keys
	 * 
	 * @return the newly added panel (or empty one if not applicable)
	 */
	protected CssServicePanel addFieldValuePanel(JPanel curPanel	// the current panel
											 , String csLabelName 	// the name of the label of the field
											 , String csDefaultValue // the default value
											 , String csRedValues	 // all the red values separated by a comma. can be null
											 , String csGreenValues // all the green values separated by a comma. can be null
											 , String csYellowValues // all the yellow values separated by a comma. can be null
											 , String sName		 	// the GEntity name
											 , HashMap<String,Color> backgroundColors
											 ) {
		// set the basics
		CssServicePanel retVal = null;
		
		// check if it is applicable or not
		if (isApplicable(csLabelName)){
			// add the label and value panel
			retVal = new CssFieldValuePanel (csLabelName, csDefaultValue 
							, BrStatusCommonPanel.NLABELPREFERREDWIDTH, BrStatusCommonPanel.NVALUEPREFERREDWIDTH
							, BrStatusCommonPanel.NLABELPREFERREDHEIGHT
							, csRedValues, csGreenValues, csYellowValues
							, backgroundColors);
			retVal.setName(sName);
			// The panel is added with no constraints. Placement relies on the panel's layout,
			// which for CssGridBagLayout tracks the current column itself.
			curPanel.add(retVal);
		} else {
			// create an empty panel, and step to the next column
			retVal = new CssFieldEmptyPanel();
			// Only CssGridBagLayout keeps a column cursor. The skipped element still advances that
			// cursor, so the following elements stay in the same columns they would have had if
			// the element were shown.
			if (curPanel.getLayout() instanceof CssGridBagLayout) { 
				((CssGridBagLayout)curPanel.getLayout()).changeColumn();
			}
		}
		// finally return the created panel
		return retVal;
	}
	
	/**
	 * adds a pair field/value to the panel.
	 * in case it is not applicable, an empty panel (label+value) is returned instead.
	 * 
	 * @param curPanel the panel to add the elements to. 
	 * @param csLabelName - String - the name of the label of the field
	 * @param csDefaultValue - String - the default value
	 * @param csRedValues - String - all the red values separated by a comma. can be null
	 * @param csGreenValues - String - all the green values separated by a comma. can be null
	 * @param csYellowValues - String - all the yellow values separated by a comma. can be null
	 * @param sName - String - the GEntity name
	 * 
	 * @return the newly added panel (or empty one if not applicable)
	 */
	protected CssServicePanel addFieldValuePanel(JPanel curPanel	// the current panel
											 , String csLabelName 	// the name of the label of the field
											 , String csDefaultValue // the default value
											 , String csRedValues	 // all the red values separated by a comma. can be null
											 , String csGreenValues // all the green values separated by a comma. can be null
											 , String csYellowValues // all the yellow values separated by a comma. can be null
											 , String sName			// the GEntity name
											 ){
		// set the basics, and send back the resultant value.
		return addFieldValuePanel(curPanel, csLabelName, csDefaultValue, csRedValues
		 						, csGreenValues, csYellowValues, sName
		 						, BrStatusCommonPanel.DEFAULT_BACKGROUND_COLORS);
	}
	
	/**
	 * adds a pair field/value to the panel and customized background color for the value label.
	 * in case it is not applicable, an empty panel (label+value) is returned instead.
	 * 
	 * @param curPanel the panel to add the elements to. 
	 * @param csLabelName - String - the name of the label of the field
	 * @param csDefaultValue - String - the default value
	 * @param csRedValues - String - all the red values separated by a comma. can be null
	 * @param csGreenValues - String - all the green values separated by a comma. can be null
	 * @param csYellowValues - String - all the yellow values separated by a comma. can be null
	 * @param sName - String - the GEntity name
	 * @param backgroundColors - all the colors mapped with the keys
	 * @param ticker - ticker that will control the behavior of the updating. can be null
	 * 
	 * @return the newly added panel (or empty one if not applicable)
	 */
	protected CssServicePanel addFieldValuePanelWithTicker(JPanel curPanel	// the current panel
											 , String csLabelName 	// the name of the label of the field
											 , String csDefaultValue // the default value
											 , String csRedValues	 // all the red values separated by a comma. can be null
											 , String csGreenValues // all the green values separated by a comma. can be null
											 , String csYellowValues // all the yellow values separated by a comma. can be null
											 , String sName		 	// the GEntity name
											 , HashMap<String,Color> backgroundColors
											 , Ticker ticker	// the ticker behavior. can be null
											 ) {
		// set the basics
		CssServicePanel retVal = null;
		
		// check if it is applicable or not
		if (isApplicable(csLabelName)){
			// add the label and value panel
			retVal = new CssFieldValuePanel (csLabelName, csDefaultValue 
							, BrStatusCommonPanel.NLABELPREFERREDWIDTH, BrStatusCommonPanel.NVALUEPREFERREDWIDTH
							, BrStatusCommonPanel.NLABELPREFERREDHEIGHT
							, csRedValues, csGreenValues, csYellowValues
							, backgroundColors, ticker);
			retVal.setName(sName);
			// This is the same placement as the overload without a ticker. The only difference is
			// that the ticker, which may be null, is passed through to the value panel.
			curPanel.add(retVal);
		} else {
			// create an empty panel, and step to the next column
			retVal = new CssFieldEmptyPanel();
			// The column advances for a non-applicable element here as well, so the grid stays
			// aligned.
			if (curPanel.getLayout() instanceof CssGridBagLayout) { 
				((CssGridBagLayout)curPanel.getLayout()).changeColumn();
			}
		}
		// finally return the created panel
		return retVal;
	}
	
	/**
	 * adds a pair field/value to the panel.
	 * in case it is not applicable, an empty panel (label+value) is returned instead.
	 * 
	 * @param curPanel the panel to add the elements to. 
	 * @param csLabelName - String - the name of the label of the field
	 * @param csDefaultValue - String - the default value
	 * @param csRedValues - String - all the red values separated by a comma. can be null
	 * @param csGreenValues - String - all the green values separated by a comma. can be null
	 * @param csYellowValues - String - all the yellow values separated by a comma. can be null
	 * @param sName - String - the GEntity name
	 * @param ticker - ticker that will control the behavior of the updating. can be null
	 * 
	 * @return the newly added panel (or empty one if not applicable)
	 */
	protected CssServicePanel addFieldValuePanelWithTicker(JPanel curPanel	// the current panel
											 , String csLabelName 	// the name of the label of the field
											 , String csDefaultValue // the default value
											 , String csRedValues	 // all the red values separated by a comma. can be null
											 , String csGreenValues // all the green values separated by a comma. can be null
											 , String csYellowValues // all the yellow values separated by a comma. can be null
											 , String sName			// the GEntity name
											 , Ticker ticker	// the ticker behavior. can be null
											 ){
		// set the basics, and send back the resultant value.
		return addFieldValuePanelWithTicker(curPanel, csLabelName, csDefaultValue, csRedValues
		 						, csGreenValues, csYellowValues, sName
		 						, BrStatusCommonPanel.DEFAULT_BACKGROUND_COLORS, ticker);
	}
	
	/**
	 * adds a pair field/value to the panel.
	 * in case it is not applicable, an empty panel (label+value) is returned instead.
	 * 
	 * @param curPanel the panel to add the elements to. 
	 * @param csLabelName - String - the name of the label of the field
	 * @param csDefaultValue - String - the default value
	 * @param csRedValues - String - all the red values separated by a comma. can be null
	 * @param csGreenValues - String - all the green values separated by a comma. can be null
	 * @param csYellowValues - String - all the yellow values separated by a comma. can be null
	 * @param sName - String - the GEntity name
	 * @param ticker - ticker that will control the behavior of the updating. can be null
	 * @param column - the index to the column to add the label/field in. 
	 * 
	 * @return the newly added panel (or empty one if not applicable)
	 */
	protected CssServicePanel addFieldValuePanelWithTicker(JPanel curPanel	// the current panel
											 , String csLabelName 	// the name of the label of the field
											 , String csDefaultValue // the default value
											 , String csRedValues	 // all the red values separated by a comma. can be null
											 , String csGreenValues // all the green values separated by a comma. can be null
											 , String csYellowValues // all the yellow values separated by a comma. can be null
											 , String sName			// the GEntity name
											 , Ticker ticker	// the ticker behavior. can be null
											 , int column // the index of the column to add the label/field to. 
											 ){
		// The column parameter only has an effect when the panel uses CssGridBagLayout. With any
		// other layout it is ignored.
		if (curPanel.getLayout() instanceof CssGridBagLayout) {
			// get the layout and check the current column
			CssGridBagLayout layout = (CssGridBagLayout)curPanel.getLayout();
			// changeColumn is called at most once, so this reaches the requested column only when
			// it is next to the current one. The switch also happens before the applicability
			// check, so a non-applicable element advances the column a second time.
			if (column != layout.getCurrentColumn()){
				// we are not in the same column, switch columns
				layout.changeColumn();
			}
		}
		// set the basics, and send back the resultant value.
		return addFieldValuePanelWithTicker(curPanel, csLabelName, csDefaultValue, csRedValues
		 						, csGreenValues, csYellowValues, sName
		 						, BrStatusCommonPanel.DEFAULT_BACKGROUND_COLORS, ticker);
	}
	
	
    /**
     * Handles the customized table cell update.
     * Changes only the tool tip text and the background color of the element,
     * the color being looked up by the tool tip key.
     *
     * @param curComp - The component to update
     * @param toolTip - the tool tip color key value
     * @param backgroundColors - all the colors mapped with the keys
     */
    protected static void updateTableCellBackground(JComponent curComp, String toolTip, HashMap<String,Color> backgroundColors) {

        // do the basic part -> cast and set the tool tip
        JTextField tf = (JTextField) curComp;
        // The tooltip is also the lookup key for the colour, so it is set even when no colour is
        // found. The cast above throws ClassCastException for any component that is not a
        // JTextField.
        tf.setToolTipText(toolTip);

        // and get the color if it does exist
        Color color;
        // A null map or a key with no colour falls through to the plain UI, which also resets any
        // earlier custom colour.
        if (backgroundColors != null && (color = backgroundColors.get(toolTip)) != null) {
        	// the color is known, set the appropriate color and make the object opaque
        	tf.setOpaque(true);
        	// The field is made opaque before the new UI is installed, so the custom background
        	// can be painted.
        	tf.setUI(new TextFieldBackgroundUI(color));
        } else {
        	// we don't know the color, set the default
            tf.setUI(new BasicTextFieldUI());
        }
     }

}

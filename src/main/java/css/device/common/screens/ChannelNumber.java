package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.service.ScreenManager;
import css.core.util.Devices;
import css.core.util.GridBagAdder;
import css.core.util.popup.ConfirmationPopup;
import css.core.util.popup.ErrorPopup;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.ui.UIInternalFrame;
import pnm.util.Audit;

/**
 * This is the base screen for the channel or pairing number. Subclasses supply
 * updateChannelNumber, and the framework calls userRequest, getChannelNumber and the update
 * methods.
 */
public abstract class ChannelNumber extends GenericScreen implements ActionListener{

private static final long serialVersionUID = 1L;
private final String FILE = "ChannelNumber";

/**Error popup*/
protected ErrorPopup m_errorPopup = new ErrorPopup();

/** Confirmation Pop up*/
protected ConfirmationPopup m_confirmPopup = new ConfirmationPopup();

public JButton m_okBtn = new JButton("  OK  ");
private JButton m_cancelBtn = new JButton("Cancel");

/** Text Field for Channel Number*/
protected JTextField m_channelNumberTFld;
/** Label to display Current Channel Number*/
protected JLabel m_channelNumberLbl;

/**
 * This method is used to create GUI components and put them on the screen.
 * 
 * @param frame The frame in which we are going to build the GUI in. 
 * @param listener The log bar listener
 * @param screenMaker The screen maker associated with this screen
 */
public void buildScreen(Object frame, StatusBarListener listener , GenericScreenMaker screenMaker)
{

	m_window = (UIInternalFrame)frame;
	
	m_screenMaker = screenMaker;
	
	// Closing the frame takes the screen out of ScreenManager before hiding it, the same as the
	// Cancel button does.
	m_window.addInternalFrameListener(new InternalFrameAdapter() 
	{
		public void internalFrameClosing(InternalFrameEvent event) 
		{
			ScreenManager.removeScreen(ChannelNumber.this);
			m_window.setVisible(false);
			
		}
	});
	
	setLayout(new GridBagLayout());
	
	JPanel panel = new JPanel();
	panel.setLayout(new GridLayout(2,2));
	GridBagAdder.add(this,panel,0, 0, 0,0,1,2,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,0,0,0,0,0);
	
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new GridLayout(1,2));
	GridBagAdder.add(this,buttonPanel,0, 1, 0,0,1,2,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,0,0,0,0,0);
	
	//Current Channel Number Panel
	JPanel currentChannelPanel = new JPanel();
	currentChannelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	
	JLabel currentChannelLabel = new JLabel();
	currentChannelLabel.setText("Current BR/CM Pairing Number");
	currentChannelLabel.setToolTipText("Current BR/CM Pairing Number of the device");
	currentChannelPanel.add(currentChannelLabel);
	
	JLabel currentChannelSpaceLabel = new JLabel("");
	currentChannelSpaceLabel.setPreferredSize(new Dimension(1, 10));
	currentChannelPanel.add(currentChannelSpaceLabel);
	
	m_channelNumberLbl = new JLabel("N/A");
	m_channelNumberLbl.setBackground(getBackground());
	m_channelNumberLbl.setPreferredSize(new Dimension(60, 20));
	currentChannelPanel.add(m_channelNumberLbl);
	
	//Set Channel Panel
	JPanel channelPanel = new JPanel();
	channelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	JLabel channelLabel = new JLabel();
    if (isBrOrCm())
    {
        channelLabel.setText("BR/CM Pairing Number");
    	channelLabel.setToolTipText("BR/CM Pairing Number of the device");
    }
    else
    {
        channelLabel.setText("Channel Number");
        channelLabel.setToolTipText("Channel Number of the device");
    }
	channelPanel.add(channelLabel);
	
	JLabel channelSpaceLabel = new JLabel("");
	channelSpaceLabel.setPreferredSize(new Dimension(45, 10));
	channelPanel.add(channelSpaceLabel);
	
    m_channelNumberTFld = new JTextField();
    m_channelNumberTFld.setPreferredSize(new Dimension(60, 20));
    // Pressing Enter in the field clicks OK (see actionPerformed), so the same OK rules and
    // validation run.
    m_channelNumberTFld.addActionListener(this);
    channelPanel.add(m_channelNumberTFld);
    
        
    panel.add(currentChannelPanel);
    panel.add(channelPanel);
    
    
    //Button Panel
    JPanel btnPanel = new JPanel();
    btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    
    if (isBrOrCm())
    {
        m_okBtn.setToolTipText("Set BR/CM Pairing Number in device");
    }
    else
    {
        m_okBtn.setToolTipText("Set Channel Number in device");    	
    }
    // OK gets no listener here; its actions come from the screen maker's rules.
    btnPanel.add(m_okBtn);
    
    JLabel spaceLabel = new JLabel("");
    spaceLabel.setPreferredSize(new Dimension(10, 10));
    btnPanel.add(spaceLabel);
    
    m_cancelBtn.setToolTipText("Ignore any changes and close Screen");
    m_cancelBtn.addActionListener(this);
    btnPanel.add(m_cancelBtn);
    
    buttonPanel.add(btnPanel);
    
    if (isBrOrCm())
    {
    	listener.registerComponent(m_channelNumberTFld, "Enter Valid BR/CM Pairing Number: See Help");
    	listener.registerComponent(m_okBtn, "Click this button to set BR/CM Pairing Number in device");
    }
    else
    {
    	listener.registerComponent(m_channelNumberTFld, "Enter Valid Channel Number: See Help");
    	listener.registerComponent(m_okBtn, "Click this button to set Channel Number in device");    	
    }
    
    listener.registerComponent(m_cancelBtn, "Click this button to clear all changes and return " +
    		"to previous settings");
}

public void initialize()
{
	m_channelNumberLbl.setText("N/A");
    m_channelNumberTFld.setText("");
    m_okBtn.setEnabled(true);
	m_cancelBtn.setEnabled(true);
	m_channelNumberTFld.setEnabled(true);
}

/**
 * This method packs the channel number to be send to the device for processing
 * and returns the packed object to the framework.
 * 
 * @return Object[] containing the packed channel number to be send.
 */
public Object[] getChannelNumber()
{    
	Object[] returnValues = new Object[1];

	Audit.audit( 1009, FILE, "Enter getChannelNumber" );

	// The window stays locked until updateCurrentChannelNumber or updateResetDependencies unlocks
	// it.
	m_window.lockWindow(); 
	 
	// The text is parsed without a check, so a bad value throws NumberFormatException. userRequest
	// validates the text before this is called.
	returnValues[0] = Integer.valueOf(m_channelNumberTFld.getText());


	Audit.audit( 1010, FILE, " Exit getChannelNumber " + returnValues);
	return returnValues;
}

/**
 * Abstract method on which the real screens will do their actual updating work.
 * 
 * @param operationResult The status of the operation performed in OperationsCommands
 * @param currentChannelNumber currently set Channel Number
 */
public abstract void updateChannelNumber(int operationResult, Integer currentChannelNumber);

/**
 * This method will update the current Channel Number.
 * 
 * @param operationResult The status of the operation performed.
 * @param currentChannelNumber currently set Channel Number
 */
public void updateCurrentChannelNumber(int operationResult, Integer currentChannelNumber[])
{
	m_window.unlockWindow();

	// Any nonzero result shows an error and leaves the label as it was; on success only the first
	// array element is shown.
	if( operationResult != 0 ) 
	{
		Audit.audit( 1002, FILE, "Unable to get receiver State" );
		popupError( -524342 );
	}
    else
    { 
		// A null or empty array on success would throw here.
		m_channelNumberLbl.setText(currentChannelNumber[0].toString());
	}
 
}

/**
 * This method validates the entered Channel Number.
 * 
 *  @return Indicates whether the Channel Number is valid.
 */
public boolean validateChannelNumber()
{
	boolean valid = true;
	
	try
	{ 
		// Surrounding whitespace or non-digits end up in the NumberFormatException branch. The
		// accepted range is 1 to channelMax inclusive, so 0, 31 and negative values fail on the
		// default platform.
		int channelInt = new Integer(m_channelNumberTFld.getText()).intValue();

		int channelMax = 30;
		int errorID = -524344;
		
		// Convertible and GRV8000 platforms allow up to 200
		String platform =  System.getProperty("css.core.deviceandhwtype",
			      					"UNKNOWN");
		// These platforms raise the limit from 30 to 200 and use their own error message.
		if ( Devices.isGcm8000ConvPlatform(platform) || Devices.isGRV8000Platform(platform)) {
			channelMax = 200;
			errorID = -524347;
		}
		
		if (channelInt < 1  || channelInt > channelMax)
		{
			m_errorPopup.display(errorID);
		    m_channelNumberTFld.requestFocus();
		    valid = false;
		}
	}
	catch ( NumberFormatException nfe )
	{
		m_errorPopup.display(-524340);	    
		valid = false;	
	}
	
	return valid;
}

/**
 * This method is used to provide confirmation to send the entered 
 * Channel Number to the device.
 *
 * @return boolean Indicates whether the entered channel number is valid
 */
public boolean userRequest()
{
	Audit.audit( 1009, FILE, "Enter userRequest" );
	
	// The confirmation popup is only shown for a valid number; the result is true only if the user
	// confirms.
	boolean isValid = validateChannelNumber ();
	if ( isValid )
	{
		m_confirmPopup.display(-524341);
		isValid = m_confirmPopup.getStatus ();
	}
	
	Audit.audit( 1010, FILE, "Exit userRequest " + isValid );
	return isValid;
}

/**
 * Handles the result of a Reset Dependencies operation.
 * <p>
 * After a successful reset, this method calls ScreenManager.suspend().
 *
 * @param operationResult indicates the result of the operation.
 */
public void updateResetDependencies(int operationResult)
{
	m_window.unlockWindow();
	// Only a successful reset suspends the screen manager; a failure shows an error instead.
	if ( operationResult != 0 )
	{
	    Audit.audit( 1002, FILE, "Unable to reset station" );
	    popupError( -327733 );
	}else
	{
	    ScreenManager.suspend(true);
	}

}

/**
 * Implementation of ActionListener interface to act upon user interaction
 * with the buttons.
 */
public void actionPerformed(ActionEvent event)
{

	if(event.getSource() == m_cancelBtn)
	{
		ScreenManager.removeScreen(this);
		m_window.setVisible(false);
	} else if(event.getSource() == m_channelNumberTFld)
	{
		// This lets the Enter key in the text field act as pressing OK.
		m_okBtn.doClick();		 
	}
	
}

/**
 * This method checks if the platform is Base Radio or Convertible Master
 * 
 * @return true if platform is base radio or convertible master and false otherwise
 */
public static boolean isBrOrCm()
{
	// When the property is missing it falls back to "UNKNOWN".
	String devHwType = System.getProperty("css.core.deviceandhwtype", "UNKNOWN");
	
	//true if platform is Base Radio or Convertible Master
	return (Devices.isBaseRadio(devHwType) || Devices.isGcm8000Platform(devHwType));
}

}

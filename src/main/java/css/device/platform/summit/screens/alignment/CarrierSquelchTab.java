/*
 * Runs a carrier squelch alignment tab: it checks the speaker volume spinner's typed input,
 * defines the device rules for this tab, and passes real-time SINAD and CSQ state readings to the
 * GUI it extends. Each nested rule builds a Message in getMessage, with a fixed or chosen protocol
 * key. Its update method then shows the device's answer in the GUI or reports the failure. Reads
 * share the m_sErrors buffer and the isInitialization flag: failures are appended to the buffer,
 * and ShowErrorMessageRule later pops the collected text, unlocks the window and empties the
 * buffer. Threshold saves and bandwidth changes end in processGetThresholdRules, which locks the
 * window, re-reads the level and then runs ShowErrorMessageRule, which releases that lock. SINAD
 * and CSQ state rules read and flip mode values held by the GUI, so one rule can either start or
 * stop a process.
 */
package css.device.platform.summit.screens.alignment;

import css.core.service.Convert;
import css.core.service.Message;
import css.core.service.MessageIfc;
import css.core.service.NotFoundException;
import css.core.service.RealTimeDataObject;
import css.core.service.RealTimeUpdaterIfc;
import css.core.service.Rule;
import css.core.service.RuleIfc;
import css.core.service.SessionIfc;
import css.core.util.CssLogger;
import css.core.util.component.CSSComboItem;
import css.core.util.component.GenericListener;
import css.device.common.screens.GenericScreen;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

import pnm.ui.UIInternalFrame;

/**
 * Implements RealTimeUpdaterIfc so real-time data objects reach realTimeUpdate. The screen passed
 * to the constructor is kept for error popups and for the device checks in fillRxQualifiersModel.
 */
public class CarrierSquelchTab extends CarrierSquelchTabGUI implements RealTimeUpdaterIfc
{

    private static final long serialVersionUID = 1L;


    /** Logger */

    private static final CssLogger LOG = CssLogger.getCssLogger(CarrierSquelchTab.class);  
    /**
     * Used for every error popup in this class. fillRxQualifiersModel casts it to
     * SummitAlignmentScreen, so the constructor needs an instance of that type or the cast throws
     * ClassCastException.
     */
    private GenericScreen screen;    
   
    /** buffer to hold failed parameter read values */
    public StringBuffer m_sErrors = new StringBuffer("");

    /** indicates if this is the initialization - read all at start up */
    private boolean isInitialization = false;

    private static final String UNABLE_TO_GET = "Unable to get ";
    private static final String UNABLE_TO_SET = "Unable to set ";
    private static final String FROM_THE_DEVICE = " value from the device.";
    /** error message for getting the threshold level */
    private static final String CSQ_READ_THRESHOLD_ERROR = "Unable to get CSQ Set Level" + FROM_THE_DEVICE;
    /** error message for getting the rx qualifier */
    private static final String CSQ_READ_RX_QUALIFIER_ERROR = "Unable to get Current Receiver Qualifier" + FROM_THE_DEVICE;
    /** error message for getting the channel bandwidth */
    private static final String CSQ_READ_CHANNEL_BANDWIDTH_ERROR = "Unable to get Current Channel Bandwidth" + FROM_THE_DEVICE;
    /** error message for getting the receiver frequency */
    private static final String CSQ_READ_RECEIVER_FREQUENCY_ERROR = "Unable to get Current Receiver Frequency" + FROM_THE_DEVICE;
    /** error message for saving the threshold levels */
    private static final String CSQ_SAVE_THRESHOLD_ERROR = "Unable to save CSQ Set Level value to the device.";
    /** error message for setting the threshold levels */
    private static final String CSQ_WRITE_THRESHOLD_ERROR = "Unable to update Current CSQ Set Level value.";
    /** error message for setting channel bandwidth - 12.5 */
    private static final String CSQ_WRITE_CHANNEL_BANDWIDTH_125_ERROR = "Unable to set Channel Bandwidth to 12.5 kHz.";
    /** error message for setting channel bandwidth - 25 */
    private static final String CSQ_WRITE_CHANNEL_BANDWIDTH_25_ERROR = "Unable to set Channel Bandwidth to 25 kHz.";
    /** error message for setting the speaker volume */
    private static final String SPKR_SET_VOLUME_ERROR = "Unable to set Speaker Volume value.";
    /** error message for setting the receiver qualifiers */
    private static final String SPKR_SET_RXQUALIFIERS_ERROR = "Unable to set Analog RX Qualifier.";
    /** error message for turning SINAD on */
    private static final String SINAD_START_ERROR = "Unable to Start SINAD process.";
    /** error message for turning SINAD off */
    private static final String SINAD_STOP_ERROR = "Unable to Stop SINAD process.";
    /** error message for turning on the CSQ state */
    private static final String CSQ_STATE_START_ERROR = "Unable to Start CSQ State process.";
    /** error message for turning off the CSQ state */
    private static final String CSQ_STATE_STOP_ERROR = "Unable to Stop CSQ State process.";

    private static final int INFO_CSQ = 0;
    private static final int INFO_ON = 1;
    private static final int INFO_NORMAL = 2;

    /**
     * Bandwidth labels. GetCurrentChannelBandwidth maps device byte 0 to INFO_125 and byte 1 to
     * INFO_25, and the two set rules show the matching label after a successful change.
     */
    private static final String INFO_125 = "12.5 kHz";
    private static final String INFO_25 = "25 kHz";

    public GenericListener m_oGenericListener = new GenericListener();

    /**
     * Qualifier codes are used in three places: the combo items built in fillRxQualifiersModel,
     * the byte the device returns to GetRxQualifier, and the choice of protocol key in
     * SetRxQualifiers_Rule. The mapping there is 0 to 5204, 1 to 5205 and 2 to 5217.
     */
    private static final int RX_QUAL_CSQ = 0;
    private static final int RX_QUAL_ON = 1;
    private static final int RX_QUAL_NORMAL = 2;

    /**
     * Inclusive bounds for a SINAD reading shown by realTimeUpdate. A converted value outside 0 to
     * 40 is shown as UNKNOWN instead of a number.
     */
    private static final double MIN_SINAD_VALUE = 0;
    private static final double MAX_SINAD_VALUE = 40;
    
    /**
     * Options for the receive qualifier combo box. The constructor fills it once and then hands it
     * to the GUI.
     */
    private DefaultComboBoxModel<CSSComboItem> m_RxQualifiersModel = new DefaultComboBoxModel<CSSComboItem>();
    
    private void fillRxQualifiersModel(){
        m_RxQualifiersModel.addElement(new CSSComboItem(CarrierSquelchTab.RX_QUAL_CSQ, "CSQ"));
        m_RxQualifiersModel.addElement(new CSSComboItem(CarrierSquelchTab.RX_QUAL_ON, "Open Rx"));
        
        // CSQ and Open Rx are always offered. The third option, Rx Qualifiers, is added only when
        // the screen reports neither isMsBR3600 nor isIR3600, so for those devices the list has
        // two items.
        if (!((SummitAlignmentScreen)screen).isMsBR3600() && !((SummitAlignmentScreen)screen).isIR3600()) {
            m_RxQualifiersModel.addElement(new CSSComboItem(CarrierSquelchTab.RX_QUAL_NORMAL, "Rx Qualifiers"));
        }
        
    }
    
    
    /**
     * Wires the qualifier list and two listeners on the volume spinner's text field. Both
     * listeners run the same range check, one on Enter and one on focus loss.
     */
    public CarrierSquelchTab(GenericScreen screen)
    {
        super();
        this.screen = screen;
        // fillRxQualifiersModel reads the screen field. It has to run after the assignment above
        // and before the model is passed to setRxQualifiersModel.
        fillRxQualifiersModel();
        setRxQualifiersModel(m_RxQualifiersModel);
    	
    	//This listens for key strokes in the volume control text box

        getVolumeControlTextField().addKeyListener(new KeyListener()
        	{
				public void keyReleased(KeyEvent event) 
				{
				    // Only releasing the Enter key triggers a check. Other keys are left to the
				    // formatted text field.
				    if (event.getKeyCode() == KeyEvent.VK_ENTER)
				    {
				        validateSpeakerVolumeValue();
				    }
				}
								
				public void keyPressed(KeyEvent event) {}
				public void keyTyped(KeyEvent event) {}
        	});

        //This listens for focus events in the volume control text box
		
        getVolumeControlTextField().addFocusListener(new FocusListener()
	    {
		    public void focusGained(FocusEvent event) {}
								
		    public void focusLost(FocusEvent event) 
		    {
		        // Temporary focus losses, such as another window briefly taking focus, are
		        // ignored. The check runs only when focus truly moves away from the field.
		        if (false == event.isTemporary())
		        {
		            validateSpeakerVolumeValue();		            
		        }
		    }
	    });
		
    }

    /** validates the speaker volume value and updates to the spinner if needed */
    private void validateSpeakerVolumeValue()
    {
         try
         {
            int volume;
            
            // Text that is not a plain integer throws NumberFormatException and is handled by the
            // catch below. This includes an empty field, a decimal such as 7.5, or a number with
            // spaces around it.
            volume = Integer.parseInt(getVolumeControlTextField().getText());
            
            // Accepts 0 through 20 inclusive: 0 and 20 pass, while -1 or 21 are rejected. A valid
            // value is left in the text field as typed; this method does not write it to the
            // spinner model.
            if (volume < 0 || 20 < volume)
            {
                screen.popupError("Only numeric values between 0 and 20 are allowed in the Local Speaker Volume field.");
                // Restores the text to the spinner model's current value, so the field shows the
                // last accepted volume again instead of the rejected entry.
                getVolumeControlTextField().setText(String.valueOf(getSpinComponent().getModel().getValue()));
            }
         }
         catch (NumberFormatException nfe)
         {
            screen.popupError("Only numeric values between 0 and 20 are allowed in the Local Speaker Volume field.");
            getVolumeControlTextField().setText(String.valueOf(getSpinComponent().getModel().getValue()));
         }
    }

    /** returns the reference to the text box for this spinbox */
    private JFormattedTextField getVolumeControlTextField()
    {
        // The cast assumes the spinner's editor is a JSpinner.DefaultEditor, which owns the
        // formatted text field. An editor of another type would throw ClassCastException here.
        JSpinner.DefaultEditor editor =  (JSpinner.DefaultEditor) getSpinComponent().getEditor();

        return editor.getTextField();
    }

    /** sets the initialization rules to be executed */
    public void setInitialization(boolean isInitialization)
    {        
        // Only a true argument has any effect: it sets the flag and starts a fresh, empty error
        // buffer. Passing false leaves both the flag and any collected errors unchanged.
        if (true == isInitialization)
        {
            this.isInitialization = isInitialization;

            m_sErrors = new StringBuffer("");
        }
    }

    /** locks the window and reads the threshold level, then shows any collected errors */
    protected void processGetThresholdRules(SessionIfc oSession)
    {
        // getWindow may return null; the read then runs without a lock. ShowErrorMessageRule makes
        // the same null check before unlocking.
        UIInternalFrame uiFrame = getWindow();
        if (null != uiFrame)
        {
            uiFrame.lockWindow();
        }
        // The read must run before ShowErrorMessageRule. That rule shows and clears whatever
        // GetThresholdLevel appended to m_sErrors, and it also releases the lock taken above.
        new GetThresholdLevel().process(oSession);
        new ShowErrorMessageRule().process(oSession);
    }
    
    /** SetThresholdLevel : Set threshold level  
    * Parameter: sCsqSetThresholdLevel
    */ 
    public class SetThresholdLevel extends Rule
    { 
        private final String sCsqSetThresholdLevel = "sCsqSetThresholdLevel";
   
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();            
  
            // The value comes from getThresholdValue and is declared as Byte.class under the
            // parameter name held in the field above.
            oMessage.addParameter(sCsqSetThresholdLevel,
                                  Byte.class, getThresholdValue());
            oMessage.setProtocolKey(5207);
   
            return (oMessage);
        }        
        
        public boolean update(SessionIfc oSession,
                              int result,
                              MessageIfc oResponse)
        {
            // On failure the shown level is reset to the stored CSQ level. Only a successful
            // GetThresholdLevel updates that stored level, so the screen returns to the last value
            // read from the device.
            if (result != 0)
            {
                // TODO error handling
                screen.popupError(CSQ_WRITE_THRESHOLD_ERROR);
                
                /* revert back to old values */
                updateThresholdLevel(getStoredCSQSetLevel());
            }
   
            return (true);
        }
    }

    
    /** SaveThresholdLevel : Save threshold level  
    * Parameter: sCsqSaveThresholdLevel
    */ 
    public class SaveThresholdLevel extends Rule
    { 
        private final String sCsqSaveThresholdLevel = "sCsqSaveThresholdLevel";
   
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();            
  
            oMessage.addParameter(sCsqSaveThresholdLevel,
                                  Byte.class, getThresholdValue());
            oMessage.setProtocolKey(5209);
   
            return (oMessage);
        }        
        
        public boolean update(SessionIfc oSession,
                              int result,
                              MessageIfc oResponse)
        {
            // A failed save only logs and pops an error. A successful one re-reads the level
            // through processGetThresholdRules, which refreshes both the stored and the shown
            // value.
            if (result != 0)
            {
                // TODO error handling
                LOG.warn("update - error getting Threshold Level");
                
                screen.popupError(CSQ_SAVE_THRESHOLD_ERROR);
            }
            else 
            {
                processGetThresholdRules(oSession);
            }
   
            return (true);
        }
    }

    /** GetThresholdLevel : Get threshold level  
    * Parameter: sCsqGetThresholdLevel
    */ 
    public class GetThresholdLevel extends Rule
    { 
        private final String sCsqGetThresholdLevel = "sCsqGetThresholdLevel";
   
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();            
  
            oMessage.addParameter(sCsqGetThresholdLevel,
                                  Byte.class);
            oMessage.setProtocolKey(5206);
   
            return (oMessage);
        }
        
        public boolean update(SessionIfc oSession,
                               int result,
                               MessageIfc oResponse)
        {
            if (result != 0)            
            {
                // TODO error handling
                LOG.warn("update - error getting Threshold Level");
                
                // Neither branch pops anything here; the text waits in m_sErrors for
                // ShowErrorMessageRule. Outside initialization a full sentence is appended. During
                // initialization a short bullet is appended, to be listed after the Unable to
                // read: prefix.
                if (false == isInitialization)
                {
                    m_sErrors.append(CSQ_READ_THRESHOLD_ERROR);
                    // In both branches the display falls back on the stored level, so a failed
                    // read leaves the last known value on screen.
                    updateThresholdLevel(getStoredCSQSetLevel());
                }
                else
                {
                    m_sErrors.append("\n- CSQ Set Level");
                    updateThresholdLevel(getStoredCSQSetLevel());
                }
            }
            else if (null != oResponse)
            {
                Byte bvalue =
                    (Byte)oResponse.getParameterValue(sCsqGetThresholdLevel);
            
                if (null != bvalue)
                {    
                    // Byte.intValue keeps the sign, so a raw byte of 0xF0 arrives as -16. The
                    // stored level is set before the display so later failures can revert to it.
                    int nvalue = bvalue.intValue();
                    setStoredCSQSetLevel(nvalue);
                    updateThresholdLevel(nvalue);
                }
                else
                {
                    LOG.error("update - null message parameters from FSP packet");
                  
                }
            }
            else
            {
                LOG.error("update - null message from FSP packet");   
            } 
            return (true);
            
        }
    }

   /** GetCurrentChannelBandwidth : Get channel bandwidth  
    * Parameter: sCsqGetChannelBandwidth
    */ 
    public class GetCurrentChannelBandwidth extends Rule
    { 
        private final String sCsqGetChannelBandwidth = "sCsqGetChannelBandwidth";
   
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();            
  
            oMessage.addParameter(sCsqGetChannelBandwidth,
                                  Byte.class);
            oMessage.setProtocolKey(5200);
   
            return (oMessage);
        }
        
        public boolean update(SessionIfc oSession,
                               int result,
                               MessageIfc oResponse)
        {
            if (result != 0)
            {
                // TODO error handling
                LOG.warn("update - error getting Channel Bandwidth");
                
                // Unlike the threshold read, this failure pops at once outside initialization and
                // is only buffered during it.
                if (false == isInitialization)
                {
                    screen.popupError(CSQ_READ_CHANNEL_BANDWIDTH_ERROR);
                }
                else
                {
                    m_sErrors.append("\n- Channel bandwidth");
                }
            }
            else if (null != oResponse)
            {
                /* get current channel */

                Byte channel = (Byte)oResponse.getParameterValue(sCsqGetChannelBandwidth);

                if (null != channel)
                {
                    // Byte 0 shows the 12.5 kHz label and byte 1 the 25 kHz label. Any other byte
                    // is logged, and the shown bandwidth is left as it was.
                    if (channel.byteValue() == 0x0)
                    {   
                        setCurrentChannel(INFO_125); 
                    }
                    else if (channel.byteValue() == 0x1)
                    {
                        setCurrentChannel(INFO_25);
                    }
                    else
                    {
                        LOG.error("update - invalid channel");
                    }
                }
                else
                {
                    LOG.error("update - null message parameters from FSP packet");
                }
            }
            else
            {
                LOG.error("update - null message from FSP packet");
            }

            return (true);
        }
    }
    

    /** GetRxQualifier : Get analog receiver qualifier  
    * Parameter: sCsqGetRxQualifier
    */ 
    
    public class GetRxQualifier extends Rule
    { 
        private final String sCsqGetRxQualifier = "sCsqGetRxQualifier";
   
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();            
  
            oMessage.addParameter(sCsqGetRxQualifier, Byte.class);
            oMessage.setProtocolKey(5203);
   
            return (oMessage);
        }
        
        public boolean update(SessionIfc oSession,
                               int result,
                               MessageIfc oResponse)
        {
            if (result != 0)
            {
                // TODO error handling
                LOG.warn("update - error getting Analog Rx Qualifier");
                // This read pops its error at once, whether or not initialization is on, and adds
                // nothing to m_sErrors.
                screen.popupError(CSQ_READ_RX_QUALIFIER_ERROR);
            }
            else if (null != oResponse)
            {   

                /* get current receiver qualifier */

                 Byte qualifier = (Byte)oResponse.getParameterValue(sCsqGetRxQualifier);

                 if (null != qualifier)
                 {
                     // The switch unboxes the Byte. The int constants 0, 1 and 2 fit in a byte, so
                     // they work directly as case labels. Any other value is logged and the shown
                     // qualifier stays unchanged.
                     switch (qualifier)
                     {
                         case RX_QUAL_CSQ:
                            setCurrentQualifier(RX_QUAL_CSQ);
                            break;
                         case RX_QUAL_ON:
                            setCurrentQualifier(RX_QUAL_ON);
                            break;
                         case RX_QUAL_NORMAL:
                            setCurrentQualifier(RX_QUAL_NORMAL);
                            break;
                         default:
                            LOG.error("update - invalid qualifier");
                            break;
                     }

                 }
                 else
                 {
                    LOG.error("update - null message from FSP packet"); 
                 }
              }
              else
              {
                 LOG.error("update - null message from FSP packet");
              }
                                
            return (true);            
        }
    }      
    
    /** GetCurrentRxFrequency : Get receiver frequency  
    * Parameter: sCsqGetReceiverFrequency
    */ 
    public class GetCurrentRxFrequency extends Rule
    { 
        private final String sCsqGetReceiverFrequency = "sCsqGetReceiverFrequency";
   
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();            
  
            oMessage.addParameter(sCsqGetReceiverFrequency,
                                  Byte[].class);
            oMessage.setProtocolKey(5320);
   
            return (oMessage);
        }
        
        public boolean update(SessionIfc oSession,
                               int result,
                               MessageIfc oResponse)
        {
            if (result != 0)
            {
                // TODO error handling
                LOG.warn("update - error getting Current Receiver Frequency");
                
                // Same split as the bandwidth read: a popup outside initialization, a bulleted
                // line in m_sErrors during it.
                if (!isInitialization)
                {
                    screen.popupError(CSQ_READ_RECEIVER_FREQUENCY_ERROR);
                }
                else
                {
                    m_sErrors.append("\n- Receiver Frequency");
                }
              }
            else if (null != oResponse)
            {   
                Byte bytes[] = (Byte[])oResponse.getParameterValue(sCsqGetReceiverFrequency);
            
                if (null != bytes)
                {
                   // The raw bytes are turned into an integer and divided by 1,000,000. For
                   // example, 451250000 becomes 451.25 and is shown as the string 451.25.
                   Double dvalue = Convert.toInteger(toSimpleType(bytes)).intValue() / 1000000.0;
                   setCurrentReceiverFrequency(Double.toString(dvalue.doubleValue()));
                }
                else
                {
                  LOG.error("update - null message parameters from FSP packet");
                }
            }
            else
            {
              LOG.error("update - null message from FSP packet");   
            } 
            return (true);        
        }
        
        /**
         * Copies the boxed array into a primitive one, in the same order, because
         * Convert.toInteger is given a byte array.
         */
        private byte[] toSimpleType(Byte[] bytes)
        {
            byte[] result = new byte[bytes.length];
            int index = 0;
            for (Byte actual : bytes)
            {
                // Each element is unboxed here. A null element would throw NullPointerException at
                // this assignment.
                result[index++]=actual;
            }
            return result;
        }
    }      

    /** SetChannelBandwidth_125 : set channel bandwidth  
    * Parameter: None
    */ 
    
    public class SetChannelBandwidth_125 extends Rule
    { 
        
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();            
  
            // The request carries no parameters; only the protocol key is set.
            oMessage.setProtocolKey(5201);
   
            return (oMessage);
        }
        
        public boolean update(SessionIfc oSession, int result, MessageIfc oResponse)
        {
            if (result != 0)
            {
                screen.popupError(CSQ_WRITE_CHANNEL_BANDWIDTH_125_ERROR);
            }
            else 
            {
                // On success the label is set locally, without reading the bandwidth back. The
                // threshold is then re-read so the shown level comes from the device after the
                // change.
                setCurrentChannel(INFO_125);
                processGetThresholdRules(oSession);
            }
                            
            return (true);  
        }
    }
    
    /** SetChannelBandwidth_25 : set channel bandwidth  
    * Parameter: None
    */ 
    
    public class SetChannelBandwidth_25 extends Rule
    { 
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();            
  
            oMessage.setProtocolKey(5202);
   
            return (oMessage);
        }
        
        public boolean update(SessionIfc oSession,
                              int result,
                              MessageIfc oResponse)
        {
            if (result != 0)
            {
                // Mirrors SetChannelBandwidth_125: a failure only pops an error, and a success
                // sets the 25 kHz label and re-reads the threshold level.
                screen.popupError(CSQ_WRITE_CHANNEL_BANDWIDTH_25_ERROR);
            }
            else 
            {
                setCurrentChannel(INFO_25);
                processGetThresholdRules(oSession);
            }

            return (true);
        }
    }    
    
    /** SetSpeakerVolume_Rule : set speaker volume value  
    * Parameter: setSpeakerVolumeCSQ
    */ 
    public class SetSpeakerVolume_Rule extends Rule
    {
        private final String sSetSpeakerVolume = "setSpeakerVolumeCSQ";
        
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();
              
            // The spinner value is passed as an int while the parameter is declared Byte.class.
            oMessage.addParameter(sSetSpeakerVolume, Byte.class, getSpeakerVolumeValue().intValue());
      
            oMessage.setProtocolKey(5210);
   
            return (oMessage);
        }

        public boolean update(SessionIfc oSession, int result, MessageIfc oResponse)
        {
            // Only failures are reported; a successful write changes nothing on screen.
            if (0 != result)
            {
                screen.popupError(SPKR_SET_VOLUME_ERROR);
            }

            return (true);
        }
    }
    
    
    /** SetRxQualifiers_Rule : set receive qualifiers  
    * Parameter: None
    */ 
    public class SetRxQualifiers_Rule extends Rule
    {
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = null;
            int iProtocolKey = -1;
            
            // find the protocol key for this message
            
            switch (getRxQualifiersValue().getCode())
            {
                case RX_QUAL_CSQ:
                    iProtocolKey = 5204;
                    break;

                case RX_QUAL_ON:
                    iProtocolKey = 5205;
                    break;

                case RX_QUAL_NORMAL:
                    iProtocolKey = 5217;
                    break;
                    
                default:
                    break;
            }
            
            // Any other code leaves the key at -1, and the method returns null instead of a
            // message.
            if (iProtocolKey > -1)
            {
                oMessage = new Message ();
                oMessage.setProtocolKey(iProtocolKey);
            }

            return (oMessage);
        }

        public boolean update(SessionIfc oSession, int result, MessageIfc oResponse)
        {
            if (0 != result)
            {
                screen.popupError(SPKR_SET_RXQUALIFIERS_ERROR);
            }

            return (true);  
        }
    }    
    
    
    /** SINADMeasurement : starts or stops the SINAD measurement depending on the current mode
    * Parameter: None
    */ 
    public class SINADMeasurement extends Rule
    { 
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();

            // Mode 1 is the running state and 2 the stopped state, as the error texts in update
            // show. In mode 1 the rule sends 5222 to stop, and in mode 2 it sends 5221 to start.
            // Any other mode returns a message with no protocol key set.
            switch (getSINADMode())
            {
                case 1:
                    oMessage.setProtocolKey(5222);
                    break;
                    
                case 2:
                    oMessage.setProtocolKey(5221);
                    break;

                default:
                    break;
            }
            
   
            return (oMessage);
        }
        
        public boolean update(SessionIfc oSession,
                              int result,
                              MessageIfc oResponse)
        {            
           if (result != 0)
            {
                // update reads the mode again, so the mode must not change between getMessage and
                // update. A failure leaves the mode as it was.
                switch (getSINADMode())
                {
                    case 1:
                        screen.popupError(SINAD_STOP_ERROR);
                        break;

                    case 2:
                        screen.popupError(SINAD_START_ERROR);
                        break;

                    default:
                        break;
                }                   
            }
            else 
            {
                // A success flips the mode. Stopping, 1 to 2, shows STOP_SINAD_VALUE. Starting, 2
                // to 1, shows WAIT until realTimeUpdate supplies a reading.
                switch (getSINADMode())
                {
                    case 1:
                        setSINADMode(2);
                        setSINADValue(CarrierSquelchTabGUI.STOP_SINAD_VALUE);
                        break;

                    case 2:
                        setSINADMode(1);
                        setSINADValue("WAIT");
                        break;

                    default:
                        break;
                }      
            }
   
            return (true);
        }
    }

    /** SINADMeasurement_Disable : Disable SINAD 
    * Parameter: None
    */ 
    public class SINADMeasurement_Disable extends Rule
    { 
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();

            // This rule only stops. In mode 2 or any other mode the message has no protocol key,
            // and update changes nothing.
            switch (getSINADMode())
            {
                case 1:                    
                    oMessage.setProtocolKey(5222);
                    break;
                    
                default:
                    break;
            }
            
   
            return (oMessage);
        }
        
        public boolean update(SessionIfc oSession,
                              int result,
                              MessageIfc oResponse)
        {            
           if (result != 0)
            {
                switch (getSINADMode())
                {
                    case 1:
                        screen.popupError(SINAD_STOP_ERROR);
                        break;

                    default:
                        break;
                }                   
            }
            else 
            {
                switch (getSINADMode())
                {
                    case 1:
                        setSINADMode(2);
                        setSINADValue(CarrierSquelchTabGUI.STOP_SINAD_VALUE);
                        break;
                    default:
                        break;
                }      
            }
   
            return (true);
        }
    }

    
    /** CSQState_Start : Start CSQ State process
    * Parameter: None
    */ 
    public class CSQState_Start extends Rule
    {        
        public MessageIfc getMessage(SessionIfc oSession)
        {
            // The CSQ state display is set to 2 when the message is built, before any response
            // arrives. A failed start therefore still leaves the display at 2.
            updateCSQState(2);
            
            Message oMessage = new Message ();            
      
            oMessage.setProtocolKey(5224);
   
            return (oMessage);
        }
        
        public boolean condition(SessionIfc oSession)
        {   
            // True unless the mode is already 1, which is the value update sets after a successful
            // start.
            return (getCSQStateMode() != 1);
        }


        public boolean update(SessionIfc oSession,
                              int result,
                              MessageIfc oResponse)
        {
            if (result != 0)
            {
                // TODO error handling
                screen.popupError(CSQ_STATE_START_ERROR);
            }
            else
            {
                setCSQStateMode(1);
            }
   
            return (true);
        }
    } 
    
    
    /** CSQState_Stop : Stop CSQ State process
    * Parameter: None
    */ 
    public class CSQState_Stop extends Rule
    {        
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();            
      
            oMessage.setProtocolKey(5225);
               
            return (oMessage);
        }
        
        public boolean condition(SessionIfc oSession)
        {
            // True unless the mode is already 2. This allows a stop from mode 1 or from any other
            // value.
            return (getCSQStateMode() != 2);
        }
        
        public boolean update(SessionIfc oSession,
                              int result,
                              MessageIfc oResponse)
        {
            if (result != 0)
            {
                // TODO error handling
                screen.popupError(CSQ_STATE_STOP_ERROR);
            }
            else
            {
                // A successful stop sets both the CSQ state display and the mode to 2, the same
                // display value CSQState_Start shows before it sends.
                updateCSQState(2);
                setCSQStateMode(2);
            }
   
            return (true);
        }
    }
   

    /** StartCarrierSquelch : start carrier squelch process
    * Parameter: None
    */ 
    
    public class StartCarrierSquelch extends Rule
    {   

        /**
         * Only builds the request with key 5208. No update is overridden here, so any response
         * handling comes from Rule.
         */
        public MessageIfc getMessage(SessionIfc oSession)
        {
            Message oMessage = new Message ();            
  
            oMessage.setProtocolKey(5208);            
            return (oMessage);
        }        
    } 
    
    /** pop up an error message if errors occurred on read and initialize the variables */
    public class ShowErrorMessageRule implements RuleIfc
    {   

        public boolean process(SessionIfc oSession)
        {
            // Unlocks first, even when there is nothing to show, so it releases the lock taken by
            // processGetThresholdRules.
            UIInternalFrame uiFrame = getWindow();
            if (null != uiFrame)
            {
                uiFrame.unlockWindow();
            }
            if (m_sErrors.length() > 0)
            {
                // Outside initialization the buffer holds full sentences and is shown as is.
                // During initialization it holds bullet lines, so two failures show as Unable to
                // read: followed by - CSQ Set Level and - Receiver Frequency on separate lines.
                if (false == isInitialization)
                {
                    screen.popupError(m_sErrors.toString());
                }
                else
                {
                    screen.popupError("Unable to read:" + m_sErrors.toString());
                }
                // The buffer is replaced after it is shown, so each popup covers only the errors
                // gathered since the last one. The isInitialization flag is not reset here.
                m_sErrors = new StringBuffer("");
            }
            // Returns false, while the update methods of the rules above all return true.
            return  (false);
        }        
    }    

    
    /**
     * Handles two named values from a real-time data object: SINAD readings and CSQ state. Every
     * other name is ignored.
     */
    public void realTimeUpdate(RealTimeDataObject rtData)
    {
        LOG.enter("realTimeUpdate", new Object [] { rtData });
        
        if (rtData != null)
        {
            
            try 
            {
                // A nonzero error code skips the whole object without logging.
                if (rtData.getError() == 0)
                {
                    for (int i=0; i<rtData.getSize(); i++)
                    {
                        String key = rtData.getName(i);
                            
                        // Names are matched case-insensitively.
                        if (key.equalsIgnoreCase("sCsqSINADValue"))
                        {                          
                            byte[] message = (byte[])rtData.getValue(key);
                            if(null != message)
                            {  
                                // The integer is divided by 10: 235 gives 23.5 and shows 23.5,
                                // while 405 gives 40.5, is above MAX_SINAD_VALUE and shows
                                // UNKNOWN.
                                Double sinadValue = Convert.toInteger(message).intValue() / 10.0;
                                
                                if ((sinadValue >= MIN_SINAD_VALUE) && (sinadValue <= MAX_SINAD_VALUE))
                                {
                                    setSINADValue(Double.toString(sinadValue));
                                }
                                else
                                {                            	
                                    setSINADValue("UNKNOWN");                            	
                                }
                            }
                            else
                            {
                                LOG.error("update - null message parameters from FSP packet");
                            }
                         }
                         else if (key.equalsIgnoreCase("sCsqStateValue"))
                         {
                            byte[] message = (byte[])rtData.getValue(key);
                            if(null != message)
                            {
                                // The converted integer goes straight to updateCSQState, with no
                                // range check.
                                updateCSQState(Convert.toInteger(message));
                            }
                            else
                            {
                                LOG.error("update - null message parameters from FSP packet");
                            }                          
                        }                           
                    }       
                }
            }
            catch (NotFoundException oNotFound)
            {
                // A NotFoundException from any key ends the loop, so later entries in the same
                // object are not processed.
                LOG.info("Object not found", oNotFound);
            }
        }
        else
        {
            LOG.info("The Real Time Data Object Was null ");
        }
    }
    
    
    public void setServiceMode(boolean serviceMode)
    {            
        // CSQ controls are grayed whenever service mode is off and enabled when it is on.
        setCSQGrayed(!serviceMode);
    }
    
}

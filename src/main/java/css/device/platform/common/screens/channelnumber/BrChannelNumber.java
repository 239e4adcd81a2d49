package css.device.platform.common.screens.channelnumber;

import css.core.util.CssConstants;
import css.core.util.CssLogger;
import css.core.util.DeviceErrorCodes;
import css.core.util.Devices;
import css.device.common.screens.ChannelNumber;

import java.util.Enumeration;

import pnm.config.configwindow.XField;
import pnm.ui.PnmField;

public class BrChannelNumber extends ChannelNumber implements CssConstants {

  /**
   * The serial version id.
   */
  private static final long serialVersionUID = 1L;

  private static final CssLogger LOG =
      CssLogger.getCssLogger(BrChannelNumber.class);

  /**
   * Static, so one device-mode result is shared by all instances.
   */
  private static boolean m_validMode = true;

  /**
   * getDeviceMode. Get the device Mode value and instance id of the current value.
   *
   * @param retVal the Return value of the request
   * @param deviceMode the requested Device Mode value
   * @param instanceId the instance ids
   */

  public void getDeviceMode(final int retVal, final Integer[] deviceMode,
                             final Integer[] instanceId){
      final String ENTER = "getDeviceMode";

      LOG.enter(ENTER, new Object[]{Integer.valueOf(retVal), deviceMode, instanceId});
      if (retVal == 0)
      {
          // Only modes 2, 4 and 5 allow a channel change.
          // device modes in which the channel number may be changed
          switch(deviceMode[0].intValue())
          {
           case 2:
           case 4:
           case 5:
                  m_validMode = true;
                   break;
           default:
                   m_validMode = false;
                   break;
          }
      }
      else
      {
           // If the mode cannot be read, the change is allowed rather than blocked.
           m_validMode = true;
           LOG.warn("Unable to get device mode");
      }
      LOG.exit(ENTER);
  }

  /**
   * Validate channel number. If the device mode and the new channel number are valid,
   * the user is asked to confirm the update.
   *
   * @return boolean status
   */

  public boolean userRequest() {

    final String ENTER = "userRequest";

    LOG.enter(ENTER);

    boolean commit;

    // Unused within this method.
    int count = 0;

    if (!m_validMode)
    {
        commit = false;
        m_errorPopup.display(-524345);

    }
    else
    {
        commit = validateChannelNumber();

        if (commit) {
          m_confirmPopup.display(-524341);
          commit = m_confirmPopup.getStatus();
        }
    }

    LOG.exit(ENTER, commit);
    return commit;
  }

  /**
   * Update the channel number. If retVal is other than 0 (zero), then an error is displayed.
   * Otherwise, the channel number value is changed as received.
   *
   * @param retVal the returned value from the original request
   * @param channelNumber the returned Channel number from the original request.
   */

  public void updateChannelNumber(int retVal, Integer channelNumber) {

    final String ENTER = "updateChannelNumber";

    LOG.enter(ENTER, new Object[]{Integer.valueOf(retVal), channelNumber});
    XField xfield = null;

    if (retVal != 0) 
    {
      // Device error codes in the general range are shown as they are; no data or any other value
      // gets a generic failure message.
      if ((channelNumber != null) && DeviceErrorCodes.isInGeneralErrorRange(channelNumber)) 
      {
        LOG.error("updateChannelNumber - Error data: " + channelNumber);
        m_errorPopup.display(channelNumber.intValue());
      } 
      else 
      {
        LOG.warn("Unable to set channel Number");
        m_errorPopup.display(-524339);
      }

    }

    else {


      for (Enumeration e = XField.getInstances(); e.hasMoreElements();)
      {
          xfield = (XField) e.nextElement();

          // The new value is pushed to every registered field named brChannelNum, ignoring case.
          if(xfield.get_field_name().equalsIgnoreCase("brChannelNum")) 
          {
              PnmField.setValue(xfield.get_field_id(),m_channelNumberTFld.getText());
          }

      }

      m_channelNumberLbl.setText(m_channelNumberTFld.getText());
    }
    // Unlocked whatever the outcome, ending the lock held since the request.
    m_window.unlockWindow();
    LOG.exit(ENTER);
  }

  /**
   * Channel Number validation.
   * 
   * @return boolean status
   */
  public boolean validateChannelNumber() {

    final String ENTER = "validateChannelNumber";

    LOG.enter(ENTER);

    boolean status = true;
    int channelNum;

    String devdsc =
        System.getProperty("css.core.deviceandhwtype", "UNKNOWN");

    try {
      // Not trimmed, so surrounding spaces count as a format error.
      channelNum = (new Integer(m_channelNumberTFld.getText())).intValue();


        // Ranges by platform: ISR 1..28, HPD-BR 1..5, conv-br and GSLC 1..200, all others 1..30.
        // Each range has its own error code.
        if (Devices.isIsrApplication(devdsc)) {
             // isr device
             if ((channelNum < 1) ||
                (channelNum > 28)) {

                m_errorPopup.display(-524343);
                m_channelNumberTFld.requestFocus();
                status = false;
            }
        } 
        else if (Devices.isHpdBrApplication(devdsc)) {
            // HPD-BR device
            if ((channelNum < 1) ||
                (channelNum > 5)) {

                m_errorPopup.display(-524346);
                m_channelNumberTFld.requestFocus();
                status = false;
            }
        }
        else {
            // all other br devices
            int maxChannelNum = 30;
            int errorCode = -524344;
                
            if (Devices.isConvBrApplication(devdsc) || Devices.isGSLCApplication(devdsc)) {
                maxChannelNum = 200;
                errorCode = -524347;
            }

            // conv-br and GSLC devices allow channel numbers up to 200
            if ((channelNum < 1) ||
                (channelNum > maxChannelNum)) {

                m_errorPopup.display(errorCode);
                m_channelNumberTFld.requestFocus();
                status = false;
            }
        }

    }

    catch (NumberFormatException nfe) {

      status = false;
      m_errorPopup.display(-524340);
      LOG.error("validateChannelNumber - exception", nfe);

    }

    LOG.exit(ENTER, status);
    return status;
  }

}

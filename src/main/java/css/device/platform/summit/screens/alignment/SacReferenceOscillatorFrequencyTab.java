/*
 * Runs the reference oscillator tab of an alignment screen. Every nested rule except Close_Screen
 * builds one protocol request in getMessage and applies the reply in update. Replies set the
 * oscillator value, status, hardware-dependent layout, transmit frequency and key-up state on the
 * inherited GUI. Auto-alignment begins when AutoAligment_Rule's condition starts a status-polling
 * thread; that thread starts a second thread that shows a cancellable countdown dialog. Both
 * threads share the outer timeDialog field. Polling stops when the status rule sees a final
 * result, or when the dialog's timeout or a confirmed cancel closes the poller and sends a cancel
 * request on the same session.
 */
package css.device.platform.summit.screens.alignment;

import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.service.Convert;
import css.core.service.Message;
import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.RuleIfc;
import css.core.service.SessionIfc;
import css.core.util.CssLogger;
import css.core.util.DeviceErrorCodes;
import css.core.util.Devices;
import css.core.util.TimeDialog;
import css.core.util.TimeDialogWithCancel;
import css.core.util.popup.ConfirmationPopup;
import css.device.common.screens.GenericScreen;

import java.util.Locale;

import pnm.util.EngineUtilities;

public class SacReferenceOscillatorFrequencyTab extends
        SacReferenceOscillatorFrequencyTabGUI {

    /**
     * Logger for the outer class; the two thread classes and the post actions each declare their
     * own LOG, which hides this one inside them.
     */
    private static final CssLogger LOG = CssLogger
            .getCssLogger(SacReferenceOscillatorFrequencyTab.class);

    private static final long serialVersionUID = -2408321060517172769L;  

    /**
     * Constant polling interval to check auto-alignment status - ms units
     */
    private static final int POLLING_INTERVAL = 1000;

    /**
     * Question put to the user by CancelPostAction; the abort goes ahead only if the confirmation
     * popup reports true.
     */
    private static final String ABORT_CONFIRM_MSG = "Do you really want to abort the auto-alignment process?";

    /**
     * Warning text shown by displayWarningTocModuleNotInstalled; it is a public instance constant,
     * not a static one.
     */
    public final String TOC_MODULE_IS_NOT_INSTALLED = "Internal Frequency Reference Oscillator Status is not available";

    // owning screen
    private GenericScreen screen;

    /**
     * Written by the dialog thread (StartTimeDialogThread.run and closeTimeDialog) and read by the
     * polling thread through the status and cancel rules, hence volatile. It is null before the
     * dialog is built and after closeTimeDialog, so every reader checks it first.
     */
    private volatile TimeDialogWithCancel timeDialog = null;

    /**
     * Cleared by DeKey_Rule and KeyUp_Rule before each request; their update shows the failure
     * popup only while it is false. No code in this class sets it to true.
     */
    public boolean errorDialogShown = false;

    /**
     * Constructor
     * 
     * @param screen_in
     *            - the owning screen
     */
    public SacReferenceOscillatorFrequencyTab(GenericScreen screen_in) {
        // The owning screen receives every popup and the close request. DeKey_Rule and KeyUp_Rule
        // cast it to SummitAlignmentScreen, so they need that concrete type.
        screen = screen_in;
    }

    public void initialize() {
    }

    public void displayWarning(String strMessage) {
        // Shown as an info popup, not an error popup, on the owning screen.
        screen.popupInfo(strMessage);
    }
    
    /**
     *  This method checks if loaded device is LSS or HPDBR
     */   
    private boolean isMsbrOrHpdbr()
    {
       // The device is resolved from the name reported by the metadata acquisition service at call
       // time, so the answer follows whatever device is currently loaded.
       Devices device = Devices.getDeviceByName( MetadataAcquisitionService.getDeviceName( ) );
       
       // A missing device is only logged. Every comparison below then fails, so the method returns
       // false, and an unknown device is treated like any other non-LSS, non-HPDBR device.
       if ( null == device)
       {
          LOG.error("isMsbrOrHpdbr - cannot get loaded device.");
       }

       if ( (Devices.LSS == device) || (Devices.LSS_GEN2 == device) || (Devices.HPDBR == device) || (Devices.HPDBR_GEN2 == device) )
          return true;
       else
          return false;
    }
    
    public void displayWarningTocModuleNotInstalled() {
        // The status rule calls this when the oscillator status is NA. The warning is skipped for
        // LSS, LSS_GEN2, HPDBR and HPDBR_GEN2 and shown for every other device, including an
        // unresolved one.
        if ( !isMsbrOrHpdbr() )      
          displayWarning(TOC_MODULE_IS_NOT_INSTALLED);
    }

    /**
     * This private thread class for handling a timeout
     * 
     */
    private final class StartTimeDialogThread extends Thread {

        /**
         * Separate logger for the dialog thread; it hides the outer LOG inside this class.
         */
        private final CssLogger LOG = CssLogger
                .getCssLogger(StartTimeDialogThread.class);

        /**
         * The time dialog timeout in seconds (10 minutes)
         */
        private final int AUTO_ALIGNEMENT_TIMEOUT = 600;

        /**
         * an instance of the thread that run the "get status" operation
         */
        AutoAlignmentGetStatusThread m_oGetStatusThread = null;

        /**
         * Constructor
         * 
         * @param oGetStatusThread
         */
        public StartTimeDialogThread(
                AutoAlignmentGetStatusThread oGetStatusThread) {
            // A named thread makes the dialog thread easy to tell apart from the polling thread in
            // logs and thread dumps.
            super("TimeDialogWithCancel");

            // the status thread is set when we start the thread
            m_oGetStatusThread = oGetStatusThread;
        }

        @Override
        public void run() {
            // The counter is set to AUTO_ALIGNEMENT_TIMEOUT (600, described as seconds), which
            // matches the ten minutes named in the summary text.
            TimeDialog.WindowSettings stWindowSettings = new TimeDialog.WindowSettings();
            stWindowSettings.m_nCounter = AUTO_ALIGNEMENT_TIMEOUT;
            stWindowSettings.m_sWindowName = "Auto Alignment timer";
            stWindowSettings.m_sOperationName = "Auto Alignment in progress.";
            stWindowSettings.m_sOperationSummary = "Auto alignment did not complete within the 10 minutes timeout window.";

            // The dialog is stored in the shared outer field, not a local variable, so rules
            // running on the polling thread can stop it when the device reports a final status.
            timeDialog = new TimeDialogWithCancel(EngineUtilities
                    .getMainApplicationWindow(), stWindowSettings);

            // All three post actions are registered before the countdown starts and before the
            // dialog is shown, so a timeout or button press has its handler in place.
            timeDialog.setPostCancelActionPerformer(new CancelPostAction());
            timeDialog.setPostOkActionPerformer(new OkPostAction());
            timeDialog.setPostTimoutActionPerformer(new TimeOutPostAction());

            timeDialog.start();

            // Shown only after its countdown has been started.
            timeDialog.setVisible(true);
        }

        /**
         * Hides, disposes and clears the shared dialog. The null check makes a second call a
         * no-op, and clearing the field stops later status replies from touching a disposed
         * window.
         */
        public void closeTimeDialog() {
            if (timeDialog != null) {
                timeDialog.setVisible(false);
                timeDialog.dispose();
                timeDialog = null;
            }
        }

        /**
         * TimeOutPostAction the timeout expired
         * 
         */
        class TimeOutPostAction implements TimeDialog.PostAction {

            /**
             * Logger for the timeout action only.
             */
            private final CssLogger LOG = CssLogger
                    .getCssLogger(TimeOutPostAction.class);

            /*
             * (non-Javadoc)
             * 
             * @seecss.core.util.TimeDialog.PostAction#PerformPostAction()
             */
            public void PerformPostAction() {
                // if we are still running the "get status" operation - stop it
                // and send stop to the radio
                if (null != m_oGetStatusThread) {
                    // close the "get status" thread
                    m_oGetStatusThread.closeGetAutoAlignmentStatusThread();
                    // The poller is flagged to stop before the cancel request goes out. The flag
                    // is read only at the head of the polling loop, so a status request already in
                    // flight still completes. The cancel uses the poller's session, so it reaches
                    // the same device link as the polling.
                    if (null != m_oGetStatusThread.m_oSession) {
                        RuleIfc oCancelRule = new Cancel_AutoAligment_Rule();
                        if (!oCancelRule
                                .process(m_oGetStatusThread.m_oSession)) {
                            LOG.error("Cancel_AutoAligment_Rule failed");
                        }
                    }
                }
            }
        }

        /**
         * OkPostAction the "ok" button was hit
         * 
         */
        class OkPostAction implements TimeDialog.PostAction {

            /**
             * OK performs no action, so pressing it neither stops the polling thread nor sends a
             * cancel request.
             */
            private final CssLogger LOG = CssLogger
                    .getCssLogger(OkPostAction.class);

            /*
             * (non-Javadoc)
             * 
             * @seecss.core.util.TimeDialog.PostAction#PerformPostAction()
             */
            public void PerformPostAction() {
            }
        }

        /**
         * CancelPostAction the "cancel" button was hit
         * 
         */
        class CancelPostAction implements TimeDialog.PostAction {

            /**
             * Logger for the cancel action only.
             */
            private final CssLogger LOG = CssLogger
                    .getCssLogger(CancelPostAction.class);

            /*
             * (non-Javadoc)
             * 
             * @seecss.core.util.TimeDialog.PostAction#PerformPostAction()
             */
            public void PerformPostAction() {

                // Nothing happens unless the user confirms. Declining leaves the countdown and the
                // polling running.
                ConfirmationPopup confirmationPopup = new ConfirmationPopup();
                confirmationPopup.display(ABORT_CONFIRM_MSG);
                if (true == confirmationPopup.getStatus()) {
                    // if we are still running the "get status" operation - stop
                    // it
                    // and send stop to the radio
                    if (null != m_oGetStatusThread) {
                        // The session is read into a local before the poller is closed. The cancel
                        // request then runs on the same session the poller was using.
                        SessionIfc oSession = m_oGetStatusThread.m_oSession;
                        // close the "get status" thread
                        m_oGetStatusThread
                                .closeGetAutoAlignmentStatusThread();
                        // The cancel rule's update stops the dialog only when the device accepts
                        // the cancel. A failure is just logged here.
                        if (null != oSession) {
                            RuleIfc oCancelRule = new Cancel_AutoAligment_Rule();
                            if (!oCancelRule.process(oSession)) {
                                LOG
                                        .error("Cancel_AutoAligment_Rule failed");
                            }
                        }
                    }
                    // After a confirmed abort the dialog is closed whether or not the cancel
                    // request succeeded, which also clears the shared field.
                    closeTimeDialog();
                }
            }
        }
    }

    /**
     * 
     * This private thread class for handling the auto align status polling
     * 
     */
    private final class AutoAlignmentGetStatusThread extends Thread {

        /**
         * The logger
         */
        private final CssLogger LOG = CssLogger
                .getCssLogger(AutoAlignmentGetStatusThread.class);

        /**
         * the session used for the rules
         */
        private SessionIfc m_oSession = null;

        /**
         * the thread that starts the time out dialog
         */
        private StartTimeDialogThread m_oTimeDialogThread = null;

        /**
         * the thread interrupted flag
         */
        private volatile Boolean isInterrupted = false;

        /**
         * Constructor
         * 
         * @param oSession
         */
        public AutoAlignmentGetStatusThread(SessionIfc oSession) {

            // Named so the polling thread can be told apart from the dialog thread.
            super("GetAutoAlignStatus");
            // The session is read directly by the timeout and cancel actions, which send their
            // cancel request on it.
            m_oSession = oSession;
        }

        /**
         * Polls the auto alignment status every POLLING_INTERVAL until it
         * completes or the thread is closed.
         */
        @Override
        public void run() {

            // start the time dialog thread
            m_oTimeDialogThread = new StartTimeDialogThread(this);
            // The countdown dialog is started from the poller itself, so every auto-alignment run
            // gets its own dialog thread bound to this poller.
            m_oTimeDialogThread.start();

            // The loop ends only when the status rule returns true, meaning the device reported
            // either final outcome, or when closeGetAutoAlignmentStatusThread sets the flag. The
            // dialog's timeout action is the one path that bounds an endless in-progress status.
            boolean bSuccess = false;
            while (!bSuccess && !isInterrupted) {

                // The timestamp is taken before the request, so the time the request itself took
                // is subtracted from the wait.
                long lStart = System.currentTimeMillis();// get the start of this
                // iteration
                // call the auto alignment status rule
                RuleIfc oGetStatusRule = new Get_AutoAligmentStatus_Rule();
                // A new rule object is created for each poll. It returns true only for a final
                // status byte of 1 or 2.
                bSuccess = oGetStatusRule.process(m_oSession);
                if (bSuccess) {
                    break; // done
                } else {
                    // otherwise- wait for POLLING_INTERVAL
                    long lEnd = System.currentTimeMillis();
                    // Example: a request that took 300 ms leaves a delta of 300, so the thread
                    // sleeps 700 ms and polls about once per second. A request taking 1000 ms or
                    // more, or a negative delta after a clock change, skips the sleep and polls
                    // again at once.
                    long lDelta = lEnd - lStart;

                    // sleep only for the remainder of the polling interval
                    if (0 <= lDelta && POLLING_INTERVAL > lDelta) {

                        // An interrupted sleep is only logged and the loop keeps going; polling
                        // stops only through the isInterrupted flag.
                        try {
                            sleep(POLLING_INTERVAL - lDelta);
                        } catch (InterruptedException exception) {
                            LOG.error("run - sleep failure", exception);
                        }
                    }
                }
            }

        }

        /**
         * Stops the status polling loop.
         */
        public void closeGetAutoAlignmentStatusThread() {
            // sign that and interrupt signal was sent
            synchronized (isInterrupted) {
                // The volatile write is seen by the loop at its next check.
                isInterrupted = true;
            }
        }
    }

    /**
     * Class Stop_AlignmentSession_Rule
     */
    public class Stop_AlignmentSession_Rule extends Rule {

        /**
         * 
         * @see css.core.service.Rule#condition(css.core.service.SessionIfc)
         */
        @Override
        public boolean condition(SessionIfc oSession) {

            // No precondition; the stop request is always sent.
            return true;
        }

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {

            Message oMessage = new Message();
            // Builds a request carrying only the protocol key, with no parameters.
            oMessage.setProtocolKey(2109);
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {

            // On a device error, the detail code is read from the reply's data object under
            // "ErrorData". A popup appears only when DeviceErrorCodes places that code in the
            // general error range; otherwise the failure is only logged.
            if (oResponse.getError() != 0) {
                Integer errorCode = (Integer) oResponse.getDataObject().getParameterValue("ErrorData");
                if (DeviceErrorCodes.isInGeneralErrorRange(errorCode)) {
                	LOG.error("Stop_AlignmentSession_Rule - Error data: " + errorCode);
                	screen.popupError(errorCode.intValue());
                }
                LOG.error("Stop_AlignmentSession_Rule() failed ");
            }
            // Returns true even after a failure, so the rule's result does not carry the device
            // outcome.
            return true;
        }
    }

    /**
     * Class Save_SACFreqOscVal_Rule
     */
    public class Save_SACFreqOscVal_Rule extends Rule {

        /**
         * 
         * @see css.core.service.Rule#condition(css.core.service.SessionIfc)
         */
        @Override
        public boolean condition(SessionIfc oSession) {
            // No precondition; the save request is always sent.
            return true;
        }

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            Message oMessage = new Message();
            // Parameterless request; the device saves its current oscillator value, and none is
            // sent from the GUI.
            oMessage.setProtocolKey(2193);
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {
        	
            // A failed save shows a fixed error text and is logged, but the method still returns
            // true.
            if (oResponse.getError() != 0) {
            	screen.popupError("Unable to save Reference Oscillator value.");
                LOG.error("Save_SACFreqOscVal_Rule() failed ");
            }  
            return true;
        }
    }

    /**
     * Class Cancel_AutoAligment_Rule
     */
    public class Cancel_AutoAligment_Rule extends Rule {

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            Message oMessage = new Message();
            // Parameterless request, sent by the timeout action and by a confirmed cancel.
            oMessage.setProtocolKey(2194);
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {
            // if there was no error message - stop time dialog
            if ((oResponse.getError() == 0) && (null != timeDialog)) {
                // Runs only when the device accepted the cancel and a dialog is still present. It
                // passes 0 as the second argument, as the failed-alignment path does; only the
                // successful-alignment path passes 1.
                timeDialog
                        .stop(
                                "Auto alignment did not complete within the 10 minutes timeout window.",
                                0);
            }
            return true;
        }
    }

    /**
     * Class Close_Screen
     */
    public class Close_Screen implements RuleIfc {

        /**
         * Closes the owning screen directly; no device message is involved.
         */
        public boolean doAction(SessionIfc oSession) {

            screen.close(); 
            return true;
        }

        /**
         * process.
         * 
         * @see css.core.service.RuleIfc#process(css.core.service.SessionIfc)
         */
        @Override
        public final boolean process(SessionIfc oSession) {
            // Final, so subclasses cannot change process; it always ends in doAction and returns
            // true.
            return doAction(oSession);
        }
    }

    /**
     * Class Get_AutoAligmentStatus_Rule
     */
    public class Get_AutoAligmentStatus_Rule extends Rule {

        /**
         * keys to access the returned parameters
         */
        public static final String sGetStatusAutoAlignment = "GetAutoAlignmentStatus";

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            Message oMessage = new Message();
            // Asks for the status as a byte array, of which only the first byte is examined.
            oMessage.addParameter(sGetStatusAutoAlignment, byte[].class);
            oMessage
                    .setProtocolKey(2195);
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {
            // assume that the status is not successful by default
            boolean bAutoAlignStatusSuccessful = false;
            // Status byte traces: 0 returns false, so the poller waits and asks again. 1 returns
            // true and stops the dialog with the failure text. 2 returns true and stops it with
            // the success text. Any other byte, a null or empty array, or a device error also
            // returns false, so polling continues.
            if (oResponse.getError() == 0) {
                byte[] arrStatus = (byte[]) oResponse
                        .getParameterValue(sGetStatusAutoAlignment);
                if (null != arrStatus && arrStatus.length > 0) {
                    if (0x00 == arrStatus[0]) // not completed yet
                    {
                        bAutoAlignStatusSuccessful = false;
                    } else if (0x01 == arrStatus[0]) // performed and failed
                    { // 1 = performed and failed - stop the "get status"
                        // thread and stop the time dialog
                        bAutoAlignStatusSuccessful = true;
                        // we are done - stop the time out dialog, read once as the cancel
                        // action may clear it meanwhile
                        TimeDialogWithCancel dialog = timeDialog;
                        // A dialog that the cancel action has already closed is simply skipped.
                        if (dialog != null) {
                            dialog
                                    .stop(
                                            "Auto alignment did not complete successfully.",
                                            0);
                        }
                    } else if (0x02 == arrStatus[0]) // performed and success
                    { // 2 = performed and succeded - stop the "get status"
                        // thread and stop the time dialog
                        bAutoAlignStatusSuccessful = true;
                        // we are done - stop the time out dialog
                        TimeDialogWithCancel dialog = timeDialog;
                        // Same single read of the shared field as on the failure path, so a
                        // concurrent close cannot leave a null between the check and the call.
                        if (dialog != null) {
                            dialog.stop(
                                    "Auto alignment completed successfully",
                                    1);
                        }

                    }
                    // if it was successful - send the get value rule
                    // to re-read the selected value from the radio
                    if (true == bAutoAlignStatusSuccessful) {
                        // The flag here means the run finished, not that it succeeded. For status
                        // 1 or 2 the oscillator value is read again synchronously on the polling
                        // session, and that rule's own result is ignored.
                        RuleIfc oGetValueRule = new Get_SacFreqRefOsc_Value_Rule();
                        oGetValueRule.process(oSession);
                    }
                }
            }
            // This return value is what ends the polling loop.
            return bAutoAlignStatusSuccessful;
        }
    }

    /**
     * Class AutoAligment_Rule
     */
    public class AutoAligment_Rule extends Rule {

        /**
         * 
         * @see css.core.service.Rule#condition(css.core.service.SessionIfc)
         */
        @Override
        public boolean condition(SessionIfc oSession) {
            // Starting thread that will handle the auotalignment
            // status check
            // start the thread that get the status of the calibration every POLLING_INTERVAL
            AutoAlignmentGetStatusThread oGetStatusThread = new AutoAlignmentGetStatusThread(
                    oSession);
            // Each evaluation of the condition starts a new polling thread, which in turn opens a
            // new countdown dialog. The condition always returns true. A failed start reply,
            // handled in update, does not close this poller; polling continues until a final
            // status, the timeout or a confirmed cancel.
            oGetStatusThread.start();
            return true;
        }

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            Message oMessage = new Message();

            // send a different protocol key depending on the freq selected
            if (getRefOscilatorFreq() == 5) {
                oMessage
                        .setProtocolKey(2191);
            } else {
                oMessage
                        .setProtocolKey(2192);
            }
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {           
            // Same error handling as the stop rule: the detail code is popped up only when it is
            // in the general error range, the failure is always logged, and true is returned
            // either way.
            if (oResponse.getError() != 0) {
            	Integer errorCode = (Integer) oResponse.getDataObject().getParameterValue("ErrorData");
            	 if (DeviceErrorCodes.isInGeneralErrorRange(errorCode)) {
            		LOG.error("AutoAligment_Rule - Error data: " + errorCode);
                    screen.popupError(errorCode.intValue());
                }
                LOG.error("AutoAligment_Rule() failed ");
            }
            return true;
        }
    }

    /**
     * Class Set_SACFreqOscVal_Rule
     */
    public class Set_SACFreqOscVal_Rule extends Rule {

        public static final String sFrequencyReferenceSetType = "FrequencyReferenceSetType";

        public static final String sFrequencyReferenceSetValue = "FrequencyReferenceSetValue";

        /**
         * 
         * @see css.core.service.Rule#condition(css.core.service.SessionIfc)
         */
        @Override
        public boolean condition(SessionIfc oSession) {
            return true;
        }

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            Message oMessage = new Message();
            // Sends the value currently held by the GUI field as an Integer under the set-value
            // key.
            oMessage.addParameter(sFrequencyReferenceSetValue, Integer.class,
                    getReferenceOscillatorValue());
            oMessage.setProtocolKey(2190);
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {
            // The left and right buttons follow the value field's enabled state. This happens on
            // every reply, before the error is checked.
            if (getRefOscValue().isEnabled() == true) {
                getButLeft().setEnabled(true);
                getButRight().setEnabled(true);
            } else {
                getButLeft().setEnabled(false);
                getButRight().setEnabled(false);
            }
            // On failure the GUI goes back to m_nStoredValue, which Get_SacFreqRefOsc_Value_Rule
            // stores with each successful read. A rejected set therefore shows the last value read
            // from the device.
            if (oResponse.getError() != 0) {
                screen
                        .popupError(-400006);
                setReferenceOscillatorValue(m_nStoredValue);
                LOG.error("Set_SACFreqOscVal_Rule() failed ");
            }
            return true;
        }
    }

    /**
     * Class Get_KeyUp_DeKey_Status_Rule
     */
    public class Get_KeyUp_DeKey_Status_Rule extends Rule {

        /**
         * keys to access the returned parameters.
         */
        public static final String sKeyupDeKeyStatus = "sTransmitterMode";

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            Message oMessage = new Message();
            // Requests the transmitter mode as a single Byte, under the same key name the key-up
            // and dekey requests use.
            oMessage.addParameter(sKeyupDeKeyStatus, Byte.class);
            oMessage.setProtocolKey(2199);
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {

            // A failed status read sets the key-up flag to true, which KeyUp_Rule's condition
            // requires, and makes DeKey_Rule's condition false.
            if (oResponse.getError() != 0) {
                screen
                        .popupError("Unable to get the status of running ASTRO Symbol Test Pattern.");
                LOG.error("Get_KeyUp_DeKey_Status_Rule() failed ");
                setKeyUp(true);
            }

            else {
                // A mode byte of 1 clears the key-up flag, so DeKey_Rule becomes eligible. Any
                // other value sets it, so KeyUp_Rule becomes eligible.
                Byte nValue = (Byte) oResponse
                        .getParameterValue(sKeyupDeKeyStatus);

                if (nValue.byteValue() == 1) {
                    setKeyUp(false);
                } else {
                    setKeyUp(true);
                }
            }
            return true;
        }
    }

    /**
     * Class DeKey_Rule.
     */
    public class DeKey_Rule extends Rule {

        /**
         * Keys to access the parameter.
         */
        public static final String sInputDekey = "sTransmitterMode";

        /**
         * Local constants.
         */
        final int INPUT_DEKEY_GENERIC = 0;

        /**
         * Condition.
         * 
         * @param oSession
         *            session.
         * @return true/false.
         */
        public boolean condition(SessionIfc oSession) {
            // The request goes out only when the screen reports service mode and the key-up flag
            // is false. Outside service mode the condition is always false.
            boolean bResult = false;
            if (((SummitAlignmentScreen) screen).isDeviceInServiceMode()) {
                bResult = !isKeyUp();
            }
            return bResult;
        }

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
           
            // The popup suppression flag is cleared before each dekey request.
            errorDialogShown = false;
            Message oMessage = new Message();
            // Sends the generic input constant 0 under the transmitter-mode key.
            oMessage.addParameter(sInputDekey, Integer.class,
                    INPUT_DEKEY_GENERIC);
            oMessage.setProtocolKey(2198);
            return oMessage;
        }

        /**
         * Update.
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {
            // A failure leaves the key-up flag unchanged, and the popup appears only while
            // errorDialogShown is false.
            if (oResponse.getError() != 0) {
                if (false == errorDialogShown) {
                    screen.popupError("Unable to Dekey the Station.");
                }
                LOG.error("DeKey_Rule() failed ");
            }

            else {
                // Success toggles the flag. Since the condition required it to be false, it
                // becomes true and KeyUp_Rule's condition can pass next.
                setKeyUp(!isKeyUp());
            }
            return true;
        }
    }

    /**
     * Class KeyUp_Rule
     */
    public class KeyUp_Rule extends Rule {

        /**
         * Keys to access the parameter.
         */
        public static final String sInputKeyup = "sTransmitterMode";

        /**
         * Local constants.
         */
        final int INPUT_KEYUP_GENERIC = 0;

        /**
         * 
         * @see css.core.service.Rule#condition(css.core.service.SessionIfc)
         */
        @Override
        public boolean condition(SessionIfc oSession) {
            // The mirror of DeKey_Rule: only in service mode, and only while the key-up flag is
            // true.
            boolean bResult = false;
            if (((SummitAlignmentScreen) screen).isDeviceInServiceMode()) {
                bResult = isKeyUp();
            }
            // The computed condition result is logged on exit before it is returned.
            LOG.exit("condition", bResult);
            return bResult;
        }

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            // Clears the popup suppression flag before each key-up request.
            errorDialogShown = false;
            Message oMessage = new Message();
            oMessage.addParameter(sInputKeyup, Integer.class,
                    INPUT_KEYUP_GENERIC);
            // Sends the same generic input constant 0 as the dekey rule, but with a different
            // protocol key.
            oMessage.setProtocolKey(2196);
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {
            // A failure leaves the key-up flag unchanged and shows the popup only while
            // errorDialogShown is false.
            if (oResponse.getError() != 0) {
                if (false == errorDialogShown) {
                    screen.popupError("Unable to keyup the Station.");
                }
                LOG.error("KeyUp_Rule() failed ");
            } else {
                // Success toggles the flag from true to false, so DeKey_Rule's condition can pass
                // next.
                setKeyUp(!isKeyUp());
            }
            return true;
        }
    }

    /**
     * Class Get_SacFreqRefOsc_Value_Rule
     */
    public class Get_SacFreqRefOsc_Value_Rule extends Rule {

        public static final String sSacFrequencyReferenceOscillatorValue = "SacFrequencyReferenceValue";

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            Message oMessage = new Message();
            // Requests the oscillator value as an Integer.
            oMessage.addParameter(sSacFrequencyReferenceOscillatorValue,
                    Integer.class);
            oMessage
                    .setProtocolKey(2187);
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {
            boolean bResult = false;
            if (oResponse.getError() == 0) {
                // Defaults to 0. A successful reply with no value therefore shows and stores 0.
                Integer nValue = 0;
                Object nRetSacFreqRefOscVal = oResponse
                        .getParameterValue(sSacFrequencyReferenceOscillatorValue);
                if (null != nRetSacFreqRefOscVal) {
                    nValue = (Integer) nRetSacFreqRefOscVal;
                }
                // The GUI and the stored value are updated together, so Set_SACFreqOscVal_Rule can
                // roll back to exactly what was last read.
                setReferenceOscillatorValue(nValue);
                m_nStoredValue = nValue;
                bResult = true;
            } else {
                // On a device error the GUI and stored value are left as they were, and false is
                // returned.
                screen.popupError(-400001);
                LOG.error("Get_SacFreqRefOsc_Value_Rule() failed");
                bResult = false;
            }
            return bResult;
        }
    }

    /**
     * Class Init_Rule_ConvBR_Tx_Service
     */
    public class Init_Rule_ConvBR_Tx_Service extends Rule {

        public static final String sConvBRTxService = "convBRTxService";

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            Message oMessage = new Message();
            // Requests the transmitter service setting as an Integer array over the same protocol
            // key the hardware-type and SNMP frequency reads use.
            oMessage.addParameter(sConvBRTxService, Integer[].class);
            oMessage.setProtocolKey(1006);
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {
            boolean bResult = false;
            if (oResponse.getError() == 0) {
                // Only the first element counts: 2 calls updateScreenForHwType(false), and any
                // other value calls it with true.
                if (2 == ((Integer[]) oResponse
                        .getParameterValue(sConvBRTxService))[0]) {
                     updateScreenForHwType(false);
                } else {
                     updateScreenForHwType(true);
                }
                bResult = true;
            } else {
                screen.popupError(-400005);
                LOG.error("Init_Rule_ConvBR_Tx_Service() failed");
                bResult = false;
            }
            return bResult;
        }
    }

    /**
     * Class Init_Rule_Hardware_Type
     */
    public class Init_Rule_Hardware_Type extends Rule {

        public static final String HW_TYPE = "ActualHwType";

        /**
         * The hardware type value that selects the reduced layout in update.
         */
        public static final int GPW_8000_TYPE_VALUE = 4;

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            Message oMessage = new Message();
            oMessage.addParameter(HW_TYPE, Integer[].class);
            oMessage.setProtocolKey(1006);
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {
            boolean bResult = false;
            if (oResponse.getError() == 0) {
                // Only the first element of the returned array is used.
                Integer nHwType = ((Integer[]) oResponse
                        .getParameterValue(HW_TYPE))[0];
                // The int constant is boxed to an Integer for equals, so 4 calls
                // updateScreenForHwType(false) and any other type calls it with true.
                if (nHwType.equals(GPW_8000_TYPE_VALUE)) {
                     updateScreenForHwType(false);
                } else {
                     updateScreenForHwType(true);
                }
                bResult = true;
            } else {
                screen.popupError(-400005);
                LOG.error("Init_Rule_Hardware_Type() failed");
                bResult = false;
            }
            return bResult;
        }
    }

    /**
     * Class Init_Rule_Transmit_Frequency
     */
    public class Init_Rule_Transmit_Frequency extends Rule {

        /**
         * Parameter key used for devices served through protocol key 5319.
         */
        public static final String XMIT_FREQ_FSP = "sTxFrequency";
        /**
         * Parameter key used for all other devices, read over protocol key 1006.
         */
        public static final String XMIT_FREQ_SNMP = "TxFreq";

        /**
         * Checks if loaded device is IR, CONVBR or CONVBR_GEN2
         */
        private boolean isConvbrOrIR3600()
        {
           // Same device lookup as isMsbrOrHpdbr. A missing device is logged, then falls through
           // to false and the SNMP path.
           Devices device = Devices.getDeviceByName( MetadataAcquisitionService.getDeviceName( ) );
           
           if ( null == device)
           {
              LOG.error("Init_Rule_Transmit_Frequency - cannot get loaded device.");
           }

           if ( (Devices.IR == device) || (Devices.CONVBR == device) || (Devices.CONVBR_GEN2 == device) )
              return true;
           else
              return false;
        }

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            Message oMessage = new Message();
            // getMessage and update both run this check, so the request and the parsing of its
            // reply use the same branch as long as the loaded device does not change between the
            // two calls.
            if (isConvbrOrIR3600()) {
                oMessage.addParameter(XMIT_FREQ_FSP, byte[].class);
                oMessage.setProtocolKey(5319);
            } else {
                oMessage.addParameter(XMIT_FREQ_SNMP, Integer[].class);
                oMessage.setProtocolKey(1006);
            }
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {
            boolean bSuccess = false;

            if (oResponse.getError() == 0) {
                Integer nTxFreq = null;
                if (isConvbrOrIR3600()) {
                    byte []nTxFreqBytes =
                        (byte[])oResponse.getParameterValue(XMIT_FREQ_FSP);
                    // A missing byte array leaves the frequency null, which is handled below as a
                    // failed read.
                    if (null!=nTxFreqBytes)
                      nTxFreq = Convert.toInteger(nTxFreqBytes);
                } else {
                    // A null or empty array leaves the frequency null; otherwise only the first
                    // element is used.
                    Integer []arrFreq = (Integer[]) oResponse.getParameterValue(XMIT_FREQ_SNMP);
                    if (null != arrFreq && arrFreq.length > 0)
                       nTxFreq = arrFreq[0];
                }

                // Example: 851012500 Hz divided by 1E06 gives 851.0125, formatted as "851.012500".
                // The English locale keeps a dot as the decimal separator whatever the default
                // locale is.
                if (null != nTxFreq) {
                    // Hz to MHz
                    Double dfreq = nTxFreq.doubleValue() / 1E06;
                    String sFreq = String.format(Locale.ENGLISH, "%.6f", dfreq);
                    setTransmitFrequency(sFreq);
                   
                    bSuccess = true;
                } else {
                   // A missing value is only logged, with no popup, and returns false.
                   LOG.error("Init_Rule_Transmit_Frequency: Tx frequency value received is null or empty.");
                   bSuccess = false;
                }
            } else {
               // A device error shows a popup and logs the numeric error code.
               screen.popupError(-400004);
               LOG.error("Init_Rule_Transmit_Frequency: error received in the message, code: " + oResponse.getError() );
               bSuccess = false;
            }
            return bSuccess;
        }
    }

    /**
     * Class Init_Rule_SacFreqRefOscStatus
     */
    public class Init_Rule_SacFreqRefOscStatus extends Rule {

        public static final String sSacFrequencyReferenceOscillatorStatus = "SacFrequencyReferenceOscillatorStatus";

        /**
         * 
         * @see css.core.service.Rule#getMessage(css.core.service.SessionIfc)
         */
        @Override
        public MessageIfc getMessage(SessionIfc oSession) {
            Message oMessage = new Message();
            oMessage
                    .addParameter(sSacFrequencyReferenceOscillatorStatus, Integer.class);
            oMessage
                    .setProtocolKey(2185);
            return oMessage;
        }

        /**
         * 
         * @see css.core.service.Rule#update(css.core.service.SessionIfc, int,
         *      css.core.service.MessageIfc)
         */
        @Override
        public boolean update(SessionIfc oSession, int nCount,
                MessageIfc oResponse) {

            boolean bSuccess = false;

            if (oResponse.getError() == 0) {
                // The raw integer goes through setStatus, and getStatus is then compared with
                // SACRefOscStatus constants. The three-way choice below therefore depends on that
                // mapping.
                setStatus(((Integer) oResponse
                        .getParameterValue(sSacFrequencyReferenceOscillatorStatus))
                        .intValue());
                bSuccess = true;

                // NA marks the oscillator as not present and returns false even though the reply
                // had no error. The warning is raised only while the tab is showing, and then only
                // for devices outside the LSS and HPDBR families.
                if (SACRefOscStatus.NA == getStatus()) {
                	updateScreenSacOperational(false, "NOT PRESENT");
                    if (isShowing()) {
                    	displayWarningTocModuleNotInstalled();
                    }
                    bSuccess = false;
                } else if (SACRefOscStatus.OPERATIONAL != getStatus()) {
                	updateScreenSacOperational(false);
                } else {
                	updateScreenSacOperational(true);
                }
            } else {
            	// A device error also shows the NA description on the screen, plus an error popup.
            	updateScreenSacOperational(false, SACRefOscStatus.NA.getDesc());
                screen.popupError(-400000);
                LOG.error("Init_Rule_SacFreqRefOscStatus() failed");
                bSuccess = false;

            }
            return bSuccess;

        }
    }
}

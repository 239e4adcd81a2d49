package css.device.common.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * <code>FileLogger</code> is a simple utility class used to log debug output
 * to a file for debugging purposes.
 */
public class FileLogger
{
  // File to save the log data to.
  private File logFile = null;
  
  // Writer to write the data.
  private FileWriter writer = null;
  
  // Message notifying users of file writing status.
  private String statusMessage = null;
  
  // Error messages to log the same if encountered 
  private static final String ERR_UNABLE_TO_SAVE = "Unable to save log file.";
  /**
   * Also reused when appendString fails, not only for an unwritable existing file.
   */
  private static final String ERR_CANNOT_WRITE   = "Unable to write to log file.";
  private static final String ERR_CANNOT_START   = "Unable to start log file.";
  private static final String ERR_CANNOT_STOP    = "Unable to close log file.";
  private static final String ERR_CANNOT_SAVE_HIDDEN = "Unable to write to hidden file.";
  
  /**
   * Constructor accepting the output log file.
   * @param logFile <code>File</code> to be used to log data.
   */
  public FileLogger(File logFile)
  {
    // A null file is accepted here and reported later by startLogging.
    this.logFile = logFile;
  }
  
  /**
   * Opens the specified file for writing.  Must be called before data will
   * be written to file by repeated calls to <code>appendString</code>.
   * @return boolean success or failure of the file operation.
   * @see FileLogger#appendString(String)
   */
  public boolean startLogging()
  {
    // status of log file write pass/fail
    boolean result = true;
    
    // check that the log file can be used before opening it
    if ( null == logFile )
    {
      statusMessage = ERR_UNABLE_TO_SAVE;
      result = false;
    }
    else
    {
      // A missing file is allowed, because FileWriter creates it.
      if ( logFile.exists() )
      {
        // check if file can be written to
        if ( !logFile.canWrite()) {
            statusMessage = ERR_CANNOT_WRITE;
            result = false;
        } else  if ( logFile.isHidden() ) {
            statusMessage = ERR_CANNOT_SAVE_HIDDEN;
            result = false;
        }
      }
    }
    
    // try and open the file for writing only if all went well above
    if ( true == result )
    {
      try
      {
        // Opens in overwrite mode, so earlier contents of the file are discarded.
        writer = new FileWriter(this.logFile);
        // An empty status means the last operation succeeded.
        statusMessage = "";
      }
      catch( IOException e )
      {
        result = false;
        statusMessage = ERR_CANNOT_START;
      }
    }
    return result;
  }
 
  /**
   * Closes the log file for writing.  <code>startLogging</code> must be 
   * called again before anymore data is allowed to be written or appended
   * to the file.
   * @return boolean pass or fail (true or false).
   */
  public boolean stopLogging()
  {
    boolean result = true;
    try
    {
      // Catches every exception, including a null writer when startLogging never opened one, and
      // reports it as a close failure.
      writer.close();
      statusMessage = "";
    }
    catch( Exception e )
    {
      result = false;
      statusMessage = ERR_CANNOT_STOP;
    }
    return result;
  }
  
  /**
   * Writes the passed string to the currently open file.  The 
   * <code>startLogging</code> method must be called once before this method
   * can be called.
   * @param writeable Data to be appended to the end of the log file.
   * @return boolean if the string was appended correctly or not. 
   */
  public boolean appendString(String writeable)
  {
    boolean result = true;
    try
    {
      // Catches every exception, including a null writer before startLogging, and reports it as a
      // write failure.
      writer.write(writeable);
      // Flushing after each write keeps the file current even if it is never closed.
      writer.flush();
      statusMessage = "";
    }
    catch ( Exception e )
    {
      result = false;
      statusMessage = ERR_CANNOT_WRITE;
    }
    return result;
  }
  
  /**
   * Returns a user friendly status message to the user about the last 
   * operation on this method.
   * @return String representation of the status.
   */
  public String getStatusMessage()
  {
    return statusMessage;
  }

}

// Stand-in for the host framework's device constants (css.core.util.DeviceConstants).
package css.core.util;

public interface DeviceConstants
{
	/** Class-path resource with the BR service's error and message texts, shipped by the service. */
	String BR_SERVICE_ERROR_MESSAGES_FILE = "BrServiceErrorMessages.properties";
}

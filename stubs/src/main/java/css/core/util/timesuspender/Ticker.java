// Stand-in for the host's update pacing of status fields (css.core.util.timesuspender.Ticker).
// The service only passes it on (or null); the stand-in status fields show every value at once.
package css.core.util.timesuspender;

public class Ticker
{
}

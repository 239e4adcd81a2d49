// Stand-in for the host framework's error-code interface (css.core.util.CssErrorCodes).
// The service only implements it; no constant of it is used.
package css.core.util;

public interface CssErrorCodes
{
}

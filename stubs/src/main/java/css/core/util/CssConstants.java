// Stand-in for the host framework's shared constants interface (css.core.util.CssConstants).
// The service only implements it; no constant of it is used.
package css.core.util;

public interface CssConstants
{
}

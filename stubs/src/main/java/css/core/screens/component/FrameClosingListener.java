// Stand-in for the host's frame-closing callback (css.core.screens.component.FrameClosingListener).
package css.core.screens.component;

public interface FrameClosingListener
{
	void actionPerformed();
}

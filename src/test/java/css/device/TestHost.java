package css.device;

import static org.junit.Assert.fail;

import css.core.util.popup.Popup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import pnm.Main;
import pnm.util.MainWindow;

import sim.SimRadio;

/**
 * Starts the host as the program does and drives its screens the way a technician does: menu
 * items, buttons and fields.
 */
public final class TestHost
{
	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private TestHost()
	{
	}

	/**
	 * Starts the host (once) with the start's device type (CONVBR), the screens an earlier test
	 * opened closed, the radio in its starting state and no popups recorded.
	 */
	public static MainWindow start()
	{
		// Closing through each screen's own close action runs its closing work before the radio is
		// reset below.
		onEdt(() -> {
			for (JInternalFrame frame : Main.start().getInternalFrames())
			{
				if (frame.isVisible())
					frame.doDefaultCloseAction();
			}
		});
		// Lets work queued by those closings finish before the state they would touch is reset.
		pause(200);
		// Tests switch the device type, so each start puts the default back.
		System.setProperty("css.core.deviceandhwtype", "CONVBR");
		SimRadio.get().reset();
		Popup.clearShownMessages();
		// Confirmations are answered yes unless a test declines them.
		Popup.setConfirmationAnswer(true);
		// One-element array carries the window out of the lambda run on the Swing thread.
		MainWindow[] window = new MainWindow[1];
		onEdt(() -> window[0] = Main.start());
		return window[0];
	}

	/** Picks a menu item of the service by its operation, "Mode Screen" say. */
	public static void select(String operation)
	{
		// Menu item names use underscores where the operation has spaces: "Mode Screen" becomes
		// "Mode_Screen".
		onEdt(() -> Main.start().getMenuItem(operation.replace(' ', '_')).doClick());
	}

	/** The open window of a screen, by its title. */
	public static JInternalFrame window(String title)
	{
		// Null while no visible frame has the title; a closed frame that is still listed is
		// skipped by the visibility check.
		for (JInternalFrame frame : Main.start().getInternalFrames())
		{
			if (frame.getTitle().equals(title) && frame.isVisible())
				return frame;
		}
		return null;
	}

	/** All components of a type below a container. */
	public static <T> List<T> components(Container root, Class<T> type)
	{
		// Depth first, each parent before its children; a match that is itself a container is
		// searched too, so nested matches are also returned.
		List<T> found = new ArrayList<T>();
		for (Component child : root.getComponents())
		{
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(components((Container) child, type));
		}
		return found;
	}

	/** The button of a window whose text passes the test. */
	public static AbstractButton button(Container root, Predicate<String> text)
	{
		// First match in that order, or null when none passes.
		for (AbstractButton button : components(root, AbstractButton.class))
		{
			if (text.test(button.getText()))
				return button;
		}
		return null;
	}

	/**
	 * Clicks a button as a user does: first the tabs it is on, then, once it shows in its window,
	 * not covered (nor the window locked), the button.
	 */
	public static void click(AbstractButton button)
	{
		onEdt(() -> {
			// Walks from the button outwards, so a button on a tab inside another tab has every
			// enclosing tab selected.
			for (Component tab = button; tab.getParent() != null; tab = tab.getParent())
			{
				if (tab.getParent() instanceof JTabbedPane)
					((JTabbedPane) tab.getParent()).setSelectedComponent(tab);
			}
		});
		await(button.getText() + " to show", () -> {
			boolean[] shows = new boolean[1];
			onEdt(() -> {
				// The button counts as shown only if it is the deepest component at its own
				// centre, so a dialog, glass pane or overlapping component keeps the wait going.
				Container root = SwingUtilities.getRootPane(button);
				Point centre = SwingUtilities.convertPoint(button, button.getWidth() / 2, button.getHeight() / 2, root);
				shows[0] = button.isShowing() && SwingUtilities.getDeepestComponentAt(root, centre.x, centre.y) == button;
			});
			return shows[0];
		});
		onEdt(button::doClick);
	}

	/** Waits up to ten seconds for a condition. */
	public static void await(String what, BooleanSupplier condition)
	{
		// The condition runs on the caller's thread, every 50 ms; on timeout fail throws an
		// AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			pause(50);
		}
	}

	/** Gives queued work time to run, to show that nothing happens. */
	public static void pause(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			// Keeps the interrupt flag, so an interrupted pause just ends early.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Runs inline on the Swing thread, where invokeAndWait would throw; any failure inside the
	 * action comes back wrapped in an IllegalStateException.
	 */
	public static void onEdt(Runnable action)
	{
		try
		{
			if (SwingUtilities.isEventDispatchThread())
				action.run();
			else
				SwingUtilities.invokeAndWait(action);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Messages recorded since start cleared them, in order.
	 */
	public static List<String> popups()
	{
		return Popup.getShownMessages();
	}
}

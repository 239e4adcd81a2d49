// Stand-in for the host framework's session manager (css.core.service.SessionManager): the rule
// engine behind a table-driven screen.
//
// Listener rows {trigger, rule key, expected, condition, pre-action, flag}: the trigger "INI"
// fires when the screen starts, "X" when its window closes, any other trigger is the path of a
// screen field (dotted for nested fields) whose events fire it. A row runs when its condition (a
// no-argument method path, asked once per event) gives the expected Boolean; its pre-action runs
// next and, when it returns Object[], gives the request's values; then the command row of the key
// is sent. A row whose flag is TRUE ends the trigger when its request fails: the trigger's later
// rows do not run. Updater rows {rule key, method path, {"-1"} or {"-2"}} take the reply: "-1" calls
// method(int result, one value per parameter of the command row), "-2" calls method(int result).
// A trigger's rows run in table order on the session's own thread, each reply handled before the
// next row is sent. Rules added with addRule run the same way, in order, until one fails.
package css.core.service;

import css.core.util.CssLogger;
import css.core.util.component.CSSJComboBox;
import css.core.util.component.GenericListener;

import java.awt.event.ItemEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.ui.UIInternalFrame;

public class SessionManager implements SessionIfc
{
	private static final CssLogger LOG = CssLogger.getCssLogger(SessionManager.class);

	private final Object m_screen;
	private final UIInternalFrame m_window;
	private final CmdHandlerRules m_rules;
	private final CmdHandler m_cmdHandler;
	private final Object[][] m_listenerTable;
	private final Object[][] m_updaterTable;
	private final Set<Object> m_autoLocked = new HashSet<Object>();
	private final ExecutorService m_thread;

	public SessionManager(Object screen, UIInternalFrame window, String sessionName,
		Object[][] cmdHandlerRulesTable, Object[][] guiListenerRulesTable, Object[][] guiUpdaterRulesTable)
	{
		m_screen = screen;
		m_window = window;
		m_listenerTable = guiListenerRulesTable == null ? new Object[0][] : guiListenerRulesTable;
		m_updaterTable = guiUpdaterRulesTable == null ? new Object[0][] : guiUpdaterRulesTable;
		m_rules = new CmdHandlerRules(cmdHandlerRulesTable == null ? new Object[0][] : cmdHandlerRulesTable);
		m_cmdHandler = new CmdHandler(m_rules, sessionName, ProtocolMultiplexer.getCoreProtocolMultiplexer());
		m_thread = Executors.newSingleThreadExecutor(runnable -> {
			Thread thread = new Thread(runnable, "session " + sessionName);
			thread.setDaemon(true);
			return thread;
		});
		Set<String> triggers = new LinkedHashSet<String>();
		for (Object[] row : m_listenerTable)
			triggers.add((String) row[0]);
		for (final String trigger : triggers)
		{
			if ("X".equals(trigger))
			{
				window.addInternalFrameListener(new InternalFrameAdapter()
				{
					public void internalFrameClosing(InternalFrameEvent event)
					{
						fire(trigger);
					}
				});
			}
			else if (!"INI".equals(trigger))
			{
				try
				{
					listen(path(trigger, false)[0], () -> fire(trigger));
				}
				catch (Exception e)
				{
					LOG.error("SessionManager - no trigger " + trigger, e);
				}
			}
		}
		if (screen instanceof RealTimeUpdaterIfc)
		{
			ProtocolMultiplexer.getCoreProtocolMultiplexer().addRealTimeListener(data -> m_thread.execute(
				() -> ((RealTimeUpdaterIfc) screen).realTimeUpdate(new RealTimeDataObject(data))));
		}
	}

	/** Runs the rows of the "INI" trigger. */
	public void start()
	{
		fire("INI");
	}

	public void addRule(Object component, RuleIfc[] rules)
	{
		listen(component, () -> m_thread.execute(() -> runRules(component, rules)));
	}

	/**
	 * A combo box's rules run when the user selects an item, which comes on the Swing thread; an
	 * updater that selects the item the device reported (on the session thread) sends nothing.
	 */
	public void addRule(CSSJComboBox combo, RuleIfc[] rules)
	{
		combo.addItemListener(event -> {
			if (event.getStateChange() == ItemEvent.SELECTED && SwingUtilities.isEventDispatchThread())
				m_thread.execute(() -> runRules(combo, rules));
		});
	}

	/** Locks the window while the rules of the component run. */
	public void setAutoLockScreen(Object component, boolean lock)
	{
		if (lock)
			m_autoLocked.add(component);
		else
			m_autoLocked.remove(component);
	}

	public MessageIfc send(MessageIfc message)
	{
		return ProtocolMultiplexer.getCoreProtocolMultiplexer().send((Message) message);
	}

	private void listen(Object source, Runnable action)
	{
		if (source instanceof AbstractButton)
			((AbstractButton) source).addActionListener(event -> action.run());
		else if (source instanceof JComboBox)
			((JComboBox<?>) source).addActionListener(event -> action.run());
		else if (source instanceof JTextField)
			((JTextField) source).addActionListener(event -> action.run());
		else if (source instanceof JSpinner)
			((JSpinner) source).addChangeListener(event -> action.run());
		else if (source instanceof GenericListener)
			((GenericListener) source).addActionListener(event -> action.run());
		else
			LOG.error("listen - no events from " + source);
	}

	private void runRules(Object component, RuleIfc[] rules)
	{
		boolean lock = m_autoLocked.contains(component);
		if (lock)
			m_window.lockWindow();
		try
		{
			for (RuleIfc rule : rules)
			{
				if (!rule.process(this))
					break;
			}
		}
		catch (RuntimeException e)
		{
			LOG.error("runRules - rule failed", e);
		}
		finally
		{
			if (lock)
				m_window.unlockWindow();
		}
	}

	private void fire(String trigger)
	{
		m_thread.execute(() -> runTableRules(trigger));
	}

	private void runTableRules(String trigger)
	{
		Map<String, Object> conditions = new HashMap<String, Object>();
		for (Object[] row : m_listenerTable)
		{
			if (!trigger.equals(row[0]))
				continue;
			int ruleKey = ((Integer) row[1]).intValue();
			try
			{
				String condition = (String) row[3];
				if (condition != null)
				{
					if (!conditions.containsKey(condition))
						conditions.put(condition, call(condition));
					Object expected = row[2] == null ? Boolean.TRUE : row[2];
					if (!expected.equals(conditions.get(condition)))
						continue;
				}
				Object[] values = null;
				if (row[4] != null)
				{
					Object result = call((String) row[4]);
					if (result instanceof Object[])
						values = (Object[]) result;
				}
				DataObject data = m_cmdHandler.processSyncRequest(ruleKey, values);
				update(ruleKey, data);
				if (Boolean.TRUE.equals(row[5]) && data.getError() != 0)
					return;
			}
			catch (Exception e)
			{
				LOG.error("runTableRules - rule " + ruleKey + " of " + trigger + " failed", e);
			}
		}
	}

	private void update(int ruleKey, DataObject data) throws Exception
	{
		for (Object[] row : m_updaterTable)
		{
			if (((Integer) row[0]).intValue() != ruleKey)
				continue;
			String[] parameters = "-1".equals(((String[]) row[2])[0]) ? m_rules.getParameterNames(ruleKey) : new String[0];
			Object[] target = path((String) row[1], true);
			Method method = method(target[0].getClass(), (String) target[1], parameters.length + 1);
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			args[0] = Integer.valueOf(data.getError());
			for (int i = 0; i < parameters.length; i++)
				args[i + 1] = Convert.to(data.getParameterValue(parameters[i]), types[i + 1]);
			method.invoke(target[0], args);
			return;
		}
	}

	/** Calls a no-argument method path on the screen. */
	private Object call(String methodPath) throws Exception
	{
		Object[] target = path(methodPath, true);
		return method(target[0].getClass(), (String) target[1], 0).invoke(target[0]);
	}

	/**
	 * Follows a dotted path of fields from the screen. With a method at the end, returns the
	 * object that holds it and the method's name; else returns the field's value.
	 */
	private Object[] path(String path, boolean endsInMethod) throws Exception
	{
		String[] names = path.split("\\.");
		Object target = m_screen;
		int fields = endsInMethod ? names.length - 1 : names.length;
		for (int i = 0; i < fields; i++)
			target = field(target, names[i]);
		return endsInMethod ? new Object[] { target, names[names.length - 1] } : new Object[] { target };
	}

	private static Object field(Object target, String name) throws Exception
	{
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
		{
			for (Field field : type.getDeclaredFields())
			{
				if (field.getName().equals(name))
				{
					field.setAccessible(true);
					return field.get(target);
				}
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static Method method(Class<?> type, String name, int parameterCount) throws NoSuchMethodException
	{
		for (Class<?> owner = type; owner != null; owner = owner.getSuperclass())
		{
			for (Method method : owner.getDeclaredMethods())
			{
				if (method.getName().equals(name) && method.getParameterCount() == parameterCount)
				{
					method.setAccessible(true);
					return method;
				}
			}
		}
		throw new NoSuchMethodException(name);
	}
}

// Stand-in for the host framework's value conversions (css.core.service.Convert): byte strings as
// big-endian numbers, and the conversion of transported values to the classes a request declared.
package css.core.service;

import java.lang.reflect.Array;
import java.util.Collection;

public class Convert
{
	/** Reads a big-endian byte string as a number; up to four bytes are unsigned. */
	public static Integer toInteger(byte[] bytes)
	{
		int value = 0;
		for (byte b : bytes)
			value = (value << 8) | (b & 0xFF);
		return Integer.valueOf(value);
	}

	/** Writes a number as a four-byte big-endian byte string. */
	public static byte[] toBytes(int value)
	{
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	/**
	 * Converts a transported value to a declared class: numbers, byte strings and number strings
	 * between each other, a single value to a one-element array and a list or array element by
	 * element.
	 */
	public static Object to(Object value, Class<?> type)
	{
		if (value == null || type == null)
			return value;
		if (type.isPrimitive() && type != byte.class)
			type = Array.get(Array.newInstance(type, 1), 0).getClass();
		if (type.isInstance(value))
			return value;
		if (value instanceof String && ((String) value).trim().isEmpty())
			return null;
		if (value instanceof Collection)
			value = ((Collection<?>) value).toArray();
		if (type.isArray())
			return toArray(value, type.getComponentType());
		if (value instanceof Object[])
			return to(((Object[]) value).length == 0 ? null : ((Object[]) value)[0], type);
		if (value instanceof byte[])
			value = toInteger((byte[]) value);
		if (type == String.class)
			return String.valueOf(value);
		Number number = value instanceof Number ? (Number) value : Long.valueOf(value.toString().trim());
		if (type == Integer.class)
			return Integer.valueOf(number.intValue());
		if (type == Byte.class)
			return Byte.valueOf(number.byteValue());
		if (type == Short.class)
			return Short.valueOf(number.shortValue());
		if (type == Long.class)
			return Long.valueOf(number.longValue());
		if (type == Double.class)
			return Double.valueOf(number.doubleValue());
		return value;
	}

	private static Object toArray(Object value, Class<?> component)
	{
		if (component == byte.class && !(value instanceof Object[]))
			return toBytes(((Number) to(value, Integer.class)).intValue());
		Object[] elements;
		if (value instanceof byte[])
		{
			byte[] bytes = (byte[]) value;
			elements = new Object[bytes.length];
			for (int i = 0; i < bytes.length; i++)
				elements[i] = Byte.valueOf(bytes[i]);
		}
		else
			elements = value instanceof Object[] ? (Object[]) value : new Object[] { value };
		Object array = Array.newInstance(component, elements.length);
		for (int i = 0; i < elements.length; i++)
			Array.set(array, i, to(elements[i], component));
		return array;
	}
}

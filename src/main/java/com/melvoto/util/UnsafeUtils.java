/*
 * Wraps sun.misc.Unsafe for raw memory access. A static initializer gets the instance and caches
 * the array base offsets and the short stride. The array load and copy helpers add those cached
 * values to the caller's offsets. Other helpers read raw reference and header words from objects,
 * turn raw values back into references through a one-element array, allocate instances without
 * constructors, define classes from bytecode and estimate object sizes. The caller picks the 32 or
 * 64 variant that matches the VM's reference width.
 */
package com.melvoto.util;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;

import sun.misc.Unsafe;

public final class UnsafeUtils {

	public static Unsafe UNSAFE;
	public static final RuntimeMXBean VMINFO;

	private static final long BYTE_ARRAY_OFFSET;

	private static final long SHORT_ARRAY_OFFSET;
	private static final long SHORT_ARRAY_STRIDE;

	static {
		VMINFO = ManagementFactory.getRuntimeMXBean();
		// Unsafe.getUnsafe throws SecurityException unless called from boot classpath code, so the
		// fallback reads the private static theUnsafe field through ReflectUtils.
		try {
			UNSAFE = Unsafe.getUnsafe();
		} catch (SecurityException e) {
			UNSAFE = (Unsafe) ReflectUtils.getFieldValueByClass("theUnsafe", Unsafe.class);
		}

		// These are cached once, so every array accessor adds a caller offset to a fixed base
		// instead of querying Unsafe on each call.
		BYTE_ARRAY_OFFSET = UNSAFE.arrayBaseOffset(byte[].class);
		SHORT_ARRAY_OFFSET = UNSAFE.arrayBaseOffset(short[].class);
		SHORT_ARRAY_STRIDE = UNSAFE.arrayIndexScale(short[].class);
	}

	private UnsafeUtils() {
	}

	/**
	 * Reads a 4-byte header word at offset 4 of the object and, if it is zero, reads a word from
	 * the object's Class instead; normalize then turns the int into an unsigned value.
	 */
	public static long classAddressOf32(Object object) {
		int address = 0;
		if (null != UNSAFE) {
			address = UNSAFE.getInt(object, 4L);
			if (0 == address) {
				// fall back to reading from the Class object
				address = UNSAFE.getInt(object.getClass(), 80L);
			}
		}
		return normalize(address);
	}

	public static long classAddressOf64(Object object) {
		long address = 0;
		if (null != UNSAFE) {
			address = UNSAFE.getLong(object, 8L);
			if (0 == address) {
				// fall back to reading from the Class object
				address = UNSAFE.getLong(object.getClass(), 160L);
			}
		}
		return address;
	}

	/**
	 * Uses the same scheme as classAddressOf64 but reads 4-byte words; the int is widened with
	 * sign extension rather than passed through normalize.
	 */
	public static long classAddressOf64Compressed(Object object) {
		long address = 0;
		if (null != UNSAFE) {
			address = UNSAFE.getInt(object, 8L);
			if (0 == address) {
				// fall back to reading from the Class object
				address = UNSAFE.getInt(object.getClass(), 84L);
			}
		}
		return address;
	}

	public static long objectAddressOf32(Object object) {
		int address = 0;
		if (null != UNSAFE) {
			// Wrapping the object in a one-element array lets the raw reference stored in the
			// array slot be read as a number at the array base offset.
			final Object[] objArray = new Object[] { object };
			final long baseOffset = UNSAFE.arrayBaseOffset(Object[].class);
			address = UNSAFE.getInt(objArray, baseOffset);
		}
		return normalize(address);
	}

	public static long objectAddressOf64(Object object) {
		long address = 0L;
		if (null != UNSAFE) {
			final Object[] objArray = new Object[] { object };
			final long baseOffset = UNSAFE.arrayBaseOffset(Object[].class);
			address = UNSAFE.getLong(objArray, baseOffset);
		}
		return address;
	}

	/**
	 * Does the inverse of objectAddressOf32: it writes the raw value into the slot of a fresh
	 * array and reads it back as a reference.
	 */
	public static Object objectFromAddress32(long address) {
		final Object[] dest = { null };
		final long baseOffset = UNSAFE.arrayBaseOffset(Object[].class);
		UNSAFE.putInt(dest, baseOffset, (int) address);
		return dest[0];
	}

	public static Object objectFromAddress64(long address) {
		final Object[] dest = { null };
		final long baseOffset = UNSAFE.arrayBaseOffset(Object[].class);
		UNSAFE.putLong(dest, baseOffset, address);
		return dest[0];
	}

	/**
	 * allocateInstance creates the object without running any constructor, so fields keep their
	 * default values; the fallback runs the no-arg constructor instead.
	 */
	public static Object newInstance(Class<?> clazz) throws InstantiationException, IllegalAccessException {
		if (null != UNSAFE) {
			return UNSAFE.allocateInstance(clazz);
		}
		return clazz.newInstance();
	}

	/**
	 * Returns null for null bytes; otherwise it defines the class in the loader from JvmUtils,
	 * passing a null name so the name comes from the bytecode itself.
	 */
	public static Class<?> classFromBytes(byte[] klass) {
		if (null == klass || null == UNSAFE) {
			return null;
		}
		// Unsafe.defineClass is gone since JDK 11, so ClassLoader.defineClass is called through the
		// trusted lookup, read from its static field with Unsafe.
		try {
			Field implLookup = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
			MethodHandles.Lookup lookup = (MethodHandles.Lookup) UNSAFE.getObject(UNSAFE.staticFieldBase(implLookup), UNSAFE.staticFieldOffset(implLookup));
			return (Class<?>) lookup.findVirtual(ClassLoader.class, "defineClass", MethodType.methodType(Class.class, String.class, byte[].class, int.class, int.class))
					.invoke(JvmUtils.getClassLoader(), (String) null, klass, 0, klass.length);
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new IllegalStateException(e);
		}
	}

	public static long sizeOf32(Object object) {
		long size = 0;
		if (null != UNSAFE) {
			int classAddress = UNSAFE.getInt(object, 4L);
			size = UNSAFE.getAddress(classAddress + 12L);
		}
		return size;
	}

	/**
	 * Estimates size from the largest instance-field offset across the class and its superclasses,
	 * rounded up to the next multiple of 8. For example, a largest offset of 20 gives (20/8+1)*8 =
	 * 24, and a class with no instance fields gives 8.
	 */
	public static long sizeOf(Object object) {
		HashSet<Field> fields = new HashSet<>();
		Class<?> clazz = object.getClass();

		while (clazz != Object.class) {
			for (Field f : clazz.getDeclaredFields()) {
				if ((f.getModifiers() & Modifier.STATIC) == 0) {
					fields.add(f);
				}
			}
			clazz = clazz.getSuperclass();
		}

		long maxSize = 0;

		for (Field f : fields) {
			long offset = UNSAFE.objectFieldOffset(f);
			if (offset > maxSize) {
				maxSize = offset;
			}
		}

		fields.clear();

		return ((maxSize / 8) + 1) * 8; // padding
	}

	public static int lookupShort(short[] in, int at) {
		assert at >= 0;
		assert at <= in.length;
		// Masking with 0xffff returns the short as unsigned, so a stored -1 comes back as 65535.
		return UNSAFE.getShort(in, SHORT_ARRAY_OFFSET + (at * SHORT_ARRAY_STRIDE)) & 0xffff;
	}

	public static int loadByte(byte[] buf, int off) {
		assert off >= 0;
		assert off <= buf.length;
		// Masking with 0xff makes the byte unsigned, so -1 becomes 255.
		return UNSAFE.getByte(buf, BYTE_ARRAY_OFFSET + off) & 0xff;
	}

	public static int loadInt(byte[] buf, int off) {
		assert (off >= 0);
		assert (off + 4 <= buf.length);
		// Reads four bytes in the platform's native byte order.
		return UNSAFE.getInt(buf, BYTE_ARRAY_OFFSET + off);
	}

	public static void copyLong(final byte[] source, final int sOff, final byte[] target, final int tOff) {
		assert (sOff >= 0);
		assert (sOff + 8 <= source.length);
		assert (tOff >= 0);
		assert (tOff + 8 <= target.length);

		// Moves the eight bytes as a single long read and write.
		long x = UNSAFE.getLong(source, BYTE_ARRAY_OFFSET + sOff);
		UNSAFE.putLong(target, BYTE_ARRAY_OFFSET + tOff, x);
	}

	public static long loadLong(final byte[] buf, final int off) {
		assert (off >= 0);
		assert (off + 8 <= buf.length);
		return UNSAFE.getLong(buf, BYTE_ARRAY_OFFSET + off);
	}

	public static void copyMemory(byte[] source, int sOff, byte[] target, int tOff, int bytes) {
		assert sOff >= 0;
		assert sOff + bytes <= source.length;
		assert tOff >= 0;
		assert tOff + bytes <= target.length;
		UNSAFE.copyMemory(source, BYTE_ARRAY_OFFSET + sOff, target, BYTE_ARRAY_OFFSET + tOff, bytes);
	}

	/**
	 * Reinterprets a negative int as unsigned 32-bit, so -1 becomes 4294967295; non-negative
	 * values pass through unchanged.
	 */
	private static long normalize(int value) {
		if (value >= 0)
			return value;
		return (0xFFFFFFFFL & value);
	}
}

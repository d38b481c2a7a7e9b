/*
 * Tests UnsafeUtils: allocating without a constructor, defining a class from bytes, converting
 * between objects and addresses, object sizes, and reading and copying array memory at byte
 * offsets.
 */
package com.melvoto.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class UnsafeUtilsTest {

	static class Built {
		int value = 7;

		/**
		 * Throws, so the test passes only if newInstance skips the constructor.
		 */
		Built() {
			throw new IllegalStateException("constructor ran");
		}
	}

	/** Read as bytes and defined by the test; nothing else loads it. */
	static class NeverLoaded {
	}

	@Test
	public void instancesClassesAndAddresses() throws Exception {
		Built built = (Built) UnsafeUtils.newInstance(Built.class);
		// The initializer of value runs inside the constructor, so skipping it leaves 0 rather
		// than 7.
		assertEquals(0, built.value);

		byte[] bytes;
		try (InputStream in = getClass().getResourceAsStream("UnsafeUtilsTest$NeverLoaded.class")) {
			bytes = in.readAllBytes();
		}
		Class<?> defined = UnsafeUtils.classFromBytes(bytes);
		assertEquals(NeverLoaded.class.getName(), defined.getName());
		assertSame(JvmUtils.getClassLoader(), defined.getClassLoader());
		assertNull(UnsafeUtils.classFromBytes(null));

		Object object = new Object();
		assertSame(object, UnsafeUtils.objectFromAddress64(UnsafeUtils.objectAddressOf64(object)));
		assertSame(object, UnsafeUtils.objectFromAddress32(UnsafeUtils.objectAddressOf32(object)));
		assertEquals(UnsafeUtils.classAddressOf64Compressed("a"), UnsafeUtils.classAddressOf64Compressed("b"));
		assertNotEquals(UnsafeUtils.classAddressOf64Compressed("a"), UnsafeUtils.classAddressOf64Compressed(object));
	}

	@Test
	public void readsAndCopiesArrayMemory() throws Exception {
		assertEquals(16, UnsafeUtils.sizeOf(UnsafeUtils.newInstance(Built.class)));
		assertEquals(8, UnsafeUtils.sizeOf(new Object()));

		byte[] buf = ByteBuffer.allocate(16).order(ByteOrder.nativeOrder()).putInt(-2).putInt(0).putLong(0x0102030405060708L).array();
		// loadByte returns the byte unsigned: 0xfe, the first byte of -2 in little-endian order,
		// read as 254.
		assertEquals(0xfe, UnsafeUtils.loadByte(buf, 0));
		assertEquals(-2, UnsafeUtils.loadInt(buf, 0));
		assertEquals(0x0102030405060708L, UnsafeUtils.loadLong(buf, 8));
		// -1 read as an unsigned short is 65535.
		assertEquals(65535, UnsafeUtils.lookupShort(new short[] { 1, -1 }, 1));

		byte[] target = new byte[16];
		// The long at offset 8 goes to the start of target and the first 4 bytes of buf follow at
		// 8; the last 4 bytes of target stay 0.
		UnsafeUtils.copyLong(buf, 8, target, 0);
		UnsafeUtils.copyMemory(buf, 0, target, 8, 4);
		assertArrayEquals(new byte[] { buf[8], buf[9], buf[10], buf[11], buf[12], buf[13], buf[14], buf[15], buf[0], buf[1], buf[2], buf[3], 0, 0, 0, 0 }, target);
	}
}

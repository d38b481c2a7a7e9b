package com.melvoto.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * Checks each ByteUtils conversion against ByteBuffer, which writes big-endian by default and
 * little-endian through little(), and round-trips negative values through each reader.
 */
public class ByteUtilsTest {

	private static ByteBuffer little(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	@Test
	public void everyWidthInBothByteOrdersWithNegativeValues() {
		// The plain variants are little-endian: 0x1234 puts its low byte 0x34 first.
		assertArrayEquals(new byte[] { 0x34, 0x12 }, ByteUtils.fromShort((short) 0x1234));
		assertArrayEquals(new byte[] { 0x12, 0x34 }, ByteUtils.fromShortBigEndian((short) 0x1234));
		assertEquals((short) -2, ByteUtils.toShort(ByteUtils.fromShort((short) -2)));
		assertEquals((short) -2, ByteUtils.toShortBigEndian(ByteUtils.fromShortBigEndian((short) -2)));

		int i = -123456789;
		assertArrayEquals(little(4).putInt(i).array(), ByteUtils.fromInt(i));
		assertArrayEquals(ByteBuffer.allocate(4).putInt(i).array(), ByteUtils.fromIntBigEndian(i));
		assertEquals(i, ByteUtils.toInt(ByteUtils.fromInt(i)));
		assertEquals(i, ByteUtils.toIntBigEndian(ByteUtils.fromIntBigEndian(i)));

		// Negative with all eight bytes nonzero, so the round trip holds only if each byte is
		// combined as 0..255 rather than sign-extended.
		long l = -0x0102030405060708L;
		assertArrayEquals(little(8).putLong(l).array(), ByteUtils.fromLong(l));
		assertArrayEquals(ByteBuffer.allocate(8).putLong(l).array(), ByteUtils.fromLongBigEndian(l));
		assertEquals(l, ByteUtils.toLong(ByteUtils.fromLong(l)));
		assertEquals(l, ByteUtils.toLongBigEndian(ByteUtils.fromLongBigEndian(l)));

		// Floats are compared byte for byte with the little-endian buffer and doubles with the
		// big-endian one; the other orders are checked only by round trip.
		assertArrayEquals(little(4).putFloat(-1.5f).array(), ByteUtils.fromFloat(-1.5f));
		assertEquals(-1.5f, ByteUtils.toFloat(ByteUtils.fromFloat(-1.5f)), 0f);
		assertEquals(-1.5f, ByteUtils.toFloatBigEndian(ByteUtils.fromFloatBigEndian(-1.5f)), 0f);
		assertArrayEquals(ByteBuffer.allocate(8).putDouble(-2.25).array(), ByteUtils.fromDoubleBigEndian(-2.25));
		assertEquals(-2.25, ByteUtils.toDouble(ByteUtils.fromDouble(-2.25)), 0d);
		assertEquals(-2.25, ByteUtils.toDoubleBigEndian(ByteUtils.fromDoubleBigEndian(-2.25)), 0d);
	}
}

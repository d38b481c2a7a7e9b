/*
 * Converts primitive numbers to byte arrays and back in two byte orders: the plain methods put the
 * lowest byte first, the BigEndian ones the highest byte first. Floating-point values travel
 * through their IEEE bit patterns, so the float and double methods reuse the int and long ones,
 * and each decoder reads only as many leading bytes as its type needs.
 */
package com.melvoto.util;

/**
 * 字节byte工具
 *
 */
public final class ByteUtils {
	private ByteUtils() {
	}

	/**
	 * short转换为byte数组低位在前
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] fromShort(short data) {
		byte[] bytes = new byte[2];
		// The cast keeps the low eight bits; shifting by 8 then exposes the next byte, so 0x1234
		// becomes {0x34, 0x12}.
		bytes[0] = (byte) (data);
		bytes[1] = (byte) (data >>> 8);
		return bytes;
	}

	/**
	 * short转换为byte数组高位在前
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] fromShortBigEndian(short data) {
		byte[] bytes = new byte[2];
		// Same bytes as fromShort in reverse order: 0x1234 becomes {0x12, 0x34}.
		bytes[0] = (byte) (data >>> 8);
		bytes[1] = (byte) (data);
		return bytes;
	}

	/**
	 * int转换为byte数组低位在前
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] fromInt(int data) {
		byte[] bytes = new byte[4];
		// Each shift moves the wanted byte to the bottom before the cast: 0x12345678 gives {0x78,
		// 0x56, 0x34, 0x12}.
		bytes[0] = (byte) (data);
		bytes[1] = (byte) (data >>> 8);
		bytes[2] = (byte) (data >>> 16);
		bytes[3] = (byte) (data >>> 24);
		return bytes;
	}

	/**
	 * int转换为byte数组高位在前
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] fromIntBigEndian(int data) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (data >>> 24);
		bytes[1] = (byte) (data >>> 16);
		bytes[2] = (byte) (data >>> 8);
		bytes[3] = (byte) (data);
		return bytes;
	}

	/**
	 * long转换为byte数组低位在前
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] fromLong(long data) {
		byte[] bytes = new byte[8];
		// Eight shifts in steps of 8 cover all 64 bits, lowest byte at index 0.
		bytes[0] = (byte) (data);
		bytes[1] = (byte) (data >>> 8);
		bytes[2] = (byte) (data >>> 16);
		bytes[3] = (byte) (data >>> 24);
		bytes[4] = (byte) (data >>> 32);
		bytes[5] = (byte) (data >>> 40);
		bytes[6] = (byte) (data >>> 48);
		bytes[7] = (byte) (data >>> 56);
		return bytes;
	}

	/**
	 * long转换为byte数组高位在前
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] fromLongBigEndian(long data) {
		byte[] bytes = new byte[8];
		bytes[0] = (byte) (data >>> 56);
		bytes[1] = (byte) (data >>> 48);
		bytes[2] = (byte) (data >>> 40);
		bytes[3] = (byte) (data >>> 32);
		bytes[4] = (byte) (data >>> 24);
		bytes[5] = (byte) (data >>> 16);
		bytes[6] = (byte) (data >>> 8);
		bytes[7] = (byte) (data);
		return bytes;
	}

	/**
	 * float转换byte数组首位在前
	 * 
	 * @return byte数组
	 */
	public static byte[] fromFloat(float data) {
		// floatToIntBits maps every NaN to one canonical pattern, so distinct NaN bit patterns do
		// not survive the round trip.
		int intBits = Float.floatToIntBits(data);
		return fromInt(intBits);
	}

	/**
	 * float转换byte数组高位在前
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] fromFloatBigEndian(float data) {
		int intBits = Float.floatToIntBits(data);
		return fromIntBigEndian(intBits);
	}

	/**
	 * double转byte数组首位在前
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] fromDouble(double data) {
		long longBits = Double.doubleToLongBits(data);
		return fromLong(longBits);
	}

	/**
	 * double转byte数组高位在前
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] fromDoubleBigEndian(double data) {
		long longBits = Double.doubleToLongBits(data);
		return fromLongBigEndian(longBits);
	}

	/**
	 * byte数组转换short类型低位在前
	 * 
	 * @param bytes
	 * @return
	 */
	public static short toShort(byte[] bytes) {
		// Bytes are signed, so bytes[1] << 8 sign-extends; the 0xff and 0xff00 masks keep only the
		// two wanted bytes, and {0x34, 0x12} gives 0x1234. Arrays shorter than two throw
		// ArrayIndexOutOfBoundsException; extra bytes are ignored.
		return (short) (0xff & bytes[0] | 0xff00 & (bytes[1] << 8));
	}

	/**
	 * byte数组转换short类型高位在前
	 * 
	 * @param bytes
	 * @return
	 */
	public static short toShortBigEndian(byte[] bytes) {
		return (short) (0xff & bytes[1] | 0xff00 & (bytes[0] << 8));
	}

	/**
	 * byte数组转换int类型低位在前
	 * 
	 * @param bytes
	 * @return
	 */
	public static int toInt(byte[] bytes) {
		// Each masked byte lands in its own eight-bit field, so the ORs never overlap; {0xFF, 0,
		// 0, 0} gives 255, not -1.
		return 0xff & bytes[0] | 0xff00 & (bytes[1] << 8) | 0xff0000
				& (bytes[2] << 16) | 0xff000000 & (bytes[3] << 24);
	}

	/**
	 * byte数组转换int类型高位在前
	 * 
	 * @param bytes
	 * @return
	 */
	public static int toIntBigEndian(byte[] bytes) {
		return 0xff & bytes[3] | 0xff00 & (bytes[2] << 8) | 0xff0000
				& (bytes[1] << 16) | 0xff000000 & (bytes[0] << 24);
	}

	/**
	 * byte数组转换long类型低位在前
	 * 
	 * @param bytes
	 * @return
	 */
	public static long toLong(byte[] bytes) {
		// Each byte is cast to long before shifting, since an int shift by 32 or more would use
		// the count modulo 32 and put bytes 4 to 7 in the wrong place.
		return 0xffL & (long) bytes[0] | 0xff00L & ((long) bytes[1] << 8)
				| 0xff0000L & ((long) bytes[2] << 16)
				| 0xff000000L & ((long) bytes[3] << 24)
				| 0xff00000000L & ((long) bytes[4] << 32)
				| 0xff0000000000L & ((long) bytes[5] << 40)
				| 0xff000000000000L & ((long) bytes[6] << 48)
				| 0xff00000000000000L & ((long) bytes[7] << 56);
	}

	/**
	 * byte数组转换long类型高位在前
	 * 
	 * @param bytes
	 * @return
	 */
	public static long toLongBigEndian(byte[] bytes) {
		// Mirror of toLong that reads bytes[7] as the lowest byte.
		return 0xffL & (long) bytes[7] | 0xff00L & ((long) bytes[6] << 8)
				| 0xff0000L & ((long) bytes[5] << 16)
				| 0xff000000L & ((long) bytes[4] << 24)
				| 0xff00000000L & ((long) bytes[3] << 32)
				| 0xff0000000000L & ((long) bytes[2] << 40)
				| 0xff000000000000L & ((long) bytes[1] << 48)
				| 0xff00000000000000L & ((long) bytes[0] << 56);
	}

	/**
	 * byte数组转换float单精度浮点类型低位在前
	 * 
	 * @param bytes
	 * @return
	 */
	public static float toFloat(byte[] bytes) {
		// Reads the first four bytes low-first and reinterprets them as IEEE 754 single-precision
		// bits.
		return Float.intBitsToFloat(toInt(bytes));
	}

	/**
	 * byte数组转换float单精度浮点类型高位在前
	 * 
	 * @param bytes
	 * @return
	 */
	public static float toFloatBigEndian(byte[] bytes) {
		return Float.intBitsToFloat(toIntBigEndian(bytes));
	}

	/**
	 * byte数组转换为double类型低位在前
	 * 
	 * @param bytes
	 * @return
	 */
	public static double toDouble(byte[] bytes) {
		return Double.longBitsToDouble(toLong(bytes));
	}

	/**
	 * byte数组转换为double类型高位在前
	 * 
	 * @param bytes
	 * @return
	 */
	public static double toDoubleBigEndian(byte[] bytes) {
		return Double.longBitsToDouble(toLongBigEndian(bytes));
	}

	/**
	 * Round-trips 0.0 through the little-endian double conversion and prints the decoded value.
	 */
	public static void main(String[] args) {
		double value = 0.0d;
		byte[] bytes = fromDouble(value);
		System.out.println(toDouble(bytes));
	}

}

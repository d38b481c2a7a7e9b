/*
 * Exercises byte conversion, gzip, date arithmetic, UCL parsing and BitMap flags as a caller
 * would, printing each result; the steps do not depend on one another.
 */
import java.util.Arrays;

import com.melvoto.lang.UCL;
import com.melvoto.util.BitMap;
import com.melvoto.util.ByteUtils;
import com.melvoto.util.CompactUtils;
import com.melvoto.util.DateUtils;

/**
 * Uses a few of the library's classes as a caller would and prints what they return.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// 0x01020304 in big-endian order gives [1, 2, 3, 4], and toIntBigEndian turns those bytes
		// back into 16909060.
		byte[] bytes = ByteUtils.fromIntBigEndian(0x01020304);
		System.out.println("fromIntBigEndian(0x01020304) = " + Arrays.toString(bytes) + ", back: " + ByteUtils.toIntBigEndian(bytes));

		byte[] text = "hello hello hello hello hello".getBytes("UTF-8");
		byte[] packed = CompactUtils.gzipCompress(text);
		System.out.println("gzip: " + text.length + " bytes -> " + packed.length + " bytes -> \"" + new String(CompactUtils.gzipDecompress(packed), "UTF-8") + "\"");

		System.out.println("2024-12-31 plus one month: " + DateUtils.yyyy_MM_dd(DateUtils.dateAddMonths(DateUtils.yyyy_MM_ddDate("2024-12-31"), 1)));

		// parse splits at "://", so the protocol is redis and the key is cache/1.
		UCL ucl = UCL.parse("redis://cache/1");
		System.out.println("UCL protocol " + ucl.getProtocol() + ", key " + ucl.getKey());

		BitMap flags = new BitMap();
		flags.on("cache");
		// off registers debug with its bit clear, so values() lists only the position of cache.
		flags.off("debug");
		System.out.println("flags cache=" + flags.get("cache") + " debug=" + flags.get("debug") + " bits " + flags.values());
	}
}

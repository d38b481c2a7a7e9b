/*
 * Checks gzip output by its header bytes and by decompressing it, and zip output by opening it
 * with java.util.zip.ZipFile.
 */
package com.melvoto.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompactUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void gzipRoundTrip() throws IOException {
		byte[] data = "hello hello hello hello".getBytes(UTF_8);
		byte[] packed = CompactUtils.gzipCompress(data);
		// Java bytes are signed, so masking with 0xff is needed to compare against the gzip magic
		// numbers 0x1f and 0x8b.
		assertEquals(0x1f, packed[0] & 0xff);
		assertEquals(0x8b, packed[1] & 0xff);
		assertArrayEquals(data, CompactUtils.gzipDecompress(packed));
	}

	@Test
	public void zipsTwoFilesIntoAFolder() throws IOException {
		File a = tmp.newFile("a.txt");
		File b = tmp.newFile("b.txt");
		Files.writeString(a.toPath(), "first");
		Files.writeString(b.toPath(), "second");
		String zip = new File(tmp.getRoot(), "out.zip").getPath();
		// The "dir/" prefix goes in front of each file's name, giving exactly the entries
		// dir/a.txt and dir/b.txt.
		CompactUtils.zipCompressFiles(zip, "dir/", a, b);
		try (ZipFile zipFile = new ZipFile(zip)) {
			assertEquals(2, zipFile.size());
			assertEquals("first", new String(zipFile.getInputStream(zipFile.getEntry("dir/a.txt")).readAllBytes(), UTF_8));
			assertEquals("second", new String(zipFile.getInputStream(zipFile.getEntry("dir/b.txt")).readAllBytes(), UTF_8));
		}
	}
}

/*
 * Tests FileUtils on files in a JUnit temporary folder: writing and reading text and lines, byte
 * order marks, converting a folder's charset, creating and deleting files, merging, appending
 * copies, and turning a text file of numbers into a binary file of longs.
 */
package com.melvoto.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Four GBK-encoded bytes used as input; each test states what they must read as.
	 */
	private static final byte[] NI_HAO_GBK = { (byte) 0xC4, (byte) 0xE3, (byte) 0xBA, (byte) 0xC3 };

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void writesAndReadsTextAndLinesInUtf8() throws IOException {
		String text = path("text.txt");
		FileUtils.writeFile(text, "你好\nworld", "UTF-8");
		assertEquals("你好\nworld", FileUtils.readFileContent(text, "UTF-8"));
		String lines = path("lines.txt");
		FileUtils.writeFile(lines, Arrays.asList("一", "two"), "UTF-8", false);
		assertEquals(Arrays.asList("一", "two"), FileUtils.readFileContentOfLines(lines, "UTF-8"));
	}

	@Test
	public void byteOrderMarksAreWrittenAndRead() throws IOException {
		String marked = path("bom.txt");
		FileUtils.writeFile(marked, "a", "utf-8", true);
		// EF BB BF is the UTF-8 byte order mark, written before the text when the last argument is
		// true.
		assertArrayEquals(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a' }, Files.readAllBytes(new File(marked).toPath()));
		// The mark decides the charset, so the GBK argument is passed over, and the mark is not
		// part of the result.
		assertEquals("a", FileUtils.readFileContent(marked, "GBK"));

		String utf16 = path("utf16.txt");
		// FF FE is the UTF-16 little-endian mark, followed by h and i as two-byte units.
		Files.write(new File(utf16).toPath(), new byte[] { (byte) 0xFF, (byte) 0xFE, 'h', 0, 'i', 0 });
		assertEquals("hi", FileUtils.readFileContent(utf16, "GBK"));
	}

	@Test
	public void readsTheCharsetItIsGiven() throws IOException {
		File gbk = tmp.newFile("gbk.txt");
		Files.write(gbk.toPath(), NI_HAO_GBK);
		assertEquals(Arrays.asList("你好"), FileUtils.readFileContentOfLines(gbk.getPath(), "GBK"));
	}

	@Test
	public void changeCodingOfFileConvertsOnlyMatchingFiles() throws IOException {
		File dir = tmp.newFolder("coding");
		File matched = new File(dir, "a.txt");
		File other = new File(dir, "b.dat");
		Files.write(matched.toPath(), NI_HAO_GBK);
		Files.write(other.toPath(), NI_HAO_GBK);
		// Only names matching the regex are converted; b.dat keeps its original bytes.
		FileUtils.changeCodingOfFile(dir.getPath(), ".*\\.txt", "GBK", "UTF-8");
		assertEquals("你好", new String(Files.readAllBytes(matched.toPath()), UTF_8));
		assertArrayEquals(NI_HAO_GBK, Files.readAllBytes(other.toPath()));

		new File(dir, "sub").mkdir();
		// A null pattern converts every file, and the new subfolder does not stop the run.
		FileUtils.changeCodingOfFile(dir.getPath(), null, "GBK", "UTF-8");
		assertEquals("你好", new String(Files.readAllBytes(other.toPath()), UTF_8));
	}

	@Test
	public void createsChecksAndDeletesFiles() throws IOException {
		String file = path("made.log");
		assertFalse(FileUtils.exists(file));
		assertTrue(FileUtils.createFile(file, false));
		assertTrue(FileUtils.exists(file));
		assertEquals("log", FileUtils.getFileSuffix(file));
		// The folder's path yields an empty suffix.
		assertEquals("", FileUtils.getFileSuffix(tmp.getRoot().getPath()));
		// createFile returns false when the path already exists, here as a folder.
		assertFalse(FileUtils.createFile(tmp.getRoot().getPath(), true));
		assertTrue(FileUtils.deleteFile(file));
		assertFalse(FileUtils.exists(file));
		assertFalse(FileUtils.deleteFile(file));
		File full = tmp.newFolder("full");
		new File(full, "inside").createNewFile();
		// A folder that still holds a file is not deleted.
		assertFalse(FileUtils.deleteFile(full.getPath()));
	}

	@Test
	public void mergesAFolderAndCopiesByAppending() throws IOException {
		File dir = tmp.newFolder("merge");
		Files.writeString(new File(dir, "a.txt").toPath(), "A");
		Files.writeString(new File(dir, "b.txt").toPath(), "B");
		new File(dir, "empty.txt").createNewFile();
		// Directory listing order is not fixed, so the merged characters are sorted before
		// comparing; the empty file adds nothing.
		char[] merged = Files.readString(FileUtils.mergeFiles(dir).toPath()).toCharArray();
		Arrays.sort(merged);
		assertEquals("AB", new String(merged));

		File dest = new File(tmp.getRoot(), "copy.txt");
		assertTrue(FileUtils.copyFile(new File(dir, "a.txt"), dest));
		// Copying to an existing destination appends rather than overwrites, giving AB.
		assertTrue(FileUtils.copyFile(new File(dir, "b.txt"), dest));
		assertEquals("AB", Files.readString(dest.toPath()));
	}

	@Test
	public void textToBinCountsAndWritesLongs() throws IOException {
		String text = path("numbers.txt");
		Files.writeString(new File(text).toPath(), "1\n\"2\"\n\nx\n -3 \n");
		// Three lines become longs (1, 2 with its quotes dropped, and -3 once trimmed) while the
		// empty line and x do not; the expected value holds 2 in its upper 32 bits and 3 in its
		// lower.
		assertEquals(2L << 32 | 3, FileUtils.textToBin(text));
		// The output sits next to the input with .bin appended, each value an 8-byte big-endian
		// long, and nothing after the third.
		try (DataInputStream in = new DataInputStream(new FileInputStream(text + ".bin"))) {
			assertEquals(1L, in.readLong());
			assertEquals(2L, in.readLong());
			assertEquals(-3L, in.readLong());
			assertEquals(-1, in.read());
		}
	}
}

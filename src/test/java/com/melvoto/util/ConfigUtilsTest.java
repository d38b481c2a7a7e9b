/*
 * Tests ConfigUtils, whose static get reads one store that loadProperties, loadObject and set all
 * add to, so a load shows up through get and each key here is unique. isOpen checks through
 * Linux's /proc that loading and storing leave no descriptor open on the file.
 */
package com.melvoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only configTestName has a value; loadObject leaves the null configTestUnset out, so the
	 * result has size 1.
	 */
	static class Settings {
		private String configTestName = "from object";
		private String configTestUnset = null;
	}

	/** Whether this process holds a descriptor open on the file (Linux /proc). */
	private static boolean isOpen(String path) throws IOException {
		// Each entry under /proc/self/fd links to what a descriptor has open; the path is made
		// canonical so it can match the link's resolved form.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			// A descriptor can close between listing and reading; that throws and the entry is
			// skipped.
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(new File(path).getCanonicalFile().toPath())) {
					return true;
				}
			} catch (IOException gone) {
			}
		}
		return false;
	}

	@Test
	public void loadsPropertiesAndXmlFilesAndMissingGivesNull() throws IOException {
		File plain = tmp.newFile("a.properties");
		Files.writeString(plain.toPath(), "config.test.plain=1\n");
		// The uppercase .XML suffix still makes loadProperties read the file as XML, as the second
		// assertion shows.
		File xml = tmp.newFile("b.XML");
		Properties written = new Properties();
		written.setProperty("config.test.xml", "2");
		try (OutputStream os = new FileOutputStream(xml)) {
			written.storeToXML(os, null);
		}
		assertEquals("1", ConfigUtils.loadProperties(plain.getPath()).getProperty("config.test.plain"));
		assertEquals("2", ConfigUtils.loadProperties(xml.getPath()).getProperty("config.test.xml"));
		assertEquals("1", ConfigUtils.get("config.test.plain"));
		assertEquals("2", ConfigUtils.get("config.test.xml"));
		assertFalse(isOpen(plain.getPath()));
		// A missing file gives null rather than an exception.
		assertNull(ConfigUtils.loadProperties(new File(tmp.getRoot(), "missing.properties").getPath()));
	}

	@Test
	public void loadObjectAndSetAreReadThroughGet() {
		Properties prop = ConfigUtils.loadObject(new Settings());
		assertEquals(1, prop.size());
		assertEquals("from object", ConfigUtils.get("configTestName"));
		ConfigUtils.set("config.test.set", "set value");
		assertEquals("set value", ConfigUtils.get("config.test.set"));
	}

	@Test
	public void storeThenLoadAgain() throws IOException {
		ConfigUtils.set("config.test.stored", "kept");
		String plain = new File(tmp.getRoot(), "all.properties").getPath();
		ConfigUtils.store(plain);
		assertFalse(isOpen(plain));
		assertEquals("kept", ConfigUtils.loadProperties(plain).getProperty("config.test.stored"));
		String xml = new File(tmp.getRoot(), "all.xml").getPath();
		ConfigUtils.store(xml, true);
		// With true the file is written as XML, and values put in by set come back under keys
		// prefixed with runTime.
		assertEquals("kept", ConfigUtils.loadProperties(xml).getProperty("runTime.config.test.stored"));
	}
}

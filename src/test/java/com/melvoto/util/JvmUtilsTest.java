/*
 * Checks JvmUtils.loadClass by compiling a class at run time, packing it into a jar off the class
 * path and loading it from there; also checks the process id against ProcessHandle.
 */
package com.melvoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JvmUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsAClassFromAJarItWasNotOnTheClassPath() throws Exception {
		File source = new File(tmp.newFolder("src"), "Greeting.java");
		Files.writeString(source.toPath(), "public class Greeting { public String toString() { return \"hi\"; } }");
		File classes = tmp.newFolder("classes");
		// The system compiler is present only on a JDK; a return of 0 means compilation succeeded.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), source.getPath()));
		File jar = new File(tmp.getRoot(), "greeting.jar");
		try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar))) {
			// Greeting has no package, so its class file sits at the jar's root.
			jos.putNextEntry(new JarEntry("Greeting.class"));
			jos.write(Files.readAllBytes(new File(classes, "Greeting.class").toPath()));
		}
		Class<?> clazz = JvmUtils.loadClass(jar.getPath(), "Greeting", null);
		assertEquals("hi", clazz.getDeclaredConstructor().newInstance().toString());
		// The class comes from a loader other than the one JvmUtils.getClassLoader returns.
		assertNotSame(JvmUtils.getClassLoader(), clazz.getClassLoader());
	}

	@Test(expected = FileNotFoundException.class)
	public void aMissingJarIsReported() throws Exception {
		// A jar path that does not exist ends in FileNotFoundException.
		JvmUtils.loadClass(new File(tmp.getRoot(), "none.jar").getPath(), "Greeting", null);
	}

	@Test
	public void currentProcessId() {
		assertEquals(String.valueOf(ProcessHandle.current().pid()), JvmUtils.getCurrentProcessId());
	}
}

/*
 * Static helpers that report facts about the running JVM and host, mostly read from standard
 * system properties and the ManagementFactory memory and runtime beans, plus loading a class from
 * a file through a new URLClassLoader. No state is kept between calls, so each call reads current
 * values again. A few methods build on others: getClassLoader() passes null to get the thread
 * context loader, isJavaVM64 tests getJavaWordSize, and isSupportedEncoding looks names up in
 * getSupportedEncodingSet.
 */
package com.melvoto.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.management.ManagementFactory;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.logging.Logger;

// 处理java虚拟机相关
// 获得系统相关属性等
public final class JvmUtils {

	private JvmUtils() {
		// do nothing
	}

	/**
	 * 获得class的 ClassLoader
	 * 
	 * @param clazz
	 *            指定class 如果为null 则使用当前线程的classloader
	 * @return
	 */
	public static ClassLoader getClassLoader(Class<?> clazz) {
		ClassLoader classLoader = null;
		// A given class answers with its own loader, which is null for classes the bootstrap
		// loader defines; only a null class falls back to the calling thread's context loader.
		if (null != clazz) {
			classLoader = clazz.getClassLoader();
		} else {
			classLoader = Thread.currentThread().getContextClassLoader();
		}
		return classLoader;
	}

	/**
	 * 获得当前线程的 ClassLoader
	 * 
	 * @return
	 */
	public static ClassLoader getClassLoader() {
		return JvmUtils.getClassLoader(null);
	}

	/**
	 * 获得线程的方法调用栈
	 * 
	 * @param thread
	 *            指定线程 如果为null 则使用当前线程
	 */
	public static StackTraceElement[] getTreadStackTraces(Thread thread) {
		if (null == thread) {
			thread = Thread.currentThread();
		}
		return thread.getStackTrace();
	}

	/**
	 * 通过指定文件路径的classloader 加载class
	 * 
	 * @param jarPath
	 *            文件路径(jar路径)
	 * @param className
	 *            类名
	 * @param classLoader
	 * @return
	 * @throws MalformedURLException
	 * @throws FileNotFoundException
	 * @throws ClassNotFoundException
	 */
	public static Class<?> loadClass(String jarPath, String className,
			Class<?> classLoader) throws MalformedURLException,
			FileNotFoundException, ClassNotFoundException {
		// class 加载
		ClassLoader loader = null;
		File file = new File(jarPath);
		// Only an existing path is turned into a URL; each call creates a new URLClassLoader over
		// that one file with the system class loader as parent, so a class the parent can already
		// see comes from the parent.
		if (file.exists()) {
			loader = new URLClassLoader(new URL[] { file.toURI().toURL() });
			return loader.loadClass(className);
		} else {
			throw new FileNotFoundException("file not found:" + jarPath);
		}
	}
	
	/**
	 * 获得当前进程使用内存大小
	 * @return
	 */
	public static long getCurrentUsingMemorySize() {
		// Sum in bytes of the heap and non-heap memory now in use.
		return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed() + ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getUsed();
	}
	
	/**
	 * 获得当前进程有效使用内存大小
	 * @return
	 */
	public static long getCurrentCommittedMemorySize() {
		return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getCommitted() + ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getCommitted();
	}

	/**
	 * 获得当前进程的id
	 * 
	 * @return
	 */
	public static String getCurrentProcessId() {
		String processName = ManagementFactory.getRuntimeMXBean().getName();
		if (null != processName) {
			// The runtime name is split at "@" and the first part returned, so "1234@host" gives
			// "1234"; a name without "@" comes back whole.
			return processName.split("@")[0];
		} else {
			return null;
		}

	}

	/**
	 * 得到换行符
	 * 
	 * @return
	 */
	public static String getCrlfLine() {
		return System.getProperty("line.separator");
	}

	/**
	 * 得到系统编码
	 * 
	 * @return
	 */
	public static String getSystemEncoding() {
		return System.getProperty("file.encoding");
	}

	/**
	 * 文件分隔符
	 * 
	 * @return
	 */
	public static String getSystemPathSeparator() {
		return System.getProperty("file.separator");
	}

	/**
	 * 获得当前用的主目录
	 * 
	 * @return
	 */
	public static String getUserHome() {
		return System.getProperty("user.home");
	}

	/**
	 * 获得操作系统名称以及版本等信息
	 * 
	 * @return
	 */
	public static String getOSName() {
		String name = System.getProperty("os.name");
		String version = System.getProperty("os.version");
		String arch = System.getProperty("os.arch");
		// Parts are joined with single spaces; a missing property shows up as the text "null".
		return name + ' ' + version + ' ' + arch;
	}

	/**
	 * 获得当前jvm的位数
	 * 
	 * @return 32/64
	 */
	public static int getJavaWordSize() {
		String vmName = ManagementFactory.getRuntimeMXBean().getVmName();
		// Any "64" in the VM name counts as a 64-bit VM; a name without "64" yields 32.
		if (-1 != vmName.indexOf("64")) {
			return 64;
		} else {
			return 32;
		}
	}

	/**
	 * 是否为64位
	 * 
	 * @return
	 */
	public static boolean isJavaVM64() {
		return JvmUtils.getJavaWordSize() == 64;
	}

	/**
	 * 获得系统临时目录
	 * 
	 * @return
	 */
	public static String getSystemTempDir() {
		String dir = System.getProperty("java.io.tmpdir");
		// When java.io.tmpdir is unset, the TMP system property is tried; null is returned if both
		// are missing.
		if (null == dir) {
			dir = System.getProperty("TMP");
		}
		return dir;
	}

	/**
	 * 获得当前用户目录
	 * 
	 * @return
	 */
	public static String getUserDir() {
		return System.getProperty("user.home");
	}

	/**
	 * 获得当前的工作目录
	 * 
	 * @return
	 */
	public static String getCurrentDir() {
		return System.getProperty("user.dir");
	}

	/**
	 * 获得class所在包的路径
	 * 
	 * @param clazz
	 * @return
	 */
	public static String getClassPath(Class<?> clazz) {
		// An empty resource name resolves against the package of clazz, giving that package's
		// directory path; if nothing is found, getResource returns null and getPath throws
		// NullPointerException.
		URL url = clazz.getResource("");
		return url.getPath();
	}

	/**
	 * 得到系统支持的编码集
	 * 
	 * @return
	 */
	public static Set<String> getSupportedEncodingSet() {
		return Charset.availableCharsets().keySet();
	}

	/**
	 * 是否是所支持的字符集
	 * 
	 * @param encoding
	 * @return
	 */
	public static boolean isSupportedEncoding(String encoding) {
		Set<String> encodingSet = JvmUtils.getSupportedEncodingSet();
		// Only canonical charset names are keys, so an alias is not found.
		return encodingSet.contains(encoding);
	}

	public static void main(String[] args) {
		// Manual check that logs a few of these values through LogUtils.
		Logger logger = LogUtils.getLogger(JvmUtils.class);
		logger.info(JvmUtils.getCurrentDir());
		logger.info(JvmUtils.getClassPath(JvmUtils.class));
		logger.info(System.getProperty("java.util.logging.config.class"));
		logger.info(ManagementFactory.getRuntimeMXBean().getVmName());
		logger.info(getOSName());
	}
}

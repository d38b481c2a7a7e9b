package com.melvoto.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.logging.ConsoleHandler;
import java.util.logging.ErrorManager;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.SocketHandler;

/**
 * 日志辅助类
 * 
 */
public final class LogUtils {

	private LogUtils() {
		// do nothing
	}

	private static final ConsoleHandler consoleHandler = new ConsoleHandler();

	private static FileHandler fileHandler = null;

	private static final String configClassName = null;

	private static final SimpleFormatter simpleFormatter = new SimpleFormatter();

	private static final String defaultEncoding = "utf-8";

	private static final Level defaultLevel = Level.ALL;

	private static final Formatter defaultFormatter = simpleFormatter;

	private static SocketHandler socketHandler = null;

	private static String confPath = null;

	private static LogManager logManager = LogManager.getLogManager();

	static {
		// The root logger's own handlers give way to the console handler here, so every logger
		// that getLogger hands out prints each record once, and only while it is open.
		Logger rootLogger = Logger.getLogger("");
		for (Handler handler : rootLogger.getHandlers()) {
			rootLogger.removeHandler(handler);
		}
		initHandler(consoleHandler);
		rootLogger.addHandler(consoleHandler);
		try {
			// The no-argument FileHandler reads its pattern, limit and count from the LogManager
			// configuration; it receives the records of all loggers through the root logger.
			fileHandler = new FileHandler();
			// 初始化日志格式化
			initHandler(fileHandler);
			rootLogger.addHandler(fileHandler);

			// Both configuration names are fixed null, so neither branch runs unless these fields
			// are given values.
			if (null != configClassName) {
				// 默认采用类进行配置
				System.setProperty("java.util.logging.config.class",
						configClassName);
				logManager.readConfiguration();
			} else if (null != confPath) {
				// 但是也采用文件进行配置
				System.setProperty("java.util.logging.config.file", confPath);
				logManager.readConfiguration();
			}
		} catch (SecurityException e) {
			// Failures are printed and not rethrown, so a bad setup never prevents the class from
			// loading; fileHandler may then stay null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 重新读取配置文件
	 * 
	 * @param filePath
	 *            配置文件名
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static void reloadConfig(String filePath) throws IOException {
		reloadConfig(new File(filePath));
	}

	/**
	 * 重新读取配置文件
	 * 
	 * @param file
	 * @throws IOException
	 */
	public static void reloadConfig(File file) throws IOException {
		if (file.exists() && file.canRead()) {
			// The stream is closed after the read, also when reading throws.
			try (InputStream ins = FileUtils.inStream(file)) {
				logManager.readConfiguration(ins);
			}
		} else {
			throw new FileNotFoundException();
		}

	}

	/**
	 * 打开日志的网络输出
	 * 
	 * @param host
	 * @param port
	 * @throws IOException
	 */
	public static void openSocketHandler(String host, int port)
			throws IOException {
		// A new handler replaces any earlier one, which is detached and closed first; it receives
		// the records of all loggers through the root logger.
		closeSocketHandler(host, port);
		socketHandler = new SocketHandler(host, port);
		socketHandler.setLevel(Level.ALL);
		Logger.getLogger("").addHandler(socketHandler);
	}

	/**
	 * 关闭并释放日志的网络输出
	 * 
	 * @param host
	 * @param port
	 */
	public static void closeSocketHandler(String host, int port) {
		if (null != socketHandler) {
			// Raising the level to OFF first drops records published between this point and close.
			socketHandler.setLevel(Level.OFF);
			Logger.getLogger("").removeHandler(socketHandler);
			socketHandler.close();
			socketHandler = null;
		}
	}

	/**
	 * 打开日志输出的控制台
	 */
	public static void openConsoleHandler() {
		consoleHandler.setLevel(Level.ALL);
	}

	/**
	 * 关闭日志输出的控制台
	 */
	public static void closeConsoleHandler() {
		consoleHandler.setLevel(Level.OFF);
	}

	/**
	 * 通过class得到Logger
	 * 
	 * @param clazz
	 * 
	 * @return
	 */
	public static Logger getLogger(Class<?> clazz) {
		return LogUtils.getLogger(clazz.getName());
	}

	/**
	 * 通过class name 得到Logger
	 * 
	 * @param name
	 *            class name
	 * @return
	 */
	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}

	/**
	 * 初始化日志格式化
	 * 
	 * @param handler
	 */
	private static void initHandler(Handler handler) {
		try {
			handler.setEncoding(defaultEncoding);
		} catch (SecurityException e) {
			// 不处理
		} catch (UnsupportedEncodingException e) {
			// 不处理
		}
		// 注册自己的一个不处理错误类
		handler.setErrorManager(new ErrorManager() {
			@Override
			public synchronized void error(String msg, Exception ex, int code) {
				// 不处理
			}
		});
		// 注册日志格式化类
		handler.setFormatter(defaultFormatter);
		// 注册日志级别
		handler.setLevel(defaultLevel);
	}
}

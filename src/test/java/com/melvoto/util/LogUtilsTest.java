/*
 * Checks that LogUtils' socket handler sends records only between opening and closing it, and that
 * its console handler is attached once and can be switched off and on.
 */
package com.melvoto.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class LogUtilsTest {

	@Test(timeout = 20000)
	public void recordsReachTheSocketOnlyWhileItIsOpen() throws Exception {
		// Port 0 picks a free port; the backlog of 1 lets the handler's connection wait until
		// accept is called.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			LogUtils.openSocketHandler("127.0.0.1", server.getLocalPort());
			try (Socket socket = server.accept()) {
				LogUtils.getLogger(LogUtilsTest.class).info("sent while open");
				LogUtils.closeSocketHandler("127.0.0.1", server.getLocalPort());
				LogUtils.getLogger(LogUtilsTest.class).info("sent after close");
				InputStream in = socket.getInputStream();
				// readAllBytes returns only at end of stream, which comes when closeSocketHandler
				// closes the connection; the timeout ends the test if it never does.
				String received = new String(in.readAllBytes(), UTF_8);
				assertTrue(received, received.contains("sent while open"));
				assertFalse(received.contains("sent after close"));
			}
		}
	}

	@Test
	public void consoleOutputIsSwitchedAndJoinedOnce() {
		Logger logger = LogUtils.getLogger(LogUtilsTest.class);
		LogUtils.getLogger(LogUtilsTest.class.getName());
		List<Handler> consoles = new ArrayList<Handler>();
		// Walks the logger and every ancestor, since a console handler on a parent also receives
		// these records.
		for (Logger l = logger; null != l; l = l.getParent()) {
			for (Handler handler : l.getHandlers()) {
				if (handler instanceof ConsoleHandler) {
					consoles.add(handler);
				}
			}
		}
		assertEquals(1, consoles.size());
		LogRecord record = new LogRecord(Level.INFO, "x");
		// Closing keeps the handler attached but makes it reject INFO records until it is opened
		// again.
		LogUtils.closeConsoleHandler();
		assertFalse(consoles.get(0).isLoggable(record));
		LogUtils.openConsoleHandler();
		assertTrue(consoles.get(0).isLoggable(record));
	}
}

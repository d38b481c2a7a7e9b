/*
 * Runs the JDK's built-in HTTP server on a free loopback port for each test and checks HttpUtils'
 * GET and POST helpers against what the server echoes back.
 */
package com.melvoto.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HttpUtilsTest {
	private HttpServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back when url is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/p", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			// The reply repeats the method, the raw query (null when absent) and the body, and
			// ends in a non-ASCII character to show it is decoded as UTF-8.
			byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body + " 好").getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(reply);
			}
		});
		server.createContext("/created", exchange -> {
			byte[] reply = exchange.getRequestMethod().getBytes(UTF_8);
			// A POST gets 201, so postData has to read the body of a success other than 200.
			exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 201 : 200, reply.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(reply);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getsAndPosts() throws Exception {
		assertEquals("GET null  好", HttpUtils.getContent(url));
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("q", "a b");
		params.put("x", "1");
		// The caller supplies the ?; the map follows as q=a+b&x=1, in insertion order with the
		// space encoded as +.
		assertEquals("GET q=a+b&x=1  好", HttpUtils.getContent(url + "?", params, "UTF-8"));
		assertEquals("POST null name=v 好", HttpUtils.postData(url, "name=v"));
		assertEquals("GET null  好", new String(HttpUtils.getData(url, "GET", null, null), UTF_8));
	}

	@Test
	public void theReplyOfTheRequestItselfIsReadAndAFailureIsThrown() throws Exception {
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		assertEquals("POST", HttpUtils.postData(base + "/created", "name=v"));
		try {
			// No context matches /missing, so the server answers 404 and the helper throws
			// FileNotFoundException.
			HttpUtils.getContent(base + "/missing");
			fail();
		} catch (FileNotFoundException expected) {
		}
	}
}

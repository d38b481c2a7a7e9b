/*
 * Opens a URL connection, sends an optional request body, and returns the reply as a stream,
 * reader, string or byte array. getStreamAndCoding does the work: it picks an http, https or plain
 * connection from the URL scheme, writes the data, then takes the response stream and a charset
 * parsed from the Content-Type header. The other public methods wrap it, and getStream and
 * getReader turn TLS setup errors into a printed stack trace and a null result. The only shared
 * state is the two constant timeouts.
 */
package com.melvoto.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * http/https util， get or post resource
 * 
 * 
 */
@SuppressWarnings("unused")
final public class HttpUtils {
	/**
	 * Both limits are in milliseconds: 30 * 1000 = 30 seconds for connecting and for each read, on
	 * every http and https connection built here.
	 */
	private final static int timeout = 30 * 1000;
	private final static int readTimeout = 30 * 1000;

	private HttpUtils() {
	}

	/**
	 * Pairs the response stream with the charset name used to decode it; getStreamAndCoding fills
	 * both fields, and encoding is never null on return.
	 */
	static class StreamAndEncoding {
		public InputStream inputStream;
		public String encoding;
	}

	private static URLConnection getHttpConnection(String urlString, String method, Map<String, String> headerMap,
			byte[] data) throws IOException {
		URL url = URI.create(urlString).toURL();
		HttpURLConnection http = (HttpURLConnection) url.openConnection();
		http.setDoInput(true);
		http.setDoOutput(true);
		http.setUseCaches(false);
		http.setConnectTimeout(timeout);
		http.setReadTimeout(readTimeout);
		// Method names are matched case-insensitively, and anything other than GET or POST, such
		// as "PUT" or null, is sent as GET.
		if (!"GET".equalsIgnoreCase(method) && !"POST".equalsIgnoreCase(method)) {
			http.setRequestMethod("GET");
		} else {
			http.setRequestMethod(method);
		}
		// The form-encoded default is set before headerMap is applied, so a Content-Type entry in
		// headerMap replaces it.
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		http.setInstanceFollowRedirects(true);

		if (null != headerMap)
			for (String key : headerMap.keySet())
				http.setRequestProperty(key, headerMap.get(key));

		return http;
	}

	private static URLConnection getHttpsConnection(String urlString, String method, Map<String, String> headerMap,
			byte[] data) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException,
			NoSuchProviderException, KeyManagementException {

		SSLContext sslContext = SSLContext.getInstance("TLS");
		// null trust managers: use the platform's default certificate validation
		sslContext.init(null, null, new SecureRandom());

		// A fresh context and socket factory is built on each call and attached to this connection
		// only.
		SSLSocketFactory ssf = sslContext.getSocketFactory();

		URL url = URI.create(urlString).toURL();
		HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
		https.setDoInput(true);
		https.setDoOutput(true);
		https.setUseCaches(false);
		https.setConnectTimeout(timeout);
		https.setReadTimeout(readTimeout);
		// Same rule as the http path: only GET or POST pass through, and anything else becomes
		// GET.
		if (!"GET".equalsIgnoreCase(method) && !"POST".equalsIgnoreCase(method)) {
			https.setRequestMethod("GET");
		} else {
			https.setRequestMethod(method);
		}
		https.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		https.setInstanceFollowRedirects(true);
		https.setSSLSocketFactory(ssf);

		if (null != headerMap)
			for (String key : headerMap.keySet())
				https.setRequestProperty(key, headerMap.get(key));

		return https;
	}

	public static StreamAndEncoding getStreamAndCoding(String urlString, String method, Map<String, String> headerMap,
			byte[] data) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
			CertificateException, NoSuchProviderException {
		URL url = URI.create(urlString).toURL();
		String protocol = url.getProtocol();
		URLConnection connection = null;

		// Schemes other than http and https, such as file, get the plain connection, whose
		// doOutput defaults to false, so data is not written for them.
		if ("http".equalsIgnoreCase(protocol)) {
			connection = getHttpConnection(urlString, method, headerMap, data);
		} else if ("https".equalsIgnoreCase(protocol)) {
			connection = getHttpsConnection(urlString, method, headerMap, data);
		} else {
			connection = url.openConnection();
		}
		// The body is written before the response is read; opening the output stream also commits
		// the request. The stream is closed also when the write fails.
		if (null != data && connection.getDoOutput()) {
			try (OutputStream os = connection.getOutputStream()) {
				if (null != os) {
					os.write(data);
					os.flush();
				}
			}
		}

		StreamAndEncoding sac = new StreamAndEncoding();

		// HttpsURLConnection is a subclass of HttpURLConnection, so https connections also match
		// the first instanceof test and are read through getHttpEncoding.
		if (connection.getDoInput()) {
			if (connection instanceof HttpURLConnection) {
				// The reply to this request is read whatever its status; an error status (400 and
				// up) makes getInputStream throw, such as FileNotFoundException for 404.
				sac.inputStream = connection.getInputStream();
				sac.encoding = getHttpEncoding((HttpURLConnection) connection);
			} else if (connection instanceof HttpsURLConnection) {
				sac.inputStream = connection.getInputStream();
				sac.encoding = getHttpsEncoding((HttpsURLConnection) connection);
			}
		}

		// Non-HTTP connections reach here with no stream, and url.openStream opens a new one.
		if (null == sac.inputStream) {
			sac.inputStream = url.openStream();
		}

		// getHttpEncoding starts from the file.encoding property, so this default mainly applies
		// to non-HTTP schemes or when every source it checks is empty.
		if (null == sac.encoding) {
			sac.encoding = "utf-8";
		}

		return sac;
	}

	public static InputStream getStream(String urlString, String method, Map<String, String> headerMap, byte[] data)
			throws IOException {
		try {
			StreamAndEncoding sac = getStreamAndCoding(urlString, method, headerMap, data);
			return sac.inputStream;
		} catch (KeyManagementException | KeyStoreException | NoSuchAlgorithmException | CertificateException
				| NoSuchProviderException e) {
			// I/O errors reach the caller; TLS setup errors are printed and null is returned, so
			// callers must handle a null stream.
			e.printStackTrace();
		}

		return null;
	}

	public static Reader getReader(String urlString, String method, Map<String, String> headerMap, byte[] data)
			throws IOException {
		Reader reader = null;
		StreamAndEncoding sae = null;
		try {
			sae = getStreamAndCoding(urlString, method, headerMap, data);

		} catch (KeyManagementException | KeyStoreException | NoSuchAlgorithmException | CertificateException
				| NoSuchProviderException e) {
			e.printStackTrace();
		}

		if (null != sae) {
			try {

				// A charset name the JVM does not know, taken from a server header, falls back to
				// the platform default instead of failing.
				reader = new BufferedReader(new InputStreamReader(sae.inputStream, sae.encoding));
			} catch (UnsupportedEncodingException e) {
				reader = new BufferedReader(new InputStreamReader(sae.inputStream));
			}
		}

		return reader;
	}

	public static String connect(String urlString, String method, Map<String, String> headerMap, byte[] data)
			throws IOException {
		StringBuffer sbuf = new StringBuffer();

		// getReader throws the I/O error of the request; it returns null only when TLS cannot be
		// set up, which makes the read below throw NullPointerException. The reader is closed
		// also when a read fails.
		try (BufferedReader reader = (BufferedReader) getReader(urlString, method, headerMap, data)) {
			// Reads in chunks of 1024 << 3 = 8192 chars until read returns -1.
			char[] cbuf = new char[1024 << 3];
			int len = -1;

			while (-1 != (len = reader.read(cbuf))) {
				if (len > 0) {
					sbuf.append(cbuf, 0, len);
				}
			}
		}

		return sbuf.toString();
	}

	public static byte[] getData(String urlString, String method, Map<String, String> headerMap, byte[] data)
			throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
			CertificateException, NoSuchProviderException {
		// getStream returns null only when TLS cannot be set up, and then this method returns null
		// too.
		InputStream is = getStream(urlString, method, headerMap, data);
		if (null != is) {
			int len = -1;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] tmp = new byte[1024 << 3];
			// The try-with-resources on the existing variable closes the response stream even if a
			// read fails.
			try (is) {
				while (-1 != (len = is.read(tmp))) {
					if (len > 0) {
						bos.write(tmp, 0, len);
					}
				}
			}

			return bos.toByteArray();
		}

		return null;
	}

	public static String getContent(String urlString) throws IOException {
		return connect(urlString, "GET", null, null);
	}

	public static String getContent(String urlString, Map<String, String> paramMap, String enc) throws IOException {
		// When CollectionUtils.isNotEmpty rejects paramMap, the URL is sent unchanged; otherwise
		// the text from toLink is concatenated directly, with no separator added here.
		if (CollectionUtils.isNotEmpty(paramMap)) {
			String param = CollectionUtils.toLink(paramMap, enc);
			urlString += param;
		}
		return connect(urlString, "GET", null, null);
	}

	public static String postData(String urlString, byte[] data) throws IOException {
		return connect(urlString, "POST", null, data);
	}

	public static String postData(String urlString, String data) throws IOException {
		// getBytes() encodes the string with the platform default charset, not one chosen by the
		// caller.
		return connect(urlString, "POST", null, data.getBytes());
	}

	/**
	 * Example: Content-Type text/html; charset="UTF-8" gives the substring "UTF-8" in quotes,
	 * split on ";" keeps it whole, and removing quotes and trimming yields UTF-8. The search for
	 * charset= is case-sensitive, so Charset= is not found and file.encoding is kept.
	 * Content-Encoding is consulted only when the result so far is empty.
	 */
	private static String getHttpEncoding(HttpURLConnection http) {
		String encoding = System.getProperty("file.encoding");

		String contentType = http.getHeaderField("Content-Type");
		int index = null == contentType ? -1 : contentType.indexOf("charset=");
		if (-1 != index) {
			// The value after charset= runs to the next parameter; quotes around it are dropped.
			encoding = contentType.substring(index + "charset=".length(), contentType.length()).split(";")[0].replace("\"", "").trim();
		}

		if (StringUtils.isEmpty(encoding)) {
			encoding = http.getContentEncoding();
		}

		return encoding;
	}

	/**
	 * Same parsing as getHttpEncoding: the charset comes from Content-Type, then file.encoding,
	 * then Content-Encoding.
	 */
	private static String getHttpsEncoding(HttpsURLConnection https) {
		String encoding = System.getProperty("file.encoding");

		String contentType = https.getHeaderField("Content-Type");
		int index = null == contentType ? -1 : contentType.indexOf("charset=");
		if (-1 != index) {
			encoding = contentType.substring(index + "charset=".length(), contentType.length()).split(";")[0].replace("\"", "").trim();
		}

		if (StringUtils.isEmpty(encoding)) {
			encoding = https.getContentEncoding();
		}

		return encoding;
	}

}

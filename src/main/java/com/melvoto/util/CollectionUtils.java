package com.melvoto.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 集合工具
 *
 */
public final class CollectionUtils {
	private CollectionUtils() {
	}

	/**
	 * @param map
	 * @return false for null and for an empty map
	 */
	public static boolean isNotEmpty(Map<?, ?> map) {
		return null != map && !map.isEmpty();
	}

	/**
	 * Map转换为url参数，如 q=a+b&x=1
	 * 
	 * @param paramMap
	 * @param enc
	 *            charset of the URL encoding of keys and values
	 * @return key=value pairs joined by &, with no leading ?
	 * @throws UnsupportedEncodingException
	 */
	public static String toLink(Map<String, String> paramMap, String enc) throws UnsupportedEncodingException {
		StringBuilder link = new StringBuilder();
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			// The & goes only between pairs, so an empty map gives "" and a single pair gets no
			// separator.
			if (link.length() > 0) {
				link.append('&');
			}
			// URLEncoder turns a space into '+', so a LinkedHashMap of q="a b" then x="1" gives
			// q=a+b&x=1.
			link.append(URLEncoder.encode(entry.getKey(), enc)).append('=').append(URLEncoder.encode(entry.getValue(), enc));
		}
		return link.toString();
	}
}

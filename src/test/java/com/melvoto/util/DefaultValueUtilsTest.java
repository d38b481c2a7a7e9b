/*
 * Checks that each DefaultValueUtils getter returns its argument when it is non-null and otherwise
 * a fallback, either the one passed in or a built-in one.
 */
package com.melvoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Date;

import org.junit.Test;

public class DefaultValueUtilsTest {

	@Test
	public void nullGivesTheDefaultAndAValueIsKept() {
		assertEquals(Integer.valueOf(5), DefaultValueUtils.getInteger(null, 5));
		assertEquals(Integer.valueOf(7), DefaultValueUtils.getInteger(7, 5));
		// The built-in fallbacks seen here are "0" for String and 0 for Long.
		assertEquals("0", DefaultValueUtils.getString(null));
		assertEquals("12", DefaultValueUtils.getString(12L));
		assertEquals(Long.valueOf(0), DefaultValueUtils.getLong(null));
		assertEquals(Boolean.TRUE, DefaultValueUtils.getBoolean(null, true));
		assertEquals(Double.valueOf(1.5), DefaultValueUtils.getDouble(1.5));
		Date date = new Date(0);
		// The default Date comes back as the same instance.
		assertSame(date, DefaultValueUtils.getDate(null, date));
	}
}

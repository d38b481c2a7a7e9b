/*
 * Checks DateUtils formatting and parsing in each pattern it offers, and day and month arithmetic
 * across a year boundary.
 */
package com.melvoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void formatAndParse() {
		Date date = DateUtils.yyyy_MM_ddHHmmssDate("2024-12-31 10:20:30");
		assertEquals("20241231102030", DateUtils.yyyyMMddHHmmss(date));
		assertEquals("2024-12-31 10:20:30", DateUtils.yyyy_MM_dd_HHmmss(date));
		assertEquals("2024年12月31日", DateUtils.yyyyMMdd_CN(date));
		assertEquals(date, DateUtils.yyyyMMddHHmmssDate("20241231102030"));
		assertEquals(DateUtils.yyyy_MM_ddDate("2024-12-31"), DateUtils.yyyyMMddDate("20241231"));
		// Text that does not fit the pattern gives null instead of an exception.
		assertNull(DateUtils.yyyyMMddDate("not a date"));
	}

	@Test
	public void daysBetweenAndAddingDaysAndMonths() {
		Date date = DateUtils.yyyy_MM_ddHHmmssDate("2024-12-31 10:20:30");
		Date later = new Date(date.getTime() + 25 * 3600 * 1000L);
		// later is 25 hours on and crosses one midnight; the count is 2 forwards but -1 backwards,
		// so argument order changes more than the sign.
		assertEquals(2, DateUtils.daysOfBetweenDate(date, later));
		assertEquals(-1, DateUtils.daysOfBetweenDate(later, date));
		assertEquals("2025-01-30", DateUtils.yyyy_MM_dd(DateUtils.dateAddDays(date, 30)));
		assertEquals("2024-12-01", DateUtils.yyyy_MM_dd(DateUtils.dateAddDays(date, -30)));
		// Adding a month keeps the time of day and moves 2024-12-31 to 2025-01-31; -12 months
		// lands on 2023-12-31.
		assertEquals("2025-01-31 10:20:30", DateUtils.yyyy_MM_dd_HHmmss(DateUtils.dateAddMonths(date, 1)));
		assertEquals("2023-12-31", DateUtils.yyyy_MM_dd(DateUtils.dateAddMonths(date, -12)));
	}
}

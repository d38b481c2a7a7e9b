/*
 * Formats and parses dates in several fixed patterns through shared SimpleDateFormat instances,
 * and does day and month arithmetic. The Date formatting methods treat null as the current time;
 * the parsing methods return null when the text does not match.
 */
package com.melvoto.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 *
 */
public final class DateUtils {
	private DateUtils(){}
	
	private static DateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	
	private static DateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
	
	private static DateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
	
	private static DateFormat yyyy_MM_dd_HHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private static DateFormat yyyyMMdd_CN = new SimpleDateFormat("yyyy年MM月dd日");
	
	private static DateFormat yyyyMMddHHmmss_CN = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
	
	private static DateFormat yyyyMMddHHmmssSSS = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	
	public static String yyyyMMdd(Date date){
		return yyyyMMdd.format(null == date?new Date():date);
	}
	
	public static String yyyyMMdd(){
		return yyyyMMdd(new Date());
	}

	public static Date yyyyMMddDate(String date){
		try {
			return yyyyMMdd.parse(date);
		} catch (ParseException e) {
		}
		return null;
	}
	
	public static String yyyyMMddHHmmss(Date date){
		return yyyyMMddHHmmss.format(null == date?new Date():date);
	}
	
	public static String yyyyMMddHHmmss(){
		return yyyyMMddHHmmss(new Date());
	}
	
	public static Date yyyyMMddHHmmssDate(String dateStr){
		try {
			return yyyyMMddHHmmss.parse(dateStr);
		} catch (ParseException e) {
		}
		return null;
	}
	
	public static String yyyy_MM_dd(Date date){
		return yyyy_MM_dd.format(null == date?new Date():date);
	}
	
	public static String yyyy_MM_dd(){
		return yyyy_MM_dd(new Date());
	}
	
	public static Date yyyy_MM_ddDate(String date){
		try {
			return yyyy_MM_dd.parse(date);
		} catch (ParseException e) {
		}
		return null;
	}
	
	public static String yyyyMMdd_CN(Date date){
		return yyyyMMdd_CN.format(null == date?new Date():date);
	}
	
	/**
	 * 时间戳转成中文
	 * @param dateTime
	 * @return
	 */
	public static String yyyyMMdd_CN(Long dateTime){
		// A null Long fails on unboxing with NullPointerException rather than meaning the current
		// time.
		Date date = new Date(dateTime);
		return yyyyMMdd_CN(date);
	}
	
	public static String yyyyMMddHHmmss_CN(Date date){
		return yyyyMMddHHmmss_CN.format(null == date?new Date():date);
	}
	
	public static String yyyy_MM_dd_HHmmss(Date date){
		return yyyy_MM_dd_HHmmss.format(null == date?new Date():date);
	}

	public static Date yyyy_MM_ddHHmmssDate(String date){
		try {
			return yyyy_MM_dd_HHmmss.parse(date);
		} catch (ParseException e) {
		}
		return null;
	}
	

	public static String yyyyMMddHHmmssSSS(Date date){
		return yyyyMMddHHmmssSSS.format(null == date?new Date():date);
	}

	public static String yyyyMMddHHmmssSSS(){
		return yyyyMMddHHmmssSSS(new Date());
	}

	/**
	 * Parses with the same yyyy-MM-dd pattern as yyyy_MM_ddDate.
	 */
	public static Date yyyy_MM_dd_Date(String date){
		try {
			return yyyy_MM_dd.parse(date);
		} catch (ParseException e) {
		}
		return null;
	}
	
	public static int daysOfBetweenDate(Date fDate,Date oDate){
		if(null == fDate){
			fDate = new Date();// 初始日期
		}
		if(null == oDate){
			oDate = new Date();// 初始日期
		}
		long f = fDate.getTime();
		long o = oDate.getTime();
        // The millisecond difference is divided by a day's length and rounded up: 36 hours gives
        // 1.5 and so 2, while minus 36 hours gives -1.5 and so -1.
        return(int)Math.ceil((o - f)/(1000*3600*24.0));
	}
	
	public static int daysOfBetweenNow(Date date){
		if(null == date){
			date = new Date();// 初始日期
		}
		// Counts from now to the given date, so future dates give positive results.
		return daysOfBetweenDate(new Date(),date);
	}
	
	/**
	 * date上添加days，数据可以为负数
	 * @param date
	 * @param days
	 * @return
	 */
	public static Date dateAddDays(Date date,int days){
		if(null == date){
			date = new Date();// 初始日期
		}
		// 86400 is multiplied by 1000L before days, so the product is long and does not wrap: 50
		// days is 4,320,000,000 ms. Days are fixed 24-hour spans, not calendar days.
		long timeInterval = 24*60*60*1000L*days;
		return new Date(date.getTime()+timeInterval);
	}
	
	public static Date dateAddMonths(Date date,int months){
		if(null == date){
			date = new Date();// 初始日期
		}
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTime(date); 
		// The lenient Calendar carries an out-of-range month into the year, so January plus -11
		// lands in February of the previous year; a day missing in the target month spills into
		// the next month.
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + months); 
		return calendar.getTime();
	}
	
	public static void main(String[] args) {
		System.out.println(yyyyMMddHHmmssSSS(null));
		
		// Prints the same 50-day product computed in long and in int; the int one wraps to
		// 25,032,704.
		int a=1000*60*60*24;
		int b=50;
		long dd = (long)a*b;
		long cc = a*b;
		System.out.println(dd+"-"+cc);
		System.out.println(dateAddMonths(null,-11));
	}

}

/*
 * Returns a non-null object's value cast to a given wrapper type, or a default when the object is
 * null. No conversion is done, so a value of another type, such as an Integer passed to getLong,
 * throws ClassCastException.
 */
package com.melvoto.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 默认工具
 *
 */
public final class DefaultValueUtils {
	private DefaultValueUtils(){
		
	}
	
	/**
	 * A new Boolean is boxed for each null, so an identity comparison with Boolean.TRUE fails.
	 */
	public static Boolean getBoolean(Object obj,boolean defaultValue){
		return obj==null?new Boolean(defaultValue):(Boolean)obj;
	}
	
	public static Boolean getBoolean(Object obj){
		return DefaultValueUtils.getBoolean(obj,false);
	}
	

	public static String getString(Object obj,String defaultValue){
		return obj==null?defaultValue:obj.toString();
	}

	public static String getString(Object obj){
		// The default for a null object is the one-character string "0".
		return DefaultValueUtils.getString(obj,new String(new char[]{'0'}));
	}
	

	public static Long getLong(Object obj,long defaultValue){
		return obj==null?new Long(defaultValue):(Long)obj;
	}
	
	/**
	 * The numeric one-argument overloads default to zero of their own type.
	 */
	public static Long getLong(Object obj){
		return DefaultValueUtils.getLong(obj,0L);
	}
	
	public static Integer getInteger(Object obj,int defaultValue){
		return obj==null?new Integer(defaultValue):(Integer)obj;
	}
	
	public static Integer getInteger(Object obj){
		return DefaultValueUtils.getInteger(obj,0);
	}
	
	public static Short getShort(Object obj,short defaultValue){
		return obj==null?new Short(defaultValue):(Short)obj;
	}
	
	public static Short getShort(Object obj){
		return DefaultValueUtils.getShort(obj,(short)0);
	}
	
	public static Byte getByte(Object obj,byte defaultValue){
		return obj==null?new Byte(defaultValue):(Byte)obj;
	}
	
	public static Byte getByte(Object obj){
		return DefaultValueUtils.getByte(obj,(byte)0);
	}
	
	public static Double getDouble(Object obj,double defaultValue){
		return obj==null?new Double(defaultValue):(Double)obj;
	}
	
	public static Double getDouble(Object obj){
		return DefaultValueUtils.getDouble(obj,0.0d);
	}
	
	public static Float getFloat(Object obj,float defaultValue){
		return obj==null?new Float(defaultValue):(Float)obj;
	}
	
	public static Float getFloat(Object obj){
		return DefaultValueUtils.getFloat(obj,0.0f);
	}
	
	public static Date getDate(Object obj,Date defaultValue){
		return null==obj?defaultValue:(Date)obj;
	}
	
	public static Date getDate(Object obj){
		// The default time is taken at each call, so a null object yields the moment of the call.
		return DefaultValueUtils.getDate(obj,Calendar.getInstance().getTime());
	}
}

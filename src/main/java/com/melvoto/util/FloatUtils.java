package com.melvoto.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * float util , including float to string and ... 
 * 
 * 
 */
public final class FloatUtils {
	private final static String DEFAULT_ZERO = "00000000000000000000000000000000";
	
	private FloatUtils() {}
	
	/**
	 * 获取指定精度的实数
	 * @param scale 精度
	 * @param value 原始实数
	 * @return double
	 */
	public static double getFixedScaleDouble(int scale, double value) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675 (stored slightly below)
		// rounds to 2.67 even with HALF_UP.
		BigDecimal bd = new BigDecimal(value);
		return bd.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 获取指定精度的实数字符
	 * @param scale 精度
	 * @param value 原始实数
	 * @return String
	 */
	public static String getFixedScaleString(int scale, double value) {
		// The modulo means a scale of 32 gives zero decimals and 33 gives one; a negative scale is
		// clamped to 0.
		int len = scale % DEFAULT_ZERO.length();
		len = len < 0 ? 0 : len;
		// With len 0 the pattern is "#.", which shows no fraction digits. A value below one has
		// its leading zero dropped, so 0.5 formats as ".5".
		String format = "#." + DEFAULT_ZERO.substring(0, len);
		DecimalFormat df = new DecimalFormat(format);
		return df.format(value);
	}
}

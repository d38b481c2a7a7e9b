/*
 * Mutable pair of public long fields, low and high, starting at zero.
 */
package com.melvoto.lang;

public class LongPair {
	public long low = 0;
	public long high = 0;
}

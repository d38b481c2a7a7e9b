/*
 * Maps string keys to boolean flags: each new key takes the next bit index in a BitSet, and later
 * reads and removals look that index up in a HashMap.
 */
package com.melvoto.util;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BitMap {

	private BitSet bitSet = null;
	private Map<String, Integer> switchMap = null;
	private int position = 0;

	public BitMap() {
		bitSet = new BitSet();
		switchMap = new HashMap<String, Integer>();
	}

	public void put(String key, boolean value) {
		Integer pos = switchMap.get(key);
		if (null == pos) {
			pos = position++;
			switchMap.put(key, pos);
		}
		bitSet.set(pos, value);
	}

	public void put(String key) {
		put(key, false);
	}

	public int size() {
		return this.position;
	}

	public boolean isEmpty() {
		return this.position == 0;
	}

	public boolean get(String key) {
		Integer pos = switchMap.get(key);
		if (null != pos) {
			return bitSet.get(pos);
		}
		return false;
	}

	/**
	 * Drops the key and clears its bit, returning the old flag, but the slot is never handed out
	 * again, so size() keeps counting it.
	 */
	public boolean remove(String key) {
		Integer pos = switchMap.remove(key);
		boolean ret = false;
		if (null != pos) {
			ret = bitSet.get(pos);
			bitSet.clear(pos);
		}
		return ret;
	}

	public Set<String> keySet() {
		return switchMap.keySet();
	}
	
	/**
	 * Returns the internal BitSet itself, so changes made to it show up in get().
	 */
	public BitSet values(){
		return bitSet; 
	}
	
	public void on(String name){
		put(name, true);
	}
	
	public void off(String name){
		put(name, false);
	}
}

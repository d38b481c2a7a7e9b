/*
 * Checks that each new key takes the next position and keeps it while its bit is off, and that a
 * removed key comes back at a fresh one.
 */
package com.melvoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitMapTest {

	@Test
	public void keysTakePositionsInOrderAndKeepThem() {
		BitMap map = new BitMap();
		assertTrue(map.isEmpty());
		map.on("a");
		map.put("b");
		map.on("c");
		map.off("c");
		assertEquals(3, map.size());
		assertTrue(map.get("a"));
		assertFalse(map.get("c"));
		assertFalse(map.get("unknown"));
		assertEquals("{0}", map.values().toString());
		assertTrue(map.remove("a"));
		assertFalse(map.get("a"));
		// a was at 0; a, b and c already hold 0 to 2, so it returns at 3 and size grows to 4.
		map.on("a");
		assertEquals(4, map.size());
		assertEquals("{3}", map.values().toString());
	}
}

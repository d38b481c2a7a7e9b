package com.melvoto.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UCLTest {

	@Test
	public void parsesComparesAndPrints() {
		UCL ucl = new UCL(" redis :// cache/1 ");
		assertEquals("redis", ucl.getProtocol());
		assertEquals("cache/1", ucl.getKey());
		assertEquals("redis://cache/1", ucl.toString());
		assertTrue(ucl.equal(new UCL("redis", "cache/1")));
		assertFalse(ucl.equal(new UCL("redis", "cache/2")));

		// Without "://" both parts stay null, and two UCLs with null parts count as equal.
		UCL bad = UCL.parse("no separator");
		assertNull(bad.getProtocol());
		assertNull(bad.getKey());
		assertTrue(bad.equal(new UCL(null, null)));
		assertFalse(bad.equal(ucl));
	}
}

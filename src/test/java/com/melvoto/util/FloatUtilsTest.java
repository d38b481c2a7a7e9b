/*
 * Checks that FloatUtils rounds half up at the given scale and that the string form drops a
 * leading zero, so 0.5 gives ".5".
 */
package com.melvoto.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FloatUtilsTest {

	@Test
	public void fixedScaleRoundsHalfUp() {
		assertEquals(3.14, FloatUtils.getFixedScaleDouble(2, 3.14159), 0d);
		assertEquals(2.5, FloatUtils.getFixedScaleDouble(1, 2.45), 0d);
		assertEquals("3.142", FloatUtils.getFixedScaleString(3, 3.14159));
		assertEquals(".5", FloatUtils.getFixedScaleString(1, 0.5));
	}
}

/*
 * Tests DynamicProxy both as a forwarding handler around a real list and as a base class whose
 * overridden invoke answers every call itself.
 */
package com.melvoto.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DynamicProxyTest {

	@SuppressWarnings("unchecked")
	@Test
	public void defaultInvokeForwardsToTheObject() {
		ArrayList<String> target = new ArrayList<String>();
		List<String> list = (List<String>) new DynamicProxy().newInstance(target);
		assertTrue(list.add("a"));
		assertEquals(1, list.size());
		assertEquals("a", list.get(0));
		// The call made through the proxy changed the wrapped ArrayList itself.
		assertEquals(1, target.size());
		try {
			// The target's IndexOutOfBoundsException reaches the caller unwrapped, as the catch
			// below requires.
			list.get(5);
			fail();
		} catch (IndexOutOfBoundsException expected) {
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aSubclassSeesTheCall() {
		final List<String> seen = new ArrayList<String>();
		DynamicProxy handler = new DynamicProxy() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				seen.add(method.getName());
				return 42;
			}
		};
		// No target is passed; each call goes to the overridden invoke, so size() unboxes its 42.
		List<String> list = (List<String>) handler.newInstance(null, ArrayList.class);
		assertEquals(42, list.size());
		assertEquals("size", seen.get(0));
	}
}

/*
 * Tests ReflectUtils: reading fields into a map or by name, building a Bean from a map or from a
 * typed callback, forming getter and setter names, and reading static fields by class.
 */
package com.melvoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import sun.misc.Unsafe;

public class ReflectUtilsTest {

	/**
	 * Public setters and no getters; the tests below read the private fields directly.
	 */
	public static class Bean {
		private int id;
		private String name;
		private boolean active;
		private Date born;
		private double score = 1.5;

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public void setBorn(Date born) {
			this.born = born;
		}

		public void setScore(double score) {
			this.score = score;
		}
	}

	static class Holder {
		private static final String SECRET = "hidden";
	}

	@Test
	public void objectToMapAndGetFieldValue() throws Exception {
		Bean bean = new Bean();
		bean.setId(4);
		bean.setName("four");
		// Values come from the fields, boxed, so id maps to Integer 4 and the unset Date to null.
		Map<String, Object> map = ReflectUtils.objectToMap(bean);
		assertEquals(4, map.get("id"));
		assertEquals("four", map.get("name"));
		assertEquals(false, map.get("active"));
		assertNull(map.get("born"));
		assertEquals("four", ReflectUtils.getFieldValue("name", bean));
	}

	@Test
	public void buildObjectFromAMap() throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("id", 3);
		values.put("name", "three");
		// Null for the primitives active and score leaves their fields at false and the initial
		// 1.5; unknown matches no field and is skipped.
		values.put("active", null);
		values.put("score", null);
		values.put("unknown", "skipped");
		Bean bean = (Bean) ReflectUtils.buildObject(Bean.class, values);
		assertEquals(3, bean.id);
		assertEquals("three", bean.name);
		assertEquals(false, bean.active);
		assertEquals(1.5, bean.score, 0);
		// An empty map gives null rather than a Bean with default values.
		assertNull(ReflectUtils.buildObject(Bean.class, new HashMap<String, Object>()));
	}

	@Test
	public void buildObjectFromASetCallback() throws Exception {
		final Date born = new Date(0);
		// The callback is asked by field type: getInteger supplies id, getString gets the field
		// name and returns it with "!", and getDate's object is set as is.
		Bean bean = (Bean) ReflectUtils.buildObject(Bean.class, new ReflectUtils.ReflectSetCallback() {
			public Double getDouble(String fieldName) { return null; }
			public Float getFloat(String fieldName) { return null; }
			public Long getLong(String fieldName) { return null; }
			public Integer getInteger(String fieldName) { return 9; }
			public Short getShort(String fieldName) { return null; }
			public Character getCharacter(String fieldName) { return null; }
			public Byte getByte(String fieldName) { return null; }
			public String getString(String fieldName) { return fieldName + "!"; }
			public Boolean getBoolean(String fieldName) { return null; }
			public Date getDate(String fieldName) { return born; }
			public Object getObject(String fieldName) { return null; }
		});
		assertEquals(9, bean.id);
		assertEquals("name!", bean.name);
		assertEquals(false, bean.active);
		assertSame(born, bean.born);
	}

	@Test
	public void methodNames() {
		assertEquals("getId", ReflectUtils.getGetter("id"));
		assertEquals("isActive", ReflectUtils.getGetter("active", true));
		assertEquals("setName", ReflectUtils.getSetter("name"));
		// A lowercase first letter before an uppercase second keeps its case, giving getxPos; an
		// all-caps name gives setURL.
		assertEquals("getxPos", ReflectUtils.getMethodName("xPos", true, false));
		assertEquals("setURL", ReflectUtils.getMethodName("URL", false, false));
	}

	@Test
	public void getFieldValueByClassReadsAStaticFieldOfAClassOrOfAnObjectsClass() {
		assertEquals("hidden", ReflectUtils.getFieldValueByClass("SECRET", Holder.class));
		assertEquals("hidden", ReflectUtils.getFieldValueByClass("SECRET", new Holder()));
		// The private static theUnsafe of Unsafe is read as well, giving the Unsafe instance.
		assertEquals(Unsafe.class, ReflectUtils.getFieldValueByClass("theUnsafe", Unsafe.class).getClass());
		// Given an object, the field is looked up on its class; String has no SECRET, so the
		// result is null.
		assertNull(ReflectUtils.getFieldValueByClass("SECRET", "a string"));
	}
}

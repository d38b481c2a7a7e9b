/*
 * Reads and writes an object's declared fields by reflection and rebuilds objects from field
 * values. Reading goes through getFieldValue, which takes the value from the field or its getter
 * and passes it to the ReflectGetCallback method chosen by the field's type name; enumFieldsValue
 * and objectToMap loop over it. Writing creates an instance with the no-argument constructor and
 * fills it from a map (constructInstance, buildObject) or from a ReflectSetCallback, skipping
 * nulls for primitive fields. Accessor names come from getMethodName, and each class's declared
 * field names are cached in fieldSetMap.
 */
package com.melvoto.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 反射工具类，
 * <p>用于反射
 * @param <T>
 */
public final class ReflectUtils<T> {

	private ReflectUtils() {
		// do nothing
	}

	/**
	 * Names of primitive types that cannot take null; a null value for such a field is skipped
	 * when building objects.
	 */
	public final static Set<String> NOTNULLTYPE = new HashSet<String>();
	static {
		// Entries match Class.getName of the primitive types, the form the writing code compares
		// against.
		NOTNULLTYPE.add("int");
		NOTNULLTYPE.add("long");
		NOTNULLTYPE.add("char");
		NOTNULLTYPE.add("short");
		NOTNULLTYPE.add("byte");
		NOTNULLTYPE.add("boolean");
		NOTNULLTYPE.add("float");
		NOTNULLTYPE.add("double");
		NOTNULLTYPE.add("void");
	}

	/** 
	*<p>字段名称集合(内部级)
	*<p>key: class
	*<p>value: class  field-name set
	*/
	private static final Map<Class<?>, HashSet<String>> fieldSetMap = new HashMap<Class<?>, HashSet<String>>();

	/**
	 * 获得当前class所有字段名字 
	 * 
	 * @param clazz
	 * @return
	 */
	public static synchronized HashSet<String> getFieldNameSet(Class<?> clazz) {
		// Synchronized because fieldSetMap is a plain HashMap shared by all callers; the first
		// call for a class fills the set, and later calls return that same set object, so a caller
		// that changes it changes the cache.
		HashSet<String> fieldSet = fieldSetMap.get(clazz);
		if (null == fieldSet) {
			fieldSet = new HashSet<String>();
			// Only fields declared on clazz itself are listed, static and private ones included;
			// inherited fields are not.
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				fieldSet.add(field.getName());
			}
			fieldSetMap.put(clazz, fieldSet);
		}
		return fieldSet;
	}

	/**
	 * 读取对象所有字段，回调字段的值
	 * 
	 * @param object
	 *            指定对象
	 * @param callback
	 *            实现该接口的类
	 * @throws Exception
	 */
	public static void enumFieldsValue(Object object, ReflectGetCallback callback)
			throws Exception {
		Class<?> clazz = object.getClass();
		// Each declared field, static ones included, is read in turn; an exception from
		// getFieldValue ends the loop after the callback has seen the earlier fields.
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			getFieldValue(field.getName(), object, callback);
		}
	}

	/**
	 * class to map(反向），key:字段名，value:字段Type
	 * 
	 * @param clazz
	 * 
	 * @return
	 */
	public static Map<String, Class<?>> classToMap(Class<?> clazz) {
		Map<String, Class<?>> fieldMap = new HashMap<String, Class<?>>();
		if (null != clazz) {
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				fieldMap.put(field.getName(), field.getType());
			}
		}
		return fieldMap;
	}

	/**
	 * 根据对象得到Map，key:字段名，value:字段值(Object) 如果对象为Null 则返回一个 new
	 * HashMap
	 * 
	 * @param object
	 * @return
	 */
	public static Map<String, Object> objectToMap(Object object) {
		final Map<String, Object> fieldMap = new HashMap<String, Object>();
		if (null != object) {

			try {
				// Every typed callback stores into the same map, so values of all types end up
				// boxed under their field name.
				ReflectUtils.enumFieldsValue(object, new ReflectGetCallback() {

					public void setDouble(String fieldName, Double value) {
						fieldMap.put(fieldName, value);

					}

					public void setFloat(String fieldName, Float value) {
						fieldMap.put(fieldName, value);

					}

					public void setLong(String fieldName, Long value) {
						fieldMap.put(fieldName, value);

					}

					public void setInteger(String fieldName, Integer value) {
						fieldMap.put(fieldName, value);

					}

					public void setShort(String fieldName, Short value) {
						fieldMap.put(fieldName, value);

					}

					public void setCharacter(String fieldName, Character value) {
						fieldMap.put(fieldName, value);

					}

					public void setByte(String fieldName, Byte value) {
						fieldMap.put(fieldName, value);

					}

					public void setString(String fieldName, String value) {
						fieldMap.put(fieldName, value);

					}

					public void setBoolean(String fieldName, Boolean value) {
						fieldMap.put(fieldName, value);

					}

					public void setDate(String fieldName, Date value) {
						fieldMap.put(fieldName, value);

					}

					public void setObject(String fieldName, Object value) {
						fieldMap.put(fieldName, value);

					}
				});
			} catch (Exception e) {
				// A failure is printed and the map is returned with the fields stored before it.
				e.printStackTrace();
			}
		}
		return fieldMap;
	}

	/**
	 * 按指定的字段名数组，依次回调对象中对应字段的值
	 * 
	 * @param fieldNames
	 *            字段名Array(可以通过getFieldNameSet取得一个Class的所有字段名 放入)
	 * @param object
	 * @param callback
	 * @throws Exception
	 */
	public static void enumFieldsValue(String[] fieldNames, Object object,
			ReflectGetCallback callback) throws Exception {
		// Names are read in array order; a name the object's class does not declare makes
		// getDeclaredField throw NoSuchFieldException, ending the loop.
		for (String fieldName : fieldNames) {
			getFieldValue(fieldName, object, callback);
		}
	}

	/**
	 * 直接通过某个类的反射找到字段值
	 * 
	 * @param fieldName
	 *            字段名
	 * @param object
	 *            对象
	 * @return
	 * @throws Exception
	 */
	public static Object getFieldValue(String fieldName, Object object)
			throws Exception {
		return ReflectUtils.getFieldValue(fieldName, object, null);
	}

	/**
	 * 取得Class的字段名的值，类似与getFieldValue，此方法静态字段
	 * 
	 * @param fieldName
	 * @param object
	 *            a Class is searched itself, any other object through its class
	 * @return
	 */
	public static Object getFieldValueByClass(String fieldName, Object object) {

		if (null != object && StringUtils.isNotBlank(fieldName)) {
			try {
				// A Class argument is searched directly, so getFieldValueByClass("X", Foo.class)
				// reads Foo's own field X.
				Class<?> clazz = object instanceof Class ? (Class<?>) object : object.getClass();
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				// The field is read with a null target, which suits static fields; the checked
				// failures caught below are printed and turned into null, like a blank name or
				// null object.
				return field.get(null);

			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				return null;
			} catch (SecurityException e) {
				e.printStackTrace();
				return null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获得Class的字段名的值
	 * 
	 * @param fieldName
	 *            字段名
	 * @param object
	 *            对象 - 不能为null
	 * @param callback
	 *            回调函数
	 * @return
	 * @throws Exception
	 */
	public static Object getFieldValue(String fieldName, Object object,
			ReflectGetCallback callback) throws Exception {
		Class<?> clazz = object.getClass();
		String methodName = null;
		Method method = null;
		Object value = null;
		// The field must be declared on the object's own class; one inherited from a superclass
		// throws NoSuchFieldException.
		Field field = clazz.getDeclaredField(fieldName);
		String typeName = field.getType().getName();
		// 成员公共修饰符
		try {
			field.setAccessible(true);
		} catch (SecurityException ex) {
			// 不需要处理 //
		}
		// After a successful setAccessible the flag is set and the field is read directly; the
		// getter path runs only when setAccessible threw SecurityException.
		if (field.isAccessible()) {
			value = field.get(object);
		} else {
			// A primitive boolean field is read through an "is" getter, e.g. active gives
			// isActive; a Boolean wrapper uses the "get" form.
			if (typeName.equals("boolean")) {
				methodName = ReflectUtils.getGetter(fieldName, true);
			} else {
				methodName = ReflectUtils.getGetter(fieldName);
			}

			// getMethod finds public methods only, inherited ones included, and throws
			// NoSuchMethodException when none matches.
			method = clazz.getMethod(methodName);
			if (null != method) {
				if (!method.isAccessible()) {
					method.setAccessible(true);
				}
				value = method.invoke(object);
			}
		}

		if (null != callback) {
			// Dispatch is by exact type name; primitive values arrive already boxed from Field.get
			// or invoke, so the wrapper casts hold, and any unlisted type, arrays and collections
			// among them, goes to setObject.
			if (typeName.equals("java.lang.Double")
					|| typeName.equals("double")) {
				callback.setDouble(fieldName, (Double) value);
			} else if (typeName.equals("java.lang.Float")
					|| typeName.equals("float")) {
				callback.setFloat(fieldName, (Float) value);
			} else if (typeName.equals("java.lang.Long")
					|| typeName.equals("long")) {
				callback.setLong(fieldName, (Long) value);
			} else if (typeName.equals("java.lang.Integer")
					|| typeName.equals("int")) {
				callback.setInteger(fieldName, (Integer) value);
			} else if (typeName.equals("java.lang.Character")
					|| typeName.equals("char")) {
				callback.setCharacter(fieldName, (Character) value);
			} else if (typeName.equals("java.lang.Short")
					|| typeName.equals("short")) {
				callback.setShort(fieldName, (Short) value);
			} else if (typeName.equals("java.lang.Byte")
					|| typeName.equals("byte")) {
				callback.setByte(fieldName, (Byte) value);
			} else if (typeName.equals("java.lang.String")) {
				callback.setString(fieldName, (String) value);
			} else if (typeName.equals("java.lang.Boolean")
					|| typeName.equals("boolean")) {
				callback.setBoolean(fieldName, (Boolean) value);
			} else if (typeName.equals("java.util.Date")) {
				callback.setDate(fieldName, (Date) value);
			} else {
				callback.setObject(fieldName, value);
			}
		}

		// The value is returned whether or not a callback was given, so a null callback makes this
		// a plain read.
		return value;
	}

	/**
	 * 根据Map 得到的 field-name:field-value，调用set 方法
	 * <p>
	 * 模板方法 根据继承它的子类的 class 构造实体 使用默认的 constructObject 方法 （T 根据出的 class）
	 * 
	 * @param valueMap
	 * @return
	 * @throws Exception
	 * @see ReflectUtils
	 */
	public T constructInstance(Map<String, Object> valueMap) throws Exception {
		// 该ReflectUtils.class 父类的字类的类型
		return constructInstance(getDefineClass(), valueMap);
	}

	/**
	 * 根据Map 得到的 field-name:field-value，调用set 方法 (目标class)
	 * 
	 * @param clazz
	 *            ：目标class
	 * @param valueMap
	 * @return
	 * @throws Exception
	 */
	public T constructInstance(Class<T> clazz, Map<String, Object> valueMap)
			throws Exception {
		T object = null;
		// When isNotEmpty rejects the map, no instance is made and null is returned; otherwise
		// clazz needs a reachable no-argument constructor.
		if (CollectionUtils.isNotEmpty(valueMap)) {
			object = clazz.newInstance();
		}
		if (null != object) {
			Set<String> clazzFieldSet = ReflectUtils.getFieldNameSet(clazz);

			for (String fieldName : valueMap.keySet()) {

				// Keys that are not declared fields of clazz are ignored.
				if (!clazzFieldSet.contains(fieldName)) {
					continue;
				} else {
					Field field = clazz.getDeclaredField(fieldName);
					Object value = valueMap.get(fieldName);
					// 基本类型字段不能赋null，跳过
					if (null == value
							&& ReflectUtils.NOTNULLTYPE.contains(field.getType().getName())) {
						// A null for a primitive field is skipped, leaving its default, e.g. 0 for
						// an int.
						continue;
					} else {
						// A Field fresh from getDeclaredField has its accessible flag off, so the
						// value goes through the setter declared on clazz itself taking exactly
						// the field's type; a value of another type makes invoke throw
						// IllegalArgumentException.
						if (field.isAccessible()) {
							field.set(object, value);
						} else {
							Method method = clazz
									.getDeclaredMethod(
											ReflectUtils.getSetter(fieldName),
											field.getType());
							method.invoke(object, value);
						}
					}
				}
			}
		}
		return object;
	}

	/**
	 * 根据Map 得到的 field-name:field-value，调用set 方法 <br>
	 * 静态方法
	 * 
	 * @param clazz
	 * @param valueMap
	 * @return
	 * @throws Exception
	 */
	public static Object buildObject(Class<?> clazz,
			Map<String, Object> valueMap) throws Exception {
		Object object = null;
		// Same steps as constructInstance(Class, Map), usable without an instance and returning a
		// plain Object.
		if (CollectionUtils.isNotEmpty(valueMap)) {
			object = clazz.newInstance();
		}
		if (null != object) {
			Set<String> clazzFieldSet = ReflectUtils.getFieldNameSet(clazz);

			for (String fieldName : valueMap.keySet()) {

				if (!clazzFieldSet.contains(fieldName)) {
					continue;
				} else {
					Field field = clazz.getDeclaredField(fieldName);
					Object value = valueMap.get(fieldName);
					// 基本类型字段不能赋null，跳过
					if (null == value
							&& ReflectUtils.NOTNULLTYPE.contains(field.getType().getName())) {
						continue;
					} else {
						if (field.isAccessible()) {
							field.set(object, value);
						} else {
							Method method = clazz
									.getDeclaredMethod(
											ReflectUtils.getSetter(fieldName),
											field.getType());
							method.invoke(object, value);
						}
					}
				}
			}
		}
		return object;
	}

	/**
	 * 构造对象的时候使用，通过callback 取得各字段的值
	 * 
	 * @param clazz
	 * @param callback
	 * @return Object
	 * @throws Exception
	 */
	public static Object buildObject(Class<?> clazz, ReflectSetCallback callback)
			throws Exception {
		Object object = null;
		// A null callback gives null without creating an instance.
		if (null != callback) {
			object = clazz.newInstance();
		}
		if (null != object) {
			Field[] fields = clazz.getDeclaredFields();
			// Every declared field is filled, static ones included, so each needs a matching
			// setter.
			for (Field field : fields) {
				ReflectUtils.setFieldValue(field, object, callback);
			}
		}
		return object;
	}

	/**
	 * 根据字段名称 从callback 中提取相应的值，对字段进行赋值
	 * 
	 * @param field
	 * @param object
	 * @param callback
	 * @throws Exception
	 */
	private static void setFieldValue(Field field, Object object,
			ReflectSetCallback callback) throws Exception {
		String typeName = field.getType().getName();
		String fieldName = field.getName();
		// The setter is looked up before the callback is asked, so a field with no setter declared
		// on the object's own class throws NoSuchMethodException even when its value would be
		// skipped.
		Method method = object.getClass().getDeclaredMethod(
				ReflectUtils.getSetter(fieldName), field.getType());
		Object value = null;
		if (null != callback) {
			if (typeName.equals("java.lang.Double")
					|| typeName.equals("double")) {
				value = callback.getDouble(fieldName);
			} else if (typeName.equals("java.lang.Float")
					|| typeName.equals("float")) {
				value = callback.getFloat(fieldName);
			} else if (typeName.equals("java.lang.Long")
					|| typeName.equals("long")) {
				value = callback.getLong(fieldName);
			} else if (typeName.equals("java.lang.Integer")
					|| typeName.equals("int")) {
				value = callback.getInteger(fieldName);
			} else if (typeName.equals("java.lang.Character")
					|| typeName.equals("char")) {
				value = callback.getCharacter(fieldName);
			} else if (typeName.equals("java.lang.Short")
					|| typeName.equals("short")) {
				value = callback.getShort(fieldName);
			} else if (typeName.equals("java.lang.Byte")
					|| typeName.equals("byte")) {
				value = callback.getByte(fieldName);
			} else if (typeName.equals("java.lang.String")) {
				value = callback.getString(fieldName);
			} else if (typeName.equals("java.lang.Boolean")
					|| typeName.equals("boolean")) {
				value = callback.getBoolean(fieldName);
			} else if (typeName.equals("java.util.Date")) {
				value = callback.getDate(fieldName);
			} else {
				value = callback.getObject(fieldName);
			}
			// A null for a primitive field leaves it untouched; a null for a reference field is
			// written and clears it.
			if (null == value && ReflectUtils.NOTNULLTYPE.contains(typeName)) {
				return;
			} else {
				// A freshly obtained Field is not accessible, so the setter found above does the
				// write.
				if (field.isAccessible()) {
					field.set(object, value);
				} else {
					method.invoke(object, value);
				}
			}
		}
	}

	/**
	 * 回调接口，实现此接口用于遍历字段，包括 String,long,int,short,Date --其馀输出Object
	 */
	public interface ReflectGetCallback {
		/**
		 * Each method gets one field's name and value; reference fields may pass null, and
		 * primitives arrive boxed.
		 */
		void setDouble(String fieldName, Double value);

		void setFloat(String fieldName, Float value);

		void setLong(String fieldName, Long value);

		void setInteger(String fieldName, Integer value);

		void setShort(String fieldName, Short value);

		void setCharacter(String fieldName, Character value);

		void setByte(String fieldName, Byte value);

		void setString(String fieldName, String value);

		void setBoolean(String fieldName, Boolean value);

		void setDate(String fieldName, Date value);

		void setObject(String fieldName, Object value);

	}

	/**
	 * 回调接口，实现此接口用于构造对象的 时候使用, （对属性进行赋值）
	 */
	public interface ReflectSetCallback {
		/**
		 * Returning null for a primitive field keeps its default; for other fields null is stored.
		 */
		Double getDouble(String fieldName);

		Float getFloat(String fieldName);

		Long getLong(String fieldName);

		Integer getInteger(String fieldName);

		Short getShort(String fieldName);

		Character getCharacter(String fieldName);

		Byte getByte(String fieldName);

		/**
		 * @param fieldName
		 * @return String - 设置值
		 */
		String getString(String fieldName);

		Boolean getBoolean(String fieldName);

		Date getDate(String fieldName);

		Object getObject(String fieldName);

	}

	/**
	 * 获取泛型类Class对象
	 * 
	 * @return the class of type T
	 */
	@SuppressWarnings("unchecked")
	protected Class<T> getDefineClass() {
		// The type argument comes from the generic superclass of the runtime class, so this works
		// only on a subclass naming a concrete type such as ReflectUtils<User>; otherwise the cast
		// to ParameterizedType throws ClassCastException.
		return (Class<T>) ((ParameterizedType) getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];
	}

	/**
	 * 获取具有传入字段名的get方法名 如 fieldName=id；则方法名为：getId
	 * 
	 * @param fieldName
	 *            字段名
	 * @return string
	 */
	public static String getGetter(String fieldName) {
		return ReflectUtils.getMethodName(fieldName, true, false);
	}

	/**
	 * 获取具有传入字段名的get方法名 如 该字段为boolean，是否为is-name 如 fieldName=id；则方法名为：getId
	 * 
	 * @param fieldName
	 * @param isBool
	 *            (true:字段为boolean类型 )
	 * @return
	 */
	public static String getGetter(String fieldName, boolean isBool) {
		// With isBool true the result is "is" plus the name: "active" gives "isActive".
		return ReflectUtils.getMethodName(fieldName, true, isBool);
	}

	/**
	 * 获得具有传入字段名的set方法名 如 fieldName=id；则方法名为：setId
	 * 
	 * @param fieldName
	 *            字段名
	 * @return
	 */
	public static String getSetter(String fieldName) {
		// Always the "set" form, even for boolean fields: "active" gives "setActive".
		return ReflectUtils.getMethodName(fieldName, false, false);
	}

	/**
	 * 
	 * 根据字段名生成方法名
	 * 
	 * @param fieldName
	 *            字段名
	 * @param isGet
	 *            是否是get
	 * @param isBool
	 *            是否为boolean类型字段
	 * @return
	 */
	public static String getMethodName(String fieldName, boolean isGet,
			boolean isBool) {
		char[] mArr = null;
		char[] chArr = fieldName.toCharArray();
		int fieldNameLen = chArr.length;
		int position = 0;
		// The "is" prefix applies only to getters; a boolean setter still takes a three-letter
		// prefix, so the array is name length plus 3.
		if (isBool && isGet) {
			mArr = new char[fieldNameLen + 2];
			mArr[position++] = 'i';
			mArr[position++] = 's';
		} else {
			mArr = new char[fieldNameLen + 3];
			if (isGet)
				mArr[position++] = 'g';
			else
				mArr[position++] = 's';

			mArr[position++] = 'e';
			mArr[position++] = 't';
		}
		// The first letter is upper-cased only when it is a lowercase ASCII letter and the second
		// is not an uppercase one: "name" gives "getName", but "xPos" gives "getxPos". An empty
		// name fails on chArr[0] with ArrayIndexOutOfBoundsException.
		if (chArr[0] >= 'a' && chArr[0] <= 'z'
				&& (fieldNameLen < 2 || chArr[1] < 'A' || chArr[1] > 'Z')) {
			// Subtracting 32 ('a' - 'A') turns 'n' into 'N'.
			chArr[0] -= 'a' - 'A';
		}
		System.arraycopy(chArr, 0, mArr, position, chArr.length);
		return new String(mArr);
	}
}

package com.melvoto.lang;

import com.melvoto.util.JvmUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 动态代理父类
 * 
 *
 */
public class DynamicProxy implements InvocationHandler {

	/**
	 * The object that newInstance(Object) was given; the default invoke passes each call on to it.
	 */
	private Object target;

	/**
	 * 新的实例化
	 * @param loader
	 * @param clazz
	 * @return
	 */
	public Object newInstance(ClassLoader loader, Class clazz) {
		// With no loader given, the loader is taken from the class itself.
		if (null == loader) {
			loader = JvmUtils.getClassLoader(clazz);
		}
	    // The proxy implements every interface the class declares directly; interfaces inherited
	    // from superclasses are not included.
	    return Proxy.newProxyInstance(loader, clazz.getInterfaces(), this);
	} 

	/**
	 * 通过一个对象新建并使用原对象类加载器
	 * @param object
	 * @return
	 */
	public Object newInstance(Object object){
		// Throws NullPointerException when object is null.
		target = object;
		return newInstance(object.getClass().getClassLoader(), object.getClass());
	}
	
	/**
	 * 默认不处理
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// What the object throws reaches the caller as it was thrown.
			throw e.getCause();
		}
	}

}

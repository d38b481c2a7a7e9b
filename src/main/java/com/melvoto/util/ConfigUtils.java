/*
 * Gathers settings from named sources into one lookup: JVM system properties, environment
 * variables copied at class load, runtime values, and whatever loadProperties or loadObject adds.
 * Each source is a Properties kept in a synchronized map under its name, file path or class name,
 * and getProperty, toMap and store read across all of them.
 */
package com.melvoto.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class ConfigUtils {
	private ConfigUtils(){}
	
	/**
	 * This is the live system properties object, so later System.setProperty calls show up here.
	 */
	private static Properties jvmProp = System.getProperties();
	private static Properties envProp= new Properties();
	private static Properties runTimeProp = new Properties();
	private static Map<String,Properties> configMap = Collections.synchronizedMap(new HashMap<String,Properties>());
	static{
		envProp.putAll(System.getenv());
		configMap.put("jvm", jvmProp);
		configMap.put("env", envProp);
		configMap.put("runTime", runTimeProp);
	}
	
	public static Properties loadProperties(String propFilePath){
		String extension = FileUtils.getFileSuffix(propFilePath);
		extension = extension.toLowerCase();
		if(StringUtils.isNotBlank(extension)){
			Properties prop = new Properties();
			try (InputStream ins = FileUtils.inStream(propFilePath)) {
				if(extension.equals("xml")){
					prop.loadFromXML(ins);
				}else{
					prop.load(ins);
				}
				// Loading the same path again replaces the earlier entry; a blank extension,
				// malformed file or read error yields null instead.
				configMap.put(propFilePath, prop);
				return prop;
			} catch (InvalidPropertiesFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static Properties loadObject(Object object){
		if(null != object){
			Map<String, Object> objMap = ReflectUtils.objectToMap(object);
			Set<String> keySet = objMap.keySet();
			Properties prop = new Properties();
			for(String key:keySet){
				// Properties rejects null values, so null fields are skipped.
				if(null != objMap.get(key)){
					prop.put(key,objMap.get(key));
				}
			}
			// Keyed by class name, so a second object of the same class replaces the first.
			configMap.put(object.getClass().getName(), prop);
			return prop;
		}
		return null;
	}
	
	/**
	 * 将配置参数转化为Map,所有失效的key，如重复的key将被忽略
	 * @param appendPrefix 是否附加前缀如（env.PATH）;
	 * @return
	 */
	public static Map<String,String> toMap(boolean appendPrefix){
		Set<String> keySet = configMap.keySet();
		Map<String,String> allPropertiesMap = new LinkedHashMap<String,String>();
		// Without a prefix, a name present in two sources keeps the value of the later one in
		// iteration order, at its first position in the LinkedHashMap. stringPropertyNames skips
		// entries whose key or value is not a String.
		for(String key:keySet){
			Properties prop = configMap.get(key);
			Set<String> nameSet = prop.stringPropertyNames();
			for(String name:nameSet){
				if(appendPrefix){
					allPropertiesMap.put(key+"."+name,prop.getProperty(name));
				}else{
					allPropertiesMap.put(name,prop.getProperty(name));
				}
			}
		}
		return allPropertiesMap;
	}
	
	public static Properties all(boolean appendPrefix){
		Properties allProperties =  new Properties();
		allProperties.putAll(ConfigUtils.toMap(appendPrefix));
		return allProperties;
	}
	
	public static String getProperty(String key){
		String value = null;
		Collection<Properties> props = configMap.values();
		// Returns the first non-null value; sources are visited in HashMap order, so a key present
		// in several sources has no fixed winner.
		for(Properties prop:props){
			value = prop.getProperty(key);
			if(null != value){
				break;
			}
		}
		return value;
	}
	
	public static String get(String key){
		return getProperty(key);
	}
	
	public static void set(String key,Object value){
		// A value that is not a String is stored, but getProperty and toMap never return it.
		runTimeProp.put(key, value);
	}
	
	/**
	 * 如果文件已存在则强制覆盖
	 * @param filePath
	 * @param appendPrefix 是否附加前缀如（env.PATH）
	 */
	public static void store(String filePath,boolean appendPrefix){
		String comment = "";
		// The file is written only when createFile reports success and the name has an extension;
		// the extension picks XML or plain format.
		if(FileUtils.createFile(filePath, true)){
			String extension = FileUtils.getFileSuffix(filePath);
			extension = extension.toLowerCase();
			if(StringUtils.isNotBlank(extension)){
				Properties prop = ConfigUtils.all(appendPrefix);
				try (OutputStream os = FileUtils.outStream(filePath)) {
					if(extension.equals("xml")){
						prop.storeToXML(os, comment);
					}else{
						prop.store(os, comment);
					}
				} catch (IOException e) {
					// The caller learns that the file was not written.
					throw new UncheckedIOException(e);
				}
			}
		}
	}
	
	public static void store(String filePath){
		store(filePath, false);
	}
	
}

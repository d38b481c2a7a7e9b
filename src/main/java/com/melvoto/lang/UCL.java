package com.melvoto.lang;

import java.io.Serializable;

public final class UCL implements Serializable{
	private static final long serialVersionUID = -841394583055239093L;
	
	private UCL(){}
	
	public UCL(String protocol,String key){
		this.protocol = protocol;
		this.key = key;
	}
	
	public UCL(String uclString){
		UCL ucl = parse(uclString);
		this.protocol = ucl.protocol;
		this.key = ucl.key;
	}
	
    public static UCL parse(String uclString){
        String[] arr = uclString.split("://");
        UCL ucl = new UCL();
        if(arr.length == 2){
        	ucl.protocol = arr[0].trim();
        	ucl.key = arr[1].trim();
        }
        return ucl;
    }
	private String protocol;
	private String key;
	
	public String getProtocol() {
		return protocol;
	}
	public String getKey() {
		return key;
	}
	
	/**
	 * Compares both fields null-aware, so two UCLs parsed from unparsable text are equal.
	 */
	public boolean equal(UCL ucl){
		boolean p1 = isEqual(this.protocol,ucl.protocol);
		boolean p2 = isEqual(this.key,ucl.key);
		return p1 & p2;
	}
	
	@Override
	public String toString(){
		return protocol+"://"+key;
	}
	
	private boolean isEqual(String str1,String str2){
		if(null == str1){
			if(null == str2){
				return true;
			}else{
				return false;
			}
		}
		return str1.equals(str2);
	}
	
}

/*
 * Factory that keys on the access platform string; every branch, named channel or not, ends up
 * returning a new DefaultPayment.
 */
package com.bratavik.BrataVikExtend;

public class UHPlatformManager {
	
	public static UHPlatformInterface createPayment() { //提供工厂模式
		String type = BrataVikExtend.getAccessPlatform();
		if (type.equals("com.bratavik.qjola.baidu")) {//百度联运
		} else if(type.equals("com.bratavik.qjola.mumayi")) { //木蚂蚁联运
		} else if(type.equals("com.bratavik.qjola.uc")) {//UC版
		} else if(type.equals("com.bratavik.qjola.appfame")) {//AppFame版
		} else {//没有接入第三方平台
			return new DefaultPayment();
		}
		return new DefaultPayment();
	}
}

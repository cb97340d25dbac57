/*
 * Gives each platform method an empty body, so a caller can hold this class as a platform that
 * does nothing for login, account pages, purchase, lifecycle events or the three generic hooks.
 */
package com.bratavik.BrataVikExtend;

import android.app.Activity;

public class DefaultPayment implements UHPlatformInterface {
	public void onCreate(Activity activity) {
		
	}
	
	public void start() {
		
	}
	
	public void setArgs(String args) {
		
	}

	public void goToLogin() {
	
	}
	
	public void goToLoginOut() {
		
	}
	
	public void goToLogoff() {
		
	}
	
	public void goToSwitchAccount(String msg) {
		
	}
	
	public void goToAntiAddictionQuery(String msg) {
		
	}
	
	public void goToRealNameRegister(String msg) {
		
	}
	
	public void goToCenter() {
		
	}
	
	public void goToBBS() {
		
	}
	
	public void goToFeedBack() {
		
	}
	
	/**
	 * The purchase config is ignored, so no buy callback ever reaches the game through this class.
	 */
	public void buy(String config) {
		
	}
	
	public void jsonToObject(String json) {
		
	}
	
	public void onDestroy() {
		
	}
	
	public void onResume() {
		
	}
	
	public void onStop() {
		
	}
	
	public void onPause() {
		
	}
	
	public void finish() {
		
	}
	
	public void otherFunction1(String arg) {
		
	}
	
	public void otherFunction2(String arg) {
		
	}
	
	public void otherFunction3(String arg) {
		
	}
}

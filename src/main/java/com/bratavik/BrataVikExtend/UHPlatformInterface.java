/*
 * Defines the contract every channel implementation follows: lifecycle hooks, login, logout,
 * account and purchase requests, and three generic JSON hooks, all invoked through UHPlatform
 * delegation.
 */
package com.bratavik.BrataVikExtend;

import android.app.Activity;

public interface UHPlatformInterface {
	
	void start();
	void setArgs(String argsJson);
	void goToLogin();
	void goToLoginOut();
	void goToAntiAddictionQuery(String reqMsg);
	void goToRealNameRegister(String reqMsg);
	void goToSwitchAccount(String reqMsg);
	void goToCenter();
	void goToBBS();
	void goToFeedBack();
	void goToLogoff();
	void buy(String params);

	void otherFunction1(String json);
	void otherFunction2(String json);
	void otherFunction3(String json);
	
	void jsonToObject(String json);
	
	void onCreate(Activity act);
	void onStop();
	void onDestroy();
	void onPause();
	void onResume();
	void finish();
}

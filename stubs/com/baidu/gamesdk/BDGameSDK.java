/*
 * Stand-in for the Baidu game SDK (sign-in, billing, ads, analytics; not served by any registry).
 * No service behind it: init answers 0; login answers 0 and signs in a player with a uid and token
 * made here; pay answers unpaid (-31). Only a test's own call to setAnswers changes those answers.
 * The float window, announcement and session check show nothing; the listeners that they would
 * call are kept.
 */
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
	private static int initAnswer = 0;
	private static int loginAnswer = 0;
	private static int payAnswer = -31;
	private static String loginUid = null;
	private static String loginAccessToken = null;
	private static PayOrderInfo lastOrder = null;
	private static IResponse<Void> changeAccountListener = null;
	private static IResponse<Void> sessionInvalidListener = null;

	/** For tests only: the answers that init, login and pay give from now on. */
	public static void setAnswers(int init, int login, int pay) {
		initAnswer = init;
		loginAnswer = login;
		payAnswer = pay;
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(initAnswer, "", null);
	}

	public static void getAnnouncementInfo(Activity activity) {
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static IResponse<Void> getSuspendWindowChangeAccountListener() {
		return changeAccountListener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static IResponse<Void> getSessionInvalidListener() {
		return sessionInvalidListener;
	}

	/**
	 * The answer comes at once with no screen shown, unlike the Baidu SDK, which first shows its
	 * sign-in screen.
	 */
	public static void login(IResponse<Void> response) {
		if (loginAnswer == 0) {
			loginUid = UUID.randomUUID().toString();
			loginAccessToken = UUID.randomUUID().toString();
		}
		response.onResponse(loginAnswer, "", null);
	}

	public static boolean isLogined() {
		return loginUid != null;
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void pay(PayOrderInfo order, String debugUrl, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		response.onResponse(payAnswer, "", order);
	}

	public static PayOrderInfo getLastOrder() {
		return lastOrder;
	}

	public static void showFloatView(Activity activity) {
	}

	public static void closeFloatView(Activity activity) {
	}

	public static void destroy() {
		loginUid = null;
		loginAccessToken = null;
	}
}

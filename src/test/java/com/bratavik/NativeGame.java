/*
 * Robolectric shadows that replace the game callbacks of UHPlatform and BrataVikExtend, so Java
 * code can call them without a game behind; each call appends "name:argument" to one static list
 * that tests read in order.
 */
package com.bratavik;

import com.bratavik.BrataVikExtend.BrataVikExtend;
import com.bratavik.BrataVikExtend.UHPlatform;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the native game (libFSlua, absent here): records what its native callbacks receive, as
 * "name:argument".
 */
public class NativeGame {
	public static final List<String> calls = new ArrayList<String>();

	@Implements(UHPlatform.class)
	public static class ShadowUHPlatform {
		@Implementation
		protected void startCallback(String ret) {
			calls.add("startCallback:" + ret);
		}

		@Implementation
		protected void goToLoginCallback(String ret) {
			calls.add("goToLoginCallback:" + ret);
		}

		@Implementation
		protected void goToLoginOutCallback(String ret) {
			calls.add("goToLoginOutCallback:" + ret);
		}

		@Implementation
		protected void buyCallback(String ret) {
			calls.add("buyCallback:" + ret);
		}
	}

	@Implements(BrataVikExtend.class)
	public static class ShadowBrataVikExtend {
		@Implementation
		protected static void nativeOnAlertClick(int index) {
			calls.add("nativeOnAlertClick:" + index);
		}

		@Implementation
		protected static void nativeWebViewClosed() {
			calls.add("nativeWebViewClosed:");
		}
	}
}

/*
 * Stand-in for the TalkingData game analytics SDK (not served by any registry): it sends nothing.
 */
package com.tendcloud.tenddata;

import android.app.Activity;

public class TalkingDataGA {
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}

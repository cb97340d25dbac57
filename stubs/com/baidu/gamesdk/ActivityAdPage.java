/*
 * Stand-in for the Baidu game SDK's ad page (not served by any registry): it shows no ad.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {
	public interface Listener {
		void onClose();
	}

	public ActivityAdPage(Activity activity, Listener listener) {
	}

	public void onResume() {
	}

	public void onStop() {
	}
}

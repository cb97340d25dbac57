/*
 * Stand-in for the JPush push SDK (not served by any registry). No push service: setAliasAndTags
 * keeps the alias and tags of this device in its preferences, as the service would, and answers
 * 6002 (time-out) without a connected network.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Set;

public class JPushInterface {
	public static final String PREFERENCES = "jpush";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			callback.gotResult(6002, alias, tags);
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString("alias", alias).putStringSet("tags", tags).commit();
		callback.gotResult(0, alias, tags);
	}
}

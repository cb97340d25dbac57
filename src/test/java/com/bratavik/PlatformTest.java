/*
 * Exercises the UHPlatform calls the game makes, with SDKBaiduPlatform behind them and the Baidu,
 * JPush and Android services of the test setup answering. Results reach the test through the
 * NativeGame recorder, toasts, a notification, preferences and the clipboard. BDGameSDK keeps its
 * answers and sign-in in static fields across tests, so createGame resets both before building
 * FSLua and taking the platform singleton.
 */
package com.bratavik;

import static com.bratavik.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.ClipboardManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.bratavik.BrataVikExtend.DefaultPayment;
import com.bratavik.BrataVikExtend.UHPlatform;
import com.bratavik.BrataVikExtend.UHPlatformManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The methods of UHPlatform that the native game calls, through SDKBaiduPlatform on a
 * created FSLua.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	private FSLua game;
	private UHPlatform platform;

	@Before
	public void createGame() {
		NativeGame.calls.clear();
		// Init and login answer 0 and pay answers -31, the BDGameSDK defaults.
		BDGameSDK.setAnswers(0, 0, -31);
		BDGameSDK.destroy();
		game = Robolectric.buildActivity(FSLua.class).setup().get();
		platform = UHPlatform.getInstance();
	}

	/**
	 * Signs in and removes the newest recorded call, returning it, so later checks see only what
	 * follows.
	 */
	private String login() {
		platform.goToLogin();
		idle();
		return NativeGame.calls.remove(NativeGame.calls.size() - 1);
	}

	@Test
	public void startAnswersOkOrFail() {
		platform.start();
		idle();
		// An init answer of -10 makes start report FAIL.
		BDGameSDK.setAnswers(-10, 0, -31);
		platform.start();
		// Like OK, FAIL reaches the game only on its GL thread (the main looper here).
		assertEquals(Collections.singletonList("startCallback:OK"), NativeGame.calls);
		idle();
		assertEquals(Arrays.asList("startCallback:OK", "startCallback:FAIL"), NativeGame.calls);
	}

	@Test
	public void accountSwitchSendsThePlayerOrShowsWhyNot() throws Exception {
		platform.start();
		idle();
		NativeGame.calls.clear();
		// Before any login the account-switch listener sends an empty JSON object; after login it
		// sends the player's uid and access token.
		BDGameSDK.getSuspendWindowChangeAccountListener().onResponse(0, "", null);
		idle();
		assertEquals(Collections.singletonList("goToLoginOutCallback:{}"), NativeGame.calls);
		login();
		NativeGame.calls.clear();
		BDGameSDK.getSuspendWindowChangeAccountListener().onResponse(0, "", null);
		idle();
		JSONObject player = new JSONObject(NativeGame.calls.get(0).substring("goToLoginOutCallback:".length()));
		assertEquals(BDGameSDK.getLoginUid(), player.getString("uId"));
		assertEquals(BDGameSDK.getLoginAccessToken(), player.getString("accessToken"));

		// Codes -21 and -1 each show their own toast at once, without idle().
		BDGameSDK.getSuspendWindowChangeAccountListener().onResponse(-21, "", null);
		assertEquals("切换账号失败", ShadowToast.getTextOfLatestToast());
		BDGameSDK.getSuspendWindowChangeAccountListener().onResponse(-1, "", null);
		assertEquals("当前登录处于注销状态", ShadowToast.getTextOfLatestToast());
		NativeGame.calls.clear();
		// An invalid session both shows a toast and sends SESSION_INVALID to the game.
		BDGameSDK.getSessionInvalidListener().onResponse(0, "", null);
		idle();
		assertEquals("会话失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("goToLoginOutCallback:SESSION_INVALID"), NativeGame.calls);
	}

	@Test
	public void loginSendsThePlayersTokenAndUidOrFail() throws Exception {
		JSONObject player = new JSONObject(login().substring("goToLoginCallback:".length()));
		assertEquals(BDGameSDK.getLoginUid(), player.getString("uId"));
		assertEquals(BDGameSDK.getLoginAccessToken(), player.getString("accessToken"));
		// destroy clears the first sign-in, and a login answer of -20 makes the callback report
		// fail.
		BDGameSDK.destroy();
		BDGameSDK.setAnswers(0, -20, -31);
		assertEquals("goToLoginCallback:fail", login());
	}

	@Test
	public void buyHandsTheOrderToTheSdkAndSendsItsAnswer() {
		// oid, productName and priceCent fill the order's serial, product name and total price;
		// 600 stays 600 cents.
		String order = "{\"oid\":\"order-7\",\"productName\":\"Gems\",\"priceCent\":600,\"debugUrl\":\"\"}";
		platform.buy(order);
		idle();
		PayOrderInfo info = BDGameSDK.getLastOrder();
		assertEquals(Arrays.asList("order-7", "Gems", 600L),
				Arrays.asList(info.getCooperatorOrderSerial(), info.getProductName(), info.getTotalPriceCent()));
		// The first buy got the default -31 and gave fail; then 0 and -32 give success, -30 gives
		// cancel and -1 an empty result, five callbacks in all.
		for (int answer : new int[] {0, -32, -30, -1}) {
			BDGameSDK.setAnswers(0, 0, answer);
			platform.buy(order);
			idle();
		}
		assertEquals(Arrays.asList("buyCallback:fail", "buyCallback:success", "buyCallback:success", "buyCallback:cancel",
				"buyCallback:"), NativeGame.calls);
	}

	@Test
	public void pushTagsAreSetWithANetworkOnly() {
		SharedPreferences push = game.getSharedPreferences(JPushInterface.PREFERENCES, Context.MODE_PRIVATE);
		// An alias without tags stores nothing even with a network, and with no active network
		// nothing is stored either; the second jpush log line reads No network.
		platform.setPushTags("{\"alias\":\"player-1\"}");
		ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		platform.setPushTags("{\"tags\":[\"vip\",\"s1\"],\"alias\":\"player-1\"}");
		assertTrue(push.getAll().isEmpty());
		assertEquals("No network", ShadowLog.getLogsForTag("jpush").get(1).msg);
		assertEquals(2, ShadowLog.getLogsForTag("jpush").size());

		// With the active network restored, the alias and the tag set land in the jpush
		// preferences.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		platform.setPushTags("{\"tags\":[\"vip\",\"s1\"],\"alias\":\"player-1\"}");
		assertEquals("player-1", push.getString("alias", null));
		assertEquals(new HashSet<String>(Arrays.asList("vip", "s1")), push.getStringSet("tags", null));
	}

	@Test
	public void localNotificationIsPostedAsNotificationOne() {
		// Even an empty JSON posts notification id 1 with a fixed title and text.
		platform.registerForLocalNotifications("{}");
		Notification notification = shadowOf(game.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("通知标题", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("通知内容", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void textGoesOnTheClipboard() {
		// Uses the text ClipboardManager, whose getText returns what setTextClipboard put there.
		platform.setTextClipboard("invite code 42");
		assertEquals("invite code 42", ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void jsonToObjectParsesOrGivesNull() throws Exception {
		// Valid JSON parses; malformed text gives null instead of throwing.
		assertEquals(1, UHPlatform.jsonToObject("{\"a\":1}").getInt("a"));
		assertNull(UHPlatform.jsonToObject("{a"));
	}

	@Test
	public void createPaymentGivesADefaultPayment() {
		assertTrue(UHPlatformManager.createPayment() instanceof DefaultPayment);
	}
}

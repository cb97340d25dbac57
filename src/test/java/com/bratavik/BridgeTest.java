/*
 * Drives the static bridge methods of BrataVikExtend against a fully set-up FSLua activity under
 * Robolectric. It checks the Android side (dialogs, spinner, web view, intents, wake locks,
 * provider rows) and what reaches the game through the NativeGame recorder. Work posted to the UI
 * thread, or to the GL thread that Cocos2dxActivity under stubs runs on the main looper, appears
 * only after idle(). The recorder and the default Locale are both JVM-wide, so each test starts
 * with an empty recorder and ends with the Locale put back.
 */
package com.bratavik;

import static com.bratavik.LaunchTest.find;
import static com.bratavik.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bratavik.BrataVikExtend.BrataVikExtend;
import com.bratavik.BrataVikExtend.QideaContentData;
import com.bratavik.BrataVikExtend.QideaProgressBar;
import com.bratavik.BrataVikExtend.QideaWebView;
import com.bratavik.BrataVikExtend.UHPlatform;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qidea.qideasetting.QideaSettingProvider;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The static methods of BrataVikExtend that the native game calls, on a created FSLua.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	/**
	 * JSON for OpenWebView with three slots, filled in order with needGoBack, autoClose and width;
	 * height 200 and position (10, 20) are fixed, so a width of 300 gives right margin 10 + 300 =
	 * 310 and bottom margin 20 + 200 = 220.
	 */
	private static final String WEB = "{\"zoom\":true,\"url\":\"http://localhost/page\",\"needGoBack\":%s,\"autoClose\":%s,"
			+ "\"showLoading\":true,\"width\":%d,\"height\":200,\"posX\":10,\"posY\":20}";
	private FSLua game;
	/**
	 * Default Locale as found before the test, kept because appFactsComeFromThePackageAndResources
	 * changes it for the whole JVM.
	 */
	private Locale locale;

	@Before
	public void createGame() {
		// The static recorder outlives each test, so it is emptied before the activity is built;
		// setup() takes the activity through create, start and resume.
		NativeGame.calls.clear();
		locale = Locale.getDefault();
		game = Robolectric.buildActivity(FSLua.class).setup().get();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Shows an alert with the given labels; idle() runs any work ShowAlert posted before the
	 * latest dialog is read.
	 */
	private AlertDialog alert(String label0, String label1) {
		BrataVikExtend.ShowAlert("Title", "Message", label0, label1);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void alertReportsTheClickedButtonOnTheGLThreadAndCannotBeCancelled() {
		// Clicking records nothing at once: the report goes through the GL thread, here the main
		// looper, so it appears only after idle().
		AlertDialog dialog = alert("OK", "Other");
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(NativeGame.calls.isEmpty());
		idle();
		alert("OK", "Other").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The positive button reports index 0 and the negative button index 1, in click order.
		assertEquals(Arrays.asList("nativeOnAlertClick:0", "nativeOnAlertClick:1"), NativeGame.calls);
	}

	@Test
	public void alertLeavesOutTheButtonOfAnEmptyLabel() {
		// An empty second label must hide the negative button while the positive one stays
		// visible.
		AlertDialog dialog = alert("OK", "");
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void loadingShowsTheAnimatedSpinnerAndHidesIt() {
		// The spinner already sits in the window after onCreate, so the same instance is checked
		// before and after.
		QideaProgressBar spinner = find(game.getWindow().getDecorView(), QideaProgressBar.class);
		BrataVikExtend.showLoading();
		idle();
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// Showing must also start the AnimationDrawable background, and hiding must stop it.
		assertTrue(((AnimationDrawable) spinner.getBackground()).isRunning());
		BrataVikExtend.hideLoading();
		idle();
		assertEquals(View.GONE, spinner.getVisibility());
		assertFalse(((AnimationDrawable) spinner.getBackground()).isRunning());
	}

	/**
	 * String.format writes the booleans as true or false, which stay valid JSON literals; the
	 * first QideaWebView in the window is returned.
	 */
	private QideaWebView openWebView(boolean needGoBack, boolean autoClose, int width) {
		BrataVikExtend.OpenWebView(String.format(WEB, needGoBack, autoClose, width));
		idle();
		return find(game.getWindow().getDecorView(), QideaWebView.class);
	}

	@Test
	public void webViewOpensWithTheGivenSizeMarginsAndUrlAndCloses() {
		QideaWebView web = openWebView(true, true, 300);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
		assertEquals(Arrays.asList(300, 200, 10, 20, 310, 220), Arrays.asList(params.width, params.height,
				params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(web.getSettings().supportZoom());
		assertEquals("http://localhost/page", shadowOf(web).getLastLoadedUrl());

		// Closing must detach and destroy the view and report to the game once, with no argument.
		BrataVikExtend.CloseWebView();
		idle();
		assertNull(web.getParent());
		assertTrue(shadowOf(web).wasDestroyCalled());
		assertEquals(Collections.singletonList("nativeWebViewClosed:"), NativeGame.calls);
	}

	@Test
	public void webViewOfWidthZeroFillsItsParent() {
		// A width of 0 gives a fill-parent view rather than a zero-pixel one.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, openWebView(true, true, 0).getLayoutParams().width);
	}

	@Test
	public void webViewWithAKeyMissingIsNotAdded() {
		// The JSON lacks the size, position and flag keys, so no view may be added; the
		// CloseWebView after it runs with nothing open and must not throw.
		BrataVikExtend.OpenWebView("{\"zoom\":true,\"url\":\"http://localhost/page\"}");
		idle();
		assertNull(find(game.getWindow().getDecorView(), QideaWebView.class));
		BrataVikExtend.CloseWebView();
		idle();
	}

	@Test
	public void webViewPagesShowAndHideTheSpinnerAndTelLinksAreNotOpened() {
		QideaWebView web = openWebView(true, true, 300);
		QideaProgressBar spinner = find(game.getWindow().getDecorView(), QideaProgressBar.class);
		ShadowWebView shadow = shadowOf(web);
		// The shadow exposes the WebViewClient that OpenWebView installed, so its page callbacks
		// can be driven by hand.
		shadow.getWebViewClient().onPageStarted(web, "http://localhost/page", null);
		idle();
		assertEquals(View.VISIBLE, spinner.getVisibility());
		shadow.getWebViewClient().onPageFinished(web, "http://localhost/page");
		idle();
		assertEquals(View.GONE, spinner.getVisibility());

		// A tel: link is claimed (true) but not loaded, so the last URL stays the page; an http
		// link is claimed too and loaded by the client itself.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
		assertEquals("http://localhost/page", shadow.getLastLoadedUrl());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/next"));
		assertEquals("http://localhost/next", shadow.getLastLoadedUrl());
	}

	@Test
	public void backKeyGoesBackWhileItCanThenReportsTheCloseAndIsNotTakenWithoutAutoClose() {
		QideaWebView web = openWebView(true, true, 300);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history the back key is consumed and goes back without a close report; once history
		// is empty the same key closes and reports.
		shadowOf(web).setCanGoBack(true);
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		idle();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(NativeGame.calls.isEmpty());
		shadowOf(web).setCanGoBack(false);
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		idle();
		assertEquals(Collections.singletonList("nativeWebViewClosed:"), NativeGame.calls);
		// Closing first matters: find returns the first match, so an old view still attached could
		// be returned instead of the new one.
		BrataVikExtend.CloseWebView();
		idle();
		// With autoClose false the back key is not consumed and passes on to the activity.
		assertFalse(openWebView(true, false, 300).onKeyDown(KeyEvent.KEYCODE_BACK, back));
	}

	@Test
	public void backKeyWindowCloseAndDetachReportTheCloseOnce() {
		// With needGoBack false the first back key closes at once; the window-close callback and
		// the explicit close then meet a closed view, and only one report may be recorded.
		QideaWebView web = openWebView(false, true, 300);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(web).getWebChromeClient().onCloseWindow(web);
		BrataVikExtend.CloseWebView();
		idle();
		assertEquals(Collections.singletonList("nativeWebViewClosed:"), NativeGame.calls);
	}

	@Test
	public void closingAgainOnTheReportedCloseDoesNothing() {
		openWebView(true, true, 300);
		BrataVikExtend.CloseWebView();
		idle();
		BrataVikExtend.CloseWebView();
		idle();
		assertEquals(Collections.singletonList("nativeWebViewClosed:"), NativeGame.calls);
	}

	@Test
	public void openUrlStartsAViewIntentForTheUrl() {
		// No idle() is needed, since the started intent is recorded during the call itself.
		BrataVikExtend.OpenUrl("http://localhost/news");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/news", intent.getDataString());
	}

	@Test
	public void appFactsComeFromThePackageAndResources() {
		assertEquals("1.0.0", BrataVikExtend.getAppVersion());
		assertEquals(1, BrataVikExtend.getAppVersionCode());
		assertEquals("com.bratavik.qjola.baidu", BrataVikExtend.getAccessPlatform());
		assertEquals("qjola_baidu", BrataVikExtend.getTDName());
		// getCurrentLanguage follows the default Locale: CHINA gives zh and US gives en-TW.
		Locale.setDefault(Locale.CHINA);
		assertEquals("zh", BrataVikExtend.getCurrentLanguage());
		Locale.setDefault(Locale.US);
		assertEquals("en-TW", BrataVikExtend.getCurrentLanguage());
	}

	/**
	 * Builds a NetworkInfo of the given type and state, sets its type name by reflection because
	 * newInstance takes no argument for it, and registers it for that type.
	 */
	private NetworkInfo network(ConnectivityManager connectivity, int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.IDLE, type, 0, true, connected);
		ReflectionHelpers.setField(info, "mTypeName", name);
		shadowOf(connectivity).setNetworkInfo(type, info);
		return info;
	}

	@Test
	public void deviceFactsAndNetworks() throws Exception {
		// READ_PHONE_STATE is granted first so that getUUID may read the device id.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = game.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setDeviceId("358240051111110");
		assertEquals("358240051111110", BrataVikExtend.getUUID());
		JSONObject status = new JSONObject(BrataVikExtend.getDeviceStatus());
		assertEquals("Android", status.getString("sysname"));
		assertEquals("Phone", status.getString("machine"));
		// A phone type of NONE turns machine from Phone into Table.
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertEquals("Table", new JSONObject(BrataVikExtend.getDeviceStatus()).getString("machine"));

		ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
		// Mobile is the active, connected network and Wi-Fi is registered but disconnected, so
		// isWifiActive is false while isConnected, which follows the active network, is true.
		shadowOf(connectivity).setActiveNetworkInfo(network(connectivity, ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
		NetworkInfo wifi = network(connectivity, ConnectivityManager.TYPE_WIFI, "WIFI", false);
		assertFalse(BrataVikExtend.isWifiActive());
		assertTrue(UHPlatform.isConnected(game));
		// Connecting the Wi-Fi entry alone flips isWifiActive although mobile stays active;
		// clearing the active network makes isConnected false.
		shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
		assertTrue(BrataVikExtend.isWifiActive());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(UHPlatform.isConnected(game));
	}

	@Test
	public void runTimeStatusGivesTheMemoryInMegabytes() throws Exception {
		// Exactly six keys, a peak at least the current use, and MaxSize equal to maxMemory in
		// megabytes (bytes / 1024 / 1024) within 1.
		JSONObject status = new JSONObject(BrataVikExtend.getRunTimeStatus());
		assertEquals(6, status.length());
		assertTrue(status.getDouble("maxUsed") >= status.getDouble("Used"));
		assertEquals(Runtime.getRuntime().maxMemory() / 1024d / 1024d, status.getDouble("MaxSize"), 1);
	}

	@Test
	public void directoriesAreTheFilesDir() {
		// getAppDir is empty, while the documents and cache directories are both the files dir
		// with a trailing slash.
		assertEquals("", BrataVikExtend.getAppDir());
		assertEquals(game.getFilesDir().getAbsolutePath() + "/", BrataVikExtend.getDocumentsDir());
		assertEquals(game.getFilesDir().getAbsolutePath() + "/", BrataVikExtend.getCcheDir());
	}

	@Test
	public void lockScreenStateHoldsOneWakeLockUntilReleased() {
		// false acquires a wake lock, a repeated false keeps that same lock, true releases it and
		// the next false makes a new one; the last true releases that one too.
		BrataVikExtend.setLockScreenState(false);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		BrataVikExtend.setLockScreenState(false);
		assertSame(lock, ShadowPowerManager.getLatestWakeLock());
		BrataVikExtend.setLockScreenState(true);
		assertFalse(lock.isHeld());
		BrataVikExtend.setLockScreenState(false);
		assertNotSame(lock, ShadowPowerManager.getLatestWakeLock());
		BrataVikExtend.setLockScreenState(true);
	}

	@Test
	public void qideaSettingIsTheContentOfTheProvidersFirstRow() {
		// With no provider, and then with the provider but no rows, the setting is empty; after
		// one insert it is that row's content column.
		assertEquals("", BrataVikExtend.getQideaSetting());
		Robolectric.buildContentProvider(QideaSettingProvider.class).create(QideaContentData.AUTHORITY);
		assertEquals("", BrataVikExtend.getQideaSetting());
		ContentValues row = new ContentValues();
		row.put(QideaContentData.QIDEA_COLUMN_NAME, "server");
		row.put(QideaContentData.QIDEA_COLUMN_CONTENT, "{\"server\":\"localhost\"}");
		game.getContentResolver().insert(QideaContentData.CONTENT_QIDEASETTING, row);
		assertEquals("{\"server\":\"localhost\"}", BrataVikExtend.getQideaSetting());
	}
}

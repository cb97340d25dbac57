/*
 * Launches the app the way Android does: reads the launcher activity from the package manager,
 * runs it until it starts FSLua, then builds FSLua from that intent. It checks the GL view, the
 * spinner, the chosen platform, and that destroying FSLua signs the Baidu SDK out. It also gives
 * the other tests two helpers: idle(), which drains the main looper, and find(), a depth-first
 * view search. The println lines only report; the asserts decide.
 */
package com.bratavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.gamesdk.BDGameSDK;
import com.bratavik.BrataVikExtend.BrataVikExtend;
import com.bratavik.BrataVikExtend.QideaProgressBar;
import com.bratavik.BrataVikExtend.SDKBaiduPlatform;
import com.bratavik.BrataVikExtend.UHPlatform;
import com.bratavik.BrataVikExtend.WelcomActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start: launches the app the way Android does and prints what it saw.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * Runs the tasks due on the main looper; runOnGLThread of Cocos2dxActivity under stubs posts
	 * there too, so GL-thread work runs as well.
	 */
	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the view itself before its children, in child order, and returns the first match, or
	 * null when no view matches.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	@Config(qualifiers = "w640dp-h960dp-mdpi")
	@SuppressWarnings("unchecked")
	public void launcherStartsTheGameWhichSetsUpAndForwardsItsLifecycle() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher class name comes from the manifest's launch intent and is loaded by
		// reflection so it can be built like any activity.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		System.out.println("start: launcher " + launcher.getName());
		assertEquals(WelcomActivity.class, launcher);

		Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
		// The welcome screen starts FSLua from posted work, so only after idle() is the started
		// intent recorded and the screen finishing.
		idle();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		System.out.println("start: it started " + next.getComponent().getClassName() + ", finishing=" + welcome.isFinishing());
		assertEquals(FSLua.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// FSLua is built from the very intent the welcome screen sent.
		ActivityController<FSLua> controller = Robolectric.buildActivity(FSLua.class, next).setup();
		FSLua game = controller.get();
		View content = game.findViewById(android.R.id.content);
		LuaGLSurfaceView glView = find(content, LuaGLSurfaceView.class);
		System.out.println("start: GL view " + glView);
		assertNotNull(glView);
		assertEquals(context.getFilesDir().getAbsolutePath() + "/", BrataVikExtend.getDocumentsDir());

		QideaProgressBar spinner = find(content, QideaProgressBar.class);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) spinner.getLayoutParams();
		System.out.println("start: spinner added " + params.width + "x" + params.height + " px, gravity " + params.gravity
				+ ", hidden=" + (spinner.getVisibility() == View.GONE));
		assertEquals(120, params.width);
		assertEquals(120, params.height);
		assertEquals(Gravity.CENTER, params.gravity);
		assertEquals(View.GONE, spinner.getVisibility());

		// The platform choice is read from UHPlatform's private static field by reflection.
		Field platform = UHPlatform.class.getDeclaredField("_uhPlatform");
		platform.setAccessible(true);
		System.out.println("start: platform " + platform.get(null).getClass().getSimpleName());
		assertTrue(platform.get(null) instanceof SDKBaiduPlatform);

		// Signing in, then pausing, stopping, finishing and destroying the activity, must leave
		// the SDK signed out.
		UHPlatform.getInstance().goToLogin();
		idle();
		assertTrue(BDGameSDK.isLogined());
		controller.pause().stop();
		game.finish();
		controller.destroy();
		System.out.println("start: paused, stopped, finished and destroyed; SDK signed in=" + BDGameSDK.isLogined());
		assertFalse(BDGameSDK.isLogined());
	}

	@Test
	public void pauseBeforeTheStartCancelsItAndTheNextResumeStartsIt() {
		// Pausing before idle() drops the pending start, so nothing is started until the next
		// resume schedules it again.
		ActivityController<WelcomActivity> controller = Robolectric.buildActivity(WelcomActivity.class).create().start().resume().pause();
		idle();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		controller.resume();
		idle();
		assertEquals(FSLua.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}
}

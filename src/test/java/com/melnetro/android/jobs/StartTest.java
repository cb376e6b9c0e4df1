/*
 * Checks how the launcher activity routes the app at start. A first start shows the guide and then
 * MainActivity2; a later start with a stored token refreshes it, logs in again and goes to
 * MainActivity2. A token reply that arrives after the launcher has finished is still stored.
 * Further tests cover a failed first query on the main screen, the gesture lock coming first when
 * it is on, and an offline start, where back pressed twice leaves the app. startedBy waits until
 * an activity has started another and launches it.
 */
package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melnetro.android.BaseApplication;
import com.melnetro.android.Host;
import com.melnetro.android.activity.GestureVerifyActivity;
import com.melnetro.android.activity.GuideActivity;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.entity.AccountInfo;
import com.melnetro.server.ShebaoServer;
import com.shebao.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** Job 1: the start through SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// Each test starts as a new user; some log in themselves.
		Host.fresh();
	}

	@Test
	public void firstStartShowsTheGuideAndALaterStartRefreshesTheToken() throws Exception {
		// Fresh preferences make this a first start, which routes to the guide.
		Activity guide = startedBy(Host.launcher());
		assertTrue(guide instanceof GuideActivity);
		guide.findViewById(R.id.guide_start).performClick();
		assertTrue(Host.next(guide) instanceof MainActivity2);

		Host.login("13912345678");
		// Keeps the stored token and user id, then clears only the in-memory session, as a later
		// app start would find it.
		SharedPreferences tokens = Host.app().getSharedPreferences("user_token", Context.MODE_PRIVATE);
		String old = tokens.getString("token", "");
		String userId = AccountInfo.userId;
		LoginData.APPLOGIN = false;
		AccountInfo.userId = null;
		BaseApplication.cookie = "";

		Activity splash = Host.launcher();
		// Waits for both the token refresh reply and the routing, which may come in either order.
		Host.until(() -> AccountInfo.userId != null && shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(Host.next(splash) instanceof MainActivity2);
		assertTrue(LoginData.APPLOGIN);
		assertEquals(userId, AccountInfo.userId);
		// The refresh stored a new, non-empty token.
		assertNotEquals(old, tokens.getString("token", ""));
		assertFalse(tokens.getString("token", "").isEmpty());
	}

	@Test
	public void aTokenReplyAfterTheRoutingStillGoesToTheTokenStore() throws Exception {
		Host.login("13912345678");
		SharedPreferences tokens = Host.app().getSharedPreferences("user_token", Context.MODE_PRIVATE);
		String old = tokens.getString("token", "");
		// Marks the first start as done, so the launcher skips the guide.
		Host.app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
		AccountInfo.userId = null;
		// With the request queue stopped, the token request is held; two seconds of looper time
		// let the launcher route and finish before the reply can arrive.
		BaseApplication.requestQueue.stop();
		Activity splash = Host.launcher();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		BaseApplication.requestQueue.start();
		// After the queue restarts, the late reply still logs in and replaces the token.
		Host.until(() -> AccountInfo.userId != null);
		assertNotEquals(old, tokens.getString("token", ""));
	}

	@Test
	public void aLoggedInStartWhoseFirstQueryFailsStillWiresTheTabs() throws Exception {
		Host.login("13912345678");
		// The first query of the main screen fails; the tabs must still be wired, and the failure
		// is shown as a toast.
		ShebaoServer.outage("/shebao/latest");
		MainActivity2 main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("0") != null);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.main_tab_borrow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("我的", ((TextView) main.findViewById(R.id.top_title_tv)).getText().toString());
	}

	@Test
	public void theGestureLockComesFirstWhenItIsOn() throws Exception {
		Application app = Host.app();
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
		app.getSharedPreferences("shou_shi_mima", Context.MODE_PRIVATE).edit()
				.putString("shoumima", "0124678").putString("guanbi", "1").commit();
		assertTrue(startedBy(Host.launcher()) instanceof GestureVerifyActivity);
	}

	@Test
	public void offlineStartToastsAndBackTwiceLeaves() throws Exception {
		Application app = Host.app();
		// No active network means the device is offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity splash = Host.launcher();
		// Offline, the launcher shows a toast and still goes on to MainActivity2.
		assertEquals("你还没有链接网络，请先连接网络", ShadowToast.getTextOfLatestToast());
		Activity main = Host.next(splash);
		assertTrue(main instanceof MainActivity2);

		// The first back press only warns and keeps the screen open.
		back(main);
		assertEquals("再按一次退出社保123", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// System.exit is turned into a SecurityException so the test's JVM keeps running; the
		// empty checkPermission allows every other action.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			back(main);
			fail("the app did not leave");
		} catch (SecurityException left) {
			// The screen was finishing when the app asked to exit.
			assertTrue(main.isFinishing());
		} finally {
			// Restored even when the assertions fail.
			System.setSecurityManager(null);
		}
	}

	private static Activity startedBy(final Activity from) throws Exception {
		Host.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Host.next(from);
	}

	private static void back(Activity activity) {
		// Only a key-down event is sent; the screen reacts to it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}

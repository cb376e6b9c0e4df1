/*
 * Tests the settings screen reached from the 我的 tab. openSettings logs PHONE in, opens
 * MainActivity2, switches to 我的 and taps the top-right settings icon. The first test changes the
 * password, draws a gesture twice to store it in the shou_shi_mima preferences, toggles the lock
 * with its icon, logs out, and logs in again with the new password. The second test checks that
 * mismatched or short passwords and mismatched patterns are refused and nothing is saved. draw
 * turns cell numbers 0 to 8 of the 3×3 lock grid into touch events.
 */
package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.android.BaseApplication;
import com.melnetro.android.Host;
import com.melnetro.android.activity.LoginActivity;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.entity.AccountInfo;
import com.shebao.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: settings from the 我的 tab: password, gesture lock, lock off and on, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * The phone logs in by SMS code first and, after the password change, by password.
	 */
	private static final String PHONE = "13912340006";

	@Before
	public void setUp() {
		// Login happens inside openSettings, so only the reset is done here.
		Host.fresh();
	}

	/** A logged-in user opens settings with the 我的 tab's settings icon. */
	private static Activity openSettings() throws Exception {
		Host.login(PHONE);
		MainActivity2 main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		// When logged in, MainActivity2 adds fragment "0" only after its first reply, so the tab
		// click waits for it.
		Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("0") != null);
		main.findViewById(R.id.main_tab_borrow).performClick();
		// Runs the fragment transaction so the 我的 tab's top_right_ll exists.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.top_right_ll).performClick();
		return Host.next(main);
	}

	/** A finger down on the first cell, through the others, and up. */
	private static void draw(View lock, int... cells) {
		// All events share one timestamp; the lock reads only their action and position.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// Cells are numbered row by row; the touch point is the cell's centre. For cell 5 on a
			// 300×300 view, column 5 % 3 = 2 and row 5 / 3 = 1, giving x = 100 × 2.5 = 250 and y =
			// 100 × 1.5 = 150.
			float x = lock.getWidth() / 3f * (cells[i] % 3 + 0.5f), y = lock.getHeight() / 3f * (cells[i] / 3 + 0.5f);
			lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifting the finger ends the stroke.
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static SharedPreferences lockPrefs() throws Exception {
		// Holds the pattern under "shoumima" (the cell digits) and the on/off switch under
		// "guanbi" ("1" on, "0" off).
		return Host.app().getSharedPreferences("shou_shi_mima", Context.MODE_PRIVATE);
	}

	private static int icon(Activity a) {
		// The toggle's drawable resource tells its state: R.drawable.close when off,
		// R.drawable.open when on.
		return shadowOf(((ImageView) a.findViewById(R.id.bt_gesture_shoushi)).getDrawable()).getCreatedFromResId();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void passwordGestureLockToggleAndLogOut() throws Exception {
		Activity setting = openSettings();
		setting.findViewById(R.id.my_setting_passworld).performClick();
		Activity pw = Host.next(setting);
		type(pw, R.id.ed_my_setting_mima_mima, "abc12345");
		type(pw, R.id.ed_my_setting_mima_querenmima, "abc12345");
		pw.findViewById(R.id.my_setting_mima_button).performClick();
		// The change must be confirmed in a dialog; the screen then finishes after the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.check_tv_sure).performClick();
		Host.until(pw::isFinishing);

		// No pattern is stored yet, so the lock shows as off.
		assertEquals(R.drawable.close, icon(setting));
		setting.findViewById(R.id.bt_gesture_shoushi).performClick();
		Activity edit = Host.next(setting);
		View lock = edit.findViewById(R.id.gesture_edit_lock);
		draw(lock, 0, 1, 2, 5);
		// The same pattern drawn twice is accepted; it is saved as the cells' digits, here "0125",
		// and the lock turns on.
		draw(lock, 0, 1, 2, 5);
		assertTrue(edit.isFinishing());
		assertEquals("0125", lockPrefs().getString("shoumima", ""));
		assertEquals("1", lockPrefs().getString("guanbi", ""));
		// Runs the main looper so the settings screen updates its icon after the edit screen
		// finishes.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.open, icon(setting));

		// Toggling off and on again needs no redrawing; only guanbi and the icon change.
		setting.findViewById(R.id.bt_gesture_shoushi).performClick();
		assertEquals("0", lockPrefs().getString("guanbi", ""));
		assertEquals(R.drawable.close, icon(setting));
		setting.findViewById(R.id.bt_gesture_shoushi).performClick();
		assertEquals("1", lockPrefs().getString("guanbi", ""));
		assertEquals(R.drawable.open, icon(setting));

		// Logging out clears the login flag, the cookie and the stored token, and closes settings.
		setting.findViewById(R.id.my_setting_tuichu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.check_tv_sure).performClick();
		assertFalse(LoginData.APPLOGIN);
		assertEquals("", BaseApplication.cookie);
		assertEquals("", setting.getSharedPreferences("user_token", Context.MODE_PRIVATE).getString("token", null));
		assertTrue(setting.isFinishing());

		// Cleared so that the wait below sees the new login's userId.
		AccountInfo.userId = null;
		Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
		// find_password_tv is tapped before filling login_pwd, so the login uses the new password
		// instead of an SMS code.
		login.findViewById(R.id.find_password_tv).performClick();
		type(login, R.id.login_username, PHONE);
		type(login, R.id.login_pwd, "abc12345");
		login.findViewById(R.id.login_login_bt).performClick();
		Host.until(() -> AccountInfo.userId != null && LoginData.APPLOGIN);
	}

	@Test
	public void mismatchedPasswordsAndPatternsAreRefused() throws Exception {
		Activity setting = openSettings();
		setting.findViewById(R.id.my_setting_passworld).performClick();
		Activity pw = Host.next(setting);
		type(pw, R.id.ed_my_setting_mima_mima, "abc12345");
		type(pw, R.id.ed_my_setting_mima_querenmima, "abc12346");
		pw.findViewById(R.id.my_setting_mima_button).performClick();
		// A mismatch is refused first, with its own toast.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(pw, R.id.ed_my_setting_mima_mima, "abc12");
		type(pw, R.id.ed_my_setting_mima_querenmima, "abc12");
		pw.findViewById(R.id.my_setting_mima_button).performClick();
		// "abc12" has 5 characters, under the 6-character minimum ("abc12345" above has 8).
		assertEquals("修改密码必须大于6位", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt closes the screen.
		assertFalse(pw.isFinishing());

		setting.findViewById(R.id.bt_gesture_shoushi).performClick();
		Activity edit = Host.next(setting);
		View lock = edit.findViewById(R.id.gesture_edit_lock);
		draw(lock, 0, 1, 2, 5);
		// The second pattern differs from the first, so the screen asks for a redraw and saves
		// nothing.
		draw(lock, 0, 4, 8);
		assertEquals("两次绘制不一致，请重新绘制", ((TextView) edit.findViewById(R.id.gesture_edit_text)).getText().toString());
		assertEquals("", lockPrefs().getString("shoumima", ""));
		assertFalse(edit.isFinishing());
	}
}

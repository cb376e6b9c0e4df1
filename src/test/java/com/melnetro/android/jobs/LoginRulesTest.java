/*
 * Checks the login screen's rules. It covers password login for the seeded account, refusal of a
 * malformed phone, a wrong SMS code and a wrong password, the code button's 90-second countdown
 * run by a service, and refusal when phone-state permission is withheld. Each test opens the login
 * screen from the 我的 tab avatar while logged out. Each test types into the fields in the order the
 * screen checks them.
 */
package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import com.melnetro.android.Host;
import com.melnetro.android.activity.LoginActivity;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.entity.AccountInfo;
import com.melnetro.android.receiver.RegisterCodeTimerService;
import com.melnetro.server.ShebaoServer;
import com.shebao.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 3's rules: password login, refused codes and passwords, the phone check, the code countdown. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

	@Before
	public void setUp() {
		Host.fresh();
	}

	/** The 我的 tab's avatar opens the login screen for a logged-out user. */
	private static Activity openLogin() throws Exception {
		Activity main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		main.findViewById(R.id.main_tab_borrow).performClick();
		// Idling runs the tab switch so the avatar view exists before it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.personal_circularimage).performClick();
		return Host.next(main);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void passwordLogsInTheSeededAccount() throws Exception {
		Activity login = openLogin();
		// Every password login in this file taps this view before typing the password.
		login.findViewById(R.id.find_password_tv).performClick();
		type(login, R.id.login_username, "13800138000");
		type(login, R.id.login_pwd, "123456");
		login.findViewById(R.id.login_login_bt).performClick();
		// The seeded account's user id is "1", and the test waits for it to be set.
		Host.until(() -> "1".equals(AccountInfo.userId));
		assertTrue(LoginData.APPLOGIN);
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongCodeWrongPasswordAndMalformedPhoneAreRefused() throws Exception {
		Activity login = openLogin();
		type(login, R.id.login_username, "12345");
		login.findViewById(R.id.get_login_code).performClick();
		// A five-digit number is refused locally, so the server never records a code for it.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		Host.settle();
		assertNull(ShebaoServer.smsCode("12345"));

		type(login, R.id.login_username, "13912340001");
		login.findViewById(R.id.get_login_code).performClick();
		// The code button turning disabled shows the request was accepted and a code was stored.
		Host.until(() -> !login.findViewById(R.id.get_login_code).isEnabled());
		// The typed code is chosen to differ from the real one, whatever the real one is.
		String wrong = ShebaoServer.smsCode("13912340001").equals("000000") ? "111111" : "000000";
		type(login, R.id.login_message_code, wrong);
		login.findViewById(R.id.login_login_bt).performClick();
		Host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		login.findViewById(R.id.find_password_tv).performClick();
		type(login, R.id.login_username, "13800138000");
		type(login, R.id.login_pwd, "654321");
		login.findViewById(R.id.login_login_bt).performClick();
		Host.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the wrong password, the login flag stays false and the screen stays open.
		assertFalse(LoginData.APPLOGIN);
		assertFalse(login.isFinishing());
	}

	@Test
	public void codeButtonCountsDownEachSecondThenComesBack() throws Exception {
		Activity login = openLogin();
		Button code = (Button) login.findViewById(R.id.get_login_code);
		type(login, R.id.login_username, "13912340002");
		code.performClick();
		Host.until(() -> !code.isEnabled());
		// Robolectric only records started services, so the test builds and starts the timer
		// service itself.
		Intent started = shadowOf(login).getNextStartedService();
		assertEquals(RegisterCodeTimerService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(RegisterCodeTimerService.class, started).create().startCommand(0, 1);
		// Starting at 90, each pass runs pending ticks, checks the seconds left with the button
		// still disabled, and then advances one second, for 90 checks in all.
		for (int left = 90; left > 0; left--) {
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(String.valueOf(left), code.getText().toString());
			assertFalse(code.isEnabled());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// One more second ends the countdown, and the button returns to 获取验证码 and is enabled
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("获取验证码", code.getText().toString());
		assertTrue(code.isEnabled());
	}

	@Test
	public void loginWithoutThePhoneStatePermissionSaysSo() throws Exception {
		Activity login = openLogin();
		// With READ_PHONE_STATE denied, login fails at once, so the toast is checked without
		// waiting.
		shadowOf((TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		login.findViewById(R.id.find_password_tv).performClick();
		type(login, R.id.login_username, "13800138000");
		type(login, R.id.login_pwd, "123456");
		login.findViewById(R.id.login_login_bt).performClick();
		assertEquals("登录失败，请允许读取手机状态", ShadowToast.getTextOfLatestToast());
	}
}

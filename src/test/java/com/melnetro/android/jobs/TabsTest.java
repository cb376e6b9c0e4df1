/*
 * Tests the 社保 tab, the finance-tools page, the 我的 tab and account info. tab launches
 * MainActivity2, waits for the tabs to be wired, and clicks one tab. fetch talks HTTP to
 * ShebaoServer directly, so an account can get a real name before the app logs in by SMS code. The
 * tests check that both web views load the server's tool page, that a logged-out 我的 tab shows the
 * default avatar and leads to login, that a logged-in one downloads the avatar and opens
 * AccountInfoActivity with phone and real name, and that tabs still switch after the activity is
 * recreated.
 */
package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.android.Host;
import com.melnetro.android.activity.AccountInfoActivity;
import com.melnetro.android.activity.LoginActivity;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.ShebaoToolActivity;
import com.shebao.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Job 6: the 社保 tab and the finance-tools page. Job 7: the 我的 tab and account info. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	/**
	 * Both the 社保 tab's web view and ShebaoToolActivity must load this page.
	 */
	private static final String TOOLS = Host.SERVER + "/melnetro/tool.html";

	@Before
	public void setUp() {
		Host.fresh();
	}

	/** MainActivity2 with the tab chosen, once its tabs are wired (after the first reply when logged in). */
	private static MainActivity2 tab(int id) throws Exception {
		MainActivity2 main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		// When logged in, fragment "0" appears only after the first reply, so the tab click waits
		// for it.
		Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("0") != null);
		main.findViewById(id).performClick();
		// Runs the fragment transaction so the chosen tab's views exist.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Asks the stand-in directly (GET without a body, else POST) in the session held in cookie[0]. */
	private static String fetch(String path, String json, String[] cookie) throws Exception {
		// The connection stays a GET unless a body is written; setDoOutput with a body makes it a
		// POST.
		HttpURLConnection c = (HttpURLConnection) new URL(Host.SERVER + path).openConnection();
		if (cookie[0] != null) {
			c.setRequestProperty("Cookie", cookie[0]);
		}
		if (json != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Reading the header sends the request; only the name=value part before the first ';' is
		// kept for later calls.
		if (c.getHeaderField("Set-Cookie") != null) {
			cookie[0] = c.getHeaderField("Set-Cookie").split(";")[0];
		}
		try (InputStream in = c.getInputStream()) {
			// The "\\A" delimiter reads the whole body as one token; an empty body makes next()
			// throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void shebaoTabAndToolsPageLoadTheStandInsPage() throws Exception {
		MainActivity2 main = tab(R.id.main_tab_invest);
		WebView web = (WebView) main.findViewById(R.id.shebao_web);
		assertEquals(TOOLS, shadowOf(web).getLastLoadedUrl());

		Activity tools = Host.launch(new Intent(Host.app(), ShebaoToolActivity.class));
		assertEquals(TOOLS, shadowOf((WebView) tools.findViewById(R.id.she_bao_tool)).getLastLoadedUrl());
		assertEquals("金融工具", ((TextView) tools.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void myTabLoggedOutAsksToLogIn() throws Exception {
		MainActivity2 main = tab(R.id.main_tab_borrow);
		assertEquals("请登录", ((TextView) main.findViewById(R.id.top_title_tv)).getText().toString());
		ImageView avatar = (ImageView) main.findViewById(R.id.personal_circularimage);
		assertEquals(R.drawable.icon_my_touxiang, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		avatar.performClick();
		// Tapping the default avatar starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myTabLoggedInShowsAvatarAndAccountInfo() throws Exception {
		String[] session = new String[1];
		// A password login opens a session, in which the real name is then set for this phone.
		fetch("/user/login", "{\"userPhoneNum\":\"13800138000\",\"userPassword\":\"123456\"}", session);
		fetch("/loan/realname", "{\"realName\":\"赵敏\"}", session);
		// The app then logs in the same phone by SMS code, so the server already has the real
		// name.
		Host.login("13800138000");
		MainActivity2 main = tab(R.id.main_tab_borrow);
		assertEquals("我的", ((TextView) main.findViewById(R.id.top_title_tv)).getText().toString());
		ImageView avatar = (ImageView) main.findViewById(R.id.personal_circularimage);
		// The download replaces the default avatar resource with a bitmap.
		Host.until(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.icon_my_touxiang);

		avatar.performClick();
		Intent intent = shadowOf(main).peekNextStartedActivity();
		// FragmentActivity packs the fragment's index into the upper 16 bits of the request code,
		// so only the low 16 bits hold the 500 asked for.
		assertEquals(500, shadowOf(main).getNextStartedActivityForResult().requestCode & 0xffff);
		Activity info = Host.launch(intent);
		assertTrue(info instanceof AccountInfoActivity);
		assertEquals("13800138000", ((TextView) info.findViewById(R.id.account_info_username)).getText().toString());
		assertEquals("赵敏", ((TextView) info.findViewById(R.id.account_info_realname)).getText().toString());
	}

	@Test
	public void tabsStillSwitchAfterTheScreenTurns() throws Exception {
		// The controller is kept so the activity can be recreated like a turned screen.
		ActivityController<MainActivity2> turning = Robolectric.buildActivity(MainActivity2.class,
				new Intent(Host.app(), MainActivity2.class)).setup();
		turning.get().findViewById(R.id.main_tab_borrow).performClick();
		// The home tab is chosen again before turning, so the recreated screen should show the
		// home page.
		turning.get().findViewById(R.id.main_tab_home).performClick();
		MainActivity2 main = turning.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreation the home page, with 查询社保, is shown.
		assertTrue(Host.texts(main).contains("查询社保"));
		main.findViewById(R.id.main_tab_borrow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请登录", ((TextView) main.findViewById(R.id.top_title_tv)).getText().toString());
		assertTrue(main.findViewById(R.id.personal_circularimage).isShown());
		// Clicking 我的 still switches: the login prompt and avatar show and the home page is
		// hidden.
		assertFalse(Host.texts(main).contains("查询社保"));
	}
}

/*
 * Checks the social-insurance query from the home tab and from the search screen, the result
 * screen with a month's payments, and the error messages. Most steps depend on a fresh captcha.
 * Tests clear JsonObjectPostRequest.bitmap before an action that should fetch one, then captcha()
 * waits for it and asks ShebaoServer for the code. queriedResult logs in, queries from the home
 * tab and returns the result screen's intent, which two tests then launch. Other tests check that
 * each failure gives its own toast, and that a closed result screen ignores a captcha arriving
 * late.
 */
package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.android.Host;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.SearchshebaoActivity;
import com.melnetro.android.activity.SearchshebaodetailActivity;
import com.melnetro.android.activity.ShebaopaydetailActivity;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.utils.FileUtils;
import com.melnetro.server.ShebaoServer;
import com.shebao.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the social-insurance query, its results, a month's payments, and the errors. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {

	@Before
	public void setUp() {
		Host.fresh();
	}

	@Test
	public void homeTabQueryShowsThePersonAndAMonthsPayments() throws Exception {
		Activity detail = Host.launch(queriedResult());
		assertTrue(detail instanceof SearchshebaodetailActivity);
		Host.settle();
		String shown = Host.texts(detail);
		for (String s : new String[] { "张伟", "深圳市南山示例科技有限公司", "37530.40", "8340.75", "正常" }) {
			assertTrue(s, shown.contains(s));
		}
		ListView months = (ListView) detail.findViewById(R.id.she_bao_list);
		// The adapter holds 12 months, even though only some rows may be laid out as children.
		assertEquals(12, months.getAdapter().getCount());
		assertEquals("2025-12-01\n978.50\n已缴纳\n", Host.texts(months.getChildAt(0)));

		// Tapping the first month opens that month's payment details; the title is built from the
		// month's date.
		months.performItemClick(months.getChildAt(0), 0, 0);
		final Activity pay = Host.next(detail);
		assertTrue(pay instanceof ShebaopaydetailActivity);
		Host.until(() -> ((ListView) pay.findViewById(R.id.she_bao_pay_list)).getChildCount() > 0);
		assertEquals("2025-12-01缴费明细", ((TextView) pay.findViewById(R.id.title_text)).getText().toString());
		assertTrue(Host.texts(pay).contains("深圳市南山示例科技有限公司\n养老保险\n已缴纳\n缴费基数\n9500.00\n单位缴费\n1425.00\n个人缴费\n760.00"));
	}

	@Test
	public void searchScreenQueriesAndItsHistoryChipRefillsTheForm() throws Exception {
		Host.login("13912345678");
		Activity main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		main.findViewById(R.id.main_tab_borrow).performClick();
		Host.settle();
		// Clearing the bitmap makes captcha() wait for the search screen's own captcha and not one
		// left from the main screen.
		JsonObjectPostRequest.bitmap = null;
		main.findViewById(R.id.my_shebao_tab).performClick();
		Activity search = Host.next(main);
		assertTrue(search instanceof SearchshebaoActivity);
		fill(search, "44030319910722002X", "ln202501", captcha());
		search.findViewById(R.id.search_she_bao).performClick();
		Host.until(() -> shadowOf(search).peekNextStartedActivity() != null);
		Intent opened = shadowOf(search).peekNextStartedActivity();
		Activity detail = Host.next(search);
		assertTrue(detail instanceof SearchshebaodetailActivity);
		assertTrue(Host.texts(detail).contains("李娜"));
		assertEquals("不正常", ((TextView) detail.findViewById(R.id.search_shebao_status)).getText().toString());

		detail.finish();
		// The cancelled result brings the search screen back, and the test then waits for a
		// history chip holding the queried ID.
		shadowOf(search).receiveResult(opened, Activity.RESULT_CANCELED, null);
		final ViewGroup chips = (ViewGroup) search.findViewById(R.id.shebao_history_flowlayout);
		Host.until(() -> chips.getChildCount() == 1);
		assertEquals("44030319910722002X", ((TextView) chips.getChildAt(0)).getText().toString());
		// Tapping a chip refills the form and fetches a new captcha, so the bitmap is cleared
		// again first.
		JsonObjectPostRequest.bitmap = null;
		chips.getChildAt(0).performClick();
		assertEquals("ln202501", ((EditText) search.findViewById(R.id.cha_xun_passworld)).getText().toString());
		type(search, R.id.search_yanzhengma, captcha());
		search.findViewById(R.id.search_she_bao).performClick();
		Host.until(() -> shadowOf(search).peekNextStartedActivity() != null);
		assertTrue(Host.texts(Host.next(search)).contains("李娜"));
	}

	@Test
	public void resultReQueryShowsTheNewTimeAndAClosedResultTakesNoLateCaptcha() throws Exception {
		ActivityController<SearchshebaodetailActivity> screen = Robolectric.buildActivity(
				SearchshebaodetailActivity.class, queriedResult()).setup();
		Activity detail = screen.get();
		final TextView time = (TextView) detail.findViewById(R.id.she_bao_detail_uptime);
		final String first = time.getText().toString();
		Host.settle();
		// The one-second sleep makes the re-query's update time differ from the first one.
		Thread.sleep(1000);
		JsonObjectPostRequest.bitmap = null;
		detail.findViewById(R.id.search_shebao_update).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.check_tv_content)).setText(captcha());
		dialog.findViewById(R.id.check_tv_image).performClick();
		Host.until(() -> !time.getText().toString().equals(first));
		assertTrue(time.getText().toString().startsWith("更新时间"));

		// The user asks for a new captcha and leaves before it arrives.
		JsonObjectPostRequest.bitmap = null;
		detail.findViewById(R.id.search_shebao_update).performClick();
		dialog.dismiss();
		// The screen is taken through pause, stop and destroy while the captcha is still loading;
		// its arrival must not bring the dialog back.
		screen.pause().stop().destroy();
		Host.until(() -> JsonObjectPostRequest.bitmap != null);
		Host.settle();
		assertFalse(dialog.isShowing());
	}

	/** Logs in, queries 张伟's record from the home tab and opens it: the intent of the result screen. */
	private static Intent queriedResult() throws Exception {
		Host.login("13912345678");
		final Activity main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		fill(main, "440301198803150016", "sz123456", captcha());
		main.findViewById(R.id.search_she_bao).performClick();
		Host.until(() -> Host.texts(main).contains("张伟"));
		main.findViewById(R.id.home_update_his_detail).performClick();
		// Taking the started intent off the queue lets the tests launch it as a screen of their
		// own.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void homeTabTellsWrongAccountWrongCaptchaAndUnsupportedCityApart() throws Exception {
		Host.login("13912345678");
		Activity main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		String code = captcha();
		fill(main, "440301198803150016", "wrong1", code);
		assertEquals("账号密码不正确", toastAfterQuery(main));
		Host.settle();
		// A wrong password leaves the bitmap null, so no new captcha was fetched.
		assertNull(JsonObjectPostRequest.bitmap);

		// A wrong captcha gives the same toast text but then fetches a fresh captcha.
		fill(main, "440301198803150016", "sz123456", code + "9");
		assertEquals("账号密码不正确", toastAfterQuery(main));
		Host.until(() -> JsonObjectPostRequest.bitmap != null);

		main.findViewById(R.id.chan_xun_chengshi).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) picker.findViewById(R.id.province)).getChildAt(0)).getChildAt(3).performClick();
		// Confirming a city fetches a captcha, so the bitmap is cleared just before the confirm.
		JsonObjectPostRequest.bitmap = null;
		picker.findViewById(R.id.sure).performClick();
		assertEquals("杭州", ((TextView) main.findViewById(R.id.cha_xun_city_name)).getText().toString());
		fill(main, "440301198803150016", "sz123456", captcha());
		assertEquals("非常抱歉,你查询城市正在建设中~", toastAfterQuery(main));
	}

	@Test
	public void aQueryWithoutACityIsRefusedBeforeAnyRequest() throws Exception {
		Host.login("13912345678");
		FileUtils.dingweichengshi = "";
		// The shebao.city property is blanked as well, and finally clears it so later tests do not
		// inherit it.
		System.setProperty("shebao.city", "");
		try {
			Activity main = Host.launch(new Intent(Host.app(), MainActivity2.class));
			Host.settle();
			fill(main, "440301198803150016", "sz123456", "1234");
			main.findViewById(R.id.search_she_bao).performClick();
			assertEquals("请重新获取城市", ShadowToast.getTextOfLatestToast());
			// The refusal comes before any request, so no dialog opens and no screen starts.
			assertNull(ShadowDialog.getLatestDialog());
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			System.clearProperty("shebao.city");
		}
	}

	/** Waits for the captcha the screen asked for and the requests still landing; the stand-in's last one. */
	private static String captcha() throws Exception {
		Host.until(() -> JsonObjectPostRequest.bitmap != null);
		Host.settle();
		return ShebaoServer.captcha();
	}

	private static String toastAfterQuery(Activity screen) throws Exception {
		// Counting toasts catches a repeat of the same text, which a check on the latest text
		// alone would miss.
		final int before = ShadowToast.shownToastCount();
		// The bitmap is cleared before the query so a caller can tell whether the query fetched a
		// new captcha.
		JsonObjectPostRequest.bitmap = null;
		screen.findViewById(R.id.search_she_bao).performClick();
		Host.until(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types the Shenzhen-style account (ID number, password) and the captcha. */
	private static void fill(Activity screen, String idNumber, String password, String captcha) {
		type(screen, R.id.chan_xun_idcard, idNumber);
		type(screen, R.id.cha_xun_passworld, password);
		type(screen, R.id.search_yanzhengma, captcha);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}

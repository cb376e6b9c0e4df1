/*
 * Drives the repayment screens against the loopback ShebaoServer. Each test starts from the
 * server's seed with one phone logged in. paidOut takes one 社保贷 loan through application,
 * approval, contract signing and payout, so MyRepayActivity has exactly one loan to list. The
 * tests then check the loan row, the totals, the collection-account dialog and the three-month
 * schedule before and after the server marks an installment paid. They also move the loan's payout
 * day by reflection, and check the toast shown when the schedule request fails.
 */
package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.android.BaseApplication;
import com.melnetro.android.Host;
import com.melnetro.android.activity.JiekuanhuotongActivity;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.MyRepayActivity;
import com.melnetro.android.activity.MyRepaydetailActivity;
import com.melnetro.android.activity.ProductActivity;
import com.melnetro.android.activity.TijiaochenggongActivity;
import com.melnetro.server.ShebaoServer;
import com.shebao.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

/** Job 11: my repayments with the collection account, and one loan's schedule. */
@RunWith(RobolectricTestRunner.class)
public class RepayTest {

	@Before
	public void setUp() throws Exception {
		// Resets the server and the app's session statics first, so the login below starts from
		// the seed state.
		Host.fresh();
		// Every test, including paidOut, runs in this phone's logged-in session.
		Host.login("13912345678");
	}

	@Test
	public void repaymentsShowTheDayAmountAccountAndSchedule() throws Exception {
		// The returned loan record id is the number expected after 借款编号 in the row.
		String id = paidOut();
		MainActivity2 main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		// When logged in, MainActivity2 adds fragment "0" only after its first reply, so the tab
		// click waits for it.
		Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("0") != null);
		main.findViewById(R.id.main_tab_borrow).performClick();
		// Runs the pending fragment transaction so the 我的 tab's views, including my_huankuan_tab,
		// exist before the click.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.my_huankuan_tab).performClick();
		Activity repay = Host.next(main);
		assertTrue(repay instanceof MyRepayActivity);
		ListView loans = (ListView) repay.findViewById(R.id.my_repay_list);
		Host.until(() -> loans.getChildCount() == 1);
		// The payout happened today, so the monthly payment day is today's day of the month;
		// 10270.00 is one installment of the 30000 loan, and the total below is 3 × 10270 = 30810.
		assertEquals("￥10270.00\n社保贷\n每月" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "日\n借款编号：\n" + id + "\n",
				Host.texts(loans.getChildAt(0)));
		assertEquals("￥30810.00", ((TextView) repay.findViewById(R.id.my_repay_total)).getText().toString());

		// The last dialog shown so far is kept so that the wait below can tell when the account
		// dialog has opened.
		Dialog terms = ShadowDialog.getLatestDialog();
		repay.findViewById(R.id.my_repay_button).performClick();
		Host.until(() -> ShadowDialog.getLatestDialog() != terms);
		Dialog account = ShadowDialog.getLatestDialog();
		assertEquals("鹏城示例小额贷款有限公司", ((TextView) account.findViewById(R.id.my_repy_zhanghu)).getText().toString());
		assertEquals("6222020200112233445", ((TextView) account.findViewById(R.id.my_repy_zhanghao)).getText().toString());
		assertEquals("示例银行深圳福田支行", ((TextView) account.findViewById(R.id.my_repy_kaihuhang)).getText().toString());
		// Closes the account dialog before the schedule is opened from the list row.
		account.findViewById(R.id.my_loan_que_ding).performClick();

		ListView plan = schedule(repay);
		for (int i = 0; i < 3; i++) {
			// All three installments are unpaid, each 10270.00, with 10000.00 principal (30000 /
			// 3) and 60.00 management fee.
			assertTrue(Host.texts(plan.getChildAt(i)).contains("未还\n代还金额\n10270.00\n本金\n10000.00\n管理费\n60.00\n"));
		}
		assertEquals("￥30810.00", total(plan));

		// "0" is the server's success reply, as for approve and payOut; installment 1 is the first
		// schedule row.
		assertEquals("0", ShebaoServer.markPaid(id, 1));
		// Opens the schedule again, so a new detail screen requests it with the paid installment.
		plan = schedule(repay);
		assertTrue(Host.texts(plan.getChildAt(0)).contains("已还\n"));
		assertTrue(Host.texts(plan.getChildAt(1)).contains("未还\n"));
		// Only unpaid installments count: 30810 − 10270 = 20540.
		assertEquals("￥20540.00", total(plan));
	}

	@Test
	public void everyPaymentDayIsShown() throws Exception {
		String id = paidOut();
		// ShebaoServer's Loans class keeps its records in a static map keyed by loan record id;
		// each record's payoutTime field holds epoch milliseconds.
		Field records = Class.forName("com.melnetro.server.Loans").getDeclaredField("records");
		records.setAccessible(true);
		Object record = ((Map<?, ?>) records.get(null)).get(id);
		Field payout = record.getClass().getDeclaredField("payoutTime");
		payout.setAccessible(true);
		Calendar day = Calendar.getInstance();
		// Day 31 is valid because January has 31 days; each day must reappear as 每月d日.
		for (int d : new int[] {3, 7, 31}) {
			day.set(2026, Calendar.JANUARY, d, 12, 0);
			payout.setLong(record, day.getTimeInMillis());
			// A new MyRepayActivity each round asks for the list again, so it sees the changed
			// payout time.
			ListView loans = (ListView) Host.launch(new Intent(Host.app(), MyRepayActivity.class)).findViewById(R.id.my_repay_list);
			Host.until(() -> loans.getChildCount() == 1);
			assertTrue(Host.texts(loans.getChildAt(0)).contains("社保贷\n每月" + d + "日\n"));
		}
	}

	@Test
	public void aScheduleThatFailsIsTold() throws Exception {
		// Makes the server fail this path, so the schedule request gets an error.
		ShebaoServer.outage("/repay/detail");
		Host.launch(new Intent(Host.app(), MyRepaydetailActivity.class).putExtra("loanRecordId", "1001"));
		Host.until(() -> "服务器维护中o(︶︿︶)o".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A 社保贷 loan of 30000 over 3 months: applied and submitted, approved, signed, paid out. */
	private static String paidOut() throws Exception {
		// The product id 101 opens the 社保贷 product screen.
		Activity product = Host.launch(new Intent(Host.app(), ProductActivity.class).putExtra("loanProductId", "101"));
		product.findViewById(R.id.product_dealine).performClick();
		Dialog terms = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) terms.findViewById(R.id.month_dealine)).getChildAt(0)).getChildAt(2).performClick();
		terms.findViewById(R.id.sure).performClick();
		product.findViewById(R.id.product_apply).performClick();
		// The wait ends once ProductActivity starts its next screen; by then
		// BaseApplication.loanRecordId holds the new record's id.
		Host.until(() -> shadowOf(product).getNextStartedActivity() != null);
		String id = BaseApplication.loanRecordId;
		Host.launch(new Intent(Host.app(), TijiaochenggongActivity.class));
		// approve is retried until the server returns "0" for this record at 30000.
		Host.until(() -> "0".equals(ShebaoServer.approve(id, "30000")));
		Activity contract = Host.launch(new Intent(Host.app(), JiekuanhuotongActivity.class)
				.putExtra("loanRecordId", id).putExtra("flag", "0"));
		// Lets the contract screen's replies arrive before signing.
		Host.settle();
		contract.findViewById(R.id.huo_tong_qianyu).performClick();
		// The contract screen finishes once signing has gone through.
		Host.until(() -> contract.isFinishing());
		assertEquals("0", ShebaoServer.payOut(id));
		return id;
	}

	/** Opens the loan's schedule from its row and waits for it. */
	private static ListView schedule(Activity repay) throws Exception {
		ListView loans = (ListView) repay.findViewById(R.id.my_repay_list);
		// Clicking the first row opens MyRepaydetailActivity for that loan.
		loans.performItemClick(loans.getChildAt(0), 0, 0);
		Activity detail = Host.next(repay);
		assertTrue(detail instanceof MyRepaydetailActivity);
		ListView plan = (ListView) detail.findViewById(R.id.my_repay_detail_listview);
		// The schedule of a 3-month loan has three rows.
		Host.until(() -> plan.getChildCount() == 3);
		return plan;
	}

	private static String total(ListView plan) {
		// The total is in the detail screen's layout, outside the list, so it is found from the
		// list's root view.
		return ((TextView) plan.getRootView().findViewById(R.id.my_repay_detail_totalpayment)).getText().toString();
	}
}

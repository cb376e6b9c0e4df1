/*
 * Drives the borrowing screens against ShebaoServer. Each test starts from a reset server and a
 * phone logged in through the login screen. The helpers walk the app as a person would: borrowings
 * opens 我的借款 from the main tab, submit applies for a product and waits for the server to record
 * it, and row opens one record's progress. status reads a record straight from the server's
 * records map by reflection. The tests pair screen-text checks with these server-side status
 * checks, and each step waits with Host.until until replies have arrived.
 */
package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.Host;
import com.melnetro.android.activity.JiekuanhuotongActivity;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.MyBorrowActivity;
import com.melnetro.android.activity.MyBorrowdetailActivity;
import com.melnetro.android.activity.TijiaochenggongActivity;
import com.melnetro.server.ShebaoServer;
import com.shebao.android.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** Job 10: my borrowings, one borrowing's progress, cancelling, and signing and viewing the contract. */
@RunWith(RobolectricTestRunner.class)
public class BorrowTest {

	@Before
	public void setUp() throws Exception {
		Host.fresh();
		// Login comes after fresh, because fresh clears the session statics that login fills.
		Host.login("13912345678");
	}

	@Test
	public void borrowingsAreListedCancelledAndSigned() throws Exception {
		Activity done = submit(borrowings());
		// submit leaves the new record's id in BaseApplication.loanRecordId, so it is copied here
		// before the next submission overwrites it.
		String first = BaseApplication.loanRecordId;
		// approve returns "0" on success; with an amount given, the detail later shows both 50000
		// and the approved 30000.
		assertEquals("0", ShebaoServer.approve(first, "30000"));
		Activity list = open(done, R.id.ti_jiao_lend_button);
		assertTrue(list instanceof MyBorrowActivity);
		Activity detail = row(list, 0);
		Host.until(() -> Host.texts(detail).contains("待签约"));
		assertTrue(Host.texts(detail).contains(first + "\n"));
		assertTrue(Host.texts(detail).contains("50000\n"));
		assertTrue(Host.texts(detail).contains("30000\n"));
		detail.findViewById(R.id.borrow_quxiaoqianyue).performClick();
		// Waits for both the server status "11" and the screen dropping 待签约, because the reply and
		// the refresh of the screen arrive separately.
		Host.until(() -> "11".equals(status(first)) && !Host.texts(detail).contains("待签约"));
		assertTrue(Host.texts(detail).contains("取消签约"));

		done = submit(list);
		String second = BaseApplication.loanRecordId;
		// A null amount is also accepted by approve.
		assertEquals("0", ShebaoServer.approve(second, null));
		Activity borrowings = open(done, R.id.ti_jiao_lend_button);
		ListView records = (ListView) borrowings.findViewById(R.id.my_borrow_list);
		// The newer record comes first and the cancelled one second, as the row checks below
		// expect.
		Host.until(() -> records.getChildCount() == 2);
		assertTrue(Host.texts(records.getChildAt(0)).contains("社保贷\n"));
		assertTrue(Host.texts(records.getChildAt(0)).contains("待签约"));
		assertTrue(Host.texts(records.getChildAt(1)).contains("取消签约"));
		Activity progress = row(borrowings, 0);
		Host.until(() -> progress.findViewById(R.id.borrow_qianyue).getVisibility() == View.VISIBLE);
		progress.findViewById(R.id.borrow_qianyue).performClick();
		// The intent is kept so a result can later be delivered back to the progress screen.
		Intent asked = shadowOf(progress).peekNextStartedActivity();
		Activity contract = Host.next(progress);
		assertTrue(contract instanceof JiekuanhuotongActivity);
		Host.until(() -> Host.texts(contract).contains("鹏城示例小额贷款有限公司"));
		assertTrue(Host.texts(contract).contains("6222020200112233445"));
		contract.findViewById(R.id.huo_tong_qianyu).performClick();
		// A successful signing finishes the contract screen.
		Host.until(() -> contract.isFinishing());
		assertEquals("20", status(second));
		// Delivering a result makes the progress screen reload, after which the record shows 待放款
		// and the same button opens the contract again.
		shadowOf(progress).receiveResult(asked, Activity.RESULT_CANCELED, null);
		Host.until(() -> Host.texts(progress).contains("待放款"));
		progress.findViewById(R.id.borrow_qianyue).performClick();
		Activity view = Host.next(progress);
		Host.until(() -> Host.texts(view).contains("鹏城示例小额贷款有限公司"));
		// Once signed, the contract opens with its sign bar hidden.
		assertEquals(View.GONE, view.findViewById(R.id.llybuttom).getVisibility());
	}

	@Test
	public void signingBeforeApprovalAndCancellingTwiceAreRefused() throws Exception {
		Activity list = open(submit(borrowings()), R.id.ti_jiao_lend_button);
		String id = BaseApplication.loanRecordId;
		Activity detail = row(list, 0);
		Host.until(() -> Host.texts(detail).contains("审批中"));
		assertEquals(View.GONE, detail.findViewById(R.id.borrow_qianyue).getVisibility());
		// Opening the contract directly gets past the hidden sign button, so the test can check
		// that the server refuses to sign before approval.
		Activity contract = Host.launch(new Intent(Host.app(), JiekuanhuotongActivity.class)
				.putExtra("loanRecordId", id).putExtra("flag", "0"));
		contract.findViewById(R.id.huo_tong_qianyu).performClick();
		Host.until(() -> "未到签约流程".equals(ShadowToast.getTextOfLatestToast()));
		// The refused signing leaves the status at "1".
		assertEquals("1", status(id));

		ShebaoServer.approve(id, null);
		Activity approved = row(list, 0);
		Host.until(() -> approved.findViewById(R.id.borrow_quxiaoqianyue).getVisibility() == View.VISIBLE);
		approved.findViewById(R.id.borrow_quxiaoqianyue).performClick();
		// Two clicks in a row: the second is answered with 请勿重复提交, and the status ends at "11".
		approved.findViewById(R.id.borrow_quxiaoqianyue).performClick();
		Host.until(() -> "请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("11", status(id));
	}

	@Test
	public void aFailedListShowsTheEmptyState() throws Exception {
		// outage makes requests to that path fail, so the list screen takes its failure path and
		// shows the empty view.
		ShebaoServer.outage("/borrow/list");
		Activity list = Host.launch(new Intent(Host.app(), MyBorrowActivity.class));
		Host.until(() -> list.findViewById(R.id.my_borrow_meiyou_le).getVisibility() == View.VISIBLE);
	}

	/** A contract not yet paid out, whose interest start date the server sends as null. */
	@Test
	@SuppressWarnings("unchecked")
	public void aContractWithoutInterestStartDateShows() throws Exception {
		Activity contract = Host.launch(new Intent(Host.app(), JiekuanhuotongActivity.class)
				.putExtra("loanRecordId", "1001").putExtra("flag", "0"));
		// settle lets the screen's own request finish first, so it cannot overwrite the injected
		// reply afterwards.
		Host.settle();
		// The private reply listener is called with a hand-built message, so the null
		// carryInterestDate reaches the parsing code whatever the server holds.
		Field reply = JiekuanhuotongActivity.class.getDeclaredField("getinfoListen");
		reply.setAccessible(true);
		((Response.Listener<JSONObject>) reply.get(contract)).onResponse(new JSONObject("{result:'0',message:{id:'1001',"
				+ "loanPrincipal:'30000',loanName:'张三',loanIdnum:'440301199001011234',loanLimit:'3',lendingDate:'1480000000000',"
				+ "paymentDate:'24',carryInterestDate:null,monthlyInterest:'0.006',monthlyManage:'0.002',monthlyIService:'0.01',"
				+ "lendersName:'鹏城示例小额贷款有限公司',lendersId:'91440300',collectionAccount:'6222020200112233445',"
				+ "openingBank:'示例银行深圳福田支行',openingName:'鹏城示例小额贷款有限公司'}}"));
		// The account appearing shows the message was applied even with the null field.
		assertTrue(Host.texts(contract).contains("6222020200112233445"));
	}

	/** 我的借款, reached from the 我的 tab. */
	private static Activity borrowings() throws Exception {
		MainActivity2 main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		// The tab views exist only after fragment "0" has been added.
		Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("0") != null);
		main.findViewById(R.id.main_tab_borrow).performClick();
		// idle runs the tab switch so that my_jiekuan_tab is on screen before it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.my_jiekuan_tab).performClick();
		return Host.next(main);
	}

	/** Applies for 社保贷 (3 months) from 我的借款's product row and submits it; the submission screen. */
	private static Activity submit(Activity borrowings) throws Exception {
		ListView products = (ListView) borrowings.findViewById(R.id.two_borrow_list);
		Host.until(() -> products.getChildCount() > 0);
		products.performItemClick(products.getChildAt(0), 0, 0);
		Activity product = Host.next(borrowings);
		product.findViewById(R.id.product_dealine).performClick();
		Dialog terms = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) terms.findViewById(R.id.month_dealine)).getChildAt(0)).getChildAt(2).performClick();
		terms.findViewById(R.id.sure).performClick();
		product.findViewById(R.id.product_apply).performClick();
		// getNextStartedActivity consumes the started intent, so the submission screen is launched
		// from a new intent below.
		Host.until(() -> shadowOf(product).getNextStartedActivity() != null);
		Activity done = Host.launch(new Intent(Host.app(), TijiaochenggongActivity.class));
		// Returns only once the server has stored the record under the id the app saved, with
		// status "1".
		Host.until(() -> "1".equals(status(BaseApplication.loanRecordId)));
		return done;
	}

	private static Activity open(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return Host.next(screen);
	}

	/** Opens the progress of the record in the given row of 我的借款. */
	private static Activity row(Activity borrowings, int row) throws Exception {
		ListView records = (ListView) borrowings.findViewById(R.id.my_borrow_list);
		Host.until(() -> records.getChildCount() > row);
		// Position and id are both passed as the row index.
		records.performItemClick(records.getChildAt(row), row, row);
		Activity detail = Host.next(borrowings);
		assertTrue(detail instanceof MyBorrowdetailActivity);
		return detail;
	}

	/** The record's status at the stand-in. */
	private static String status(String id) throws Exception {
		// Reads the static records map of com.melnetro.server.Loans, keyed by record id, and then
		// that record's status field.
		Field records = Class.forName("com.melnetro.server.Loans").getDeclaredField("records");
		records.setAccessible(true);
		Object record = ((Map<?, ?>) records.get(null)).get(id);
		Field status = record.getClass().getDeclaredField("status");
		status.setAccessible(true);
		return (String) status.get(record);
	}
}

/*
 * Checks the loan product list reached from 我的 and 我的借款. It covers filtering by type, an outside
 * product that opens a web page and logs the visit on the server, and an in-app product that opens
 * the term picker. The one test depends on its order: the list is filtered, row 2 is opened, and
 * then row 0 is opened from the same filtered list. The visit log is a private static list on
 * ShebaoServer, read by reflection.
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
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.android.Host;
import com.melnetro.android.activity.LoandetailActivity;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.MoreLoanActivity;
import com.melnetro.android.activity.ProductActivity;
import com.melnetro.android.entity.AccountInfo;
import com.melnetro.server.ShebaoServer;
import com.shebao.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Job 8: loan products by type; an outside product's page (its visit logged); an in-app product's term. */
@RunWith(RobolectricTestRunner.class)
public class LoanProductsTest {

	@Before
	public void setUp() {
		Host.fresh();
	}

	@Test
	public void productsOfATypeOpenTheirPageOrTheTermPicker() throws Exception {
		// Logging in first gives the logged visit an AccountInfo.userId to include.
		Host.login("13912345678");
		MainActivity2 main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("0") != null);
		main.findViewById(R.id.main_tab_borrow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.my_jiekuan_tab).performClick();
		Activity borrow = Host.next(main);
		borrow.findViewById(R.id.borrow_more).performClick();
		Activity more = Host.next(borrow);
		assertTrue(more instanceof MoreLoanActivity);
		ListView list = (ListView) more.findViewById(R.id.more_loan_list);
		// Unfiltered, the list shows five products; the filter below cuts it to three.
		Host.until(() -> list.getChildCount() == 5);

		more.findViewById(R.id.more_loan_jisu_le).performClick();
		Host.until(() -> list.getChildCount() == 3);
		// Host.texts joins the row's texts, each followed by a newline, so the expected string
		// ends with one.
		assertEquals("5.0万\n最高额度\n社保贷\n凭社保缴费记录申请，无需抵押\n申请数1286\n月利率0.6%\n", Host.texts(list.getChildAt(0)));
		assertTrue(Host.texts(list.getChildAt(1)).contains("\n工薪小额贷\n"));
		assertTrue(Host.texts(list.getChildAt(2)).contains("\n极速现金（合作机构）\n"));

		// Row 2 is the outside partner product, so it opens a web page instead of the term picker.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Activity page = Host.next(more);
		assertTrue(page instanceof LoandetailActivity);
		assertEquals("极速现金（合作机构）", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		assertEquals("https://example.com/partner/quick-cash",
				shadowOf((WebView) page.findViewById(R.id.loan_detail)).getLastLoadedUrl());
		Field visits = ShebaoServer.class.getDeclaredField("visits");
		visits.setAccessible(true);
		// The visit is logged asynchronously, so the test waits for an entry that starts with the
		// user id followed by fixed values.
		Host.until(() -> ((List<?>) visits.get(null)).contains(AccountInfo.userId + " 1 201"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity product = Host.next(more);
		assertTrue(product instanceof ProductActivity);
		// The in-app product passes its id as the loanProductId extra.
		assertEquals("101", product.getIntent().getStringExtra("loanProductId"));
		product.findViewById(R.id.product_dealine).performClick();
		Dialog terms = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) terms.findViewById(R.id.month_dealine)).getChildAt(0)).getChildAt(5).performClick();
		terms.findViewById(R.id.sure).performClick();
		assertEquals("6个月", ((TextView) product.findViewById(R.id.product_select_month)).getText().toString());
	}
}

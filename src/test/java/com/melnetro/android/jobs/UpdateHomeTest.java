package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.android.Host;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.SearchshebaoActivity;
import com.melnetro.android.activity.SearchshebaodetailActivity;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.fragment.NewHomeFragment;
import com.melnetro.android.fragment.UpdateHomeFragment;
import com.melnetro.server.ShebaoServer;
import com.shebao.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the logged-in home with the latest result, its re-query and the change of query. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHomeTest {

	@Before
	public void setUp() {
		Host.fresh();
	}

	private static View home(MainActivity2 main) {
		return main.getSupportFragmentManager().findFragmentByTag("0").getView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A logged-in user queries 深圳市 on the home tab; the home tab turns to the latest result. */
	private static MainActivity2 queryFromHome(String idNumber, String password) throws Exception {
		Host.login("13912340003");
		MainActivity2 main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		Host.until(() -> JsonObjectPostRequest.bitmap != null);
		Host.settle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof NewHomeFragment);
		View form = home(main);
		((EditText) form.findViewById(R.id.chan_xun_idcard)).setText(idNumber);
		((EditText) form.findViewById(R.id.cha_xun_passworld)).setText(password);
		((EditText) form.findViewById(R.id.search_yanzhengma)).setText(ShebaoServer.captcha());
		form.findViewById(R.id.search_she_bao).performClick();
		Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("0") instanceof UpdateHomeFragment
				&& text(home(main), R.id.home_update_company).length() > 0);
		return main;
	}

	@Test
	public void latestResultReQueryAndChange() throws Exception {
		MainActivity2 main = queryFromHome("440301198803150016", "sz123456");
		View v = home(main);
		assertTrue(text(v, R.id.home_update_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("正常", text(v, R.id.home_update_status));
		assertEquals("37530.40", text(v, R.id.home_update_yanglao));
		assertEquals("8340.75", text(v, R.id.home_update_yiliao));
		assertEquals("深圳市南山示例科技有限公司", text(v, R.id.home_update_company));
		assertEquals("张伟", text(v, R.id.home_update_username));

		JsonObjectPostRequest.bitmap = null;
		v.findViewById(R.id.home_update_info_detail).performClick();
		Host.until(() -> JsonObjectPostRequest.bitmap != null);
		Host.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((ImageView) dialog.findViewById(R.id.update_image)).getDrawable() != null);
		((EditText) dialog.findViewById(R.id.check_tv_content)).setText(ShebaoServer.captcha());
		dialog.findViewById(R.id.check_tv_image).performClick();
		Host.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Activity detail = Host.next(main);
		assertTrue(detail instanceof SearchshebaodetailActivity);
		assertTrue(Host.texts(detail).contains("张伟"));

		v.findViewById(R.id.home_update_change_detail).performClick();
		assertEquals(SearchshebaoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unpaidMonthsShowNotNormal() throws Exception {
		MainActivity2 main = queryFromHome("44030319910722002X", "ln202501");
		assertEquals("不正常", text(home(main), R.id.home_update_status));
		assertEquals("李娜", text(home(main), R.id.home_update_username));
	}
}

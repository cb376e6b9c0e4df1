/*
 * Drives the main activity's home tab through Robolectric. It checks which city the query form
 * starts on, which account fields each chosen city shows or hides, and that the help link opens
 * the help screen with the chosen city's instructions. The single test moves the province picker
 * to row 1 and then row 2. Each field check therefore depends on the pick made just before it.
 */
package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.android.Host;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.ShebaohelpActivity;
import com.melnetro.android.utils.FileUtils;
import com.shebao.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the home tab (NewHomeFragment) before any query. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Before
	public void setUp() {
		Host.fresh();
		// The stored located city is blanked before launch, so the starting label cannot carry
		// over a value from an earlier test.
		FileUtils.dingweichengshi = "";
	}

	@Test
	public void locatedCityCaptchaCityPickerFieldsAndHelp() throws Exception {
		final Activity main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		final TextView city = (TextView) main.findViewById(R.id.cha_xun_city_name);
		// The test waits for the captcha image before reading the label, because the home tab's
		// start-up work may not have run yet.
		Host.until(() -> ((ImageView) main.findViewById(R.id.search_tu_xing_yanzhengma)).getDrawable() != null);
		assertEquals("深圳市", city.getText().toString());
		assertTrue(shown(main, R.id.search_idcard) && shown(main, R.id.search_passworld));
		assertTrue(!shown(main, R.id.search_socialSecurity) && !shown(main, R.id.search_show_uname_email));

		// Province row 1 changes the label to 北京 and swaps the ID-card field for the
		// social-security number field.
		choose(main, 1);
		assertEquals("北京", city.getText().toString());
		assertTrue(shown(main, R.id.search_socialSecurity) && !shown(main, R.id.search_idcard));

		choose(main, 2);
		assertEquals("上海", city.getText().toString());
		assertTrue(shown(main, R.id.search_show_uname_email) && shown(main, R.id.search_username));
		assertTrue(!shown(main, R.id.search_socialSecurity));

		main.findViewById(R.id.search_cha_xun_help).performClick();
		Activity help = Host.next(main);
		assertTrue(help instanceof ShebaohelpActivity);
		assertTrue(Host.texts(help).contains("上海市：用网上注册的用户名或注册邮箱加密码查询"));
	}

	/** Opens the city picker, turns the province wheel to the given row and confirms. */
	private static void choose(Activity main, int province) throws Exception {
		main.findViewById(R.id.chan_xun_chengshi).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The wheel's first child holds one clickable view per province, so the province argument
		// is used directly as a child index.
		ViewGroup rows = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.province)).getChildAt(0);
		rows.getChildAt(province).performClick();
		picker.findViewById(R.id.sure).performClick();
		// Settling after the confirm lets the posted label and visibility updates run before the
		// caller asserts on them.
		Host.settle();
	}

	private static boolean shown(Activity activity, int id) {
		// Only VISIBLE counts as shown, so both INVISIBLE and GONE give false.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}

/*
 * Opens the FAQ and About-us screens the way a user does, through rows of the main activity's 我的
 * tab, and checks what each one loads or displays. Both tests go through openFromMyTab. It
 * launches the main activity, switches tabs, runs the main looper, taps the given row and returns
 * the activity that tap started. The About test then follows the service number through a confirm
 * dialog to a call intent.
 */
package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnetro.android.Host;
import com.melnetro.android.activity.AbuntwomenActivity;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.QuestionActivity;
import com.shebao.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: the FAQ page and About us with the service phone, from the 我的 tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

	@Before
	public void setUp() {
		Host.fresh();
	}

	private static Activity openFromMyTab(int row) throws Exception {
		MainActivity2 main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		main.findViewById(R.id.main_tab_borrow).performClick();
		// Idling the main looper runs the tab switch's posted work, so the row views can be found
		// and clicked on the next line.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(row).performClick();
		return Host.next(main);
	}

	@Test
	public void faqLoadsTheStandInsPage() throws Exception {
		Activity faq = openFromMyTab(R.id.personal_chan_jian_wenti);
		assertTrue(faq instanceof QuestionActivity);
		// The expected address is built from Host.SERVER, so the check follows whatever server
		// base the host is set to.
		assertEquals(Host.SERVER + "/app/question.html",
				shadowOf((WebView) faq.findViewById(R.id.my_question)).getLastLoadedUrl());
	}

	@Test
	public void aboutUsShowsAndCallsTheServicePhone() throws Exception {
		Activity about = openFromMyTab(R.id.personal_about_usre);
		assertTrue(about instanceof AbuntwomenActivity);
		TextView phone = (TextView) about.findViewById(R.id.abount_us_dianhua);
		// The number is filled in asynchronously, so the test waits for any text before it
		// compares the exact value.
		Host.until(() -> phone.getText().length() > 0);
		assertEquals("0755-12345678", phone.getText().toString());
		phone.performClick();
		// Tapping the number only opens a confirm dialog; the call starts from that dialog's sure
		// button.
		ShadowDialog.getLatestDialog().findViewById(R.id.check_tv_sure).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		// ACTION_CALL dials straight away with the tel: URI built from the displayed number,
		// rather than only opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-12345678", call.getDataString());
	}
}

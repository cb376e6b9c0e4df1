/*
 * Runs a loan application through the app's screens and then reads the server classes' private
 * state by reflection to confirm what arrived. The screens are the product term, real-name
 * details, work details, related contacts, and authorisation with a social-insurance query, a
 * protocol page and three photos. setUp gives each test a fresh host and a logged-in phone number.
 * The helpers do the shared work: next waits for a screen to start its successor, pick and date
 * drive the wheel and date dialogs, photo writes a PNG where the app's camera intent points, and
 * record and held read server fields. The remaining tests cover refusals, empty screens, a kept
 * loan date, reloaded data, and failed uploads or submissions.
 */
package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.android.BaseApplication;
import com.melnetro.android.Host;
import com.melnetro.android.activity.DanweixinxiActivity;
import com.melnetro.android.activity.LoanProtocolActivity;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.RelatedInfoActivity;
import com.melnetro.android.activity.SearchshebaoActivity;
import com.melnetro.android.activity.ShimingrenzhengActivity;
import com.melnetro.android.activity.ShouquanActivity;
import com.melnetro.android.activity.TijiaochenggongActivity;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.AccountInfo;
import com.melnetro.server.ShebaoServer;
import com.shebao.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/** Job 9: the loan application from the product's 立即申请 to its submission for approval. */
@RunWith(RobolectricTestRunner.class)
public class LoanApplyTest {

	@Before
	public void setUp() throws Exception {
		Host.fresh();
		// Logging in gives AccountInfo.userId a value and gives the server a user whose profile
		// the tests inspect later.
		Host.login("13912345678");
	}

	@Test
	public void applicationGoesThroughEveryStepToApproval() throws Exception {
		Activity product = product();
		product.findViewById(R.id.product_dealine).performClick();
		// Term row 5 is later read back as a term of 6, so the term wheel's rows start at one
		// month.
		pick(R.id.month_dealine, 5);
		product.findViewById(R.id.product_apply).performClick();
		Activity shiming = next(product);
		assertTrue(shiming instanceof ShimingrenzhengActivity);
		// Settling before typing lets the real-name screen finish its start-up work first.
		Host.settle();
		type(shiming, R.id.my_shiming_username, "张伟");
		type(shiming, R.id.my_shiming_idcard, "440301198803150016");
		shiming.findViewById(R.id.shiming_hujichengji_re).performClick();
		// Household city row 1 is the pick that the full-flow check later finds saved as
		// nativeCity 440100.
		pick(R.id.city, 1);
		type(shiming, R.id.shi_huji_detail, "广州市天河区示例路1号");
		shiming.findViewById(R.id.my_shiming_xuelistatusre).performClick();
		pick(R.id.wheel, 3);
		shiming.findViewById(R.id.shi_biye_date_re).performClick();
		// DatePickerDialog.updateDate takes a zero-based month, so 5 here means June.
		date(2010, 5, 30);
		shiming.findViewById(R.id.my_shiming_hunyinstatusre).performClick();
		pick(R.id.wheel, 2);
		shiming.findViewById(R.id.shi_xian_chengshi_re).performClick();
		pick(R.id.city, 0);
		type(shiming, R.id.shi_xian_chengshi_datail, "深圳市南山区示例路2号");
		shiming.findViewById(R.id.my_shiming_save).performClick();

		// next waits for the save's server reply before it launches the work-details screen.
		Activity work = next(shiming);
		assertTrue(work instanceof DanweixinxiActivity);
		type(work, R.id.my_shiming_company, "深圳市南山示例科技有限公司");
		type(work, R.id.my_shiming_companydianhua, "075512345678");
		work.findViewById(R.id.my_shiming_companyadressre).performClick();
		pick(R.id.city, 0);
		type(work, R.id.my_shiming_detail_companyadress, "科技园1栋");
		work.findViewById(R.id.my_shiming_companyxinzhi_re).performClick();
		pick(R.id.wheel, 2);
		work.findViewById(R.id.my_shiming_suoshuhangye_re).performClick();
		pick(R.id.wheel, 7);
		work.findViewById(R.id.my_shiming_zhiye_re).performClick();
		pick(R.id.wheel, 3);
		work.findViewById(R.id.my_shiming_ruzhidataRe).performClick();
		date(2015, 2, 1);
		type(work, R.id.my_shiming_zhiwu, "工程师");
		type(work, R.id.my_shiming_yueshouru, "15000");
		type(work, R.id.my_shiming_jiatingshouru, "30000");
		work.findViewById(R.id.my_danweixinxi_save).performClick();

		Activity related = next(work);
		assertTrue(related instanceof RelatedInfoActivity);
		type(related, R.id.ralated_cardno, "6222021234567890123");
		related.findViewById(R.id.ralated_cardhang_re).performClick();
		pick(R.id.wheel, 1);
		type(related, R.id.ralated_histroy_iphone, "13912345678");
		related.findViewById(R.id.ralated_daikuan_re).performClick();
		pick(R.id.wheel, 0);
		type(related, R.id.ralated_qinshuname, "张强");
		type(related, R.id.ralated_name_iphone, "13700001111");
		type(related, R.id.ralated_lianxiren_name, "李明");
		type(related, R.id.ralated_lianxiren_iphone, "13600002222");
		related.findViewById(R.id.ralated_save).performClick();

		// The generic next lets the result be assigned to ShouquanActivity without a cast.
		ShouquanActivity grant = next(related);
		TextView check = (TextView) grant.findViewById(R.id.text_shouquan_shebao);
		Host.settle();
		// Before any query has gone through, the social-insurance row reads 未提交.
		assertEquals("未提交", check.getText().toString());
		grant.findViewById(R.id.shouquan_shebao).performClick();
		// Peeking leaves the intent queued for Host.next to launch, and keeps a copy so the
		// cancelled result can be matched to it later.
		Intent asked = shadowOf(grant).peekNextStartedActivity();
		Activity search = Host.next(grant);
		assertTrue(search instanceof SearchshebaoActivity);
		// The search screen fetches a captcha on start; waiting for the bitmap makes
		// ShebaoServer.captcha() return the code this screen will check.
		Host.until(() -> JsonObjectPostRequest.bitmap != null);
		Host.settle();
		type(search, R.id.chan_xun_idcard, "440301198803150016");
		type(search, R.id.cha_xun_passworld, "sz123456");
		type(search, R.id.search_yanzhengma, ShebaoServer.captcha());
		search.findViewById(R.id.search_she_bao).performClick();
		// A successful query starts the result screen, so the test waits for that start before it
		// closes the search screen.
		Host.until(() -> shadowOf(search).getNextStartedActivity() != null);
		search.finish();
		// Once the cancelled result reaches the authorisation screen, the test waits for the row
		// to read 已提交.
		shadowOf(grant).receiveResult(asked, Activity.RESULT_CANCELED, null);
		Host.until(() -> "已提交".equals(check.getText().toString()));

		grant.findViewById(R.id.shou_quan_protocol).performClick();
		Activity protocol = Host.next(grant);
		assertTrue(protocol instanceof LoanProtocolActivity);
		assertEquals("借款协议", ((TextView) protocol.findViewById(R.id.title_text)).getText().toString());
		// The photo step writes files under external storage, so the storage is marked mounted and
		// the camera folder is created first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		// One photo goes into each of the three slots; the check further down expects exactly
		// three stored files.
		for (int image : new int[] { R.id.my_shou_quan_image1, R.id.my_shou_quan_image2, R.id.my_shou_quan_image3 }) {
			photo(grant, image);
		}
		grant.findViewById(R.id.my_shouquan_save).performClick();
		Activity done = next(grant);
		assertTrue(done instanceof TijiaochenggongActivity);

		Object record = record();
		// The done screen can appear before the server finishes, so the test waits for the
		// record's status to become "1".
		Host.until(() -> "1".equals(held(record, "status")));
		// The 6 comes from term row 5 picked at the start, and the 3 files come from the three
		// photos.
		assertEquals(6, held(record, "term"));
		assertEquals(3, ((List<?>) held(record, "files")).size());
		Map<?, ?> saved = (Map<?, ?>) held(held(record, "user"), "profile");
		assertEquals("440301198803150016", saved.get("idNum"));
		assertEquals("440100", saved.get("nativeCity"));
		assertEquals("30000", saved.get("familymonthIncome"));
		assertEquals("6222021234567890123", saved.get("debitCard"));
		assertEquals("申请已提交，请耐心等待审批", ((TextView) done.findViewById(R.id.tijiao_text)).getText().toString());
	}

	@Test
	public void applyingWithoutATermOrWithAnEmptyNameIsRefused() throws Exception {
		Activity product = product();
		product.findViewById(R.id.product_apply).performClick();
		// Applying with no term chosen only shows a toast.
		assertEquals("请选择借款期限", ShadowToast.getTextOfLatestToast());
		// Settling before the null check gives any delayed screen start time to happen, so the
		// assertion sees the final state.
		Host.settle();
		assertNull(shadowOf(product).getNextStartedActivity());

		product.findViewById(R.id.product_dealine).performClick();
		pick(R.id.month_dealine, 2);
		product.findViewById(R.id.product_apply).performClick();
		Activity shiming = next(product);
		Host.settle();
		type(shiming, R.id.my_shiming_idcard, "440301198803150016");
		shiming.findViewById(R.id.my_shiming_save).performClick();
		// An empty name stops the save with a toast, while the typed ID number is still not sent.
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		Host.settle();
		assertNull(shadowOf(shiming).getNextStartedActivity());
		Object record = record();
		// Status "0" and an empty profile show that nothing reached the server.
		assertEquals("0", held(record, "status"));
		assertTrue(((Map<?, ?>) held(held(record, "user"), "profile")).isEmpty());
	}

	@Test
	public void workAndRelatedScreensOpenWithoutSavedData() throws Exception {
		// Both screens are launched with no extras, so their labels must come up empty rather than
		// fail.
		Activity work = Host.launch(new Intent(Host.app(), DanweixinxiActivity.class));
		assertEquals("", ((TextView) work.findViewById(R.id.my_shiming_zhiye)).getText().toString());
		Activity related = Host.launch(new Intent(Host.app(), RelatedInfoActivity.class));
		assertEquals("", ((TextView) related.findViewById(R.id.ralated_cardhang)).getText().toString());
	}

	@Test
	public void aSavedLoanCountKeepsItsLastLoanDate() throws Exception {
		// The last loan date is passed as epoch milliseconds in a string, parsed in the default
		// time zone, and must come back unchanged in the saved profile.
		String last = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("2016-05-01").getTime());
		Activity related = Host.launch(new Intent(Host.app(), RelatedInfoActivity.class)
				.putExtra("debitCard", "6222021234567890123").putExtra("reservedPhoneNum", "13912345678")
				.putExtra("cardIssuingBank", "2").putExtra("loanTimes", "2").putExtra("lastloanDate", last)
				.putExtra("kinshipName", "张强").putExtra("kinshipTel", "13700001111").putExtra("spouseName", "王芳")
				.putExtra("spouseTel", "13500003333").putExtra("emergencyContact", "李明").putExtra("emergencyContactPhone", "13600002222"));
		related.findViewById(R.id.ralated_save).performClick();
		next(related);
		// With no loan record open, the user is found in ShebaoServer's static users map under the
		// logged-in id.
		Object user = ((Map<?, ?>) held(ShebaoServer.class, "users")).get(AccountInfo.userId);
		assertEquals(last, ((Map<?, ?>) held(user, "profile")).get("lastloanDate"));
	}

	@Test
	public void realNameCityDialogsAndAReturnFollowWhatIsShown() throws Exception {
		Activity first = Host.launch(new Intent(Host.app(), ShimingrenzhengActivity.class));
		Host.settle();
		type(first, R.id.my_shiming_username, "张伟");
		type(first, R.id.my_shiming_idcard, "440301198803150016");
		// The household city is picked twice, row 1 and then row 2, with a current-city pick in
		// between; the label must show the last pick, 东莞.
		first.findViewById(R.id.shiming_hujichengji_re).performClick();
		pick(R.id.city, 1);
		first.findViewById(R.id.shi_xian_chengshi_re).performClick();
		pick(R.id.city, 0);
		first.findViewById(R.id.shiming_hujichengji_re).performClick();
		pick(R.id.city, 2);
		assertEquals("东莞", ((TextView) first.findViewById(R.id.shiming_hujichengji)).getText().toString());
		type(first, R.id.shi_huji_detail, "东莞市示例路1号");
		first.findViewById(R.id.my_shiming_xuelistatusre).performClick();
		pick(R.id.wheel, 3);
		first.findViewById(R.id.shi_biye_date_re).performClick();
		date(2010, 5, 30);
		first.findViewById(R.id.my_shiming_hunyinstatusre).performClick();
		pick(R.id.wheel, 2);
		type(first, R.id.shi_xian_chengshi_datail, "深圳市南山区示例路2号");
		first.findViewById(R.id.my_shiming_save).performClick();
		next(first);
		// Back on the screen, 已婚有子女 is picked and left unsaved; a later visit loads 未婚.
		first.findViewById(R.id.my_shiming_hunyinstatusre).performClick();
		pick(R.id.wheel, 0);
		// Finishing without saving drops the marital status confirmed just above.
		first.finish();
		Activity again = Host.launch(new Intent(Host.app(), ShimingrenzhengActivity.class));
		// The new screen loads the saved profile, so it shows the saved status and not the one
		// confirmed before finish.
		Host.until(() -> "未婚".equals(((TextView) again.findViewById(R.id.my_shiming_hunyinstatus)).getText().toString()));
		again.findViewById(R.id.my_shiming_save).performClick();
		// A screen filled only from saved data can be saved again and moves on to the work-details
		// screen.
		assertTrue(next(again) instanceof DanweixinxiActivity);
	}

	@Test
	public void photosNeedEverySlotAndAFailedUploadIsTold() throws Exception {
		ShouquanActivity grant = Host.launch(new Intent(Host.app(), ShouquanActivity.class));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		// All three shots go into the first slot, leaving slots 2 and 3 empty, so the refusal
		// depends on filled slots and not on the number of shots.
		for (int i = 0; i < 3; i++) {
			photo(grant, R.id.my_shou_quan_image1);
		}
		grant.findViewById(R.id.my_shouquan_save).performClick();
		assertEquals("你拍照资料必须要三张", ShadowToast.getTextOfLatestToast());
		photo(grant, R.id.my_shou_quan_image2);
		photo(grant, R.id.my_shou_quan_image3);
		// With the upload endpoint failing, saving must show the failure toast and start no
		// further screen.
		ShebaoServer.outage("/loan/upload");
		grant.findViewById(R.id.my_shouquan_save).performClick();
		Host.until(() -> "上传照片失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(grant).getNextStartedActivity());
	}

	@Test
	public void aSubmissionThatFailsToArriveIsShownAsFailed() throws Exception {
		// The outage is set before launch because the done screen submits as soon as it starts.
		ShebaoServer.outage("/loan/submit");
		Activity done = Host.launch(new Intent(Host.app(), TijiaochenggongActivity.class));
		Host.until(() -> "提交失败".equals(((TextView) done.findViewById(R.id.tijiao_text)).getText().toString()));
		// Once the failure text is shown, the latest dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** 社保贷's detail, reached as a user reaches it: 我的, 我的借款, its row. */
	private static Activity product() throws Exception {
		MainActivity2 main = Host.launch(new Intent(Host.app(), MainActivity2.class));
		// The test waits for the fragment tagged "0" so the main screen is ready before the tab
		// switch.
		Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("0") != null);
		main.findViewById(R.id.main_tab_borrow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.my_jiekuan_tab).performClick();
		Activity borrow = Host.next(main);
		ListView products = (ListView) borrow.findViewById(R.id.two_borrow_list);
		Host.until(() -> products.getChildCount() > 0);
		// The first row is clicked with position 0 and id 0, the same as a user's tap on it.
		products.performItemClick(products.getChildAt(0), 0, 0);
		return Host.next(borrow);
	}

	/** Waits for the screen to start the next one (after its reply), then launches it. */
	private static <T extends Activity> T next(Activity from) throws Exception {
		// Peeking rather than taking leaves the intent queued for Host.next.
		Host.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Host.next(from);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps the item on the wheel of the dialog just shown (unless it is already current), then 确定. */
	private static void pick(int wheel, int item) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Row 0 is never tapped, so picking 0 only confirms whatever row the wheel already shows.
		if (item > 0) {
			((ViewGroup) ((ViewGroup) dialog.findViewById(wheel)).getChildAt(0)).getChildAt(item).performClick();
		}
		dialog.findViewById(R.id.sure).performClick();
	}

	private static void date(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the date callback, so the chosen date reaches the screen before the next
		// step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Takes a photo for the image: 拍照 in the popup, and the camera writes the file it was given. */
	private static void photo(Activity screen, int image) throws Exception {
		screen.findViewById(image).performClick();
		shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_personal_photos).performClick();
		// Taking the camera intent off the queue lets receiveResult below match it.
		Intent camera = shadowOf(screen).getNextStartedActivity();
		// The app names the output file through EXTRA_OUTPUT, and a 64 by 48 PNG is written at
		// that path.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream file = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		// The result carries no data, so the app has to read the picture from the file it named.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The stand-in's record of the application the app opened. */
	private static Object record() throws Exception {
		// Loans is loaded by name, and its records are keyed by the loan record id held in
		// BaseApplication.
		return ((Map<?, ?>) held(Class.forName("com.melnetro.server.Loans"), "records")).get(BaseApplication.loanRecordId);
	}

	/** A field of the stand-in's state (static when from is a class). */
	private static Object held(Object from, String name) throws Exception {
		// For a Class the field is looked up on that class and read with a null receiver, as
		// static fields need. Otherwise it comes from the object's runtime class. getDeclaredField
		// does not see inherited fields.
		Field field = (from instanceof Class ? (Class<?>) from : from.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(from instanceof Class ? null : from);
	}
}

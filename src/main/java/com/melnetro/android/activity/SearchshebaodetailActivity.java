/*
 * Shows a social insurance query result handed over in the intent (summary entries, monthly
 * payment details and a query time) and lets the user refresh it with a captcha. onCreate loads
 * two asset JSON files into province and per-city config lists, reads the extras, binds the labels
 * and list, builds the captcha dialog, and requests the history list so gethistorysocialListen can
 * pick the saved account `his` for the current user. The update button asks for a captcha; message
 * 1 on the static handler then shows `JsonObjectPostRequest.bitmap` in the dialog. Submitting
 * builds a request body from the matching city config's flags, and saveListen refills both lists
 * in place and redraws. The static handler is shared by every instance, so onDestroy clears it
 * only while it still belongs to this one.
 */
package com.melnetro.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.adapter.AbstracrHolderAdapter;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.AccountInfo;
import com.melnetro.android.entity.Historylist;
import com.melnetro.android.entity.NativeCityInfo;
import com.melnetro.android.entity.NativeType;
import com.melnetro.android.entity.Province;
import com.melnetro.android.entity.SocialInsuranceSummaryDetails;
import com.melnetro.android.entity.SociallnsuranceInfoes;
import com.melnetro.android.manager.UIManager;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.utils.GetLogin;
import com.melnetro.android.utils.GetToken;
import com.melnetro.android.view.ListViewForScrollView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" }) public class SearchshebaodetailActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView all_back;
	private TextView title_text;
	private Dialog dialog;
	// Replaced in onCreate by the intent extra, then cleared and refilled in place by saveListen;
	// onItemClick indexes this same list, so it must stay in step with the adapter rows.
	private List<SocialInsuranceSummaryDetails> listdetail = new ArrayList<SocialInsuranceSummaryDetails>();
	private List<SociallnsuranceInfoes> listsocial = new ArrayList<SociallnsuranceInfoes>();
	// Epoch milliseconds as text; setview parses it, and an empty, null or non-numeric value
	// leaves the update-time label blank.
	private String timestamp = "";
	private TextView search_shebao_update, search_shebao_change, she_bao_detail_uptime, she_bao_detail_username,
			chan_xun_company, chan_xun_ying_id_card, chan_xun_hu_kou, search_shebao_yanglao, search_shebao_yiloa,
			search_shebao_status;
	private RelativeLayout total_back;
	private ListViewForScrollView she_bao_list;
	// 验证码相关
	private TextView check_tv_content;
	private Button check_tv_image;
	private ImageView update_image;
	// Replaced by gethistorysocialListen with the history entry whose userId matches
	// `AccountInfo.userId`; the isEmpty checks on its city code decide whether the captcha dialog
	// may show.
	private Historylist his = new Historylist();
	private List<Province> listpro = new ArrayList<Province>();
	private List<NativeCityInfo> listnativecityinfo = new ArrayList<NativeCityInfo>();
	private RequestQueue requen;
	private Dialog dg;

	// Static so other code can reach the live screen through sendhandlerMessage; each onCreate
	// overwrites it with the newest instance's handler.
	public static Handler handler;
	// This screen's own handler, so onDestroy releases the static only while it still holds it.
	private Handler ownHandler;

	// 收到验证码图片后显示对话框
	private Handler shouHandler() {
		// Built in onCreate on the main thread, so it runs on the main looper and may touch the
		// dialog and image view.
		return new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
					// With no city code the captcha could not belong to a saved account, so the
					// dialog stays hidden.
					if (!TextUtils.isEmpty(his.getCityCode())) {
						update_image.setImageBitmap(JsonObjectPostRequest.bitmap);
						dialog.show();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	// Does nothing when no screen has set the handler, or once that screen is destroyed.
	public static void sendhandlerMessage(int messageid) {
		if (handler != null) {
			Message message = new Message();
			message.what = messageid;
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requen = BaseApplication.requestQueue;
		setContentView(R.layout.activity_search_bao_detail);
		// The handler is published first, and ownHandler records it so onDestroy can tell whether
		// a later screen has replaced it.
		handler = shouHandler();
		ownHandler = handler;
		// Both asset lists must be loaded before any submit, because getnativecityinfo scans
		// listnativecityinfo.
		getcity();
		readCityConfigs();
		// setData reads both lists, so these extras are expected to be present; if either is
		// absent the failure is swallowed by setData's catch.
		listsocial = (ArrayList<SociallnsuranceInfoes>) getIntent().getSerializableExtra("listobj");
		listdetail = (ArrayList<SocialInsuranceSummaryDetails>) getIntent().getSerializableExtra("listdetails");
		// Read before setview, which formats this value into the update-time label.
		timestamp = getIntent().getStringExtra("timestamp");
		setview();
		setonclick();
		setData();
		updateshowDialog();
		// No body and no error listener; the response only chooses `his` and is otherwise silent.
		setRequest(DataHandler.historysocial, null, gethistorysocialListen, null, 0);

	}

	// 读取城市列表
	private void getcity() {
		InputStream in = null;
		try {
			in = fa.getAssets().open("getCityList.json");
			// available() is taken as the whole asset size and one read() is trusted to fill the
			// buffer.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			String result = EncodingUtils.getString(buffer, "UTF-8");
			JSONObject myJsonObject = new JSONObject(result);
			// Each row is turned back into text and parsed by fastjson into a Province; an
			// exception stops the loop but keeps the rows already added.
			int len = myJsonObject.getJSONArray("dataRows").length();
			for (int i = 0; i < len; i++) {
				Province pro = JSON.parseObject(myJsonObject.getJSONArray("dataRows").get(i).toString(), Province.class);
				listpro.add(pro);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If open failed, `in` is null and the resulting exception is ignored here.
				in.close();
			} catch (Exception e2) {
			}
		}
	}

	// 读取各城市社保查询配置
	private void readCityConfigs() {
		InputStream in = null;
		try {
			in = fa.getAssets().open("output.json");
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);

			String result = EncodingUtils.getString(buffer, "UTF-8");
			JSONObject myJsonObject = new JSONObject(result);
			// Same loading pattern as getcity, but for the per-city query configs used when
			// building the submit body.
			int len = myJsonObject.getJSONArray("social_insurance_configs").length();
			for (int i = 0; i < len; i++) {
				NativeCityInfo nativecityinfo = JSON
						.parseObject(myJsonObject.getJSONArray("social_insurance_configs").get(i).toString(), NativeCityInfo.class);
				listnativecityinfo.add(nativecityinfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e2) {
			}
		}
	}

	// 实例化相关控件
	private void setview() {
		search_shebao_update = (TextView) findViewById(R.id.search_shebao_update);
		search_shebao_change = (TextView) findViewById(R.id.search_shebao_change);
		she_bao_detail_uptime = (TextView) findViewById(R.id.she_bao_detail_uptime);
		she_bao_detail_username = (TextView) findViewById(R.id.she_bao_detail_username);
		chan_xun_company = (TextView) findViewById(R.id.chan_xun_company);
		chan_xun_ying_id_card = (TextView) findViewById(R.id.chan_xun_ying_id_card);
		chan_xun_hu_kou = (TextView) findViewById(R.id.chan_xun_hu_kou);
		total_back = (RelativeLayout) findViewById(R.id.total_back);
		search_shebao_yanglao = (TextView) findViewById(R.id.search_shebao_yanglao);
		search_shebao_yiloa = (TextView) findViewById(R.id.search_shebao_yiloa);
		search_shebao_status = (TextView) findViewById(R.id.search_shebao_status);
		total_back = (RelativeLayout) findViewById(R.id.total_back);
		she_bao_list = (ListViewForScrollView) findViewById(R.id.she_bao_list);
		all_back = (ImageView) findViewById(R.id.all_back);
		// The title view lives in the shared header that BaseView supplies, not in this layout.
		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		title_text.setText("查询社保");
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Prefixing with "" turns a null timestamp into "null", which fails to parse and lands
			// in the catch; "0" would format as 1970-01-01 00:00:00 in a UTC time zone.
			Date date = new Date(Long.parseLong("" + timestamp));
			// 把时间戳装换成时间
			she_bao_detail_uptime.setText("更新时间" + format.format(date));
		} catch (Exception e) {
			she_bao_detail_uptime.setText("");
		}
	}

	// 设置点击事件
	private void setonclick() {
		search_shebao_update.setOnClickListener(this);
		search_shebao_change.setOnClickListener(this);
		she_bao_list.setOnItemClickListener(this);
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
		she_bao_list.setFocusable(false);

	}

	// 设置数据源
	private void setData() {
		// One try covers the whole pass, so the first exception (such as a null type) silently
		// skips every remaining entry.
		try {
			setListAdapter(listdetail);
			// Entries are keyed by a type code: 1 sets the status from the value "true", 7, 8, 10,
			// 11, 12 and 16 fill one label each, and 2, 3, 4 and any other code are ignored. A
			// later entry with the same code overwrites an earlier one.
			for (int i = 0; i < listsocial.size(); i++) {
				if (listsocial.get(i).getSocialInsuranceType().equals("1")) {
					if (listsocial.get(i).getSocialInsuranceValue().equals("true")) {
						search_shebao_status.setText("正常");
					} else {
						search_shebao_status.setText("不正常");
					}
				} else if (listsocial.get(i).getSocialInsuranceType().equals("2")) {

				} else if (listsocial.get(i).getSocialInsuranceType().equals("3")) {

				} else if (listsocial.get(i).getSocialInsuranceType().equals("4")) {

				} else if (listsocial.get(i).getSocialInsuranceType().equals("7")) {
					search_shebao_yanglao.setText("" + listsocial.get(i).getSocialInsuranceValue());
				} else if (listsocial.get(i).getSocialInsuranceType().equals("8")) {
					search_shebao_yiloa.setText("" + listsocial.get(i).getSocialInsuranceValue());
				} else if (listsocial.get(i).getSocialInsuranceType().equals("12")) {
					chan_xun_company.setText("" + listsocial.get(i).getSocialInsuranceValue());
				} else if (listsocial.get(i).getSocialInsuranceType().equals("11")) {
					chan_xun_ying_id_card.setText("" + listsocial.get(i).getSocialInsuranceValue());
				} else if (listsocial.get(i).getSocialInsuranceType().equals("16")) {
					chan_xun_hu_kou.setText("" + listsocial.get(i).getSocialInsuranceValue());
				} else if (listsocial.get(i).getSocialInsuranceType().equals("10")) {
					she_bao_detail_username.setText("" + listsocial.get(i).getSocialInsuranceValue());
				}

			}
		} catch (Exception e) {
		}
	}

	// 初始化验证码对话框
	private void updateshowDialog() {
		// Built once in onCreate and reused by the handler and every click that shows or dismisses
		// it.
		dialog = new Dialog(fa, R.style.dialog_float_base);
		View view = View.inflate(fa, R.layout.update_dialog_pop, null);
		check_tv_content = (TextView) view.findViewById(R.id.check_tv_content);
		update_image = (ImageView) view.findViewById(R.id.update_image);
		check_tv_image = (Button) view.findViewById(R.id.check_tv_image);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window windowdia = dialog.getWindow();
		WindowManager.LayoutParams wl = windowdia.getAttributes();
		wl.gravity = Gravity.CENTER;
		windowdia.setAttributes(wl);
		dialog.setCancelable(true);
		check_tv_image.setOnClickListener(this);
		update_image.setOnClickListener(this);
		// The submit button starts disabled; onTextChanged enables it on the first typed character
		// and never disables it again, so an emptied field is caught by the check in onClick.
		check_tv_image.setEnabled(false);
		check_tv_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					check_tv_image.setEnabled(true);
					check_tv_image.setBackgroundResource(R.drawable.mine_button_selector);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// 设置缴费明细列表
	private void setListAdapter(final List<SocialInsuranceSummaryDetails> info) {

		// A new adapter is set on each call; it reads from `info`, the list passed in, so
		// refilling that list and calling setData again redraws the rows.
		she_bao_list.setAdapter(new AbstracrHolderAdapter<SocialInsuranceSummaryDetails>(fa, info,
				R.layout.activity_search_bao_list) {
			@Override
			public void bindViewAndData(ViewHolder holder, int position, SocialInsuranceSummaryDetails item) {

				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					// Toll time is epoch milliseconds shown as a date; a null or non-numeric value
					// leaves the month cell blank.
					Date date = new Date(Long.parseLong("" + info.get(position).getTollTime()));
					((TextView) holder.getView(R.id.search_shebao_list_yue)).setText(format.format(date));
				} catch (Exception e) {
					((TextView) holder.getView(R.id.search_shebao_list_yue)).setText("");
				}

				((TextView) holder.getView(R.id.search_shebao_list_money))
						.setText(formatMoney("" + info.get(position).getIndividualTotal()));
				// Only states "0" (unpaid, red) and "1" (paid, dark grey) set the status cell; any
				// other value sets nothing here.
				if (info.get(position).getTollState().equals("0")) {
					((TextView) holder.getView(R.id.search_shebao_list_status)).setText("未缴纳");
					((TextView) holder.getView(R.id.search_shebao_list_status)).setTextColor(Color.parseColor("#ff6464"));
				} else if (info.get(position).getTollState().equals("1")) {
					((TextView) holder.getView(R.id.search_shebao_list_status)).setText("已缴纳");
					((TextView) holder.getView(R.id.search_shebao_list_status)).setTextColor(Color.parseColor("#323232"));
				}
			}
		});
	}

	// 金额转换
	private String formatMoney(String value) {
		String result = "";
		if (value != null) {
			// Formats with two decimals in the default locale, for example "1200" becomes
			// "1200.00" and "3.5" becomes "3.50"; a null argument returns "".
			double number = Double.parseDouble(value);
			result = String.format("%1$.2f", number);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.getItem(0);
		return true;
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_shebao_update:
			// Asks for a fresh captcha for the saved city; the dialog opens at once, and message 1
			// puts the new image into it when it arrives.
			setRequest(DataHandler.shebaogetcode + his.getCityCode(), null, searchsavetupainListen, null, 4);
			if (!TextUtils.isEmpty(his.getCityCode())) {
				dialog.show();
			}
			break;
		case R.id.search_shebao_change:
			Intent searchsheIntent = new Intent();
			searchsheIntent.setClass(fa, SearchshebaoActivity.class);
			UIManager.startActivity(fa, searchsheIntent);
			break;
		case R.id.total_back:
		case R.id.all_back:

			finish();
			break;
		case R.id.update_image:
			// Tapping the captcha image asks for a new one without closing the dialog.
			setRequest(DataHandler.shebaogetcode + his.getCityCode(), null, searchsavetupainListen, null, 4);
			break;
		case R.id.check_tv_image:
			// The dialog closes before the code is checked, so an empty entry needs another tap on
			// update to retry.
			dialog.dismiss();
			if (TextUtils.isEmpty(check_tv_content.getText().toString())) {
				Toast.makeText(fa, "验证码不能为空", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject json = new JSONObject();
					// With no matching config the body stays an empty object and is still posted.
					NativeCityInfo nativeCityInfo = getnativecityinfo(his.getCityCode());
					if (nativeCityInfo != null) {
						List<NativeType> listnative = nativeCityInfo.getNameType();
						// Any non-empty name-type list in the config sends nameType "1".
						if (listnative != null && listnative.size() > 0) {
							json.put("nameType", "1");
						}
						// Comparing the text form accepts both a Boolean true and the string
						// "true"; a null flag becomes "null" and is skipped.
						if (("" + nativeCityInfo.getIdNumber()).equals("true")) {
							// A null saved field throws here, which the catch below turns into the
							// account error toast.
							json.put("idNumber", his.getIdNumber().toString());
						}
						if (("" + nativeCityInfo.getUsername()).equals("true")) {
							json.put("username", his.getUsername().toString());
						}
						if (("" + nativeCityInfo.getPassword()).equals("true")) {
							json.put("password", his.getPassword().toString());
						}
						if (("" + nativeCityInfo.getSocialSecurity()).equals("true")) {
							json.put("socialSecurity", "" + his.getSocialSecurity());
						}
						if (("" + nativeCityInfo.getVerificationCode()).equals("true")) {
							json.put("verificationCode", "" + check_tv_content.getText().toString().trim());
						}
						json.put("cityCode", his.getCityCode());
					}
					// dg is created before the request because saveListen and errListen dismiss it.
					dg = UIManager.getLoadingDialog(fa, "加载中 ...");
					dg.setCancelable(true);
					dg.setCanceledOnTouchOutside(false);
					dg.show();
					// Request type 0, with saveListen on success and errListen on network failure,
					// both closing `dg`.
					setRequest(DataHandler.shebaocommitUrl, json, saveListen, errListen, 0);
				} catch (Exception e) {
					// A saved account field is missing, so nothing can be sent.
					Toast.makeText(fa, "账号密码不正确", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	// 按城市编码查找查询配置
	private NativeCityInfo getnativecityinfo(String code) {
		// Returns the first config whose city code contains `code`, or null when none does, so the
		// order in output.json decides which config wins.
		NativeCityInfo nativecityinfo = null;
		for (int i = 0; i < listnativecityinfo.size(); i++) {
			if (listnativecityinfo.get(i).getCityCode().contains(code)) {
				nativecityinfo = listnativecityinfo.get(i);
				break;
			}
		}
		return nativecityinfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A captcha arriving after this screen is gone must not reach it; a newer screen keeps its own.
		if (handler == ownHandler) {
			handler = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// `position` indexes listdetail directly, which matches the rows because the adapter was
		// built from that same list.
		Intent intent = new Intent(this, ShebaopaydetailActivity.class);
		intent.putExtra("getTollTime", listdetail.get(position).getTollTime());
		// Taken from the label, so it shows whatever setData last wrote there.
		intent.putExtra("company", chan_xun_company.getText().toString());
		startActivity(intent);
	}

	private Response.Listener<JSONObject> saveListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// Closed before parsing so every outcome below, including the JSONException path,
			// leaves no spinner behind.
			dg.dismiss();
			try {
				String result = jobj.getString("result");
				// Result "0" is success, "11001" means the city is not yet supported, "100"
				// fetches a new token, "1" means bad credentials, and anything else is shown as a
				// server error.
				if (result.equals("0")) {
					// Cleared in place before parsing; if parsing fails partway the lists keep the
					// entries read so far and the screen is not redrawn.
					listsocial.clear();
					listdetail.clear();
					timestamp = "";
					JSONObject message = jobj.getJSONObject("message");
					timestamp = message.getString("lastQueryTime");
					int infoeslen = message.getJSONArray("socialInsuranceInfoes").length();
					int detailslen = message.getJSONArray("socialInsuranceSummaryDetails").length();
					for (int i = 0; i < infoeslen; i++) {
						SociallnsuranceInfoes info = JSON
								.parseObject(message.getJSONArray("socialInsuranceInfoes").get(i).toString(), SociallnsuranceInfoes.class);
						listsocial.add(info);
					}
					for (int i = 0; i < detailslen; i++) {
						SocialInsuranceSummaryDetails detail = JSON
								.parseObject(message.getJSONArray("socialInsuranceSummaryDetails").get(i).toString(), SocialInsuranceSummaryDetails.class);
						listdetail.add(detail);
					}
					setData();
					// setview formats the new timestamp into the update-time label.
					setview();

				} else if (result.equals("11001")) {
					Toast.makeText(fa, "非常抱歉,你查询城市正在建设中~", Toast.LENGTH_SHORT).show();
				} else if (result.equals("100")) {
					GetToken.gettoken(SearchshebaodetailActivity.this);
				} else if (result.equals("1")) {
					Toast.makeText(fa, "账号密码不正确", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(fa, "服务器错误，请重试", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(fa, "非常抱歉,你查询城市正在建设中~", Toast.LENGTH_SHORT).show();
			}
		}
	};
	private Response.Listener<JSONObject> searchsavetupainListen = new Response.Listener<JSONObject>() {
		// The captcha response body is not read here; the image reaches the screen through the
		// static handler instead.
		@Override
		public void onResponse(JSONObject jobj) {
		}
	};
	// A failed commit closes the loading dialog and says so, as saveListen does for a server error.
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			dg.dismiss();
			Toast.makeText(fa, "服务器错误，请重试", Toast.LENGTH_SHORT).show();
		}
	};

	private void setRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errListen, int requestType) {
		JsonObjectPostRequest request;
		request = new JsonObjectPostRequest(url, jsonRequest, listener, errListen, requestType);
		// A 30 s timeout with one retry and multiplier 1.0: Volley adds 30000 × 1.0 for the retry,
		// giving 60 s, so a request may wait about 90 s before errListen runs.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		// Uses the application-wide queue taken in onCreate.
		requen.add(request);
	}

	private Response.Listener<JSONObject> gethistorysocialListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				if (result.equals("0")) {
					// Walks the history entries and keeps the first one whose userId equals the
					// current user; with no match, `his` stays as it was.
					int len = jobj.getJSONArray("message").length();
					for (int i = 0; i < len; i++) {
						Historylist history = JSON.parseObject(jobj.getJSONArray("message").get(i).toString(), Historylist.class);
						if (AccountInfo.userId.equals(history.getUserId())) {
							his = history;
							break;
						}
					}
				} else if (result.equals("100")) {
					// Result "100" refreshes the login through GetLogin; other results and any
					// exception, including a null userId, are ignored without a message.
					GetLogin.gettoken(SearchshebaodetailActivity.this.fa);
				}
			} catch (Exception e) {
			}
		}
	};
}

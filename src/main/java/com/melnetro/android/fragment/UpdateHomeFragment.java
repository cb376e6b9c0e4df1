/*
 * Shows a summary of one account's records on a home screen and lets the user re-query it through
 * an image-code dialog. onCreateView loads two asset JSON files into lists, sends a records query
 * and a history query, and builds the code dialog. The records query fills listsocial, listdetail
 * and timestamp, which setData draws. The history query picks the current user's entry into his,
 * which supplies the city code and login fields. A submit from the dialog posts those fields; on
 * success it opens the detail screen, and any return with request code 200 fetches the records
 * again. The static handler lets other code trigger a redraw, a refetch or the dialog.
 */
package com.melnetro.android.fragment;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.activity.SearchshebaoActivity;
import com.melnetro.android.activity.SearchshebaodetailActivity;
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
import com.melnetro.android.utils.GetLogin;
import com.melnetro.android.utils.GetToken;

import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class UpdateHomeFragment extends BaseFragment implements
		View.OnClickListener {
	// Holds lastQueryTime as text. setData passes it to Long.parseLong and then to new Date, so it
	// is read as epoch milliseconds. An empty value throws, and the time view is blanked.
	private String timestamp = "";
	// 历史记录
	private Historylist his = new Historylist();
	// 社保信息
	private List<SociallnsuranceInfoes> listsocial;
	// Both lists are created in onCreateView and passed as the "listobj" and "listdetails" extras.
	private List<SocialInsuranceSummaryDetails> listdetail;
	private List<Province> listpro = new ArrayList<Province>();
	// Built once per fragment instance and never cleared. getnativecityinfo takes the first match,
	// so rows appended again by a recreated view change no lookup.
	private List<NativeCityInfo> listnativecityinfo = new ArrayList<NativeCityInfo>();
	private TextView home_update_his_detail, check_tv_content;
	private TextView home_update_info_detail;
	private TextView home_update_change_detail;
	private TextView home_update_yiliao, home_update_yanglao,
			home_update_username;
	private TextView home_update_status;
	private TextView home_update_time;
	private TextView home_update_company;
	// dialog is the image-code popup built once by updateshowDialog. dg is a fresh loading dialog
	// made for each submit.
	private Dialog dialog, dg;
	private Button check_tv_image;
	private ImageView update_image;

	// Only the most recently created view's handler is reachable here. Until onCreateView runs, and
	// once that view is destroyed, it is null, and sendhandlerMessage then drops the message
	// without notice.
	public static Handler handler;
	// This view's own handler, so onDestroyView releases the static only while it still holds it.
	private Handler ownHandler;

	// Handler() binds to the looper of the calling thread, which is the main thread here via
	// onCreateView, so these cases may touch views. 1 shows the code image, 2 redraws, 3
	// refetches.
	private Handler shouHandler() {
		return new Handler() {
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// his stays a blank Historylist until the history response matches the user.
					// Without a city code there is nothing to show, so the dialog stays closed.
					if (!TextUtils.isEmpty(his.getCityCode())) {
						update_image.setImageBitmap(JsonObjectPostRequest.bitmap);
						dialog.show();
					}
					break;
				case 2:

					setData();

					break;
				case 3:
					getshebaoinfo();
					break;
				default:
					break;
				}
			}
		};
	}

	// sendMessage only queues the message, so the switch in shouHandler runs later on the
	// handler's thread, not inside this call.
	public static void sendhandlerMessage(int messageid) {
		if (handler != null) {
			Message message = new Message();
			message.what = messageid;
			handler.sendMessage(message);
		}
	}

	// The application's shared Volley queue, used for every request from this fragment.
	private RequestQueue requen;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_home_update, container,
				false);
		// The static is published first and overwrites any older view's handler, so only the
		// newest view receives messages.
		handler = shouHandler();
		ownHandler = handler;
		requen = BaseApplication.requestQueue;
		initview(view);
		getcity();
		readCityConfigs();
		setlistener();

		// These lists must exist before getshebaoinfo, because its listener clears and refills
		// them rather than replacing them.
		listsocial = new ArrayList<SociallnsuranceInfoes>();
		listdetail = new ArrayList<SocialInsuranceSummaryDetails>();
		getshebaoinfo();
		// The dialog and its views are only created here, after the requests are queued. Handler
		// case 1 and the click cases rely on this having run.
		updateshowDialog();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// An older view's teardown may run after a newer view has set the static, so only the
		// owning view clears it.
		if (handler == ownHandler) {
			handler = null;
		}
	}

	// Both posts carry no body, use type 0 and pass no error listener, so a network failure leaves
	// the screen unchanged. Their responses may arrive in either order.
	private void getshebaoinfo() {
		// 查询信息结果
		setRequest(DataHandler.searchshebaoinfo, null,
				searchshebaoinfoListen, null, 0);
		// 社保历史数据
		setRequest(DataHandler.historysocial, null,
				gethistorysocialListen, null, 0);
	}

	private void getcity() {
		InputStream in = null;
		try {
			in = fa.getAssets().open("getCityList.json");
			// available() is taken as the whole asset length and read in one call. Any failure is
			// printed, and rows parsed before it stay in listpro.
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			String result = EncodingUtils.getString(buffer, "UTF-8");
			JSONObject myJsonObject = new JSONObject(result);
			int len = myJsonObject.getJSONArray("dataRows").length();
			for (int i = 0; i < len; i++) {
				Province pro = JSON.parseObject(myJsonObject
						.getJSONArray("dataRows").get(i).toString(),
						Province.class);
				listpro.add(pro);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If open failed, in is still null, and the NullPointerException from close is
				// swallowed by the empty catch.
				in.close();
			} catch (Exception e) {
			}
		}

	}

	// 读取城市社保配置
	private void readCityConfigs() {
		InputStream in = null;
		try {
			in = fa.getAssets().open("output.json");
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			String result = EncodingUtils.getString(buffer, "UTF-8");
			JSONObject myJsonObject = new JSONObject(result);
			// Each config entry records which submit fields a city needs. getnativecityinfo
			// searches them by city code when building the submit body.
			int len = myJsonObject.getJSONArray("social_insurance_configs")
					.length();
			for (int i = 0; i < len; i++) {
				NativeCityInfo nativecityinfo = JSON.parseObject(myJsonObject
						.getJSONArray("social_insurance_configs").get(i)
						.toString(), NativeCityInfo.class);
				listnativecityinfo.add(nativecityinfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}

	}

	// Only the summary fields and the three links are found here. The dialog's views come from its
	// own layout in updateshowDialog.
	private void initview(View view) {
		home_update_his_detail = (TextView) view
				.findViewById(R.id.home_update_his_detail);

		home_update_info_detail = (TextView) view
				.findViewById(R.id.home_update_info_detail);
		home_update_change_detail = (TextView) view
				.findViewById(R.id.home_update_change_detail);
		home_update_yiliao = (TextView) view
				.findViewById(R.id.home_update_yiliao);
		home_update_yanglao = (TextView) view
				.findViewById(R.id.home_update_yanglao);
		home_update_username = (TextView) view
				.findViewById(R.id.home_update_username);
		home_update_status = (TextView) view
				.findViewById(R.id.home_update_status);
		home_update_time = (TextView) view.findViewById(R.id.home_update_time);
		home_update_company = (TextView) view
				.findViewById(R.id.home_update_company);
	}

	private void setlistener() {
		home_update_his_detail.setOnClickListener(this);
		home_update_info_detail.setOnClickListener(this);
		home_update_change_detail.setOnClickListener(this);
	}

	private void setData() {

		try {
			// Parse or format failure, including the empty timestamp left by a failed query,
			// blanks the time instead of leaving a stale one.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
			Date date = new Date(Long.parseLong(timestamp + ""));
			home_update_time.setText(sdf.format(date));
		} catch (Exception e) {
			home_update_time.setText("");
		}

		if (listsocial != null) {
			for (int i = 0; i < listsocial.size(); i++) {
				// Type "1" is a flag: the text "true" selects the green style and anything else
				// the red one. Types 7, 8, 12 and 10 copy their value into the matching text view.
				// Other types are ignored, and a later entry of the same type overwrites an
				// earlier one. The type is dereferenced with equals, so every entry must carry
				// one.
				if (listsocial.get(i).getSocialInsuranceType().equals("1")) {
					if (listsocial.get(i).getSocialInsuranceValue()
							.equals("true")) {
						home_update_status.setText("正常");
						home_update_status.setBackgroundResource(R.drawable.gridview_8);
						home_update_status.setTextColor(Color
								.parseColor("#55d616"));
					} else {
						home_update_status.setText("不正常");
						home_update_status.setBackgroundResource(R.drawable.gridview_9);
						home_update_status.setTextColor(Color
								.parseColor("#fc6753"));
					}
				} else if (listsocial.get(i).getSocialInsuranceType()
						.equals("7")) {
					home_update_yanglao.setText(""
							+ listsocial.get(i).getSocialInsuranceValue());
				} else if (listsocial.get(i).getSocialInsuranceType()
						.equals("8")) {
					home_update_yiliao.setText(""
							+ listsocial.get(i).getSocialInsuranceValue());
				} else if (listsocial.get(i).getSocialInsuranceType()
						.equals("12")) {
					home_update_company.setText(""
							+ listsocial.get(i).getSocialInsuranceValue());
				} else if (listsocial.get(i).getSocialInsuranceType()
						.equals("10")) {
					home_update_username.setText(""
							+ listsocial.get(i).getSocialInsuranceValue());
				}
			}
		}

	}

	// 命令响应方法+err错误监听
	private void setRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errListen, int requestType) {
		// Each attempt waits 30000 ms, with Volley's default retry count and backoff multiplier.
		// requestType is passed through unchanged: 0 for queries and the submit, 3 for the code
		// image.
		JsonObjectPostRequest request = new JsonObjectPostRequest(url,
				jsonRequest, listener, errListen, requestType);
		// 设置超时及等待次数
		request.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requen.add(request);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		// ArrayList is Serializable, so the cast holds for the lists built in onCreateView. Any
		// result for request code 200 triggers a refetch in onActivityResult.
		case R.id.home_update_his_detail:
			Intent searchintent = new Intent(fa,
					SearchshebaodetailActivity.class);
			searchintent.putExtra("listobj", (Serializable) listsocial);
			searchintent.putExtra("listdetails", (Serializable) listdetail);
			searchintent.putExtra("timestamp", timestamp);
			this.startActivityForResult(searchintent, 200);

			break;
		case R.id.home_update_info_detail:
			// 获取图片验证码并弹出输入框
			setRequest(
					DataHandler.shebaogetcode + his.getCityCode(), null,
					searchsavetupainListen, null, 3);
			if (!TextUtils.isEmpty(his.getCityCode())) {
				dialog.show();
			}
			break;
		case R.id.home_update_change_detail:
			Intent searchsheIntent = new Intent(fa, SearchshebaoActivity.class);
			this.startActivityForResult(searchsheIntent, 200);
			break;
		case R.id.update_image:
			// Tapping the image asks for a new code with the same city code.
			setRequest(
					DataHandler.shebaogetcode + his.getCityCode(), null,
					searchsavetupainListen, null, 3);
			break;
		case R.id.check_tv_image:
			dialog.dismiss();
			// The button is only enabled once text has been typed, and nothing disables it again.
			// A code typed and then deleted still reaches here, hence this empty check.
			if (TextUtils.isEmpty(check_tv_content.getText().toString())) {
				Toast.makeText(fa, "验证码不能为空", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject json = new JSONObject();
					// If no config matches, json stays empty but the request is still sent. A
					// lookup that throws, such as on a null code, is caught below, and no request
					// goes out.
					NativeCityInfo nativeCityInfo = getnativecityinfo(his
							.getCityCode());
					if (nativeCityInfo != null) {
						List<NativeType> listnative = nativeCityInfo
								.getNameType();
						if (listnative != null && listnative.size() > 0) {
							// nameType is "1" whenever the city lists any name types, whatever
							// they are.
							json.put("nameType", "1");
						}
						// Appending "" turns a null flag into "null", so only a flag whose text is
						// exactly "true" adds its field. For example, a city whose idNumber and
						// password are "true" and whose others are null sends idNumber, password
						// and cityCode, plus nameType if it has name types.
						if ((nativeCityInfo.getIdNumber() + "").equals("true")) {
							json.put("idNumber", his.getIdNumber());
						}
						if ((nativeCityInfo.getUsername() + "")
								.equals("true")) {
							json.put("username", his.getUsername());
						}
						if ((nativeCityInfo.getPassword() + "")
								.equals("true")) {
							json.put("password", his.getPassword());
						}
						if ((nativeCityInfo.getSocialSecurity() + "")
								.equals("true")) {
							json.put("socialSecurity",
									his.getSocialSecurity() + "");
						}
						if ((nativeCityInfo.getVerificationCode() + "")
								.equals("true")) {
							json.put("verificationCode",
									check_tv_content.getText().toString()
											.trim() + "");
						}
						json.put("cityCode", his.getCityCode());
					}

					// saveListen and errListen dismiss this dialog. Cancelable is true, so the back
					// key can still close it.
					dg = UIManager.getLoadingDialog(fa, "加载中 ...");
					dg.setCancelable(true);
					dg.setCanceledOnTouchOutside(false);
					dg.show();
					setRequest(DataHandler.shebaocommitUrl, json,
							saveListen, errListen, 0);
				} catch (Exception e) {
					Log.w("e", e.toString());
				}
			}

			break;
		}

	}

	// 图片验证码参数配置
	private NativeCityInfo getnativecityinfo(String code) {
		// This is a substring match on each entry's cityCode, not equality: a code of 10 would
		// also match an entry whose cityCode is 3100. The first hit wins and null means no match.
		NativeCityInfo nativecityinfo = null;
		for (int i = 0; i < listnativecityinfo.size(); i++) {
			if (listnativecityinfo.get(i).getCityCode().contains(code)) {
				nativecityinfo = listnativecityinfo.get(i);
				break;
			}
		}
		return nativecityinfo;
	}

	// 图片验证码
	private void updateshowDialog() {
		dialog = new Dialog(fa, R.style.dialog_float_base);

		View view = View.inflate(fa, R.layout.update_dialog_pop, null);
		check_tv_content = (TextView) view.findViewById(R.id.check_tv_content);
		update_image = (ImageView) view.findViewById(R.id.update_image);
		check_tv_image = (Button) view.findViewById(R.id.check_tv_image);
		dialog.setContentView(view);
		// Touching outside or pressing back closes the dialog. The typed text and the button state
		// stay on these long-lived views for the next opening.
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow(); // 得到对话框的窗口
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER; // 设置重力
		window.setAttributes(wl);
		dialog.setCancelable(true);
		check_tv_image.setOnClickListener(this);
		update_image.setOnClickListener(this);
		// Starts disabled and grey until onTextChanged sees at least one character.
		check_tv_image.setEnabled(false);
		check_tv_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					check_tv_image.setEnabled(true);
					check_tv_image
							.setBackgroundResource(R.drawable.mine_button_selector);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so even a cancelled return with code 200 reloads the records.
		switch (requestCode) {
		case 200:
			getshebaoinfo();
			break;

		default:
			break;

		}
	}

	private Response.Listener<JSONObject> searchshebaoinfoListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {

				// The lists and timestamp are emptied before the result is checked. On any non-"0"
				// result, setData blanks the time, but status, name, company and amounts keep
				// their previous text because the loop has nothing to apply.
				listsocial.clear();
				listdetail.clear();
				timestamp = "";
				String result = jobj.getString("result");
				if (result.equals("0")) {
					// The query response nests its data under message.obj, unlike saveListen's. A
					// JSONException here skips setData, so the screen keeps its earlier time and
					// values.
					JSONObject object = jobj.getJSONObject("message").getJSONObject("obj");
					timestamp = object.getString("lastQueryTime");
					int infoeslen = object.getJSONArray("socialInsuranceInfoes").length();
					int detailslen = object.getJSONArray("socialInsuranceSummaryDetails").length();
					for (int i = 0; i < infoeslen; i++) {
						SociallnsuranceInfoes info = JSON.parseObject(
								object.getJSONArray("socialInsuranceInfoes").get(i)
										.toString(),
								SociallnsuranceInfoes.class);
						listsocial.add(info);
					}
					for (int i = 0; i < detailslen; i++) {
						SocialInsuranceSummaryDetails detail = JSON.parseObject(
								object.getJSONArray("socialInsuranceSummaryDetails")
										.get(i).toString(),
								SocialInsuranceSummaryDetails.class);
						listdetail.add(detail);
					}
				}

				// 显示数据
				setData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// The submit response, which carries its data directly under message.
	private Response.Listener<JSONObject> saveListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// Dismissed before parsing, so the loading dialog closes whatever the result or any
			// parse failure.
			dg.dismiss();
			try {
				String result = jobj.getString("result");
				if (result.equals("0")) {

					// Unlike the query listener, the lists and timestamp are only replaced on
					// success. Other results leave the last data in place.
					listsocial.clear();
					listdetail.clear();
					timestamp = "";
					JSONObject message = jobj.getJSONObject("message");
					timestamp = message.getString("lastQueryTime");
					int infoeslen = message.getJSONArray("socialInsuranceInfoes")
							.length();
					int detailslen = message.getJSONArray(
							"socialInsuranceSummaryDetails").length();
					for (int i = 0; i < infoeslen; i++) {
						SociallnsuranceInfoes info = JSON.parseObject(message
								.getJSONArray("socialInsuranceInfoes").get(i)
								.toString(), SociallnsuranceInfoes.class);
						listsocial.add(info);
					}
					for (int i = 0; i < detailslen; i++) {
						SocialInsuranceSummaryDetails detail = JSON
								.parseObject(
										message.getJSONArray(
												"socialInsuranceSummaryDetails")
												.get(i).toString(),
										SocialInsuranceSummaryDetails.class);
						listdetail.add(detail);
					}

					// 跳转到详情
					Intent intent = new Intent(fa,
							SearchshebaodetailActivity.class);
					intent.putExtra("listobj", (Serializable) listsocial);
					intent.putExtra("listdetails", (Serializable) listdetail);
					intent.putExtra("timestamp", timestamp);
					// Code 200 makes the return from the detail screen refetch through
					// onActivityResult.
					startActivityForResult(intent, 200);

				} else if (result.equals("11001")) {
					Toast.makeText(fa, "非常抱歉,你查询城市正在建设中~", Toast.LENGTH_SHORT).show();
				} else if (result.equals("100")) {
					// Result "100" hands over to GetToken.gettoken without showing a message or
					// retrying the submit.
					GetToken.gettoken(fa);
				} else if (result.equals("1")) {
					Toast.makeText(fa, "账号密码不正确", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(fa, "服务器错误，请重试", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed response shows the same message as result "11001", not the general
				// server-error one.
				Toast.makeText(fa, "非常抱歉,你查询城市正在建设中~", Toast.LENGTH_SHORT).show();
			}

		}

	};

	// 提交失败：关闭加载框并提示
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// dg must already exist, which holds because errListen is only passed with the submit
			// that creates it.
			dg.dismiss();
			Toast.makeText(fa, "服务器错误，请重试", Toast.LENGTH_SHORT).show();
		}
	};

	// 图片验证码返回结果
	private Response.Listener<JSONObject> searchsavetupainListen = new Response.Listener<JSONObject>() {
		// The body is ignored. The image reaches the dialog only through handler case 1.
		@Override
		public void onResponse(JSONObject jobj) {

		}

	};

	// 查询历史社保呢
	private Response.Listener<JSONObject> gethistorysocialListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				// The first entry whose userId equals AccountInfo.userId replaces his. With no
				// match, his keeps its earlier value. Any exception, such as a null
				// AccountInfo.userId, is swallowed and leaves his unchanged.
				if (result.equals("0")) {
					int len = jobj.getJSONArray("message").length();
					for (int i = 0; i < len; i++) {
						Historylist history = JSON.parseObject(jobj.getJSONArray("message")
								.get(i).toString(), Historylist.class);
						if (AccountInfo.userId.equals(history.getUserId())) {
							his = history;
							break;
						}
					}
				} else if (result.equals("100")) {
					// Result "100" calls GetLogin.gettoken. Every other non-"0" result is ignored.
					GetLogin.gettoken(fa);
				}
			} catch (Exception e) {
			}

		}
	};
}

/*
 * Drives the social-insurance query screen. It loads a province/city list and per-city field
 * configs from two bundled JSON assets, shows the input rows each city's config enables, requests
 * a verification code for the chosen city, and posts the entered fields as a JSON query. Other
 * code pushes the code image or the located city into the current view through the static handler,
 * using sendhandlerMessage. Config-based lookups find nothing until readCityConfigs has filled
 * listnativecityinfo in onCreateView. A successful query stores the parsed records in listsocial
 * and sends message 3 to MainActivity2.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.activity.LoginActivity;
import com.melnetro.android.activity.MainActivity2;
import com.melnetro.android.activity.ShebaohelpActivity;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.adapter.CityWheelAdapter;
import com.melnetro.android.adapter.NameIdWheelAdapter;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.CityName;
import com.melnetro.android.entity.Historylist;
import com.melnetro.android.entity.NativeCityInfo;
import com.melnetro.android.entity.NativeType;
import com.melnetro.android.entity.Province;
import com.melnetro.android.entity.SocialInsuranceSummaryDetails;
import com.melnetro.android.entity.SociallnsuranceInfoes;
import com.melnetro.android.manager.ToastManager;
import com.melnetro.android.manager.UIManager;
import com.melnetro.android.utils.FileUtils;

import java.io.EOFException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 查询页Fragment
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class NewHomeFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	// Adapter for the city wheel, rebuilt each time the province wheel changes or the picker is
	// first positioned.
	private CityWheelAdapter adpCity;
	// City list of the province shown in the city wheel; showLocationDialog also reuses it as its
	// search variable.
	private List<CityName> listname;
	private EditText usename, passworld, realname, idcard,socialSecurity, yanzhengma;
	// Shared Volley queue taken from BaseApplication in onCreateView; setRequest adds every
	// request here.
	private RequestQueue requen;
	private RelativeLayout base_titleBar, she_bao_lishi_dengru,chan_xun_chengshi, search_socialSecurity, search_username,
			search_idcard, search_passworld, search_realname,
			cha_xun_search_yanzhengma;
	// Loading dialog created and shown before the query POST; saveListen and errListen both
	// dismiss it.
	private Dialog dg;
	// Static so the static sendhandlerMessage can reach it; each onCreateView replaces it with a
	// new handler.
	private static Handler handler;
	// This view's own handler, so onDestroyView releases the static only while it still holds it.
	private Handler ownHandler;
	private static Dialog loginDialog = null;
	// Provinces parsed from getCityList.json, each holding its cities; it feeds both wheels and
	// the exact-name code lookup in getnewcode.
	private List<Province> listpro;
	private TextView cha_xun_city_name, search_username_login,search_email_login,search_cha_xun_help;
	private LinearLayout search_show_uname_email;
	private ImageView search_tu_xing_yanzhengma, xia_la_image_view,search_qing_chu_passworld;
	private Button search_she_bao;
	// Per-city configs parsed from output.json; their string flags decide which input rows are
	// shown and which fields are sent.
	private List<NativeCityInfo> listnativecityinfo;
	// getvericode sets citycode and appends it to the code URL; selectcity holds the last city
	// confirmed in the picker, with its name as the asset list gives it.
	private String citycode = "", selectcity = "", cookie = "";
	// Filled by saveListen on result "0"; it is cleared first, so each successful query replaces
	// the earlier records.
	private List<SociallnsuranceInfoes> listsocial = new ArrayList<SociallnsuranceInfoes>();
	private List<SocialInsuranceSummaryDetails> listdetail = new ArrayList<SocialInsuranceSummaryDetails>();
	// lastQueryTime from the last successful reply, reset to empty before it is read.
	private String timestamp = "";
	// History entries that onItemClick reads by list position.
	private List<Historylist> listhistory = new ArrayList<Historylist>();
	// Sent as nameType in the query: 1 for the username tab, 2 for the email tab; the two tab
	// clicks in onClick switch it.
	private int loginmethod = 1;// 默认登入
	private AMapLocationClientOption locationOption = new AMapLocationClientOption();
	private AMapLocationClient locationClient = null;

	// Setup order matters here. The handler is published first, initview binds the views that the
	// lookups touch, and the asset loads run after initview because initview recreates both lists.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_search_shebao,container, false);
		// Publishing the new handler replaces any earlier one, so messages 1 and 2 go to the
		// newest view.
		handler = shouHandler();
		ownHandler = handler;
		requen = BaseApplication.requestQueue;
		initview(view);
		// The asset lists must be loaded before the lookups below. initview also calls
		// renativecityinfo, but at that point listnativecityinfo is still empty, so it finds no
		// config and shows every field. This call repeats the lookup once the configs are loaded,
		// with "市" stripped as message 2 does.
		getcity();
		readCityConfigs();
		setlistener();
		renativecityinfo(cha_xun_city_name.getText().toString().replace("市",""));
		// If the label still reads 定位中..., getvericode sends no request here and message 2
		// triggers one later.
		getvericode(cha_xun_city_name.getText().toString().replace("市",""));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Messages for a destroyed view are dropped; a newer view keeps its own handler.
		if (handler == ownHandler) {
			handler = null;
		}
	}

	// The no-argument Handler binds to the Looper of the thread that creates it, here the one
	// running onCreateView, so the view updates below run on that thread.
	private Handler shouHandler() {
		return new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
				     // Message 1 copies the static bitmap held by JsonObjectPostRequest; a null
				     // bitmap clears the view, so the previous city's code image does not stay on
				     // screen.
				     if (JsonObjectPostRequest.bitmap == null) {
				     	search_tu_xing_yanzhengma.setImageBitmap(null);
					} else {
						search_tu_xing_yanzhengma.setImageBitmap(JsonObjectPostRequest.bitmap);
					}
					break;
				case 2:
					// Message 2 mirrors initview. With no located city the label shows 定位中...,
					// which getvericode, clearchall and the query button treat as no city.
					if (TextUtils.isEmpty(FileUtils.dingweichengshi)) {
						cha_xun_city_name.setText("定位中...");
					} else {
						cha_xun_city_name.setText(""+FileUtils.dingweichengshi);
						// Stripping 市 lets a located name such as 成都市 match any config whose name
						// contains 成都.
						String city = FileUtils.dingweichengshi.replace("市","");
						renativecityinfo(city);
						getvericode(city); // get verify code
					}
					break;
				default:
					break;
				}
			}
		};
	}

	// Does nothing until onCreateView has set the handler, or once its view is destroyed. Message
	// ids are 1 (refresh the code image) and 2 (apply the located city).
	public static void sendhandlerMessage(int messageid) {
		// A fresh Message is built on every call; with no live view the message is simply not
		// sent.
		if (handler != null) {
			Message message = new Message();
			message.what = messageid;
			handler.sendMessage(message);
		}
	}

	// Binds every view, recreates both lists empty, and sets the city label from
	// FileUtils.dingweichengshi, applying that city's config when one is known.
	private void initview(View v) {
		base_titleBar = (RelativeLayout) v.findViewById(R.id.base_titleBar);
		she_bao_lishi_dengru = (RelativeLayout) v.findViewById(R.id.she_bao_lishi_dengru);
		cha_xun_search_yanzhengma = (RelativeLayout) v.findViewById(R.id.cha_xun_search_yanzhengma);
		search_cha_xun_help = (TextView) v.findViewById(R.id.search_cha_xun_help);
		search_tu_xing_yanzhengma = (ImageView) v.findViewById(R.id.search_tu_xing_yanzhengma);
		search_email_login = (TextView) v.findViewById(R.id.search_email_login);
		search_username_login = (TextView) v.findViewById(R.id.search_username_login);
		search_show_uname_email = (LinearLayout) v.findViewById(R.id.search_show_uname_email);
		search_username = (RelativeLayout) v.findViewById(R.id.search_username);
		search_realname = (RelativeLayout) v.findViewById(R.id.search_realname);
		search_passworld = (RelativeLayout) v.findViewById(R.id.search_passworld);
		search_idcard = (RelativeLayout) v.findViewById(R.id.search_idcard);
		search_socialSecurity = (RelativeLayout) v.findViewById(R.id.search_socialSecurity);
		search_qing_chu_passworld = (ImageView) v.findViewById(R.id.search_qing_chu_passworld);
		idcard = (EditText) v.findViewById(R.id.chan_xun_idcard);
		socialSecurity = (EditText) v.findViewById(R.id.cha_xun_socialSecurity);
		realname = (EditText) v.findViewById(R.id.cha_xun_realname);
		yanzhengma = (EditText) v.findViewById(R.id.search_yanzhengma);
		passworld = (EditText) v.findViewById(R.id.cha_xun_passworld);
		usename = (EditText) v.findViewById(R.id.chan_xun_usename);
		xia_la_image_view = (ImageView) v.findViewById(R.id.xia_la_image_view);
		chan_xun_chengshi = (RelativeLayout) v.findViewById(R.id.chan_xun_chengshi);
		cha_xun_city_name = (TextView) v.findViewById(R.id.cha_xun_city_name);
		search_she_bao = (Button) v.findViewById(R.id.search_she_bao);
		// Recreating the lists here discards earlier entries, so getcity and readCityConfigs must
		// run after initview.
		listpro = new ArrayList<Province>();
		listnativecityinfo = new ArrayList<NativeCityInfo>();
		if (TextUtils.isEmpty(FileUtils.dingweichengshi)) {
			cha_xun_city_name.setText("定位中...");
		} else {
			cha_xun_city_name.setText(""+FileUtils.dingweichengshi);
			String city = FileUtils.dingweichengshi.replace("市","");
			renativecityinfo(city);
			getvericode(city);
		}
		// The embedded layout's own title bar stays hidden on this screen.
		base_titleBar.setVisibility(View.GONE);
	}

	// All clickable views share the onClick dispatch by id; only the password field gets its own
	// watcher.
	private void setlistener() {
		search_cha_xun_help.setOnClickListener(this);
		search_tu_xing_yanzhengma.setOnClickListener(this);
		search_email_login.setOnClickListener(this);
		search_username_login.setOnClickListener(this);
		search_username_login.setClickable(true);
		chan_xun_chengshi.setOnClickListener(this);
		xia_la_image_view.setOnClickListener(this);
		search_she_bao.setOnClickListener(this);
		search_qing_chu_passworld.setOnClickListener(this);
		passworld.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// The clear-password button follows the text length: it is shown for any text and
			// hidden when the field is empty.
			@Override
			public void afterTextChanged(Editable s) {
				int textSum = s.toString().length();
				if (textSum > 0) {
					search_qing_chu_passworld.setVisibility(View.VISIBLE);
				} else if (textSum == 0) {
					search_qing_chu_passworld.setVisibility(View.GONE);
				}
			}
		});
	}

	// Reads getCityList.json whole and uses org.json to find the dataRows array. Each row is then
	// bound by fastjson into a Province and appended to listpro. Any failure is printed, and
	// listpro keeps the rows added before the error.
	private void getcity() {
		InputStream in = null;
		try {
			in = fa.getAssets().open("getCityList.json");
			// The buffer is sized by available() and filled by a single read, then decoded as
			// UTF-8.
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			String result = EncodingUtils.getString(buffer, "UTF-8");
			JSONObject myJsonObject = new JSONObject(result);
			int len = myJsonObject.getJSONArray("dataRows").length();
			for (int i = 0; i < len; i++) {
				// Each row is turned back into text so that fastjson can bind it to Province.
				Province pro = JSON.parseObject(myJsonObject.getJSONArray(
						"dataRows").get(i).toString(), Province.class);
				listpro.add(pro);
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

	// Same loading pattern as getcity, but for output.json: each entry of social_insurance_configs
	// becomes a NativeCityInfo in listnativecityinfo.
	private void readCityConfigs() {
		InputStream in = null;
		try {
			in = fa.getAssets().open("output.json");
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			String result = EncodingUtils.getString(buffer, "UTF-8");

			JSONObject myJsonObject = new JSONObject(result);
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

	// Resolves the city's code through the configs and requests a new verification code for it.
	// The listener ignores the reply body; the image view changes only through handler message 1.
	private void getvericode(String city) {
		try {
			// A label still reading 定位中... sends nothing. An empty or unmatched city still sends a
			// request, with an empty code appended to the URL.
			if (!city.contains("定位中...")) {
				if (!TextUtils.isEmpty(city)) {
					NativeCityInfo nativeCityInfo = getnativecityinfo(city);
					if (nativeCityInfo != null) {
						citycode = getnativecityinfo(city).getCityCode();
					} else {
						citycode = "";
					}
				} else {
					citycode = "";
				}
				// Request type 2, with no error listener and a null body; the code is concatenated
				// directly onto DataHandler.shebaogetcode.
				setRequest(DataHandler.shebaogetcode + citycode, null,searchsavetupainListen, null,2);
			}

		} catch (Exception e) {

		}

	}

	private Response.Listener<JSONObject> searchsavetupainListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
		}
	};
	// Error listener used only for the query POST. It dismisses the loading dialog, then shows one
	// toast for network causes, another for JSON or EOF causes, and a maintenance toast when there
	// is no cause. A cause outside both groups shows nothing.
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dg.dismiss();
			Throwable th = error.getCause();
			if (th != null) {
				if (th instanceof ConnectException
						|| th instanceof SocketException
						|| th instanceof UnknownHostException) {
					ToastManager.showShort(fa, "网络异常");
				}
				if (th instanceof JSONException
						|| th instanceof EOFException) {
					ToastManager.showShort(fa, "服务器错误");
				}
			} else {
				ToastManager.showShort(fa, "服务器维护中o(︶︿︶)o");
			}
		}
	};

	// Volley's DefaultRetryPolicy(30000, 1, 1.0F) allows one retry, and the timeout grows by 30000
	// × 1.0, so the retry waits 60 s. requestType is 0 for the query POST and 2 for the code
	// fetch.
	private void setRequest(String url, JSONObject jsonRequest,Response.Listener<JSONObject> listener, Response.ErrorListener errListen,int requestType) {
		JsonObjectPostRequest request = new JsonObjectPostRequest(url,jsonRequest, listener, errListen, requestType);
		request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0F));
		requen.add(request);
	}

	// Linear search that returns the first config whose name contains the given text, or null.
	// List order decides between overlapping names.
	private NativeCityInfo getnativecityinfo(String city) {
		NativeCityInfo nativecityinfo = null;
		for (int i = 0; i < listnativecityinfo.size(); i++) {
			if (listnativecityinfo.get(i).getCityName().contains(city)) {
				nativecityinfo = listnativecityinfo.get(i);
				break;
			}
		}
		return nativecityinfo;
	}

	// Hides the five field rows, then shows each row whose flag reads "true". Because of the "" +
	// concatenation, a null flag becomes "null" and its row stays hidden. With no config every row
	// is shown and the username/email switch is hidden. The code row is shown in both branches.
	private void renativecityinfo(String city) {
		reinitview();
		NativeCityInfo nativecityinfo = getnativecityinfo(city);
		if (nativecityinfo != null) {
			if (("" + nativecityinfo.getIdNumber()).equals("true")) {
				search_idcard.setVisibility(View.VISIBLE);
			}
			if (("" + nativecityinfo.getUsername()).equals("true")) {
				search_username.setVisibility(View.VISIBLE);
			}
			if (("" + nativecityinfo.getPassword()).equals("true")) {
				search_passworld.setVisibility(View.VISIBLE);
			}
			if (("" + nativecityinfo.getSocialSecurity()).equals("true")) {
				search_socialSecurity.setVisibility(View.VISIBLE);
			}
			if (("" + nativecityinfo.getVerificationCode()).equals("true")) {
			}
			if (("" + nativecityinfo.getRealname()).equals("true")) {
				search_realname.setVisibility(View.VISIBLE);
			}
			if (("" + nativecityinfo.getGender()).equals("true")) {
			}
			if (("" + nativecityinfo.getBirth()).equals("true")) {
			}
			// Any nameType list, even an empty one, shows the switch; the query adds nameType only
			// for a non-empty list.
			if (nativecityinfo.getNameType() != null) {
				search_show_uname_email.setVisibility(View.VISIBLE);
			} else {
				search_show_uname_email.setVisibility(View.GONE);
			}
			cha_xun_search_yanzhengma.setVisibility(View.VISIBLE);
		} else {
			search_show_uname_email.setVisibility(View.GONE);
			search_idcard.setVisibility(View.VISIBLE);
			search_username.setVisibility(View.VISIBLE);
			search_passworld.setVisibility(View.VISIBLE);
			search_socialSecurity.setVisibility(View.VISIBLE);
			search_realname.setVisibility(View.VISIBLE);
			cha_xun_search_yanzhengma.setVisibility(View.VISIBLE);
		}
	}

	// Overload of the asset loader's name; it returns the same substring match as
	// getnativecityinfo.
	private NativeCityInfo getcity(String city) {
		return getnativecityinfo(city);
	}

	// Hides only the five field rows; callers set the switch and code rows themselves.
	private void reinitview() {
		search_username.setVisibility(View.GONE);
		search_realname.setVisibility(View.GONE);
		search_passworld.setVisibility(View.GONE);
		search_idcard.setVisibility(View.GONE);
		search_socialSecurity.setVisibility(View.GONE);
	}

	private WheelView proWheel;
	private WheelView cityWheel;
	// Built on the first showLocationDialog call and reused afterwards, together with both wheels.
	private Dialog selectLocation;// 位置选择会话框

	// Later calls only re-show the stored dialog. The wheels are positioned from the city label on
	// the first opening only.
	private void showLocationDialog() {
		if (selectLocation != null) {
			selectLocation.show();
		} else {
			View dialogView = View.inflate(fa, R.layout.select_city, null);
			selectLocation = UIManager.getBottomShowDialog(fa, dialogView);
			dialogView.findViewById(R.id.sure).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Confirming requests a code twice, here and again inside clearchall,
							// and also empties every input.
							selectcity = "";
							// The name comes from the two wheel indices. For example, province
							// index 2 and city index 5 read listpro.get(2).getCityList().get(5).
							// The name is used as the list holds it, without stripping 市.
							selectcity = "" + listpro.get(proWheel.getCurrentItem()).getCityList().get(cityWheel.getCurrentItem()).getName();
							cha_xun_city_name.setText(selectcity);
							renativecityinfo(selectcity);
							getvericode(selectcity);
							clearchall();
							selectLocation.dismiss();
						}
					});
			dialogView.findViewById(R.id.cancel).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							selectLocation.dismiss();
						}
					});
			// The city wheel's own view also has a click listener. Tapping it confirms like the
			// sure button but keeps the entered fields.
			dialogView.findViewById(R.id.city).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							selectcity = "";
							selectcity = "" + listpro.get(proWheel.getCurrentItem()).getCityList().get(cityWheel.getCurrentItem()).getName();
							cha_xun_city_name.setText(selectcity);
							renativecityinfo(selectcity);
							getvericode(selectcity);
							selectLocation.dismiss();
						}
					});

			proWheel = (WheelView) (dialogView.findViewById(R.id.province));
			proWheel.setViewAdapter(new NameIdWheelAdapter(fa, listpro));
			cityWheel = (WheelView) dialogView.findViewById(R.id.city);
			String cityname = cha_xun_city_name.getText().toString();
			if (cityname.contains("市")) {
				cityname = cityname.replace("市", "");
			}
			// Without a located city, the picker opens on the first province's cities at index 0.
			if (cityname.contains("定位中...")) {
				Province pro = listpro.get(0);
				listname = pro.getCityList();
				adpCity = new CityWheelAdapter(fa, listname);
				cityWheel.setViewAdapter(adpCity);
				cityWheel.setCurrentItem(0);

			} else {
				// The first province's cities stay shown when no province holds the located city.
				cityWheel.setViewAdapter(new CityWheelAdapter(fa, listpro.get(0).getCityList()));
				// break leaves only the inner loop, so a match in a later province overrides an
				// earlier one.
				for (int i = 0; i < listpro.size(); i++) {
					listname = listpro.get(i).getCityList();
					for (int j = 0; j < listname.size(); j++) {
						if (listname.get(j).getName().contains(cityname)) {
							proWheel.setCurrentItem(i);
							Province pro = listpro.get(i);
							listname = pro.getCityList();
							adpCity = new CityWheelAdapter(fa, listname);
							cityWheel.setViewAdapter(adpCity);
							cityWheel.setCurrentItem(j);
							break;

						}
					}

				}
			}
			// A province change rebuilds the city adapter and resets it to index 0, so the city
			// index stays inside the new list.
			proWheel.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					Province pro = listpro.get(newValue);
					listname = pro.getCityList();
					adpCity = new CityWheelAdapter(fa, listname);
					cityWheel.setViewAdapter(adpCity);
					cityWheel.setCurrentItem(0);
				}
			});

			selectLocation.show();

		}

	}
	// Empties all six inputs and asks for a fresh code. The placeholder label is turned into an
	// empty name, so a request with an empty city code is still sent.
	private void clearchall() {
		usename.setText("");
		passworld.setText("");
		realname.setText("");
		idcard.setText("");
		socialSecurity.setText("");
		yanzhengma.setText("");
		String cityname = cha_xun_city_name.getText().toString().replace("市","");
		if (cityname.contains("定位中...")) {// 未定位成功
			cityname = "";
		}
		getvericode(cityname);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chan_xun_chengshi: // xuanzhongchengshi
			showLocationDialog();
			break;
		case R.id.search_username_login:
			// The active tab turns orange and the other dark gray; only loginmethod is affected,
			// and the visible rows do not change.
			loginmethod = 1;
			search_username_login.setTextColor(Color.parseColor("#f38d32"));
			search_email_login.setTextColor(Color.parseColor("#323232"));
			break;
		case R.id.search_email_login:
			loginmethod = 2;
			search_email_login.setTextColor(Color.parseColor("#f38d32"));
			search_username_login.setTextColor(Color.parseColor("#323232"));
			break;
		case R.id.total_back:
			fa.finish();
		case R.id.all_back:
			fa.finish();
		case R.id.search_qing_chu_passworld:
			passworld.setText("");
			search_qing_chu_passworld.setVisibility(View.GONE);
			break;
		// Tapping the code image requests another code for the current city.
		case R.id.search_tu_xing_yanzhengma:
			getvericode(cha_xun_city_name.getText().toString().replace("市",""));
			break;
		case R.id.search_she_bao: // she bao cha xun
			// A query needs a chosen city and a logged-in user. Otherwise LoginActivity is started
			// with request code 300, which onActivityResult handles.
			if (cha_xun_city_name.getText().toString().contains("定位中...")) {
				Toast.makeText(fa, "请重新获取城市", Toast.LENGTH_LONG).show();
			} else {
				if (!LoginData.APPLOGIN) {
					Intent intent = new Intent(fa, LoginActivity.class);
					startActivityForResult(intent, 300);
				} else {
					// Only fields whose config flag reads "true" go into the body. With no config,
					// every field except nameType and gender is sent.
					JSONObject json = new JSONObject();
					try {
						// Like getnewcode below, this lookup strips "市" from the label.
						NativeCityInfo nativeCityInfo = getcity(cha_xun_city_name
								.getText().toString().replace("市", ""));
						if (nativeCityInfo != null) {
							List<NativeType> listnative = nativeCityInfo.getNameType();
							if (listnative != null && listnative.size() > 0) {
								json.put("nameType", "" + loginmethod); // 1：姓名身份正号,2：邮箱
							}
							if (("" + nativeCityInfo.getIdNumber()).equals("true")) {
								json.put("idNumber", ""+ idcard.getText().toString().trim());// 身份证号码
							}
							if (("" + nativeCityInfo.getUsername()).equals("true")) {
								json.put("username", ""+ usename.getText().toString().trim()); // 用户名或登陆邮箱
							}
							if (("" + nativeCityInfo.getPassword()).equals("true")) {
								json.put("password", ""+ passworld.getText().toString().trim()); // 密码
							}
							if (("" + nativeCityInfo.getSocialSecurity()).equals("true")) {
								json.put("socialSecurity",""+ socialSecurity.getText().toString().trim()); // 社保号码
							}
							if (("" +nativeCityInfo.getVerificationCode()).equals("true")) {
								json.put("verificationCode",""+yanzhengma.getText().toString().trim()); // 验证码
							}
							if (("" + nativeCityInfo.getRealname()).equals("true")) {
								json.put("realname", ""+ realname.getText().toString()); // 真实姓名
							}
							if (("" + nativeCityInfo.getGender()).equals("true")) {
								// gender and birth are sent as fixed values, not read from any
								// input.
								json.put("gender", "0"); // 性别
							}
							if (("" + nativeCityInfo.getBirth()).equals("true")) {
								json.put("birth", ""); // 出生日期
							}
						} else {
							json.put("idNumber", ""+ idcard.getText().toString().trim());// 身份证号码
							json.put("username", ""+ usename.getText().toString().trim()); // 用户名或登陆邮箱
							json.put("password", ""+ passworld.getText().toString().trim()); // 密码
							json.put("socialSecurity",""+ socialSecurity.getText().toString().trim()); // 社保号码
							json.put("verificationCode",""+ yanzhengma.getText().toString().trim()); // 验证码
							json.put("realname", ""+ realname.getText().toString()); // 真实姓名
							json.put("birth", ""); // 出生日期
						}
						try {
							// cityCode comes from the asset province list by exact name, not from
							// the config's code. An unmatched name gives an empty string, and an
							// exception only leaves the key out.
							String newcode = getnewcode(cha_xun_city_name.getText().toString().replace("市", ""), listpro);
							json.put("cityCode", newcode); // 城市code码
						} catch (Exception e) {
						}

						// The loading dialog appears only when the request is actually queued.
						if (!DataHandler.isNetworkConnected(fa)) {
							Toast.makeText(fa, "你还没有链接网络，请先连接网络", Toast.LENGTH_LONG).show();
						} else {
							dg = UIManager.getLoadingDialog(fa, "加载中 ...");
							dg.setCancelable(true);
							dg.setCanceledOnTouchOutside(false);
							dg.show();
							setRequest(DataHandler.shebaocommitUrl, json,saveListen, errListen,0);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			break;
		case R.id.search_cha_xun_help: // help
			// With no config, a blank NativeCityInfo is used so both extras fall back to empty
			// strings. The text "null" counts as absent too. Request code 200 falls to the default
			// branch of onActivityResult.
			NativeCityInfo nativecityinfo = getnativecityinfo(cha_xun_city_name.getText().toString().replace("市",""));
			if (nativecityinfo == null) {
				nativecityinfo = new NativeCityInfo();
			}
			Intent intent = new Intent(fa, ShebaohelpActivity.class);
			if (nativecityinfo.getLoginUrl() != null
					&& !nativecityinfo.getLoginUrl().equals("null")) {
				intent.putExtra("getLoginUrl",
						"" + nativecityinfo.getLoginUrl());
			} else {
				intent.putExtra("getLoginUrl", "");
			}
			if (nativecityinfo.getHelp() != null
					&& !nativecityinfo.getHelp().equals("null")) {
				intent.putExtra("getHelp", "" + nativecityinfo.getHelp());
			} else {
				intent.putExtra("getHelp", "");
			}
			startActivityForResult(intent, 200);
			break;
		default:
			break;
		}

	}

	// Handles the query reply by its result code. "0" clears the inputs, which also fetches a new
	// code, then parses the records and sends message 3. "100" fetches a new code and reports
	// wrong credentials, and "1" reports wrong credentials. "11001", any other code or a parse
	// failure shows the city-unavailable toast.
	private Response.Listener<JSONObject> saveListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			dg.dismiss();
			try {
				String result = jobj.getString("result");
				if(result.equals("0")){
					clearchall();
					listsocial.clear();
					timestamp = "";
					// If message or lastQueryTime is missing, the exception comes after listsocial
					// was cleared, so the list stays empty or partly filled and the unavailable
					// toast shows.
					JSONObject message = jobj.getJSONObject("message");
					timestamp = message.getString("lastQueryTime");
					int infoeslen = message.getJSONArray("socialInsuranceInfoes").length();
					for (int i = 0; i < infoeslen; i++) {
						SociallnsuranceInfoes info = JSON.parseObject(
								message.getJSONArray("socialInsuranceInfoes")
										.get(i).toString(),SociallnsuranceInfoes.class);
						listsocial.add(info);
					}
					// Sent only after listsocial holds every parsed record.
					MainActivity2.sendhandlerMessage(3);
				} else if (result.equals("11001")) {
					Toast.makeText(fa, "非常抱歉,你查询城市正在建设中~", Toast.LENGTH_SHORT).show();

				} else if (result.equals("100")) {// 数据重新加载
					String cityname = cha_xun_city_name.getText().toString().replace("市","");
					if (cityname.contains("定位中...")) {// 未定位成功
						cityname = "";
					}
					getvericode(""+ cityname);
					Toast.makeText(fa, "账号密码不正确", Toast.LENGTH_SHORT).show();
				} else if (result.equals("1")) {
					Toast.makeText(fa, "账号密码不正确", Toast.LENGTH_SHORT).show();
				}else {

					Toast.makeText(fa, "非常抱歉,你查询城市正在建设中~", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(fa, "非常抱歉,你查询城市正在建设中~", Toast.LENGTH_SHORT).show();

			}

		}
	};

	// Nested search for an exact city-name match that returns its code, or "" when none matches.
	// Unlike the substring match in getnativecityinfo, the stripped name 成都 matches only an entry
	// named exactly 成都.
	private String getnewcode(String name, List<Province> listpr) {
		for (int i = 0; i < listpr.size(); i++) {
			List<CityName> listcity = listpr.get(i).getCityList();
			for (int j = 0; j < listcity.size(); j++) {
				if (listcity.get(j).getName().equals(name)) {
					return listcity.get(j).getCode();
				}
			}
		}
		return "";
	}

	// Only request 300 is handled. A successful login sends message 3 to MainActivity2, and the
	// query itself is not re-sent.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 300: // 登入成功
			if (LoginData.APPLOGIN) {
				MainActivity2.sendhandlerMessage(3);
			}
			break;

		default:
			break;
		}
	}

	// Reverse lookup of a config by exact city code; an empty code returns "" without searching.
	private String getcityname(String code) {
		if (!TextUtils.isEmpty(code)) {
			NativeCityInfo nativecityinfo = null;
			for (int i = 0; i < listnativecityinfo.size(); i++) {
				if (listnativecityinfo.get(i).getCityCode().equals(code)) {
					nativecityinfo = listnativecityinfo.get(i);
					break;
				}
			}
			return nativecityinfo.getCityName();
		} else {
			return "";
		}
	}

	// Like renativecityinfo, but it also fills username, password and social-security fields from
	// the history entry. With no config it hides the code row instead of showing it.
	private void renativecityinfoFromHistory(String city, Historylist historylist) {
		reinitview();
		NativeCityInfo nativecityinfo = getnativecityinfo(city);
		if (nativecityinfo != null) {
			if (("" + nativecityinfo.getIdNumber()).equals("true")) {
				search_idcard.setVisibility(View.VISIBLE);
			}
			if (("" + nativecityinfo.getUsername()).equals("true")) {
				search_username.setVisibility(View.VISIBLE);
				usename.setText(""+ historylist.getUsername());
			}
			if (("" + nativecityinfo.getPassword()).equals("true")) {
				search_passworld.setVisibility(View.VISIBLE);
				passworld.setText(""+ historylist.getPassword());
			}
			if (("" + nativecityinfo.getSocialSecurity()).equals("true")) {
				search_socialSecurity.setVisibility(View.VISIBLE);
				socialSecurity.setText(""+ historylist.getSocialInsuranceAccountId());
			}
			if (("" + nativecityinfo.getVerificationCode()).equals("true")) {
			}
			if (("" + nativecityinfo.getRealname()).equals("true")) {
				search_realname.setVisibility(View.VISIBLE);
			}
			if (("" + nativecityinfo.getGender()).equals("true")) {
			}
			if (("" + nativecityinfo.getBirth()).equals("true")) {
			}
			if (nativecityinfo.getNameType() != null) {
				search_show_uname_email.setVisibility(View.VISIBLE);
			} else {
				search_show_uname_email.setVisibility(View.GONE);
			}
			cha_xun_search_yanzhengma.setVisibility(View.VISIBLE);
		} else {
			search_show_uname_email.setVisibility(View.GONE);
			search_idcard.setVisibility(View.VISIBLE);
			search_username.setVisibility(View.VISIBLE);
			search_passworld.setVisibility(View.VISIBLE);
			search_socialSecurity.setVisibility(View.VISIBLE);
			search_realname.setVisibility(View.VISIBLE);
			cha_xun_search_yanzhengma.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		// position indexes listhistory. citycode set here is overwritten by getvericode below.
		Historylist historylist = listhistory.get(position);
		Log.w("historyzhanghao","");
		if (historylist != null) {
			citycode = historylist.getCityCode();
			// The name is looked up three times from the same code. It is the config's name, used
			// without stripping 市.
			cha_xun_city_name.setText(getcityname(historylist.getCityCode()));
			renativecityinfoFromHistory(getcityname(historylist.getCityCode()),historylist);
			getvericode(getcityname(historylist.getCityCode()));}}
}

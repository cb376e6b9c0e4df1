/*
 * Runs a social-insurance lookup screen: the user picks a city, fills only the credential fields
 * that city needs, solves a captcha, and submits, after which the results open in a detail
 * activity. Two bundled assets drive it: getCityList.json fills listpro for the province and city
 * wheels, and output.json fills listnativecityinfo with per-city flags. The city name shown in
 * cha_xun_city_name is looked up in those flags, and the match decides which rows are visible,
 * what citycode is and which keys go into the submitted JSON. Requests go through one Volley queue
 * via setRequest. The captcha picture reaches the screen through the static handler, and logged-in
 * users also get tappable history chips that refill the form.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.utils.FileUtils;
import com.melnetro.android.view.FlowLayout;

import java.io.EOFException;
import java.io.InputStream;
import java.io.Serializable;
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

public class SearchshebaoActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Only the fields whose city flag equals "true" are read into the submit JSON; the others are
	 * ignored even when they hold text.
	 */
	private EditText usename,passworld,realname,idcard,socialSecurity;
	private EditText yanzhengma;
	private Button search_she_bao;
	private ImageView search_tu_xing_yanzhengma,search_qing_chu_passworld;
	private LinearLayout search_show_uname_email;//显示输入的是用户名还是邮箱
	private TextView search_cha_xun_help,title_text,cha_xun_city_name,search_username_login,search_email_login;

	private RelativeLayout chan_xun_chengshi,search_username,search_realname,she_bao_lishi_dengru,
			search_passworld,search_idcard,search_socialSecurity,
			total_back,cha_xun_search_yanzhengma,base_titleBar;
	private ImageView xia_la_image_view,search_banner,all_back;

	private WheelView proWheel;
	private WheelView cityWheel;
	private CityWheelAdapter adpCity;
	private static Dialog loginDialog = null;
	private Dialog selectLocation;
	/**
	 * Holds the city list currently bound to cityWheel; it is replaced whenever the province wheel
	 * changes or the dialog positions itself on a city.
	 */
	private List<CityName> listname;
	/**
	 * Provinces parsed from getCityList.json, in file order, so index i here is item i of
	 * proWheel.
	 */
	private List<Province> listpro;
	private Dialog dg;
	private FlowLayout shebao_history_flowlayout;
	/**
	 * citycode is appended to the captcha URL and sent as cityCode on submit; selectcity keeps the
	 * last located or chosen city name.
	 */
	private String citycode="",selectcity="";// 获取验证码地址资源
	/**
	 * listsocial, listdetail and timestamp are filled by a successful submit and handed to the
	 * detail activity, also later from onActivityResult code 300.
	 */
	private List<SociallnsuranceInfoes> listsocial=new ArrayList<>();
	private List<SocialInsuranceSummaryDetails> listdetail=new ArrayList<>();
	/**
	 * Entries are in server order, so a position in listhistory matches the chip order and the
	 * onItemClick position.
	 */
	private List<Historylist> listhistory=new ArrayList<>();
	private RequestQueue requen;
	/**
	 * 1 or 2, set by the username and email toggles in onClick; it is sent as nameType only when
	 * the city config has a non-empty nameType list.
	 */
	private int loginmethod=1;
	/**
	 * Compared with "2" in saveListen; with "1" a successful query opens the detail or login
	 * screen.
	 */
	private String commit ="1";
	private String timestamp;

	/**
	 * Clears both the list and the chips before parsing, so each refresh (from onCreate and every
	 * return with request code 200) starts from nothing instead of appending duplicates.
	 */
	private   Response.Listener<JSONObject> gethistorysocialListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				listhistory.clear();
				shebao_history_flowlayout.removeAllViews();//把上一次的状态移除掉
				// When result is not "0", the chips stay cleared but the history row keeps
				// whatever visibility it had.
				if(jobj.getString("result").equals("0")){
					int len=jobj.getJSONArray("message").length();
					for(int i=0;i<len;i++){
						Historylist history = JSON.parseObject(jobj.getJSONArray("message").get(i).toString(),Historylist.class);
						listhistory.add(history);
					}

					// An empty message array hides the whole history row rather than showing an
					// empty area.
					if(listhistory.size()>0){
						she_bao_lishi_dengru.setVisibility(View.VISIBLE);
						showHistoryChips(listhistory);
					}else {
						she_bao_lishi_dengru.setVisibility(View.GONE);
					}
				}
			}catch (Exception e){}
		}
	};

	/**
	 * The JSON body of the captcha request is not used; the picture is put on screen only when the
	 * handler reads JsonObjectPostRequest.bitmap.
	 */
	private   Response.Listener<JSONObject> searchsavetupainListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
		}
	};


	/**
	 * Static so the static sendhandlerMessage can reach the screen; each onCreate replaces it with
	 * a handler bound to the new instance.
	 */
	private static Handler handler;

	/**
	 * Only what == 1 is handled: it copies JsonObjectPostRequest.bitmap into the captcha
	 * ImageView, and a null bitmap clears the picture; any other message id is ignored.
	 */
	private Handler shouHandler() {
		return new Handler() {
			@Override
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						if (JsonObjectPostRequest.bitmap == null) {
							search_tu_xing_yanzhengma.setImageBitmap(null);
						} else {
							search_tu_xing_yanzhengma
									.setImageBitmap(JsonObjectPostRequest.bitmap);
						}
						break;
				}
			}
		};
	}
	/**
	 * Does nothing until some instance has run onCreate; otherwise the message is queued on the
	 * thread that created the handler, which is the UI thread because onCreate runs there.
	 */
	public static void sendhandlerMessage(int messageid) {
		if (handler!=null) {
			Message message = new Message();
			message.what = messageid;
			handler.sendMessage(message);
		}
	}

	/**
	 * Order matters: initview creates listpro and listnativecityinfo, getcity and readCityConfigs fill
	 * them, and only then can getvericode look up the shown city. requen must exist before any
	 * setRequest call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shebao);
		requen= BaseApplication.requestQueue;
		handler = shouHandler();
		initview();
		getcity();
		readCityConfigs();
		setlistener();
		// The trailing 市 is stripped because the config lookup uses contains: a shown name "X市"
		// becomes "X", which matches config names written either as "X" or "X市".
		getvericode(cha_xun_city_name.getText().toString().replace("市",""));
		// Logged-out users get their history only after logging in, through onActivityResult.
		if(LoginData.APPLOGIN){
			gethistory();
		}
	}

	/**
	 * Binds every view, creates the two lists that getcity and readCityConfigs fill, and puts
	 * either the located city or a placeholder into the city label.
	 */
	private void initview(){
		shebao_history_flowlayout = (FlowLayout) BaseView.getEndView(this).getView(R.id.shebao_history_flowlayout);
		search_banner = (ImageView) BaseView.getEndView(this).getView(R.id.search_banner);
		base_titleBar = (RelativeLayout) BaseView.getEndView(this).getView(R.id.base_titleBar);
		she_bao_lishi_dengru = (RelativeLayout) BaseView.getEndView(this).getView(R.id.she_bao_lishi_dengru);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(R.id.total_back);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		cha_xun_search_yanzhengma = (RelativeLayout) BaseView.getEndView(this).getView(R.id.cha_xun_search_yanzhengma);
		search_cha_xun_help = (TextView) BaseView.getEndView(this).getView(R.id.search_cha_xun_help);
		search_tu_xing_yanzhengma = (ImageView) BaseView.getEndView(this).getView(R.id.search_tu_xing_yanzhengma);
		search_email_login = (TextView) BaseView.getEndView(this).getView(R.id.search_email_login);
		search_username_login = (TextView) BaseView.getEndView(this).getView(R.id.search_username_login);
		search_show_uname_email = (LinearLayout) BaseView.getEndView(this).getView(R.id.search_show_uname_email);
		search_username = (RelativeLayout) BaseView.getEndView(this).getView(R.id.search_username);
		search_realname = (RelativeLayout) BaseView.getEndView(this).getView(R.id.search_realname);
		search_passworld = (RelativeLayout) BaseView.getEndView(this).getView(R.id.search_passworld);
		search_idcard = (RelativeLayout) BaseView.getEndView(this).getView(R.id.search_idcard);
		search_socialSecurity = (RelativeLayout) BaseView.getEndView(this).getView(R.id.search_socialSecurity);
		search_qing_chu_passworld = (ImageView) BaseView.getEndView(this).getView(R.id.search_qing_chu_passworld);
		idcard = (EditText) BaseView.getEndView(this).getView(R.id.chan_xun_idcard);
		socialSecurity = (EditText) BaseView.getEndView(this).getView(R.id.cha_xun_socialSecurity);
		realname = (EditText) BaseView.getEndView(this).getView(R.id.cha_xun_realname);
		yanzhengma = (EditText) BaseView.getEndView(this).getView(R.id.search_yanzhengma);
		passworld = (EditText) BaseView.getEndView(this).getView(R.id.cha_xun_passworld);
		usename = (EditText) BaseView.getEndView(this).getView(R.id.chan_xun_usename);
		base_titleBar = (RelativeLayout) BaseView.getEndView(this).getView(R.id.base_titleBar);
		xia_la_image_view = (ImageView) BaseView.getEndView(this).getView(R.id.xia_la_image_view);
		chan_xun_chengshi = (RelativeLayout) BaseView.getEndView(this).getView(R.id.chan_xun_chengshi);
		cha_xun_city_name = (TextView) BaseView.getEndView(this).getView(R.id.cha_xun_city_name);
		search_she_bao = (Button) BaseView.getEndView(this).getView(R.id.search_she_bao);
		listpro      = new ArrayList<Province>();
		listnativecityinfo =new ArrayList<>();
		title_text.setText("查询社保");

		// When no city has been located the label gets placeholder text; getvericode, clearchall,
		// showLocationDialog and the submit branch all test for that exact text.
		if(TextUtils.isEmpty(FileUtils.dingweichengshi)){
			cha_xun_city_name.setText("定位中...");
		}else {
			cha_xun_city_name.setText(""+FileUtils.dingweichengshi);
		}
		// selectcity copies the located name even when it is empty.
		selectcity=FileUtils.dingweichengshi;
		base_titleBar.setVisibility(View.VISIBLE);
		search_banner.setVisibility(View.GONE);
	}
	/**
	 * All click listeners point at this activity, so every button is dispatched by view id in
	 * onClick.
	 */
	private void setlistener(){
		total_back.setOnClickListener(this);
		search_cha_xun_help.setOnClickListener(this);
		search_tu_xing_yanzhengma.setOnClickListener(this);
		search_email_login.setOnClickListener(this);
		search_username_login.setOnClickListener(this);
		search_username_login.setClickable(true);
		all_back.setOnClickListener(this);
		chan_xun_chengshi.setOnClickListener(this);
		xia_la_image_view.setOnClickListener(this);
		search_she_bao.setOnClickListener(this);
		base_titleBar.setOnClickListener(this);
		search_qing_chu_passworld.setOnClickListener(this);
		passworld.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int textSum = s.toString().length();
				// Length is never negative, so the two branches cover every case: any text shows
				// the clear icon, an empty field hides it.
				if (textSum > 0) {
					search_qing_chu_passworld.setVisibility(View.VISIBLE);
				} else if (textSum == 0) {
					search_qing_chu_passworld.setVisibility(View.GONE);
				}
			}
		});

	}
	/**
	 * Adds one TextView chip per history entry, in list order. The label is the first field whose
	 * city flag is "true", checked in the order idNumber, username, socialSecurity; with no
	 * matching config or no such flag the chip is blank but still clickable.
	 */
	private void showHistoryChips(List<Historylist> list){
		// One LayoutParams object is shared by every chip; each pass sets the same margins, so all
		// chips get identical spacing.
		LinearLayout.LayoutParams lp=	new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
			);
		for(int i=0;i<list.size();i++){
			final Historylist historylist =list.get(i);
			TextView tv=new TextView(SearchshebaoActivity.this);
			lp.setMargins(10,10,10,10);
			tv.setPadding(10,10,10,10);
			// The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without scaling it
			// again.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.picture_pull_to_refresh_loading_text_size));
			tv.setBackgroundResource(R.drawable.she_history_shape);
			String username="";
			// The entry stores only a city code, so the code is turned into a name through
			// getcityname and the name is then matched against the configs.
			String city=getcityname(list.get(i).getCityCode());
			NativeCityInfo nativecityinfo=getnativecityinfo(city);
			if(nativecityinfo!=null){
				//1
				if((""+nativecityinfo.getIdNumber()).equals("true")){
					username=list.get(i).getIdNumber();
				}else{
					// 2
					if((""+nativecityinfo.getUsername()).equals("true")){
						username=list.get(i).getUsername();
					}else{
						// 3
						if((""+nativecityinfo.getSocialSecurity()).equals("true")){
							username=list.get(i).getSocialSecurity();
						}
					}
				}
			}

			tv.setText(username);
			tv.setTextColor(getResources().getColor(R.color.gre));
			// Fills the same field the label came from, then switches to the entry's city.
			// renativecityinfoFromHistory re-shows the rows and fills username, password and social
			// security, and a captcha for that city is requested.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(historylist!=null){

						String city=getcityname(historylist.getCityCode());
						NativeCityInfo nativecityinfo = getnativecityinfo(city);
						if (nativecityinfo!= null) {
							if (("" + nativecityinfo.getIdNumber()).equals("true")) {
								idcard.setText(historylist.getIdNumber());
							} else {
								if (("" +nativecityinfo.getUsername()).equals("true")) {
									usename.setText(historylist.getUsername());
								} else {
									if (("" + nativecityinfo.getSocialSecurity()).equals("true")) {
										socialSecurity.setText(historylist.getSocialSecurity());
									}
								}
							}
						}
						citycode=historylist.getCityCode();
						// The label shows the config's name for the code, or becomes empty when
						// the code is not in output.json.
						cha_xun_city_name.setText(getcityname(historylist.getCityCode()));
						renativecityinfoFromHistory(getcityname(historylist.getCityCode()),historylist);
						getvericode(getcityname(historylist.getCityCode()));
					}

				}
			});
			shebao_history_flowlayout.addView(tv,lp);
		}

	}
	private void gethistory(){
		// Request type 0 with no error listener, so a failed history fetch shows nothing and
		// leaves the chips as they were.
		setRequest(DataHandler.historysocial,null,gethistorysocialListen,null,0);
	}
	//获取城市列表信息
	private void getcity() {
		// Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and parses
		// its "dataRows" array; any failure is only printed, which leaves listpro partly or
		// entirely empty.
		try {
			InputStream in;
			in = fa.getAssets().open("getCityList.json");
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			in.close();
			String result = EncodingUtils.getString(buffer, "UTF-8");
			org.json.JSONObject myJsonObject = new org.json.JSONObject(result);
			int len = myJsonObject.getJSONArray("dataRows").length();
			for (int i = 0; i < len; i++) {
				// Each row is turned into a Province by fastjson, and its city list later feeds
				// the city wheel.
				Province pro = JSON.parseObject(myJsonObject.getJSONArray(
						"dataRows").get(i).toString(), Province.class);
				listpro.add(pro);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Per-city config from output.json, created in initview; getnativecityinfo searches it by name
	 * and getcityname by code.
	 */
	private List<NativeCityInfo> listnativecityinfo;
	/**
	 * Loads the "social_insurance_configs" array in file order, then applies the config of the
	 * city now shown, so the field rows already match that city before the user touches anything.
	 */
	private void readCityConfigs(){
		try {
			InputStream in;
			in = getAssets().open("output.json");
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			in.close();
			String result = EncodingUtils.getString(buffer, "UTF-8");
			org.json.JSONObject myJsonObject = new org.json.JSONObject(result);
			int len =myJsonObject.getJSONArray("social_insurance_configs").length();
			for(int i=0;i<len;i++){
				NativeCityInfo nativecityinfo=JSON.parseObject(myJsonObject.getJSONArray("social_insurance_configs").get(i).toString(),NativeCityInfo.class);
				listnativecityinfo.add(nativecityinfo);
			}
			// Runs only after the whole list is filled; if no config matches, renativecityinfo
			// shows every input row and hides the captcha row.
			renativecityinfo(cha_xun_city_name.getText().toString().replace("市",""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//查询图形验证码
	private void getvericode(String city) {
		// With placeholder text no request is sent. Otherwise citycode comes from the matching
		// config, or becomes "" when the name is empty or unmatched, and a captcha request is
		// always sent.
		try {
			if(city.contains("定位中...")){

			}else {
				if(!TextUtils.isEmpty(city)){
					NativeCityInfo nativeCityInfo=getnativecityinfo(city);
					if(nativeCityInfo!=null){
						// citycode is also what the submit sends as cityCode, so this lookup
						// decides which city is queried, not the displayed text.
						citycode=getnativecityinfo(city).getCityCode();
					}else {
						citycode="";
					}
				}else {
					citycode="";
				}

				// Request type 1 with no error listener; for an unmatched city the URL is
				// DataHandler.shebaogetcode followed by nothing.
				setRequest(DataHandler.shebaogetcode+citycode,null,searchsavetupainListen,null,1);
			}
		} catch (Exception e) {

		}

	}
	//设置http请求
	private void setRequest(String url,org.json.JSONObject jsonRequest,Response.Listener<JSONObject> listener,Response.ErrorListener errListen,int requestType) {
		// Every request waits 30 seconds and is retried once; a backoff multiplier of 1.0 keeps
		// the retry at 30 seconds too.
		JsonObjectPostRequest request =new JsonObjectPostRequest(url,jsonRequest,listener,errListen,requestType);
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
		requen.add(request);
	}

	/**
	 * Returns the first config whose name contains the argument, or null; because this is a
	 * substring match, "X" finds "X市", and when several names match, their order in output.json
	 * decides which is returned.
	 */
	private NativeCityInfo getnativecityinfo(String city){
		NativeCityInfo nativecityinfo=null;
		for(int i=0;i<listnativecityinfo.size();i++){
			if(listnativecityinfo.get(i).getCityName().contains(city)){
				nativecityinfo=listnativecityinfo.get(i);
				break;
			}
		}
		return nativecityinfo;
	}

	/**
	 * Hides the five input rows through reinitview and shows again only those flagged "true". A
	 * matched city always gets the captcha row and gets the username/email toggle only when
	 * nameType is non-null. An unmatched city shows all five rows and hides both the toggle and
	 * the captcha row.
	 */
	private void renativecityinfo(String city){
		reinitview();
		NativeCityInfo nativecityinfo=getnativecityinfo(city);
		if(nativecityinfo!=null){
			//1
			if((""+nativecityinfo.getIdNumber()).equals("true")){
				search_idcard.setVisibility(View.VISIBLE);
			}
			// 2
			if((""+nativecityinfo.getUsername()).equals("true")){
				search_username.setVisibility(View.VISIBLE);
			}
			//3
			if((""+nativecityinfo.getPassword()).equals("true")){
				search_passworld.setVisibility(View.VISIBLE);
			}
			//4
			if((""+nativecityinfo.getSocialSecurity()).equals("true")){
				search_socialSecurity.setVisibility(View.VISIBLE);
			}
			//5
			if((""+nativecityinfo.getVerificationCode()).equals("true")){
			}
			//6
			if((""+nativecityinfo.getRealname()).equals("true")){
				search_realname.setVisibility(View.VISIBLE);
			}
			//7
			if((""+nativecityinfo.getGender()).equals("true")){
			}
			//8
			if((""+nativecityinfo.getBirth()).equals("true")){
			}
			//9
			if(nativecityinfo.getNameType()!=null){
				search_show_uname_email.setVisibility(View.VISIBLE);
			}else {
				search_show_uname_email.setVisibility(View.GONE);
			}
			// Shown for every matched city, whatever its verificationCode flag says.
			cha_xun_search_yanzhengma.setVisibility(View.VISIBLE);
		}else {
			search_show_uname_email.setVisibility(View.GONE);
			search_idcard.setVisibility(View.VISIBLE);
			search_username.setVisibility(View.VISIBLE);
			search_passworld.setVisibility(View.VISIBLE);
			search_socialSecurity.setVisibility(View.VISIBLE);
			search_realname.setVisibility(View.VISIBLE);
			cha_xun_search_yanzhengma.setVisibility(View.GONE);
		}
	}
	/**
	 * Alias of getnativecityinfo, used by the submit branch in onClick.
	 */
	private NativeCityInfo getcity(String city){
		return getnativecityinfo(city);

	}
	/**
	 * Hides only the five input rows; the captcha row and the username/email toggle are set by
	 * each caller.
	 */
	private void reinitview(){
		search_username.setVisibility(View.GONE);
		search_realname.setVisibility(View.GONE);
		search_passworld.setVisibility(View.GONE);
		search_idcard.setVisibility(View.GONE);
		search_socialSecurity.setVisibility(View.GONE);
	}
	// 选择地区Dialog
	private void showLocationDialog() {
		// The dialog is built once and reused, so the wheels keep their last position and the code
		// that finds the located city runs only on the first call.
		if (selectLocation != null) {
			selectLocation.show();
		} else {
			View dialogView = View.inflate(this, R.layout.select_city, null);
			selectLocation = UIManager.getBottomShowDialog(this, dialogView);
			// 确定
			dialogView.findViewById(R.id.sure).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							 selectcity="";
							// The name comes from the current province and city wheel indexes and
							// replaces the label, so later lookups use the chosen name.
							selectcity=selectcity+listpro.get(proWheel.getCurrentItem()).getCityList().get(cityWheel.getCurrentItem()).getName();
							cha_xun_city_name.setText(selectcity);
							renativecityinfo(selectcity);
							getvericode(selectcity);
							// Besides emptying every input, clearchall asks for another captcha
							// for the same city.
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
			dialogView.findViewById(R.id.city).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectcity="";
					selectcity=selectcity+listpro.get(proWheel.getCurrentItem()).getCityList().get(cityWheel.getCurrentItem()).getName();
					cha_xun_city_name.setText(selectcity);
					renativecityinfo(selectcity);
					getvericode(selectcity);
					selectLocation.dismiss();
				}
			});
			proWheel = (WheelView) dialogView.findViewById(R.id.province);
			proWheel.setViewAdapter(new NameIdWheelAdapter(this, listpro));
			cityWheel = (WheelView) dialogView.findViewById(R.id.city);
			String cityname=cha_xun_city_name.getText().toString();
			if(cityname.contains("市"))
			{
				cityname=cityname.replace("市","");
			}
			// With no located city the wheels start on the first province and its first city.
			if(cityname.contains("定位中...")){
				Province pro = listpro.get(0);
				listname = pro.getCityList();
				adpCity = new CityWheelAdapter(this, listname);
				cityWheel.setViewAdapter(adpCity);
				cityWheel.setCurrentItem(0);
			}else {
				// The first province's cities stay shown when no province holds the located city.
				cityWheel.setViewAdapter(new CityWheelAdapter(this, listpro.get(0).getCityList()));
				//首先需要定位哪个区县是属于哪个省的，找到省在wheelview里面的位置，然后找到市在wheelview里面的位置，
				for(int i=0;i<listpro.size();i++){
					// The break leaves only the inner loop, so the search goes on through later
					// provinces and the last province with a matching city sets the wheels.
					listname =listpro.get(i).getCityList();
					for(int j=0;j<listname.size();j++){
						// Substring match: the label with 市 stripped, e.g. "X", matches a wheel
						// entry "X市".
						if(listname.get(j).getName().contains(cityname)){
							proWheel.setCurrentItem(i);
							Province pro = listpro.get(i);
							listname = pro.getCityList();
							adpCity = new CityWheelAdapter(this, listname);
							cityWheel.setViewAdapter(adpCity);
							cityWheel.setCurrentItem(j);
							break;
						}
					}
				}
			}

			// Each province change rebinds cityWheel to that province's cities and moves it back
			// to index 0, so the city index never points beyond the new list.
			proWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					Province pro = listpro.get(newValue);
					listname = pro.getCityList();
					adpCity = new CityWheelAdapter(SearchshebaoActivity.this, listname);
					cityWheel.setViewAdapter(adpCity);
					cityWheel.setCurrentItem(0);
				}
			});
			selectLocation.show();
		}
	}


	/**
	 * Empties the six inputs and then requests a new captcha; placeholder text is turned into "",
	 * so getvericode sets citycode to "" and still sends the request.
	 */
	private void clearchall(){
		usename.setText("");
		passworld.setText("");
		realname.setText("");
		idcard.setText("");
		socialSecurity.setText("");
		yanzhengma.setText("");
		String cityname=cha_xun_city_name.getText().toString().replace("市","");
		if((cityname.contains("定位中..."))) {
			cityname="";
		}
		getvericode(""+cityname);
	}


	@Override
	public void onClick(View v) {
		final int id = v.getId();
	       switch (id){

			   case R.id.chan_xun_chengshi:
				   showLocationDialog();
				   break;
			   // The two toggles set loginmethod and swap the highlight colour; only the value of
			   // loginmethod is sent.
			   case R.id.search_username_login:
				   loginmethod=1;
				   search_username_login.setTextColor(Color.parseColor("#f38d32"));
				   search_email_login.setTextColor(Color.parseColor("#323232"));
				   break;
			   case R.id.search_email_login:
				   loginmethod=2;
				   search_email_login.setTextColor(Color.parseColor("#f38d32"));
				   search_username_login.setTextColor(Color.parseColor("#323232"));

				   break;

			   case R.id.total_back:
				   finish();
				   break;
			   case R.id.all_back:
				   finish();
				   break;
			   case R.id.search_qing_chu_passworld:
				   passworld.setText("");
				   search_qing_chu_passworld.setVisibility(View.GONE);
				   break;
	           case R.id.search_tu_xing_yanzhengma: // 获取图形验证码
	        	   getvericode(cha_xun_city_name.getText().toString().replace("市",""));
	        	   break;
			   case R.id.search_she_bao: // 查 询 社 保
				   // Submitting is refused while the city has not been located.
				   if(cha_xun_city_name.getText().toString().contains("定位中...")){
					   Toast.makeText(SearchshebaoActivity.this, "请重新获取城市", Toast.LENGTH_LONG).show();
				   }else{
					   // Logged-out users go to login with request code 200 and nothing is sent;
					   // coming back refreshes history but does not resubmit.
					   if(!LoginData.APPLOGIN){
						   Intent intent = new Intent(SearchshebaoActivity.this, LoginActivity.class);
						   startActivityForResult(intent, 200);
					   }else {
						   org.json.JSONObject json = new org.json.JSONObject();
						   try {
							   // Builds the body from the city flags only; for a city with
							   // idNumber, password and verificationCode flagged, the body is
							   // {idNumber, password, verificationCode, cityCode}. An unmatched
							   // city gives an empty JSON object, which is still posted.
							   NativeCityInfo nativeCityInfo=getcity(cha_xun_city_name.getText().toString().replace("市",""));
							   if(nativeCityInfo!=null){
								   List<NativeType> listnative=nativeCityInfo.getNameType();
								   // Requires a non-empty nameType list, while the toggle row is
								   // shown whenever nameType is non-null.
								   if(listnative!=null&&listnative.size()>0){
									   json.put("nameType",""+loginmethod);
								   }

								   //1
								   if((""+nativeCityInfo.getIdNumber()).equals("true")){
									   json.put("idNumber",""+idcard.getText().toString().trim());
								   }
								   // 2
								   if((""+nativeCityInfo.getUsername()).equals("true")){
									   json.put("username",""+usename.getText().toString().trim());
								   }
								   //3
								   if((""+nativeCityInfo.getPassword()).equals("true")){
									   json.put("password",""+passworld.getText().toString().trim());
								   }
								   //4
								   if((""+nativeCityInfo.getSocialSecurity()).equals("true")){
									   json.put("socialSecurity",""+socialSecurity.getText().toString().trim());
								   }
								   //5
								   if((""+nativeCityInfo.getVerificationCode()).equals("true")){
									   json.put("verificationCode",""+yanzhengma.getText().toString().trim());
								   }
								   //6
								   if((""+nativeCityInfo.getRealname()).equals("true")){
									   // realname is sent untrimmed, unlike the other text fields.
									   json.put("realname",""+realname.getText().toString());
								   }
								   //7
								   if((""+nativeCityInfo.getGender()).equals("true")){
									   // The screen has no gender or birth inputs, so flagged
									   // cities get these fixed values.
									   json.put("gender","0");
								   }
								   //8
								   if((""+nativeCityInfo.getBirth()).equals("true")){
									   json.put("birth","1990-01-01");
								   }
								   // citycode is whatever the last getvericode call or history
								   // click left, not a fresh lookup of the label.
								   json.put("cityCode",""+citycode);
							   }
							   // The network check runs after the body is built; when offline only
							   // a toast appears and no loading dialog is opened.
							   if(!DataHandler.isNetworkConnected(SearchshebaoActivity.this)){
								   Toast.makeText(SearchshebaoActivity.this, "你还没有链接网络，请先连接网络", Toast.LENGTH_LONG).show();
							   }else {
								   // A new loading dialog is made for each submit; saveListen and
								   // errListen dismiss it.
								   dg= UIManager.getLoadingDialog(this, "加载中 ...");
								   dg.setCancelable(true);
								   dg.setCanceledOnTouchOutside(false);
								   dg.show();
								   setRequest(DataHandler.shebaocommitUrl,json,saveListen,errListen,0);
							   }
						   } catch (JSONException e) {
							   e.printStackTrace();
						   }
					   }
				   }

				   break;

			   case R.id.search_cha_xun_help://查询帮助
				   // An unmatched city gets an empty NativeCityInfo, so both extras fall back to
				   // ""; a value equal to the text "null" is treated as missing too.
				   NativeCityInfo nativecityinfo=getnativecityinfo(cha_xun_city_name.getText().toString().replace("市",""));
				   if(nativecityinfo==null){
					   nativecityinfo=new NativeCityInfo();
				   }
				   Intent intent = new Intent(SearchshebaoActivity.this,ShebaohelpActivity.class);
				   if(nativecityinfo.getLoginUrl()!= null&&!nativecityinfo.getLoginUrl().equals("null")){
					   intent.putExtra("getLoginUrl",""+nativecityinfo.getLoginUrl());
				   }else {
					   intent.putExtra("getLoginUrl","");
				   }
				   if(nativecityinfo.getHelp()!= null&&!nativecityinfo.getHelp().equals("null")){
					   intent.putExtra("getHelp",""+nativecityinfo.getHelp());
				   }else {
					   intent.putExtra("getHelp","");
				   }
				      startActivityForResult(intent,200);
				   break;
	           default:
	        	   break;
	         }
	}

	
	/**
	 * Dismisses the loading dialog, then branches on result. "0" parses lastQueryTime and both
	 * arrays into the fields and opens the detail screen. "100" gets a new captcha and reports bad
	 * credentials, "1" reports the same without a new captcha, and "11001" and any JSON parse
	 * failure show the same city-not-ready message. Every other code shows a generic server error.
	 */
	private Response.Listener<JSONObject> saveListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			dg.dismiss();
			try {
				String result = jobj.getString("result");
				 Log.w("getshebaoshuju",jobj.toString()+"");
				if (result.equals("0")) {
					// Inputs are cleared, and a new captcha requested, before the message is
					// parsed, so they stay empty even if parsing fails afterwards.
					clearchall();
					// Both lists and timestamp are reset before reading, so a partial parse never
					// mixes with an earlier result.
					listsocial.clear();
					listdetail.clear();
					timestamp="";
					JSONObject message=jobj.getJSONObject("message");
					 timestamp=message.getString("lastQueryTime");
					int infoeslen=message.getJSONArray("socialInsuranceInfoes").length();
					int detailslen=message.getJSONArray("socialInsuranceSummaryDetails").length();
						for(int i=0;i<infoeslen;i++){
							SociallnsuranceInfoes info = JSON.parseObject(message.getJSONArray("socialInsuranceInfoes").get(i).toString(),SociallnsuranceInfoes.class);
							listsocial.add(info);
						}
					for(int i=0;i<detailslen;i++){
						SocialInsuranceSummaryDetails detail = JSON.parseObject(message.getJSONArray("socialInsuranceSummaryDetails").get(i).toString(),SocialInsuranceSummaryDetails.class);
						listdetail.add(detail);
				   }
					if(commit.equals("2")){

					}else {
						if (LoginData.APPLOGIN==true) {
							Intent intent = new Intent(SearchshebaoActivity.this, SearchshebaodetailActivity.class);
							// The casts work because both fields are ArrayList instances.
							intent.putExtra("listobj", (Serializable) listsocial);
							intent.putExtra("listdetails", (Serializable) listdetail);
							intent.putExtra("timestamp", timestamp);
							startActivityForResult(intent, 200);
						}else {
							Intent intent = new Intent(SearchshebaoActivity.this, LoginActivity.class);
							// Request code 300 makes onActivityResult open the detail screen with
							// these same lists once login succeeds.
							startActivityForResult(intent, 300);
						}
					}
				}else if(result.equals("11001")){
					Toast.makeText(SearchshebaoActivity.this, "非常抱歉,你查询城市正在建设中~", Toast.LENGTH_SHORT).show();
				}
				else if(result.equals("100")){
					String cityname=cha_xun_city_name.getText().toString().replace("市","");
					if((cityname.contains("定位中..."))) {
						cityname = "";
					}
					getvericode(""+cityname);
					Toast.makeText(SearchshebaoActivity.this, "账号密码不正确", Toast.LENGTH_SHORT).show();
				}
				else if(result.equals("1")){
					//账号密码不正确
					Toast.makeText(SearchshebaoActivity.this, "账号密码不正确", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(SearchshebaoActivity.this, "服务器错误,请重试", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(SearchshebaoActivity.this, "非常抱歉,你查询城市正在建设中~", Toast.LENGTH_SHORT).show();
			}

		}
	};


	
	/**
	 * Dismisses the loading dialog and picks the toast from the cause: connection, socket or
	 * unknown-host errors give a network message, JSON or EOF errors a server message, and a
	 * missing cause a maintenance message. Any other cause shows no toast.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			dg.dismiss();
			Throwable th = error.getCause();
			if (th != null) {
				if(th instanceof ConnectException || th instanceof SocketException || th instanceof UnknownHostException){
					ToastManager.showShort(SearchshebaoActivity.this,"网络异常");
				}
				if(th instanceof JSONException || th instanceof EOFException){
					ToastManager.showShort(SearchshebaoActivity.this,"服务器错误");
				}
			}else {
				ToastManager.showShort(SearchshebaoActivity.this,"服务器维护中o(︶︿︶)o");
			}
		}
	};
	
	 /**
	  * Code 200 comes back from login, help and detail screens and only refreshes history when
	  * logged in; code 300 reopens the detail screen with the result kept from the last successful
	  * query. Result codes and returned data are not read.
	  */
	 @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	        switch (requestCode) {
	        case 200:
				if(LoginData.APPLOGIN){
					gethistory();
				}
				break;
			case 300:
	        	if(LoginData.APPLOGIN){
	        	   Intent intent = new Intent(SearchshebaoActivity.this,SearchshebaodetailActivity.class);
	        	   intent.putExtra("listobj", (Serializable) listsocial);
	 			   intent.putExtra("listdetails", (Serializable) listdetail);
				   intent.putExtra("timestamp",timestamp);
	 		       startActivityForResult(intent,200);
	        	}
	        	break;
			default:
				break;
			}

	    }
	 /**
	  * Matches codes exactly. An empty or unknown code gives "".
	  */
	 private String getcityname(String code){
		 // Empty or null codes return "" without scanning the list.
		 if(!TextUtils.isEmpty(code)){
			 NativeCityInfo nativecityinfo =null;
			 for(int i=0;i<listnativecityinfo.size();i++){
				 if(listnativecityinfo.get(i).getCityCode().equals(code)){
					 nativecityinfo=listnativecityinfo.get(i);
					 break;
				 }
			 }
			 return nativecityinfo == null ? "" : nativecityinfo.getCityName();
		 }
		 return "";
	 }
	/**
	 * Same visibility rules as renativecityinfo, but the flagged username, password and social
	 * security rows are also filled from the history entry; idNumber is shown but filled by the
	 * caller.
	 */
	private void renativecityinfoFromHistory(String city,Historylist historylist){
		reinitview();
		NativeCityInfo nativecityinfo=getnativecityinfo(city);
		if(nativecityinfo!=null){
			//1
			if((""+nativecityinfo.getIdNumber()).equals("true")){
				search_idcard.setVisibility(View.VISIBLE);
			}
			// 2
			if((""+nativecityinfo.getUsername()).equals("true")){
				search_username.setVisibility(View.VISIBLE);
				usename.setText(""+historylist.getUsername());
			}
			//3
			if((""+nativecityinfo.getPassword()).equals("true")){
				search_passworld.setVisibility(View.VISIBLE);
				passworld.setText(""+historylist.getPassword());
			}
			//4
			if((""+nativecityinfo.getSocialSecurity()).equals("true")){
				search_socialSecurity.setVisibility(View.VISIBLE);
				socialSecurity.setText(""+historylist.getSocialSecurity());
			}
			//5
			if((""+nativecityinfo.getVerificationCode()).equals("true")){
			}
			//6
			if((""+nativecityinfo.getRealname()).equals("true")){
				search_realname.setVisibility(View.VISIBLE);
			}
			//7
			if((""+nativecityinfo.getGender()).equals("true")){
			}
			//8
			if((""+nativecityinfo.getBirth()).equals("true")){
			}
			//9
			if(nativecityinfo.getNameType()!=null){
				search_show_uname_email.setVisibility(View.VISIBLE);
			}else {
				search_show_uname_email.setVisibility(View.GONE);
			}
			cha_xun_search_yanzhengma.setVisibility(View.VISIBLE);
		}else{
			search_show_uname_email.setVisibility(View.GONE);
			search_idcard.setVisibility(View.VISIBLE);
			search_username.setVisibility(View.VISIBLE);
			search_passworld.setVisibility(View.VISIBLE);
			search_socialSecurity.setVisibility(View.VISIBLE);
			search_realname.setVisibility(View.VISIBLE);
			cha_xun_search_yanzhengma.setVisibility(View.GONE);
		}
	}

	/**
	 * Same steps as a history chip click; position indexes listhistory.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position must be a valid index into listhistory; get throws otherwise.
		final Historylist historylist =listhistory.get(position);
		if(historylist!=null){
			String city=getcityname(historylist.getCityCode());
			NativeCityInfo nativecityinfo = getnativecityinfo(city);
			if (nativecityinfo!= null) {
				if (("" + nativecityinfo.getIdNumber()).equals("true")) {
					idcard.setText(historylist.getIdNumber());
				} else {
					if (("" +nativecityinfo.getUsername()).equals("true")) {
						usename.setText(historylist.getUsername());
					} else {
						if (("" + nativecityinfo.getSocialSecurity()).equals("true")) {
							socialSecurity.setText(historylist.getSocialSecurity());
						}
					}
				}
			}
			citycode=historylist.getCityCode();
			// Label, field rows and captcha are all derived from the entry's code, so an unknown
			// code leaves an empty label and all input rows visible.
			cha_xun_city_name.setText(getcityname(historylist.getCityCode()));
			renativecityinfoFromHistory(getcityname(historylist.getCityCode()),historylist);
			getvericode(getcityname(historylist.getCityCode()));
		}
	}

}

/*
 * Hosts three tab fragments in the R.id.fragment1 container and switches between them with a
 * bottom RadioGroup, keeping the home fragment matched to the user's social insurance records.
 * When logged in, onCreate queries those records through Volley, and the first reply or error
 * picks the home fragment before the tabs are wired. Each selection of home posts message 3 to the
 * static handler. That message starts a re-query whose reply swaps or refreshes the home fragment
 * if home is still shown. onCreate also starts a single AMap location fix, whose city is written
 * to FileUtils static fields. Pressing back twice within three seconds exits the process.
 */
package com.melnetro.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.SocialInsuranceSummaryDetails;
import com.melnetro.android.entity.SociallnsuranceInfoes;
import com.melnetro.android.fragment.MyFragment;
import com.melnetro.android.fragment.NewHomeFragment;
import com.melnetro.android.fragment.ShebaoFragment;
import com.melnetro.android.fragment.UpdateHomeFragment;
import com.melnetro.android.manager.TitleManager;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity2 extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	private RadioGroup bottomRg;
	private RadioButton radio;
	private FragmentManager fragmentManager;
	/**
	 * Indexed by tab position 0 to 2, which as text is also each fragment's tag ("0", "1", "2").
	 * Slot 0 is reassigned whenever the home fragment is swapped, so it stays the fragment under
	 * tag "0".
	 */
	private Fragment[] mFragments;	
	/**
	 * cur is the selected tab. last is the tab shown before it, -1 until the first selection, so
	 * nothing is hidden then.
	 */
	private int cur = 0;
	private int last = -1;
	private FragmentTransaction fragmentTransaction;
	private ImageView top_left_icon;
	private RelativeLayout main_top;
	private RelativeLayout content_frame;
	private AMapLocationClientOption locationOption = new AMapLocationClientOption();
	private AMapLocationClient locationClient = null;
	public static boolean isForeground = false;
	/**
	 * This is static so other classes can post to it through sendhandlerMessage. It holds the
	 * handler of the latest MainActivity2 created, until that one is destroyed.
	 */
	private static Handler handler;//定义Handler
	/**
	 * This instance's own handler, kept so onDestroy can tell whether the static handler still
	 * belongs to it.
	 */
	private Handler ownHandler;
	private RequestQueue requen;
	private String timestamp  = "";
	/**
	 * Both lists are cleared and refilled by each query reply; only the size of listsocial is read
	 * here, to pick the home fragment.
	 */
	private List<SociallnsuranceInfoes> listsocial = new ArrayList<SociallnsuranceInfoes>();
	private List<SocialInsuranceSummaryDetails> listdetail = new ArrayList<SocialInsuranceSummaryDetails>();
	/**
	 * Built in onCreate on the main thread, so messages are handled there. Message 1 checks the
	 * home tab, which runs onCheckedChanged if another tab was selected. Message 3 re-queries the
	 * insurance info.
	 */
	private Handler shouHandler() {
		return new Handler(){
			
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						((RadioButton) BaseView.getEndView(MainActivity2.this).getView(R.id.main_tab_home)).setChecked(true);
						break;
					case 3:
						researchshebaoinfo();
					default:
						break;
				}
			}
			
		};
	}
	/**
	 * Messages are dropped, with a printed line, until onCreate has set the handler and after its
	 * screen is destroyed.
	 */
	public static void sendhandlerMessage(int messageid){
		if(handler!=null){
			Message message = new Message();      
			message.what = messageid;      
			handler.sendMessage(message);    
		}else{
			System.out.println("sendhandlerMessage false!");
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tabs' fragments are built anew below, so none is restored from a saved state: a
		// restored one would sit under the same tag as a new one that mFragments does not hold.
		super.onCreate(null);
		setContentView(R.layout.activity_main3);
		requen = BaseApplication.requestQueue;
		initLocation();
		handler = ownHandler = shouHandler();
		initView();
		main_top.setVisibility(View.VISIBLE);
		TitleManager.showTitle(MainActivity2.this, new int[]{1,3},"社保123",true,6,0,0);
		// 已登录时先查询社保信息，再决定首页显示哪个Fragment
		if (LoginData.APPLOGIN) {
			// While logged in, the tabs stay unwired and the container stays empty until
			// searchshebaoinfoListen runs on the reply or the error.
			searchshebaoinfo();
		} else {
			mFragments[0] = new NewHomeFragment();
			mFragments[1] = new ShebaoFragment();
			mFragments[2] = new MyFragment();
			for (int i = 0; i < mFragments.length; i++) {
				mFragments[i].setRetainInstance(true);
			}
			bottomRg.setOnCheckedChangeListener(this);
			// If the button was not already checked, this fires onCheckedChanged, which adds the
			// home fragment and posts message 3.
			radio.setChecked(true);
		}
	}
	
	private void searchshebaoinfo(){
		
		// A failure here goes to searchshebaoinfoErrListen, which still builds the tabs.
		setRequest(DataHandler.searchshebaoinfo, null, searchshebaoinfoListen, searchshebaoinfoErrListen, 0);
		
	}
	private void researchshebaoinfo(){
		
		// No error listener is given, so a failed re-query changes nothing: the lists and the home
		// fragment stay as they were.
		setRequest(DataHandler.searchshebaoinfo, null, researchshebaoinfoListen, null, 0);
		
	}
	private void setRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errListen, int requestType) {

		JsonObjectPostRequest request = new JsonObjectPostRequest(
				url, jsonRequest, listener, errListen, requestType);
		// Volley's DefaultRetryPolicy with a 30000 ms timeout and one retry; multiplier 1.0 adds
		// the current timeout to itself, so the retry waits up to 60000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(30000,
				1,
				1.0f));
		requen.add(request);
	}
	/**
	 * Reply to a re-query started by message 3. The lists are rebuilt, then the home fragment is
	 * matched to them only while home is the selected tab; otherwise the reply just refreshes the
	 * lists.
	 */
	private Response.Listener<JSONObject> researchshebaoinfoListen = 
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jobj) {
					try {
						listsocial.clear();
						listdetail.clear();
						timestamp = "";
						
					// Any other result leaves both lists empty. A missing key throws
					// JSONException, whose catch also skips the fragment step below.
					if (jobj.getString("result").equals("0")) {
						JSONObject obj  = jobj.getJSONObject("message").getJSONObject("obj");
						timestamp = obj.getString("lastQueryTime");
						int infoeslen = obj.getJSONArray("socialInsuranceInfoes").length();
						int detailslen = obj.getJSONArray("socialInsuranceSummaryDetails").length();
						for ( int i = 0; i < infoeslen; i++) {
							SociallnsuranceInfoes pro = JSON.parseObject(obj.getJSONArray("socialInsuranceInfoes").get(i).toString(), SociallnsuranceInfoes.class);
							listsocial.add(pro);
						}
						for (int i = 0; i < detailslen; i++) {
							SocialInsuranceSummaryDetails detail = JSON.parseObject(obj.getJSONArray("socialInsuranceSummaryDetails").get(i).toString(), SocialInsuranceSummaryDetails.class);
							listdetail.add(detail);
    					}
				}
					// 首页可见时，按查询结果切换或刷新首页Fragment
					if(cur == 0){
						fragmentManager = getSupportFragmentManager();
						if (LoginData.APPLOGIN) {
							if(listsocial.size()>0){
								fragmentTransaction = fragmentManager.beginTransaction();
								Fragment fragment1 = fragmentManager.findFragmentByTag(Integer.toString(0));
								// The type is read from toString, which for a Fragment begins with
								// its class name. Tag "0" exists here since cur is 0 only after
								// home was added under that tag.
								if (fragment1.toString().contains("UpdateHomeFragment")) {
									// The home fragment already has records to show, so it is only
									// told to refresh instead of being rebuilt.
									UpdateHomeFragment.sendhandlerMessage(3);
								} else {
									mFragments[0] = new UpdateHomeFragment();
									// replace removes every fragment in R.id.fragment1, tabs 1 and
									// 2 included, so their tags are no longer found and
									// onCheckedChanged adds them again on their next visit.
									fragmentTransaction.replace(R.id.fragment1, mFragments[0],Integer.toString(0));
									// The reply can arrive after the activity state is saved, when
									// commit() would throw; this commits anyway, and the change
									// may be lost on restore.
									fragmentTransaction.commitAllowingStateLoss();
								}
							}
							else{
								fragmentTransaction = fragmentManager.beginTransaction();
								Fragment fragment1 = fragmentManager.findFragmentByTag(Integer.toString(0));
								if (!fragment1.toString().contains("NewHomeFragment")) {
									mFragments[0] = new NewHomeFragment();
									fragmentTransaction.replace(R.id.fragment1, mFragments[0],Integer.toString(0));
									fragmentTransaction.commitAllowingStateLoss();
								}
							}
						} else {
							fragmentTransaction = fragmentManager.beginTransaction();
							Fragment fragment1 = fragmentManager.findFragmentByTag(Integer.toString(0));
							if (!fragment1.toString().contains("NewHomeFragment")) {
								mFragments[0] = new NewHomeFragment();
								fragmentTransaction.replace(R.id.fragment1, mFragments[0],Integer.toString(0));
								fragmentTransaction.commitAllowingStateLoss();
							}
						}
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}


				}
			};		
	/**
	 * Reply to the query started in onCreate; the error listener also calls it with an empty
	 * object.
	 */
	private Response.Listener<JSONObject> searchshebaoinfoListen = 
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jobj) {
					try {
						listsocial.clear();
						listdetail.clear();
						timestamp = "";
					// On the error path, new JSONObject() has no "result" key, so getString
					// throws, the catch prints it, and both lists stay empty, which leads to
					// NewHomeFragment below.
					if (jobj.getString("result").equals("0")) {
						JSONObject obj  = jobj.getJSONObject("message").getJSONObject("obj");
						timestamp = obj.getString("lastQueryTime");
						int infoeslen = obj.getJSONArray("socialInsuranceInfoes").length();
						int detailslen = obj.getJSONArray("socialInsuranceSummaryDetails").length();
						for ( int i = 0; i < infoeslen; i++) {
							// Each array element is turned back into JSON text and mapped by
							// fastjson onto the entity class.
							SociallnsuranceInfoes pro = JSON.parseObject(obj.getJSONArray("socialInsuranceInfoes").get(i).toString(), SociallnsuranceInfoes.class);
							listsocial.add(pro);
						}
						for (int i = 0; i < detailslen; i++) {
							SocialInsuranceSummaryDetails detail = JSON.parseObject(obj.getJSONArray("socialInsuranceSummaryDetails").get(i).toString(), SocialInsuranceSummaryDetails.class);
							listdetail.add(detail);
    					}
				}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The home fragment is chosen only once this first reply arrives: logged in
					// with at least one insurance record gives UpdateHomeFragment, otherwise
					// NewHomeFragment, also when the reply cannot be read. Tabs are wired here too,
					// so onCheckedChanged cannot run before mFragments is filled.
					if (LoginData.APPLOGIN) {if(listsocial.size()>0){mFragments[0] = new UpdateHomeFragment(); }else{mFragments[0] = new NewHomeFragment();}} else{	mFragments[0] = new NewHomeFragment();} 						mFragments[1] = new ShebaoFragment();
						mFragments[2] = new MyFragment();
						for (int i = 0; i < mFragments.length; i++) {
							mFragments[i].setRetainInstance(true);
						}
						bottomRg.setOnCheckedChangeListener(MainActivity2.this);
						radio.setChecked(true);


				}
			};

	private Response.ErrorListener searchshebaoinfoErrListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
			// With no reply the home tab is built as for a user without records.
			searchshebaoinfoListen.onResponse(new JSONObject());
		}
	};

	private void initLocation() {
		locationClient = new AMapLocationClient(fa);
		locationClient.setLocationOption(getDefaultOption());
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
		// With setOnceLocation(true) from getDefaultOption, the client delivers a single fix to
		// locationListener.
		locationClient.startLocation();
	}
		private AMapLocationClientOption getDefaultOption(){
			AMapLocationClientOption mOption = new AMapLocationClientOption();
			mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
			mOption.setGpsFirst(false);//不使用gps优先
			mOption.setHttpTimeOut(30000);//设置网络请求超时时间
			mOption.setInterval(200000);//设置定位间隔
			mOption.setNeedAddress(true);//返回逆地理地址信息
			mOption.setOnceLocation(true);//单次定位
			mOption.setOnceLocationLatest(true);//等待wifi刷新
			// This is a static setter, so it sets the protocol for the AMap location module rather
			// than on mOption.
			AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//网络请求使用HTTP协议
			return mOption;
		}
		AMapLocationListener locationListener = new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation loc) {
				if (loc != null) {
					StringBuffer sb = new StringBuffer();
					//errCode等于0代表定位成功
					if(loc.getErrorCode() == 0 && !loc.getProvider().equalsIgnoreCase(
								android.location.LocationManager.GPS_PROVIDER)) {
							sb.append("国    家    : " + loc.getCountry() + "\n");
							sb.append("省            : " + loc.getProvince() + "\n");
							sb.append("市            : " + loc.getCity() + "\n");
							sb.append("城市编码 : " + loc.getCityCode() + "\n");
							sb.append("区            : " + loc.getDistrict() + "\n");
							sb.append("区域 码   : " + loc.getAdCode() + "\n");
					}
					// Only a fix with errorCode 0 stores its city; a failed one keeps the city
					// located before. If getCity() returns null, the concatenation stores the text
					// "null".
					if (loc.getErrorCode() == 0) {
						FileUtils.dingweichengshi = ""+loc.getCity();
						FileUtils.locationcity = ""+loc.getCity();
						// Message 2 is posted only after both city fields have been written.
						NewHomeFragment.sendhandlerMessage(2);
					}
				}

			}
	};
	/**
	 * Must run before anything reads main_top, radio, bottomRg or mFragments. The array starts
	 * with three null slots that onCreate or the first reply fills.
	 */
	void initView() {
		main_top = (RelativeLayout) BaseView.getEndView(MainActivity2.this).getView(R.id.main_top);
		content_frame = (RelativeLayout) BaseView.getEndView(MainActivity2.this).getView(R.id.content_frame);
		top_left_icon = (ImageView) BaseView.getEndView(MainActivity2.this).getView(R.id.top_left_icon);
		radio = (RadioButton) BaseView.getEndView(MainActivity2.this).getView(R.id.main_tab_home);
		RadioButton view = (RadioButton) BaseView.getEndView(MainActivity2.this).getView(R.id.main_tab_borrow);
		bottomRg = (RadioGroup) BaseView.getEndView(MainActivity2.this).getView(R.id.main_tab_group);
		top_left_icon.setOnClickListener(MainActivity2.this);
		fragmentManager = getSupportFragmentManager();
		mFragments = new Fragment[3];
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// A newer MainActivity2 keeps its own handler.
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroy();
	}


	private long exitTime = 0;

	/**
	 * 双击退出函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getRepeatCount() == 0 ignores the repeats a held key sends, so a single long press
		// cannot exit.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// exitTime starts at 0, so the first press always shows the toast. Example: a press at
			// time t shows the toast and sets exitTime to t. A press at t + 2000 ms gives 2000,
			// not over 3000, so the app exits. A press at t + 4000 ms shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 3 * 1000) {
				Toast.makeText(getApplicationContext(), "再按一次退出社保123",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				((BaseApplication) getApplication()).exit(1);
				finish();
				System.exit(0);
			}
			// The back press is consumed, so the default handling never finishes the activity on a
			// first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Sets the title and cur for the chosen tab; an unknown id leaves cur as it was.
		switch (checkedId) {
			case R.id.main_tab_home:
				
				main_top.setVisibility(View.VISIBLE);
				TitleManager.showTitle(MainActivity2.this, new int[]{1,3},"社保123",true,6,0,0);
				cur = 0;
				break;
			case R.id.main_tab_invest:
				
				main_top.setVisibility(View.GONE);
				TitleManager.showTitle(MainActivity2.this, new int[]{1,3},"社保",true,6,0,0);
				cur = 1;
				break;
			case R.id.main_tab_borrow:
				
				main_top.setVisibility(View.VISIBLE);
				if (LoginData.APPLOGIN) {
				TitleManager.showTitle(MainActivity2.this, new int[]{1,3},"我的",true,7,0,0);}else
					TitleManager.showTitle(MainActivity2.this, new int[]{1,3},"请登录",true,7,0,0);
				cur = 2;
				break;
			default:
				
				break;
		}
		fragmentTransaction = fragmentManager.beginTransaction();
		// On the first visit to a tab, the previous tab is hidden, if there is one, and this one
		// is added. On later visits, the previous tab is hidden and this one shown. Example: at
		// start home is added under "0" with last -1. Tapping tab 2 hides [0] and adds "2". Home
		// again hides [2] and shows [0].
		if (fragmentManager.findFragmentByTag(Integer.toString(cur)) == null) {
			if (last >= 0) {
				fragmentTransaction.hide(mFragments[last]);
			}
			fragmentTransaction.add(R.id.fragment1, mFragments[cur],Integer.toString(cur));
		} else {
			fragmentTransaction.hide(mFragments[last]);
			fragmentTransaction.show(mFragments[cur]);
		}
		fragmentTransaction.commitAllowingStateLoss();
		// Updated after the commit so the next change hides the tab shown now.
		last = cur;
		if(cur == 0){
			// Every selection of home re-queries through message 3, logged in or not. When logged
			// in, this makes a second query right after the first reply has wired the tabs.
			sendhandlerMessage(3);
		}
	}	
}

/*
 * Shows a list of loan products fetched from the server and lets the user filter it by category.
 * onCreate binds the views, registers this activity as the click listener, and requests type 0.
 * Each filter tap resets every tab's background, highlights the tapped tab and calls getloanlist
 * with that tab's type code. loanlistListen turns the response into one map per product in mData
 * and installs a new adapter. onItemClick reads the same mData by position to decide which screen
 * to open, so the list always matches the latest successful response.
 */
package com.melnetro.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.adapter.AbstracrHolderAdapter;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.Home;
import com.melnetro.android.entity.LoanProducts;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreLoanActivity extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Filter tabs. onClick maps them to type codes: more_loan_all_daikuan_le 0, more_loan_jisu_le
	 * 1, more_loan_dae_le 2, more_loan_fakuangao_le 3, more_loan_xiaoe_le 4, more_loan_yueapr_le
	 * 5. more_loan_one and more_loan_two are rows that the zhankai handlers show or hide.
	 */
	private LinearLayout more_loan_all_daikuan_le, more_loan_yueapr_le, more_loan_dae_le, 
	more_loan_xiaoe_le, more_loan_jisu_le, more_loan_fakuangao_le, more_loan_one, more_loan_two;
	
	private TextView more_loan_two_text, more_loan_one_text;
	private ImageView more_loan_two_image, more_loan_one_image;
	
	private LinearLayout more_loan_one_zhankai, more_loan_two_zhankai;
	
	private ListViewForScrollView more_loan_list;
	private RelativeLayout total_back;
	private RelativeLayout base_titleBar;
	private  TextView she_bao_help_logo;
	private TextView title_text;
	private ImageView all_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivity_more_loan);
		// The queue must be assigned before getloanlist runs, because setRequest adds every
		// request to it.
		requen = BaseApplication.requestQueue;
		// initview has to run before setlistener, which calls methods on the fields it fills. The
		// first load uses type 0, the same code as the first tab.
		initview();
		setlistener();
		getloanlist(0);
	}
	
	private void initview(){
		more_loan_all_daikuan_le = (LinearLayout) BaseView.getEndView(this).
				getView(R.id.more_loan_all_daikuan_le);
		more_loan_yueapr_le = (LinearLayout) BaseView.getEndView(this).
				getView(R.id.more_loan_yueapr_le);
		more_loan_dae_le = (LinearLayout) BaseView.getEndView(this).
				getView(R.id.more_loan_dae_le);
		more_loan_xiaoe_le = (LinearLayout) BaseView.getEndView(this).
				getView(R.id.more_loan_xiaoe_le);
		more_loan_jisu_le = (LinearLayout) BaseView.getEndView(this).
				getView(R.id.more_loan_jisu_le);
		more_loan_fakuangao_le = (LinearLayout) BaseView.getEndView(this).
				getView(R.id.more_loan_fakuangao_le);
		more_loan_two_text = (TextView) BaseView.getEndView(this).
				getView(R.id.more_loan_two_text);
		more_loan_two_image = (ImageView) BaseView.getEndView(this).
				getView(R.id.more_loan_two_image);
		more_loan_one_text = (TextView) BaseView.getEndView(this).
				getView(R.id.more_loan_one_text);
		more_loan_one_image = (ImageView) BaseView.getEndView(this).
				getView(R.id.more_loan_one_image);
		more_loan_one_zhankai = (LinearLayout) BaseView.getEndView(this).
				getView(R.id.more_loan_one_zhankai);
		more_loan_two_zhankai = (LinearLayout) BaseView.getEndView(this).
				getView(R.id.more_loan_two_zhankai);
		more_loan_two = (LinearLayout) BaseView.getEndView(this).
				getView(R.id.more_loan_two);
		more_loan_one = (LinearLayout) BaseView.getEndView(this).
				getView(R.id.more_loan_one);
		more_loan_list = (ListViewForScrollView) BaseView.getEndView(this).
				getView(R.id.more_loan_list);
		total_back = (RelativeLayout) BaseView.getEndView(this).
				getView(R.id.total_back);
		she_bao_help_logo = (TextView) BaseView.getEndView(this).
				getView(R.id.she_bao_help_logo);
		base_titleBar = (RelativeLayout) BaseView.getEndView(this).
				getView(R.id.base_titleBar);
		title_text = (TextView) BaseView.getEndView(this).
				getView(R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).
				getView(R.id.all_back);
		// The title is set in code rather than taken from the layout.
		title_text.setText("贷款");
	}
	
	private void setlistener(){
		more_loan_all_daikuan_le.setOnClickListener(this);
		more_loan_yueapr_le.setOnClickListener(this);
		more_loan_dae_le.setOnClickListener(this);
		more_loan_xiaoe_le.setOnClickListener(this);
		more_loan_jisu_le.setOnClickListener(this);
		more_loan_fakuangao_le.setOnClickListener(this);
		more_loan_list.setOnItemClickListener(this);
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
		more_loan_one_zhankai.setOnClickListener(this);
		more_loan_two_zhankai.setOnClickListener(this);
	}
	
	/**
	 * Posts the request to the shared Volley queue. Only a success listener is passed; the error
	 * listener argument is null.
	 */
	private void setRequest(String url, JSONObject jsonRequest, final Response.Listener<JSONObject> listener){
		JsonObjectPostRequest request = new JsonObjectPostRequest(url, jsonRequest, listener, null, 0);
		requen.add(request);
	}
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<Map<String,Object>> mData;
	private Home home;
	
	/**
	 * Acts only when "result" equals "0"; any other result leaves the current list on screen. A
	 * missing "result" key throws JSONException, which is only printed. A null parse gives an
	 * empty Home and also leaves the list as it was.
	 */
	private Response.Listener<JSONObject> loanlistListen = new Response.Listener<JSONObject>() {
		
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				if(jobj.getString("result").equals("0")){
					home = JSON.parseObject(jobj.toString() , Home.class);
					if(home == null){
						home = new Home();
					}else{
						List<LoanProducts> products = home.getLoanProducts();
						// mData is rebuilt from scratch. A null or empty product list therefore
						// installs an empty adapter and clears the rows shown.
						mData = new ArrayList<Map<String, Object>>();
						if(products != null){
							if(products.size() > 0){
								for (int i = 0; i < products.size(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									// Concatenating with "" turns a null field into the text
									// "null". The bind code checks for that text in yuelilv and
									// money. count and loanProductIcon are stored raw.
									map.put("title", ""+products.get(i).getLoanProductName());
									map.put("message", ""+products.get(i).getLoanProductDesc());
									String rate = products.get(i).getLoanProductApply();
									map.put("count", rate);
									rate = products.get(i).getLoanProductRate();
									map.put("yuelilv", ""+rate);
									map.put("loanProductIcon", products.get(i).getLoanProductIcon());
									map.put("url", ""+products.get(i).getLoanProductLink());
									map.put("loanProductId", ""+products.get(i).getLoanProductId());
									rate = products.get(i).getLoanProductLimit();
									map.put("money",""+rate);
									mData.add(map);
								}
							}
						}
						setListAdapter(mData);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	private RequestQueue requen;
	
	/**
	 * The type becomes a query parameter; for example, type 5 requests homelist + "?type=5". When
	 * offline, only a toast is shown and the previous list stays.
	 */
	private void getloanlist(int type){
		if(!DataHandler.isNetworkConnected(fa)){
			Toast.makeText(fa, "你还没有链接网络，请先连接网络", Toast.LENGTH_LONG).show();
		}else{
			setRequest(DataHandler.homelist + "?type=" +  type, null, loanlistListen);
		}
	}
	
	/**
	 * Creates a new adapter on every response instead of updating the old one, binding each map to
	 * a row of activity_home_list.
	 */
	private void setListAdapter( List<Map<String, Object>> info){
		more_loan_list.setAdapter(new AbstracrHolderAdapter<Map<String, Object>>(
				fa, info, R.layout.activity_home_list) {

			@Override
			public void bindViewAndData(AbstracrHolderAdapter.ViewHolder holder,
					final int position,
					final Map<String, Object> item) {
				((TextView) holder.getView(R.id.home_title)).setText(""+item.get("title"));
				((TextView) holder.getView(R.id.home_message)).setText(""+item.get("message"));
				((TextView) holder.getView(R.id.home_count)).setText(
						Html.fromHtml("申请数<font color=\"#fb8829\">"+item.get("count")+"</font>"));
				// A null rate was stored by the listener as the text "null"; in that case a fixed
				// 0.6% is shown in its place.
				if(item.get("yuelilv").toString().equals("null")){
					((TextView) holder.getView(R.id.home_yue_li_lv)).setText(Html.fromHtml("月利率<font"
							+ " color=\"#fb8829\">0.6%</font>"));
				}else{
					((TextView) holder.getView(R.id.home_yue_li_lv)).setText(Html.fromHtml("月利率<font"
							+ " color=\"#fb8829\">"+item.get("yuelilv")+"%</font>"));
				}
				// The money view is cleared first, so it stays blank when the limit is empty, is
				// "null", or fails to parse. For example, "5.5" or a value beyond the int range
				// throws, and the exception is swallowed.
				try{
					((TextView) holder.getView(R.id.home_money)).setText("");
					if(!TextUtils.isEmpty(item.get("money").toString())){
						if(item.get("money").toString() != null && !"null".equals(item.get("money").toString())){
							// For example, a limit of "50000" gives 5.0 and shows "5.0万". A
							// missing limit is stored as the text "null" and leaves the money view
							// blank.
							double money = Integer.parseInt(item.get("money").toString()) / 10000.0;
							((TextView) holder.getView(R.id.home_money)).setText(""+money+"万");
						}
					}
				}catch(Exception e){
					
				}
				// Options are rebuilt on every bind, caching in memory and on disk and decoding as
				// RGB_565.
				options = new DisplayImageOptions.Builder().
						cacheInMemory(true).
						cacheOnDisc(true).
						bitmapConfig(Bitmap.Config.RGB_565).
						build();
				// A null icon becomes the text "null" here.
				imageLoader.displayImage(""+item.get("loanProductIcon"), 
						((ImageView) holder.getView(R.id.home_image)), options);
			}
		});
	}
	
	/**
	 * Resets all eight selectable areas to grey, so that at most one is highlighted after a tap.
	 */
	private void clearBackgrounds(){
		more_loan_one_zhankai.setBackgroundColor(Color.parseColor("#f4f4f4"));
		more_loan_two_zhankai.setBackgroundColor(Color.parseColor("#f4f4f4"));
		more_loan_all_daikuan_le.setBackgroundColor(Color.parseColor("#f4f4f4"));
		more_loan_yueapr_le.setBackgroundColor(Color.parseColor("#f4f4f4"));
		more_loan_dae_le.setBackgroundColor(Color.parseColor("#f4f4f4"));
		more_loan_xiaoe_le.setBackgroundColor(Color.parseColor("#f4f4f4"));
		more_loan_jisu_le.setBackgroundColor(Color.parseColor("#f4f4f4"));
		more_loan_fakuangao_le.setBackgroundColor(Color.parseColor("#f4f4f4"));
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Every registered view routes here by id, including the back buttons and the two zhankai
		// rows.
		switch (id) 
		{
		case R.id.more_loan_all_daikuan_le:
			clearBackgrounds();
			more_loan_all_daikuan_le.setBackgroundColor(Color.parseColor("#ffffff"));
			getloanlist(0);
			break;
		case R.id.more_loan_yueapr_le:
			clearBackgrounds();
			more_loan_yueapr_le.setBackgroundColor(Color.parseColor("#ffffff"));
			getloanlist(5);
			break;
		case R.id.more_loan_dae_le:
			clearBackgrounds();
			more_loan_dae_le.setBackgroundColor(Color.parseColor("#ffffff"));
			getloanlist(2);
			break;
		case R.id.more_loan_xiaoe_le:
			clearBackgrounds();
			more_loan_xiaoe_le.setBackgroundColor(Color.parseColor("#ffffff"));
			getloanlist(4);
			break;
		case R.id.more_loan_jisu_le:
			clearBackgrounds();
			more_loan_jisu_le.setBackgroundColor(Color.parseColor("#ffffff"));
			getloanlist(1);
			break;
		case R.id.more_loan_fakuangao_le:
			clearBackgrounds();
			more_loan_fakuangao_le.setBackgroundColor(Color.parseColor("#ffffff"));
			getloanlist(3);
			break;
		// This row has two states, chosen by its label. When it already reads "新品推荐", a tap loads
		// type 6 and highlights the row. Otherwise the tap only expands the view: both rows are
		// shown, the label and icon change, the image margin is set to zero, and no request is
		// sent. So the first tap after a collapse expands, and later taps filter.
		case R.id.more_loan_one_zhankai:
			clearBackgrounds();
			if(more_loan_one_text.getText().equals("新品推荐")){
				getloanlist(6);
				more_loan_one_zhankai.setBackgroundColor(Color.parseColor("#ffffff"));
			}else{
				more_loan_one.setVisibility(View.VISIBLE);
				more_loan_two.setVisibility(View.VISIBLE);
				more_loan_one_text.setText("新品推荐");
				more_loan_one_text.setTextColor(Color.parseColor("#323232"));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 0, 0, 0);
				// Looks up the same id that more_loan_one_image holds and gives it new
				// MATCH_PARENT params. Without this, the margin set by the collapse branch would
				// remain.
				findViewById(R.id.more_loan_one_image).setLayoutParams(lp);
				more_loan_one_image.setImageResource(R.drawable.icon_xinping_tuijian);
			}
			break;
		// Collapses the view: more_loan_two is hidden and the label goes back to grey "展开分类". The
		// image gets a 20-pixel top margin and the down-arrow icon. No request is made, so the
		// current list stays while no tab is highlighted.
		case R.id.more_loan_two_zhankai:
			clearBackgrounds();
			more_loan_one.setVisibility(View.VISIBLE);
			more_loan_two.setVisibility(View.GONE);
			more_loan_one_text.setText("展开分类");
			more_loan_one_text.setTextColor(Color.parseColor("#b8b8b8"));
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp1.setMargins(0, 20, 0, 0);
			findViewById(R.id.more_loan_one_image).setLayoutParams(lp1);
			more_loan_one_image.setImageResource(R.drawable.icon_xiangxia);
			break;
		// Both back views close the activity.
		case R.id.total_back:
			finish();
			break;
		case R.id.all_back:
			finish();
			break;
		}
	}
	/**
	 * Results from launched activities are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		if(mData.get(pos).get("url").toString().contains("melnetro://test"))
		{
			if (!LoginData.APPLOGIN) 
			{
				Intent intent = new Intent(fa, LoginActivity.class);
				startActivity(intent);
			} else 
			{
				Intent mIntent = new Intent(fa, ProductActivity.class);
				mIntent.putExtra("loanProductId", ""+mData.get(pos).get("loanProductId"));
				startActivity(mIntent);
			}
		}else{
			Intent mIntent = new Intent(fa, LoandetailActivity.class);
			mIntent.putExtra("geturl", ""+mData.get(pos).get("url"));
			mIntent.putExtra("title", ""+mData.get(pos).get("title"));
			mIntent.putExtra("loanProductId", ""+mData.get(pos).get("loanProductId"));
			startActivity(mIntent);
		}
	}

}

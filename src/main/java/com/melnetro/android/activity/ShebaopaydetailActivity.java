/*
 * Shows the social-insurance payment breakdown for one payment time and company, both passed in as
 * intent extras. onCreate reads the extras, binds the views and the back handlers, then posts a
 * request whose URL is DataHandler.queryDetail with the payment time appended, using the
 * application's shared Volley queue. When the response succeeds, each element of its
 * "socialInsuranceDetails" array is parsed with fastjson into a SocialInsuranceDetails and bound
 * to the ListView. Each row's status and insurance-type codes become labels and colours. A result
 * of "100" hands off to GetLogin.gettoken instead.
 */
package com.melnetro.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.adapter.AbstracrHolderAdapter;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.SocialInsuranceDetails;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.utils.GetLogin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShebaopaydetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView shebao_pay_textView2,title_text;	
	private ImageView all_back;
	private RelativeLayout total_back;
	private ListView she_bao_pay_list;
	/**
	 * Overwritten in onCreate by the "getTollTime" extra, which is then logged with toString(), so
	 * the launching intent must supply it.
	 */
	private String getTollTime="";
	/**
	 * Successful responses append to this list and nothing clears it, so it holds every record
	 * parsed during this activity's life.
	 */
	private List<SocialInsuranceDetails> listsocail=new ArrayList<SocialInsuranceDetails>();
	private String company="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shebao_pay_detail);
		// The same value serves two purposes: it is the suffix of the request URL, and initview
		// reads it as epoch milliseconds for the title date.
		getTollTime = getIntent().getStringExtra("getTollTime");
		Log.w("getTollTime",getTollTime.toString());
		company = getIntent().getStringExtra("company");
		// The queue must be assigned before setRequest runs two lines later. The request is sent
		// only after initview, so the ListView the listener fills already exists.
		requen=BaseApplication.requestQueue;
		initview();
		setonclick();
		setRequest(DataHandler.queryDetail+getTollTime,null,getdetailListen);
	}
	private void initview() {
		shebao_pay_textView2 = (TextView) BaseView.getEndView(this).getView(R.id.shebao_pay_textView2);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(R.id.total_back);
		she_bao_pay_list = (ListView) BaseView.getEndView(this).getView(R.id.she_bao_pay_list);
		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		// A numeric string such as "1500000000000" becomes a yyyy-MM-dd date in the device's
		// default time zone, followed by the title suffix. A non-numeric value such as "abc" makes
		// parseLong throw, and the catch leaves the title empty.
		try{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
			Date date=new Date(Long.parseLong(""+getTollTime));
			title_text.setText(format.format(date)+"缴费明细");
		}catch(Exception e){
			title_text.setText("");
		}
		shebao_pay_textView2.setText(""+company);
	}
	
	private void setonclick(){
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
	}
	
	/**
	 * Only result "0" builds the list; "100" triggers GetLogin.gettoken; any other code is
	 * ignored. A missing "result" key, or a missing array, throws JSONException, which is only
	 * printed.
	 */
	private Response.Listener<JSONObject> getdetailListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				Log.w("getdetailListen", jobj.toString());
				String result = jobj.getString("result");
				if (result.equals("0")) {
					int detailslen = jobj.getJSONArray("socialInsuranceDetails").length();
					for (int i = 0; i < detailslen; i++) {
						// Each element is turned back into text and re-parsed by fastjson, which
						// maps its fields onto the entity by name. The array is looked up again on
						// every pass.
						SocialInsuranceDetails detail = JSON.parseObject(jobj.getJSONArray("socialInsuranceDetails").get(i).toString(), SocialInsuranceDetails.class);
						listsocail.add(detail);
					}
					setListAdapter(listsocail);
				}else if(result.equals("100")){
					GetLogin.gettoken(ShebaopaydetailActivity.this);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private RequestQueue requen;
	/**
	 * The request is built with a null body and a null error listener, so failed requests get no
	 * handling in this activity.
	 */
	private void setRequest(String url,JSONObject obj,Response.Listener<JSONObject> listener){
		JsonObjectPostRequest request=new JsonObjectPostRequest(url, obj,listener,null,0);
		requen.add(request);
	}
	
	private void setListAdapter(List<SocialInsuranceDetails> info){
		// Every row inflates activity_shebao_pay_list and is filled by bindViewAndData, working
		// from the list passed in as info.
		she_bao_pay_list.setAdapter(new AbstracrHolderAdapter<SocialInsuranceDetails>(fa, info, R.layout.activity_shebao_pay_list) {
			
		
			@Override
			public void bindViewAndData(ViewHolder holder, final int position,
					final SocialInsuranceDetails item) {
				
				// Only states "0" and "1" set the status text and colour; any other value leaves
				// that view as it was.
				if(info.get(position).getTollState().equals("0")){
					((TextView)holder.getView(R.id.ji_na_ji_shu_status)).setText("未缴纳");
					((TextView)holder.getView(R.id.ji_na_ji_shu_status)).setTextColor(Color.parseColor("#ff6464"));
				}else if(info.get(position).getTollState().equals("1")){
					((TextView)holder.getView(R.id.ji_na_ji_shu_status)).setText("已缴纳");
					((TextView)holder.getView(R.id.ji_na_ji_shu_status)).setTextColor(Color.parseColor("#323232"));
				}
				// Insurance-type codes 1 to 5 and 7 to 9 each map to a label and colour; code 6,
				// or any other value, leaves the type view unchanged. Codes 4, 5, 7, 8 and 9 share
				// one grey.
				if(info.get(position).getInsuranceType().equals("1")){
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setText("养老保险");
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setTextColor(Color.parseColor("#cc2e57"));
				}else if(info.get(position).getInsuranceType().equals("2")){
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setText("医疗保险");
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setTextColor(Color.parseColor("#33a6ff"));
				}else if(info.get(position).getInsuranceType().equals("3")){
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setText("工伤保险");
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setTextColor(Color.parseColor("#b548e2"));
				}else if(info.get(position).getInsuranceType().equals("4")){
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setText("失业保险");
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setTextColor(Color.parseColor("#566168"));
				}else if(info.get(position).getInsuranceType().equals("5")){
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setText("生育保险");
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setTextColor(Color.parseColor("#566168"));
				}else if(info.get(position).getInsuranceType().equals("7")){
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setText("医疗救助金");
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setTextColor(Color.parseColor("#566168"));
				}else if(info.get(position).getInsuranceType().equals("8")){
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setText("职工门诊医疗统筹");
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setTextColor(Color.parseColor("#566168"));
				}else if(info.get(position).getInsuranceType().equals("9")){
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setText("大病医疗补充保险");
					((TextView)holder.getView(R.id.she_bao_jiao_fei_type)).setTextColor(Color.parseColor("#566168"));
				}
				// Each amount is written only when it is non-empty, so an empty field keeps
				// whatever text the row view already had.
				if (!TextUtils.isEmpty(info.get(position).getTollBase())) {
					((TextView)holder.getView(R.id.sehbao_pay_list_jishu)).setText(""+info.get(position).getTollBase());
				}
				if (!TextUtils.isEmpty(info.get(position).getUnitToll())) {
					((TextView)holder.getView(R.id.sehbao_pay_list_dabweijishu)).setText("" + info.get(position).getUnitToll());
				}
				if (!TextUtils.isEmpty(info.get(position).getIndividualToll())) {
					((TextView)holder.getView(R.id.sehbao_pay_list_gerenjishu)).setText(info.get(position).getIndividualToll());
				}
				if(!TextUtils.isEmpty(info.get(position).getTollTotal())){
					((TextView)holder.getView(R.id.sehbao_pay_list_countmoney)).setText(""+info.get(position).getTollTotal());
				}
				if (!TextUtils.isEmpty(info.get(position).getIncludedIndividual())) {
					((TextView)holder.getView(R.id.sehbao_pay_list_gerenzhanghaoyuan)).setText(""+info.get(position).getIncludedIndividual());
				}
				
			}
		});
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.getItem(0);
		return true;
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	@Override
	public void onClick(View v) {
		// Both the total_back layout and the all_back icon close the screen. Any other id falls
		// through with no effect.
		switch(v.getId()){
		case R.id.total_back:
		case R.id.all_back:
			finish();		
			break;
		}
	}


}

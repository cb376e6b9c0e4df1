/*
 * Shows the repayment schedule of one loan. onCreate binds the views, reads "loanRecordId" from
 * the launching intent and queues a POST through setRequest on the application's shared queue.
 * searchrepaydatailListen turns each entry of message.list into a RepayDetail, hands the collected
 * list to a ListView adapter and shows totalPayment. errListen turns a failed request into a toast
 * chosen by its cause. Both back controls close the screen.
 */
package com.melnetro.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.adapter.AbstracrHolderAdapter;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.Repay;
import com.melnetro.android.entity.RepayDetail;
import com.melnetro.android.manager.ToastManager;
import com.melnetro.android.utils.BaseView;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *    简述:还款详情
 */
public class MyRepaydetailActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout total_back;
	private ListView my_repay_detail_listview;
	private RelativeLayout base_titleBar;
	private TextView title_text,my_repay_detail_totalpayment;
	private ImageView all_back;
	/**
	 * Set from BaseApplication in onCreate; setRequest needs it non-null, so requests can only be
	 * sent after onCreate has run.
	 */
	private RequestQueue requen;
	private List<Repay> repaylist = new ArrayList<Repay>();  //还款列表实体
	/**
	 * Replies append to this list and never clear it, so a second successful reply would add its
	 * rows after the ones already shown.
	 */
	private List<RepayDetail> repayDetaillist = new ArrayList<RepayDetail>();  //还款详情列表实体
	//首页列表返回
	private Response.Listener<JSONObject> homelistListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				// The value is read only so that a reply without "result" throws before logging;
				// such a reply is printed as a stack trace instead.
				jobj.getString("result");
				Log.w("homelistListen",jobj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	};
	//还款详情返回
	private Response.Listener<JSONObject> searchrepaydatailListen  = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				Log.w("searchrepaydatailListen",jobj.toString());
				// Only result "0" fills the list. Any other result leaves the screen unchanged and
				// shows no message; a reply that fails to parse shows "服务器错误".
				if(result.equals("0")) {
					JSONObject jo = jobj.getJSONObject("message");
					int len = jo.getJSONArray("list").length();
					String totalpayment = jo.getString("totalPayment");
					for (int i = 0; i < len; i++) {
						// Each array element goes back to JSON text and fastjson binds it to
						// RepayDetail, so field names in the reply must match that class.
						RepayDetail detail = JSON.parseObject(jo.getJSONArray("list").get(i).toString(),RepayDetail.class);
						repayDetaillist.add(detail);
					}
					setListAdapter(repayDetaillist);
					// For example, a totalPayment of "1200.00" shows as ￥1200.00.
					my_repay_detail_totalpayment.setText("￥"+totalpayment);
				}
			} catch(Exception ex) {
				ToastManager.showShort(MyRepaydetailActivity.this, "服务器错误");
			}
		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// The toast is chosen from the cause Volley attached to the error. A cause of any
			// other type shows nothing.
			Throwable th = error.getCause();  
			if (th != null) {  
				if(th instanceof ConnectException || th instanceof SocketException || th instanceof UnknownHostException){
					ToastManager.showShort(MyRepaydetailActivity.this, "网络异常");
				}
				if(th instanceof JSONException || th instanceof EOFException){
					ToastManager.showShort(MyRepaydetailActivity.this, "服务器错误");
				}
			}else{
				// An error with no cause at all gets the maintenance message.
				ToastManager.showShort(MyRepaydetailActivity.this, "服务器维护中o(︶︿︶)o");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview looks up views by id.
		setContentView(R.layout.my_repay_detail);
		requen = BaseApplication.requestQueue;
		initview();
		setlistener();
		// If the extra is missing, string concatenation yields the text "loanRecordId=null" in the
		// URL.
		String loanRecordId = getIntent().getStringExtra("loanRecordId");
		// Sent with no JSON body; the id travels only in the query string.
		setRequest(DataHandler.repaydetail+"?loanRecordId="+loanRecordId, null, searchrepaydatailListen);
	}

	/**
	 * 
	 * 	 关联控件
	 *
	 */
	private void initview() {
		my_repay_detail_listview=(ListView) BaseView.getEndView(this)
				.getView(R.id.my_repay_detail_listview);
		total_back=(RelativeLayout) BaseView.getEndView(this)
				.getView(R.id.total_back);
		base_titleBar=(RelativeLayout) BaseView.getEndView(this)
				.getView(R.id.base_titleBar);
		title_text=(TextView) BaseView.getEndView(this)
				.getView(R.id.title_text);
		my_repay_detail_totalpayment=(TextView) BaseView.getEndView(this)
				.getView(R.id.my_repay_detail_totalpayment);
		all_back=(ImageView) BaseView.getEndView(this)
				.getView(R.id.all_back);
		// Only the title text is set here; the title bar view is bound but left as the layout
		// defines it.
		title_text.setText("还款明细");
	}
	
	/**
	 * 
	 * setListAdapter:(传值既加载列表显示)
	 *
	 * @param info 还款详情列表
	 */
	private void setListAdapter(final List<RepayDetail> info) {
		// The adapter keeps the given list, and rows read it by position rather than through the
		// item argument.
		my_repay_detail_listview.setAdapter(new AbstracrHolderAdapter<RepayDetail>(this, info,R.layout.my_repay_list) {
			@Override
			public void bindViewAndData(ViewHolder holder,
					final int position, RepayDetail item) {
				try {
					// paymentDate is read as milliseconds since the epoch and shown as yyyy-MM-dd
					// in the device's time zone. For example, seq 3 gives "第3期 " followed by that
					// date.
					String datetime = info.get(position).getPaymentDate();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					Date date = new Date(Long.parseLong(""+datetime));
					((TextView) holder.getView(R.id.my_repay_detail_title))
							.setText("第"+info.get(position).getSeq()+"期 "+format.format(date));
					// Only status "1" shows as paid, with the layout's plain look. Any other value
					// gets the unpaid background and white "未还" text.
					if(info.get(position).getStuta().equals("1")) {
						((TextView) holder	.getView(R.id.tv_repay_detail_status))
								.setText("已还");
						((TextView) holder	.getView(R.id.tv_repay_detail_status)).setBackgroundResource(0);
						((TextView) holder	.getView(R.id.tv_repay_detail_status)).setTextColor(Color.parseColor("#49d312"));
					}else {
						((TextView) holder	.getView(R.id.tv_repay_detail_status)).setBackgroundResource(R.drawable.my_repay_detail_daihuan);
						((TextView) holder	.getView(R.id.tv_repay_detail_status))
								.setText("未还");
						((TextView) holder	.getView(R.id.tv_repay_detail_status)).setTextColor(Color.parseColor("#ffffff"));
					}
					((TextView) holder
							.getView(R.id.tv_repay_detail_daihuan))//代还金额
							.setText(""+info.get(position).getPaymentTotal());
					((TextView) holder
							.getView(R.id.tv_repay_detail_benjin))//本金
							.setText(""+info.get(position).getMoney1());
					((TextView) holder
							.getView(R.id.tv_repay_detail_guanlifei))//管理费
							.setText(""+info.get(position).getMoney2());
					((TextView) holder
							.getView(R.id.tv_repay_detail_zhinajin))//滞纳金
							.setText(""+info.get(position).getMoney3());
				}catch(Exception ex) {
				}
			}
		});
	}
	private void setlistener() {
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
	}
	/**
	 * Every request made here goes through errListen, so all failures share the same toast rules.
	 */
	private void setRequest(String url, JSONObject jsonRequest,Response.Listener<JSONObject> listener) {
		JsonObjectPostRequest request = new JsonObjectPostRequest(url, jsonRequest,
				listener, errListen, 0);
		requen.add(request);
	}
	@Override
	public void onClick(View v) {
		// Both back controls simply finish the activity, which returns to the caller with no
		// result.
		int id=v.getId();
		switch (id) {
		case R.id.total_back:
			finish();
			break;
		case R.id.all_back:
			finish();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

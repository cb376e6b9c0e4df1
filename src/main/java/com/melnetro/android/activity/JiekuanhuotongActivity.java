/*
 * Shows one loan contract and lets the user sign it. onCreate reads loanRecordId and flag from the
 * Intent, binds the views and posts a request to DataHandler.huotong with the record id appended.
 * getinfoListen copies the "message" object into the String fields and turns the two timestamps
 * into readable dates. It then calls setdata, which writes those fields into the text views, so
 * setdata only has values to show after a successful fetch. The sign button calls qianyue(1),
 * which posts to DataHandler.loansigning, and qianyueListen closes the screen when the result is
 * "0".
 */
package com.melnetro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.utils.BaseView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: JiekuanhuotongActivity
 * @Description:   借款合同
 *
 */
public class JiekuanhuotongActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout total_back;
	private ImageView all_back;

	private TextView huotong_textView12;
	private TextView huotong_textView13;
	private TextView huotong_textView14;
	private TextView huotong_textView16;
	private TextView huotong_textView17;
	private TextView huotong_textView18;
	private TextView huotong_textView19;
	private TextView huotong_textView20;
	private TextView huotong_textView21;
	private TextView huotong_textView22;
	private TextView huotong_textView23;
	private TextView huotong_textView24;
	private TextView huotong_textView25;
	private TextView huotong_textView26;
	private TextView huotong_textView27;
	private TextView huotong_textView30;
	private Button account_edit_save;
	private String id;
	private String loanPrincipal;
	private String loanName;
	private String loanIdnum;
	private String loanLimit;
	private String lendingDate;
	private String paymentDate;
	private String carryInterestDate;
	private String monthlyInterest;
	private String monthlyManage;
	private String monthlyIService;
	private String lendersName;
	private String lendersId;
	private String collectionAccount;
	private String openingBank;
	private String openingName;
	private String loanRecordId;
	private RequestQueue requen;
	private RelativeLayout base_titleBar;
	private TextView title_text;
	private TextView right_text;
	private LinearLayout llybuttom;
	/**
	 * Holds "" only until onCreate copies the Intent extra over it, which may be null; the
	 * "1".equals check in initview still works for null.
	 */
	private String flag = "";
	private Button huo_tong_qianyu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_huotong);
		requen = BaseApplication.requestQueue;
		loanRecordId = getIntent().getStringExtra("loanRecordId");
		flag = getIntent().getStringExtra("flag");
		initview();
		setlistener();
		// The id is joined into the URL by string concatenation, so a missing extra becomes the
		// text "null"; the request has no body and no error listener, so a failed fetch leaves
		// every field blank.
		setRequest(DataHandler.huotong + loanRecordId, null, getinfoListen);
	}

	/**
	 * Sends nothing when loanRecordId is null or empty; any exception while building the JSON is
	 * ignored, so no request is made.
	 */
	private void qianyue(int type) {

		if (!TextUtils.isEmpty(loanRecordId)) {
			try {
				JSONObject js = new JSONObject();
				js.put("loanRecordId", "" + loanRecordId);
				js.put("type", type);
				setRequest(DataHandler.loansigning, js, qianyueListen);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Any result other than "0" or "12001" leaves the screen open with no message.
	 */
	private Response.Listener<JSONObject> qianyueListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

			try {
				String result = jobj.getString("result");
				if (result.equals("0")) {
					// 签约
					finish();
				} else if (result.equals("12001")) {
					// 未获取到签约流程
					Toast.makeText(JiekuanhuotongActivity.this, "未到签约流程", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Every view is looked up through BaseView.getEndView(this) rather than findViewById, using
	 * the same ids as the layout set in onCreate.
	 */
	private void initview() {
		
		huo_tong_qianyu = (Button) BaseView.getEndView(JiekuanhuotongActivity.this).getView(R.id.huo_tong_qianyu);

		huotong_textView30 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView30);
		huotong_textView12 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView12);
		huotong_textView13 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView13);
		huotong_textView14 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView14);
		huotong_textView16 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView16);
		huotong_textView17 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView17);
		huotong_textView18 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView18);
		huotong_textView19 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView19);
		huotong_textView20 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView20);
		huotong_textView21 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView21);
		huotong_textView22 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView22);
		huotong_textView23 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView23);
		huotong_textView24 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView24);
		huotong_textView25 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView25);
		huotong_textView26 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView26);
		huotong_textView27 = (TextView) BaseView.getEndView(this).getView(R.id.huotong_textView27);
		account_edit_save = (Button) BaseView.getEndView(this).getView(R.id.account_edit_save);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(R.id.total_back);
		base_titleBar = (RelativeLayout) BaseView.getEndView(this).getView(R.id.base_titleBar);
		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		title_text.setText("借款合同");
		right_text = (TextView) BaseView.getEndView(this).getView(R.id.right_text);
		llybuttom = (LinearLayout) BaseView.getEndView(this).getView(R.id.llybuttom);
		// A flag of "1" hides the bottom bar with the sign button, so the contract is read-only;
		// any other value, including null, shows it.
		if("1".equals(flag))
		{
			llybuttom.setVisibility(View.GONE);
		}else
		{
			llybuttom.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fills the views in a fixed order inside one try block, so the first failure stops everything
	 * after it. For example, if monthlyIService is not numeric, Double.parseDouble throws and
	 * views 23, 24, 25, 26, 27 and 30 are never filled.
	 */
	private void setdata() {
		try {
			huotong_textView12.setText(lendersName);
			huotong_textView13.setText(lendersId);
			huotong_textView14.setText(id);
			huotong_textView16.setText(loanName);
			huotong_textView17.setText(loanIdnum);
			huotong_textView18.setText(loanPrincipal);
			// loanLimit is shown as a count of months, e.g. "12" becomes "12个月".
			huotong_textView19.setText(loanLimit + "个月");
			huotong_textView20.setText(lendingDate);
			huotong_textView21.setText(carryInterestDate);

			huotong_textView22.setText("每月" + paymentDate + "日");
			// Each rate arrives as a fraction and is multiplied by 100 for display, e.g. "0.015"
			// gives 1.5 and shows "1.5%". Because the Double is printed directly, some values show
			// binary rounding digits, e.g. 0.07 * 100 prints 7.000000000000001.
			Double zongfuwu = Double.parseDouble(monthlyIService) * 100;
			huotong_textView23.setText(zongfuwu + "%");
			Double yuefuwu = Double.parseDouble(monthlyManage) * 100;
			huotong_textView24.setText(yuefuwu + "%");

			huotong_textView25.setText(collectionAccount);
			huotong_textView26.setText(openingBank);
			huotong_textView27.setText(openingName);
			Double apr = Double.parseDouble(monthlyInterest) * 100;
			huotong_textView30.setText(apr + "%");
		} catch (Exception e) {

		}
	}

	/**
	 * Reads the contract only when result is "0". Fields are assigned one by one, so a missing key
	 * throws JSONException partway through, leaves earlier fields set and skips setdata.
	 */
	private Response.Listener<JSONObject> getinfoListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

			try {
				Log.w("getinfoListen", jobj.toString());
				String result = jobj.getString("result");
				if (result.equals("0")) {
					JSONObject jo = jobj.getJSONObject("message");
					id = jo.getString("id");
					loanPrincipal = jo.getString("loanPrincipal").toString();
					loanName = jo.getString("loanName");
					loanIdnum = jo.getString("loanIdnum");
					loanLimit = jo.getString("loanLimit");
					lendingDate = jo.getString("lendingDate");
					// 对放款时间特殊处理
					SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = new Date(Long.parseLong(lendingDate + ""));
					lendingDate = sdr.format(date);

					paymentDate = jo.getString("paymentDate");
					// A missing, null or empty interest start date stays "" and is shown blank
					// rather than parsed.
					carryInterestDate = (!jo.isNull("carryInterestDate")) ? jo.getString("carryInterestDate") : "";
					// 起息时间可能为空，进行处理
					if (!TextUtils.isEmpty(carryInterestDate)) {
						// Reuses the same formatter as the lending date, so both dates display in
						// the same pattern.
						Date date2 = new Date(Long.parseLong(carryInterestDate + ""));
						carryInterestDate = sdr.format(date2);
					}
					monthlyInterest = jo.getString("monthlyInterest");
					monthlyManage = jo.getString("monthlyManage");
					monthlyIService = jo.getString("monthlyIService");
					lendersName = jo.getString("lendersName");
					lendersId = jo.getString("lendersId");
					collectionAccount = jo.getString("collectionAccount");
					openingBank = jo.getString("openingBank");
					openingName = jo.getString("openingName");
					setdata();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	private void setlistener() {

		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
		huo_tong_qianyu.setOnClickListener(this);
		
	}

	/**
	 * Requests go onto the shared application queue with no error listener, so network or server
	 * errors reach neither response listener.
	 */
	private void setRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener) {
		JsonObjectPostRequest request = new JsonObjectPostRequest(url, jsonRequest, listener, null, 0);

		requen.add(request);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Both back views close the screen the same way; only the sign button triggers a network call.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.huo_tong_qianyu :
			qianyue(1);
			break;
		case R.id.total_back:
			this.finish();
			break;
		case R.id.all_back:
			this.finish();
			break;
		default:
			break;
		}

	}
}

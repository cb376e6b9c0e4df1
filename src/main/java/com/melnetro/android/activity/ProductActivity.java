/*
 * Lets the user pick a loan term of 1 to 12 months from a bottom wheel dialog and submit a loan
 * application for the product id passed in the launching intent. onCreate first gets the shared
 * request queue and the product id. It then builds the views and month labels and only after that
 * attaches the click handlers. The dialog's confirm button stores the chosen term in loanTerm.
 * apply refuses to send until that term is set, then posts the id and term. On success, the
 * response listener stores the returned record id in BaseApplication and opens the next activity.
 */
package com.melnetro.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.adapter.MonthWheelAdapter;
import com.melnetro.android.manager.ToastManager;
import com.melnetro.android.manager.UIManager;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.utils.GetLogin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class ProductActivity extends BaseActivity implements View.OnClickListener{
	
	
	private ImageView product_back;
	private RequestQueue requen;
	private RelativeLayout product_dealine;
	private Dialog monthDialog;
	private TextView product_select_month;
	private List<String> monlist=new ArrayList<String>();
	private WheelView monWheel;
	private Button product_apply;
	/**
	 * Read from the "loanProductId" intent extra in onCreate and sent unchanged with the
	 * application.
	 */
	private String loanProductId = "";
	// 选中的期限（月数），空表示还没选
	private String loanTerm = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		requen = BaseApplication.requestQueue;
		loanProductId = getIntent().getStringExtra("loanProductId");
		initview();
		setonclicklistener();
	}
	
	
	private void initview() {
		product_back=(ImageView) BaseView.getEndView(this).getView(R.id.product_detail_back);
		product_dealine=(RelativeLayout) BaseView.getEndView(this).getView(R.id.product_dealine);
		product_select_month=(TextView) BaseView.getEndView(this).getView(R.id.product_select_month);
		product_apply=(Button) BaseView.getEndView(this).getView(R.id.product_apply);
		// Each label is the month count followed by "个月", so index 0 is "1个月" and index 11 is
		// "12个月". The dialog's confirm handler relies on wheel positions matching these indices.
		monlist=new ArrayList<String>();
		for(int i=1;i<=12;i++) {
			String mon=i+"个月";
			monlist.add(mon);
		}
	}

	private void setonclicklistener() {
		product_back.setOnClickListener(this);
		product_dealine.setOnClickListener(this);
		product_apply.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private void showMonthDialog() {
		// The dialog is inflated and wired only on first use. Later calls reuse it, so the wheel
		// keeps its last position between openings.
		if (monthDialog != null) {
			monthDialog.show();
		} else {
			View dialogView = View.inflate(this, R.layout.select_month, null);
			monthDialog = UIManager.getBottomShowDialog(this, dialogView);

			dialogView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For example, the wheel at item 2 gives "3个月". The label shows that text, and
					// loanTerm becomes "3" once the suffix is stripped.
					String month=monlist.get(monWheel.getCurrentItem());
					product_select_month.setText(month);
					loanTerm = month.replace("个月", "");
					monthDialog.dismiss();
				}
			});
			dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					monthDialog.dismiss();

				}
			});
			// The wheel is assigned after the listeners are set. This works because confirm can
			// only be tapped once the dialog is shown below.
			monWheel = (WheelView) dialogView.findViewById(R.id.month_dealine);
			monWheel.setViewAdapter(new MonthWheelAdapter(this, monlist));
			monthDialog.show();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_dealine:
			showMonthDialog();
			break;
		case R.id.product_detail_back:
			this.finish();
			break;
		case R.id.product_apply:
			apply();
			break;
		default:
			break;
		}
	}

	/**
	 * 申请借款：按所选期限开一张申请单，记下单号后进入实名认证
	 */
	private void apply() {
		// loanTerm stays empty until a month is confirmed in the dialog, so no request is posted
		// before a term is chosen.
		if (loanTerm.equals("")) {
			ToastManager.showShort(fa, "请选择借款期限");
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("loanProductId", loanProductId);
			json.put("loanTerm", loanTerm);
			// The request runs asynchronously, and its outcome arrives later in applyListen or
			// errListen rather than in this method.
			requen.add(new JsonObjectPostRequest(DataHandler.loanapply, json, applyListen, errListen, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Response.Listener<JSONObject> applyListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				// A "0" result stores the record id from the nested "message" object for later
				// screens, and "100" calls GetLogin.gettoken. Any other code shows the server's
				// "message" text, or "申请失败" if that text is absent. A missing "result" or record
				// id ends in the JSONException catch with no message shown to the user.
				if (result.equals("0")) {
					BaseApplication.loanRecordId = jobj.getJSONObject("message").getString("loanRecordId");
					Intent intent = new Intent(fa, ShimingrenzhengActivity.class);
					startActivity(intent);
				} else if (result.equals("100")) {
					GetLogin.gettoken(ProductActivity.this);
				} else {
					ToastManager.showShort(fa, jobj.optString("message", "申请失败"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Every Volley failure reaching this listener shows the same fixed network message,
			// whatever its cause.
			ToastManager.showShort(fa, "网络连接失败");
		}
	};
}

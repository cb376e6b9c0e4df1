package com.melnetro.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.shebao.android.R;
import com.melnetro.android.adapter.MonthWheelAdapter;
import com.melnetro.android.manager.UIManager;
import com.melnetro.android.utils.BaseView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class ProductActivity extends BaseActivity implements View.OnClickListener{
	
	
	private ImageView product_back;
	private RequestQueue requen;
	private RelativeLayout product_dealine;
	private Dialog selectLocation;
	private TextView product_select_month;
	private List<String> monlist=new ArrayList<String>();
	private WheelView monWheel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		requen = Volley.newRequestQueue(this);
		initview();
		setonclicklistener();
	}
	
	
	private void initview() {
		product_back=(ImageView) BaseView.getEndView(this).getView(R.id.product_detail_back);
		product_dealine=(RelativeLayout) BaseView.getEndView(this).getView(R.id.product_dealine);
		product_select_month=(TextView) BaseView.getEndView(this).getView(R.id.product_select_month);
		monlist=new ArrayList<String>();
		for(int i=1;i<=12;i++) {
			String mon=i+"个月";
			monlist.add(mon);
		}
	}

	private void setonclicklistener() {
		product_back.setOnClickListener(this);
		product_dealine.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private void showLocationDialog() {
		if (selectLocation != null) {
			selectLocation.show();
		} else {
			View dialogView = View.inflate(this, R.layout.select_month, null);
			selectLocation = UIManager.getBottomShowDialog(this, dialogView);

			dialogView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pme=monlist.get(monWheel.getCurrentItem());
					product_select_month.setText(pme);
					selectLocation.dismiss();
				}
			});
			dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					selectLocation.dismiss();

				}
			});
			monWheel = (WheelView) dialogView.findViewById(R.id.month_dealine);
			monWheel.setViewAdapter(new MonthWheelAdapter(this, monlist));
			selectLocation.show();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_dealine:
			showLocationDialog();
			break;
		case R.id.product_detail_back:
			this.finish();
			break;
		default:
			break;
		}
	}

   
}

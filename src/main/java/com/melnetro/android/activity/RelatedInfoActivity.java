/*
 * Activity screen that shows and edits a borrower's loan-related details: debit card, issuing
 * bank, reserved phone, loan count, last-loan date, and spouse, relative and emergency contacts.
 * onCreate binds the views, wires clicks, seeds the date arrays and then prefills every field from
 * Intent extras. A bottom wheel dialog picks the loan count or the bank, and a clearable date
 * dialog picks the last-loan date. Saving runs the checks in a fixed order, builds a JSON body and
 * posts it on the application's Volley queue. State shared across these paths is flag (whether the
 * date counts), yinghangid (the bank code), the wheel's list, and tf/curTv for the date dialog.
 */
package com.melnetro.android.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.adapter.NameIdWheel1Adapter;
import com.melnetro.android.dialog.ClearDateDialog;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.NameId;
import com.melnetro.android.manager.UIManager;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable row and button and dispatches on the view id, so a new
 * clickable view needs both a case here and a listener in setonclick.
 */
public class RelatedInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * ralated_shang_daikuandate_re is the last-loan date row. Only getData and the wheel's confirm
	 * handler change its visibility, always together with flag.
	 */
	private RelativeLayout ralated_shang_daikuandate_re,ralated_cardhang_re,ralated_daikuan_re,total_back,base_titleBar;
	private LinearLayout ralated_peiou_le;
	private RequestQueue requen;
	private Button ralated_save;
	private EditText ralated_peiou_name,ralated_peiou_iphonenumber,ralated_histroy_iphone,ralated_qinshuname,
	                 ralated_name_iphone,ralated_lianxiren_name,ralated_lianxiren_iphone;
	private TextView ralated_cardno,ralated_cardhang,ralated_daikuan,ralated_shang_daikuandate,title_text;
	private ImageView all_back;
	private String getUrl = "";
	private String title = "";
	private String loanProductId="";
	//单级滑轮
	private Dialog singleWheelPop;
	/**
	 * Reassigned on each createSingleWheel call. The confirm handler reads the current position
	 * from whichever wheel was built last.
	 */
	private WheelView singleWheel;
	/**
	 * Backing data for the wheel, cleared and refilled on each open. Wheel position i is list
	 * index i, so the confirm handler can look up the picked entry directly.
	 */
	private List<NameId> list = new ArrayList<NameId>();
	/**
	 * Built lazily on the first date click and reused after that, so its listener and clear
	 * callback are attached only once.
	 */
	private ClearDateDialog dateDialog;
	/**
	 * Target of both the date-set and the clear callbacks. It is set before the dialog shows.
	 */
	private TextView curTv;
	private int[] timeField;
	private int[] timeField2;
	/**
	 * Points at timeField2 while the date dialog is in use. onDateSet writes through it, so
	 * timeField2 keeps the last picked date.
	 */
	private int[] tf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_related_info);
		requen=BaseApplication.requestQueue;
		// initview must run before setonclick and getData, because both dereference the view
		// fields it assigns.
		initview();
		setonclick();
		Calendar calen = Calendar.getInstance();
		// MONTH is zero-based, so January is 0. Both arrays start on today.
		timeField = new int[] { calen.get(Calendar.YEAR), calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH) };
		timeField2 = new int[] { calen.get(Calendar.YEAR), calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH) };
		getData();

	}
	/**
	 * Maps a bank code string "1" through "22" to the same display name the bank wheel shows for
	 * that id. Any other string gives an empty name. The caller passes ""+extra, so a missing
	 * extra arrives as "null" and shows nothing.
	 */
	private String getbankname(String type){
		String name="";
		if(type.equals("1")){
			name="中国工商银行";
		}else if(type.equals("2")){
			name="招商银行";
		}else if(type.equals("3")){
			name="中国农业银行";
		}else if(type.equals("4")){
			name="中国建设银行";
		}else if(type.equals("5")){
			name="中国银行";
		}else if(type.equals("6")){
			name="中国民生银行";
		}else if(type.equals("7")){
			name="中国光大银行";
		}else if(type.equals("8")){
			name="中信银行";
		}else if(type.equals("9")){
			name="交通银行";
		}else if(type.equals("10")){
			name="兴业银行";
		}else if(type.equals("11")){
			name="上海浦东发展银行";
		}else if(type.equals("12")){
			name="中国人民银行";
		}else if(type.equals("13")){
			name="华夏银行";
		}else if(type.equals("14")){
			name="深圳发展银行";
		}else if(type.equals("15")){
			name="广东发展银行";
		}else if(type.equals("16")){
			name="国家开发银行";
		}else if(type.equals("17")){
			name="厦门国际银行";
		}else if(type.equals("18")){
			name="中国进出口银行";
		}else if(type.equals("19")){
			name="中国农业发展银行";
		}else if(type.equals("20")){
			name="北京银行";
		}else if(type.equals("21")){
			name="上海银行";
		}else if(type.equals("22")){
			name="中国邮政储蓄银行";
		}
		return name;
	}
	/**
	 * Prefills the form from the Intent extras the caller supplied. A missing extra comes back as
	 * null from getStringExtra and is passed straight to setText, except where noted below.
	 */
	private void getData(){
		String  debitCard=	getIntent().getStringExtra("debitCard");
		String reservedPhoneNum=getIntent().getStringExtra("reservedPhoneNum");
		String cardIssuingBank=getIntent().getStringExtra("cardIssuingBank");
		String loanTimes=getIntent().getStringExtra("loanTimes");
		String kinshipName=getIntent().getStringExtra("kinshipName");
		String lastloanDate=getIntent().getStringExtra("lastloanDate");
		String kinshipTel=getIntent().getStringExtra("kinshipTel");
		String spouseName=getIntent().getStringExtra("spouseName");
		String spouseTel=getIntent().getStringExtra("spouseTel");
		String emergencyContact=getIntent().getStringExtra("emergencyContact");
		String emergencyContactPhone=getIntent().getStringExtra("emergencyContactPhone");
		ralated_cardno.setText(debitCard);
		ralated_cardhang.setText(getbankname(""+cardIssuingBank));
		// Keeps the raw code so that an unchanged bank is sent back exactly as it was received.
		yinghangid=	cardIssuingBank;
		ralated_histroy_iphone.setText(reservedPhoneNum);
		ralated_daikuan.setText(loanTimes);
		// A loaded count of 1 to 5 shows and requires the last-loan date, as the wheel's pick does.
		if((loanTimes+"").matches("[1-5]")){
			flag=1;
			ralated_shang_daikuandate_re.setVisibility(View.VISIBLE);
		}
		// lastloanDate is read as epoch milliseconds. A missing extra becomes "null", and
		// non-numeric text throws NumberFormatException; either way the catch leaves the date
		// empty.
		try{
			// Same yyyy-MM-dd shape that onDateSet writes, so saving handles prefilled and picked
			// dates alike.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");   
			Date date = new Date(Long.parseLong(lastloanDate+""));
			ralated_shang_daikuandate.setText(format.format(date));  
		}catch(Exception e){
			ralated_shang_daikuandate.setText("");
		}
		ralated_peiou_name.setText(spouseName);
		ralated_peiou_iphonenumber.setText(spouseTel);
		ralated_qinshuname.setText(kinshipName);
		ralated_name_iphone.setText(kinshipTel);
		ralated_lianxiren_name.setText(emergencyContact);
		ralated_lianxiren_iphone.setText(emergencyContactPhone);
		
		
		
	}
	//构造单级滑轮
	private void createSingleWheel(final int method) {
		// method 1 lists loan counts 0 to 5, method 2 lists the 22 banks with ids 1 to 22, and
		// method 3 lists 1 to 10. Each call inflates a fresh view and dialog. The list is filled
		// after the confirm listener is attached, which works because the listener runs only after
		// show.
		list.clear();
		View v_view = View.inflate(RelatedInfoActivity.this, R.layout.single_wheel_view, null);
		singleWheel = (WheelView) v_view.findViewById(R.id.wheel);
		v_view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name=list.get(singleWheel.getCurrentItem()).getName()+"";
				// Counts 1 to 5 set flag to 1 and show the date row. Count 0 sets flag to 0 and
				// hides it. A date already entered stays in the text view, but it is then neither
				// checked nor sent.
				if(method==1){//贷款次数
					if(name.equals("1")){
						flag=1;
						ralated_shang_daikuandate_re.setVisibility(View.VISIBLE);
				    }else if(name.equals("2")){
				    	flag=1;
				    	ralated_shang_daikuandate_re.setVisibility(View.VISIBLE);
				    }else if(name.equals("3")){
				    	flag=1;
				    	ralated_shang_daikuandate_re.setVisibility(View.VISIBLE);
				    }else if(name.equals("4")){
				    	flag=1;
				    	ralated_shang_daikuandate_re.setVisibility(View.VISIBLE);
				    }else if(name.equals("5")){
				    	flag=1;
				    	ralated_shang_daikuandate_re.setVisibility(View.VISIBLE);
				    }else{
				    	flag=0;
				    	ralated_shang_daikuandate_re.setVisibility(View.GONE);
				    }
					ralated_daikuan.setText(name);
				}else if (method==2) {//银行
					// Stores the entry's numeric id as a string. For example, the second entry has
					// id 2, which getbankname maps back to the same name, so prefill and pick
					// agree.
					yinghangid=	list.get(singleWheel.getCurrentItem()).getId()+"";
					ralated_cardhang.setText(name);
				}else if(method ==3){
					
				}
				singleWheelPop.dismiss();
			}
		});
		singleWheelPop = UIManager.getBottomShowDialog(RelatedInfoActivity.this,
				v_view);
		if(method==1){
			list.add(new NameId("0", 0));
			list.add(new NameId("1", 1));
			list.add(new NameId("2", 2));
			list.add(new NameId("3", 3));
			list.add(new NameId("4", 4));
			list.add(new NameId("5", 5));
		}else if (method==2) {
			list.add(new NameId("中国工商银行", 1));
			list.add(new NameId("招商银行", 2));
			list.add(new NameId("中国农业银行", 3));
			list.add(new NameId("中国建设银行", 4));
			list.add(new NameId("中国银行", 5));
			list.add(new NameId("中国民生银行", 6));
			list.add(new NameId("中国光大银行", 7));
			list.add(new NameId("中信银行", 8));
			list.add(new NameId("交通银行", 9));
			list.add(new NameId("兴业银行", 10));
			list.add(new NameId("上海浦东发展银行", 11));
			list.add(new NameId("中国人民银行", 12));
			list.add(new NameId("华夏银行", 13));
			list.add(new NameId("深圳发展银行", 14));
			list.add(new NameId("广东发展银行", 15));
			list.add(new NameId("国家开发银行", 16));
			list.add(new NameId("厦门国际银行", 17));
			list.add(new NameId("中国进出口银行", 18));
			list.add(new NameId("中国农业发展银行", 19));
			list.add(new NameId("北京银行", 20));
			list.add(new NameId("上海银行", 21));
			list.add(new NameId("中国邮政储蓄银行", 22));
		}else if(method==3){
			list.add(new NameId("1", 1));
			list.add(new NameId("2", 2));
			list.add(new NameId("3", 3));
			list.add(new NameId("4", 4));
			list.add(new NameId("5", 5));
			list.add(new NameId("6", 6));
			list.add(new NameId("7", 7));
			list.add(new NameId("8", 8));
			list.add(new NameId("9", 9));
			list.add(new NameId("10", 10));
		}
		singleWheel.setViewAdapter(new NameIdWheel1Adapter(RelatedInfoActivity.this,
				list));
		// Always opens on the first entry, not on the value currently shown.
		singleWheel.setCurrentItem(0);
		singleWheelPop.show();
	}
	/**
	 * Queues a JSON POST on the shared application queue. Every request here uses errListen for
	 * failures; the trailing 0 is passed through unchanged.
	 */
	private void setRequest(String url, JSONObject jsonObject,
			Response.Listener<JSONObject> listener) {
		JsonObjectPostRequest request = new JsonObjectPostRequest(url,
				jsonObject, listener, errListen, 0);
		requen.add(request);
	}
	
	/**
	 * Only a "result" of "0" counts as success: it shows a toast and starts ShouquanActivity
	 * without finishing this one. Any other result does nothing visible, and a missing key only
	 * prints the JSONException.
	 */
	private Response.Listener<JSONObject> saveListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(final JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				Log.i("relatesave", jobj.toString() + "");
				if (result.equals("0")) {
					Toast.makeText(RelatedInfoActivity.this,"保存成功", Toast.LENGTH_LONG).show();
					Intent intent=new Intent(RelatedInfoActivity.this,ShouquanActivity.class);
					RelatedInfoActivity.this.startActivity(intent);
					
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Failures are logged only, so the user gets no message when a save request fails.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.d("sc", error.toString());
		}
	};
	/**
	 * The spouse section's visibility is decided once, here, from the static
	 * ShimingrenzhengActivity.marriedWithChildren. onClick reads the same static to decide whether
	 * to check and send spouse fields.
	 */
	private void initview(){
		ralated_peiou_name=(EditText) BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_peiou_name);
		ralated_peiou_iphonenumber=(EditText) BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_peiou_iphonenumber);
		ralated_peiou_le=(LinearLayout) BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_peiou_le);
		ralated_shang_daikuandate_re=(RelativeLayout) BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_shang_daikuandate_re);
		ralated_shang_daikuandate=(TextView) BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_shang_daikuandate);
		ralated_save=(Button) 	BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_save);
		ralated_cardno=(TextView)	 BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_cardno);
		ralated_cardhang=(TextView) 	 BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_cardhang);
		ralated_histroy_iphone=(EditText) 	 BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_histroy_iphone);
		ralated_daikuan=(TextView)	 BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_daikuan);
		ralated_daikuan_re=(RelativeLayout) BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_daikuan_re);
		ralated_qinshuname=(EditText) BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_qinshuname);
		ralated_name_iphone=(EditText)	 BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_name_iphone);
		ralated_lianxiren_name=(EditText)	 BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_lianxiren_name);
		ralated_lianxiren_iphone=(EditText)	BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_lianxiren_iphone);
		ralated_cardhang_re=(RelativeLayout) BaseView.getEndView(RelatedInfoActivity.this).getView(R.id.ralated_cardhang_re);
	
		// Unlike the other views, total_back is looked up with findViewById directly.
		total_back=(RelativeLayout) findViewById(R.id.total_back);
		base_titleBar=(RelativeLayout) BaseView.getEndView(this).getView(R.id.base_titleBar);
		title_text=(TextView) BaseView.getEndView(this).getView(R.id.title_text);
		all_back=(ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		title_text.setText("借款相关");
		if(ShimingrenzhengActivity.marriedWithChildren==1){
			ralated_peiou_le.setVisibility(View.VISIBLE);
		}else{
			ralated_peiou_le.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Routes all six views to onClick. They must already be bound by initview, or the calls throw
	 * NullPointerException.
	 */
	private void setonclick(){
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
		ralated_daikuan_re.setOnClickListener(this);
		ralated_cardhang_re.setOnClickListener(this);
		ralated_save.setOnClickListener(this);
		ralated_shang_daikuandate_re.setOnClickListener(this);
	}
	/**
	 * Accepts 11 characters: a leading 1, a second character from the bracket class, then nine
	 * digits. For example, "13812345678" passes and "12345678901" fails. A null argument throws
	 * inside the try, so the method returns false.
	 */
	public static boolean isMobileNO(String mobiles) {
		boolean flag = false;
		try {
			Pattern p = Pattern.compile("^1[3|4|5|7|8][0-9]{9}$");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		} catch (Exception e) {

		}
		return flag;
	}
	/**
	 * flag is 1 when the loan count, prefilled or picked on the wheel, is 1 to 5. The last-loan
	 * date is then required and sent.
	 */
	private int flag=0;
	@Override
	public void onClick(View v) {
		// On save, the checks run top to bottom and the first failure shows its toast and returns.
		// The user therefore sees one problem at a time, and nothing is sent until every check
		// passes.
		switch (v.getId()) {
		case R.id.ralated_save://保存
			if(TextUtils.isEmpty(ralated_cardno.getText().toString().trim())){
				Toast.makeText(RelatedInfoActivity.this, "卡号不能为空",Toast.LENGTH_LONG).show();
				return;
			}
			// The card number must be exactly 16 or 19 digits (see isbank).
			if(!isbank(ralated_cardno.getText().toString().trim())){
				Toast.makeText(RelatedInfoActivity.this, "银行卡号格式不正确", Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(ralated_cardhang.getText().toString().trim())){
				Toast.makeText(RelatedInfoActivity.this, "发卡行不能为空",Toast.LENGTH_LONG).show();
				
				return;
			}
			if(TextUtils.isEmpty(ralated_histroy_iphone.getText().toString().trim())){
				Toast.makeText(RelatedInfoActivity.this, "预留手机号码不能为空",Toast.LENGTH_LONG).show();
				return;
			}
			if (!isMobileNO(ralated_histroy_iphone.getText().toString().trim())) {
				Toast.makeText(RelatedInfoActivity.this, "预留手机号码格式不正确",Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(ralated_daikuan.getText().toString().trim())){
				Toast.makeText(RelatedInfoActivity.this, "贷款次数不能为空",Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(ralated_daikuan.getText().toString().trim())){
				Toast.makeText(RelatedInfoActivity.this, "贷款次数不能为空",Toast.LENGTH_LONG).show();
				return;
			}
			// The date counts only when flag is 1, meaning the prefilled or picked loan count is 1
			// to 5.
			if(flag==1){
				if(TextUtils.isEmpty(ralated_shang_daikuandate.getText().toString().trim())){
					Toast.makeText(RelatedInfoActivity.this, "贷款时间不能为空",Toast.LENGTH_LONG).show();
					return;
				}
			}
			
			// Spouse name and a valid mobile are required only when the spouse section was shown.
			if(ShimingrenzhengActivity.marriedWithChildren==1){//已婚
				if(TextUtils.isEmpty(ralated_peiou_name.getText().toString().trim())){
					Toast.makeText(RelatedInfoActivity.this, "配偶姓名不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(ralated_peiou_iphonenumber.getText().toString().trim())){
					Toast.makeText(RelatedInfoActivity.this, "配偶电话不能为空", Toast.LENGTH_LONG).show();
					
					return;
				}
				if (!isMobileNO(ralated_peiou_iphonenumber.getText().toString().trim())) {
					Toast.makeText(RelatedInfoActivity.this, "配偶电话不正确", Toast.LENGTH_LONG).show();
					return;
				}
			}
			if(TextUtils.isEmpty(ralated_qinshuname.getText().toString().trim())){
				Toast.makeText(RelatedInfoActivity.this, "亲属名字不能为空", Toast.LENGTH_LONG).show();
				
				return;
			}
			if(TextUtils.isEmpty(ralated_name_iphone.getText().toString().trim())){
				Toast.makeText(RelatedInfoActivity.this, "亲属电话不能为空", Toast.LENGTH_LONG).show();
				
				return;
			}
			if (!isMobileNO(ralated_name_iphone.getText().toString().trim())) {
				Toast.makeText(RelatedInfoActivity.this, "请输入正确亲属手机号码", Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(ralated_lianxiren_name.getText().toString().trim())){
				Toast.makeText(RelatedInfoActivity.this, "联系人名字不能为空", Toast.LENGTH_LONG).show();
				
				return;
			}
			if(TextUtils.isEmpty(ralated_lianxiren_iphone.getText().toString().trim())){
				Toast.makeText(RelatedInfoActivity.this, "联系人手机号码不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (!isMobileNO(ralated_lianxiren_iphone.getText().toString().trim())) {
				Toast.makeText(RelatedInfoActivity.this, "请输入正确联系人手机号码", Toast.LENGTH_LONG).show();
				return;
			}
			// Fields are sent as their displayed text, except the bank, which is sent as the code
			// in yinghangid rather than its name.
			JSONObject json = new JSONObject();
			try {
				json.put("debitCard", ralated_cardno.getText().toString());// 银行卡号
				json.put("reservedPhoneNum", ralated_histroy_iphone.getText().toString());//预留手机号码
				json.put("cardIssuingBank", yinghangid+"");//发卡行
				json.put("loanTimes", ralated_daikuan.getText().toString());//贷款次数
				json.put("kinshipName", ralated_qinshuname.getText().toString());// 亲属姓名
				json.put("kinshipTel", ralated_name_iphone.getText().toString()+"");// 亲属电话
				if(ShimingrenzhengActivity.marriedWithChildren==1){
					json.put("spouseName", ralated_peiou_name.getText().toString()+"");//配偶名字
					json.put("spouseTel", ralated_peiou_iphonenumber.getText()+"");//配偶电话
				}else{
					json.put("spouseName", "");//配偶名字
					json.put("spouseTel", "");//配偶电话
				}
				json.put("emergencyContact", ""+ralated_lianxiren_name.getText().toString());//联系人名字
				json.put("emergencyContactPhone", ""+ralated_lianxiren_iphone.getText().toString());//联系电话
				// lastloanDate is added only when flag is 1. The yyyy-MM-dd text gets " 00:00:00"
				// appended before DateUtils.dateToStamp converts it.
				if(flag==1){
					String  data = DateUtils.dateToStamp(ralated_shang_daikuandate.getText().toString()+" 00:00:00");
					json.put("lastloanDate",data+"");//上次借款时间
				}
				
				Log.w("acxs",""+json);
				// The post happens inside the try, so an exception in building or queueing lands
				// in the empty catch: no request is sent and nothing is shown.
				setRequest(DataHandler.loanRelated, json, saveListen);
			} catch (Exception e) {
			}
			break;
		case R.id.ralated_cardhang_re://发卡行
			createSingleWheel(2);
			break;
		case R.id.ralated_shang_daikuandate_re:
			// tf must alias timeField2 before the dialog opens, because onDateSet writes into tf.
			// Reopening then starts on the last picked date, or on today at first.
			tf = timeField2;
			curTv = ralated_shang_daikuandate;
			if (dateDialog == null) {
				dateDialog = new ClearDateDialog(this, dateListen, tf[0],
						tf[1], tf[2]);
				// Clearing empties the date text without touching tf, so the next open still
				// starts on the last picked date.
				dateDialog.setOnCleared(new ClearDateDialog.OnCleared() {
					@Override
					public void onclear() {
						curTv.setText("");
					}
				});
			} else {
				// Moves the reused dialog to the stored date, since its constructor arguments
				// applied only on the first open.
				dateDialog.updateDate(tf[0], tf[1], tf[2]);
			}
			dateDialog.show();
			break;
		case R.id.ralated_daikuan_re://贷款次数
			createSingleWheel(1);
			break;
		case R.id.total_back:
			finish();
			break;
		case R.id.all_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	/**
	 * Created by a field initializer, so it exists before the first date click passes it to
	 * ClearDateDialog.
	 */
	private DOnDateSetListener dateListen = new DOnDateSetListener();
	
	/**
	 * Writes the pick into tf, then formats it as yyyy-MM-dd. The picker's month is zero-based, so
	 * it adds 1 and pads to two digits. For example, month index 2 and day 7 become "03" and "07".
	 */
	class DOnDateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
			tf[0] = mYear;
			tf[1] = mMonth;
			tf[2] = mDay;

			StringBuilder sb = new StringBuilder();
			sb.append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("-").append((mDay < 10) ? "0" + mDay : mDay);
			curTv.setText(sb.toString());
		}

	}
	/**
	 * Matches a whole string of exactly 16 or 19 digits. Seventeen digits, spaces or dashes all
	 * fail. A null argument throws inside the try and returns false.
	 */
	public static boolean isbank(String bank) {
		boolean flag = false;
		try {
			Pattern p = Pattern.compile("^(\\d{16}|\\d{19})$");
			Matcher m = p.matcher(bank);
			flag = m.matches();
		} catch (Exception e) {

		}
		return flag;
	}
	/**
	 * Bank code string, set from the cardIssuingBank extra or from the wheel entry's id, and sent
	 * as cardIssuingBank.
	 */
	private String yinghangid;// 银行代号

}

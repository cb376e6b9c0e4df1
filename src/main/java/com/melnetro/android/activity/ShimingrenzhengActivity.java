/*
 * Runs a real-name verification form: it fills the form from the server, lets the user edit it
 * with pickers, checks it, posts it, and then opens the next form. On creation it loads two asset
 * JSON files into lists, binds the views and posts a request for all of the user's saved info. The
 * response fills the form, turning stored codes into labels through getxueli, gethunying and
 * getnativecity, and keeps the company, bank and contact fields this screen never shows. Bottom
 * wheel dialogs and a date dialog write both the visible labels and the code fields (xueliid,
 * hunyinid, citycode, citycodexian) that the save step sends. A successful save starts
 * DanweixinxiActivity with the kept fields as extras, so those fields only hold values if the info
 * request succeeded first.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.adapter.CityWheelAdapter;
import com.melnetro.android.adapter.NameIdWheel1Adapter;
import com.melnetro.android.adapter.NameIdWheelAdapter;
import com.melnetro.android.dialog.ClearDateDialog;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.CityName;
import com.melnetro.android.entity.NameId;
import com.melnetro.android.entity.NativeCityInfo;
import com.melnetro.android.entity.Province;
import com.melnetro.android.manager.UIManager;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.utils.DateUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ShimingrenzhengActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Taken from BaseApplication in onCreate, so every request made by setRequest goes through the
	 * application's shared Volley queue.
	 */
	private RequestQueue requen;
	private String getUrl = "";
	private String title = "";
	private String loanProductId = "";
	private TextView title_text;
	private ImageView all_back;
	private TextView shi_chilren_number;
	private RelativeLayout shi_chilren_number_re;
	private RelativeLayout shiming_hujichengji_re;
	private TextView shiming_hujichengji;
	private TextView shi_xian_chengshi;
	private RelativeLayout shi_xian_chengshi_re;
	private TextView shi_biye_date;
	private RelativeLayout shi_biye_date_re;
	private Dialog singleWheelPop;
	private WheelView singleWheel;
	/**
	 * Backs the single-choice wheel. createSingleWheel clears and refills it on each call, and the
	 * sure handler reads the picked item at the wheel's index, so wheel positions and list indexes
	 * always match.
	 */
	private  List<NameId> list = new ArrayList<NameId>();
	/**
	 * Takes only the values 0 and 1. It is 1 exactly when marital code "1" is loaded or picked.
	 */
	public static int marriedWithChildren=0;
	private RelativeLayout my_shiming_hunyinstatusre;
	private RelativeLayout my_shiming_xuelistatusre;
	private EditText my_shiming_username;
	private EditText my_shiming_idcard;
	private TextView my_shiming_xueli;
	private TextView  my_shiming_hunyinstatus;
	private RelativeLayout base_titleBar;
	private RelativeLayout total_back;
	private EditText shi_huji_detail;
	private EditText shi_xian_chengshi_datail;
	private Button my_shiming_save;
	/**
	 * Provinces from getCityList.json in file order. The province wheel shows them in the same
	 * order, so a wheel index is a direct index into this list, and getnativecity searches it to
	 * turn a city code into a name.
	 */
	private List<Province> listpro = new ArrayList<Province>();
	private Dialog selectLocation;
	private WheelView proWheel;
	private CityWheelAdapter adpCity;
	private WheelView cityWheel;
	private List<CityName> listname;
	/**
	 * Native (household) city code. The loaded info sets it first and the native-city picker can
	 * replace it; it is sent as nativeCity.
	 */
	private String citycode="";
	/**
	 * Current city code. The loaded info sets it first and the current-city picker can replace it;
	 * it is sent as currentCity.
	 */
	private String citycodexian="";
	/**
	 * TextView that dateListen and the clear callback write into; onClick sets it before the date
	 * dialog is shown.
	 */
	private TextView curTv;
	/**
	 * Year, zero-based month and day that the date dialog opens on. onClick points it at
	 * timeField2, and dateListen writes the picked date back through it.
	 */
	private int [] tf;
	/**
	 * Built on first use and reused afterwards, with updateDate re-seeding it on later opens.
	 */
	private ClearDateDialog dateDialog;
	private Dialog selectCurrentLocation;
	
	/**
	 * Education code "1" to "5" as text, matching the ids in createSingleWheel's method 1 list;
	 * sent as education.
	 */
	private String   xueliid;
	/**
	 * Marital code "1" to "5" as text, matching the ids in the method 2 list; sent as
	 * maritalStatus.
	 */
	private String    hunyinid;
	
	/**
	 * These and the public fields below are filled from the info response and only passed on as
	 * extras after a save; nothing on this screen edits them.
	 */
	private String lastloanDate;
	private String loanTimes;
	private String kinshipName;
	private String kinshipTel;
	private String spouseName;
	private String spouseTel;
	private String emergencyContact;
	private String emergencyContactPhone;
		
	public String		 companyName;
	public String		 companyCellNum;
	public String		 companyAddress;
	public String		 companyDetailedAddress;
	public String		 entryTime;
	public String		 industry;
	public String		 companyType;
	public String		 occupation;
	public String		 positionzhiye;
	public String		 familymonthIncome;
	public String		 income;
	private String		 debitCard;
	private String		 reservedPhoneNum;
	private String		 cardIssuingBank;
	
	private List<NativeCityInfo> listnativecityinfo = new ArrayList<NativeCityInfo>();//所有城市的信息
	
	private int [] timeField;
	private int [] timeField2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shi_ming_ren_zheng);
		requen = BaseApplication.requestQueue; 
		Calendar calen = Calendar.getInstance();
		// Calendar.MONTH is zero-based, the same convention the date dialog and dateListen use, so
		// the value can be passed through unchanged.
		timeField = new int[] { calen.get(Calendar.YEAR),calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH) };
		timeField2 = new int[] { calen.get(Calendar.YEAR),calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH) };
		// Order matters: both asset lists load before the request is queued, so listpro is already
		// filled when the response calls getnativecity, and initview must set the view fields
		// before setonclick uses them.
		readCityConfigs();
		initview();
        setonclick();
        getcity();
        getuserinfo();
	}
	  private void getuserinfo() {
		  // Posts with no body; the reply goes to getallinfoListen, and a failure is only logged
		  // by errListen.
		  setRequest(DataHandler.getallinfo, null, getallinfoListen);
	    }
	
	/**
	 * Fills the form only when result is "0". Every getString call throws if its key is missing,
	 * which stops the fill at that key, leaves later views and fields unset, and lands in the
	 * catch; only position and lastloanDate are checked with has().
	 */
	private Response.Listener<JSONObject> getallinfoListen = new Response.Listener<JSONObject>(){
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				Log.i("getallinfo",jobj.toString());
				if (result.equals("0")) {
					JSONObject object=jobj.getJSONObject("message");
			     String	realName=object.getString("realName");//: "用户名"
			     String	idNum=object.getString("idNum");
			     String	education=object.getString("education");//: "学历"
			     String	maritalStatus=object.getString("maritalStatus");//: "婚姻状态"
			     String	childTotal=object.getString("childTotal");//: "小孩的数量"
			     String	nativeCity=object.getString("nativeCity");//:"户籍城市"
			     String	 nativePlace=object.getString("nativePlace");//: "详细户籍地址"
			     String	graduateYear=object.getString("graduateYear");
			     String	currentCity=object.getString("currentCity");
			     String	currentAdd=object.getString("currentAdd");//:"详细居住地址"
			     
			     my_shiming_username.setText(realName);
			     my_shiming_idcard.setText(idNum);
			     
		
						
			     	// A code not found in listpro shows as empty text, which the save check for
			     	// the native city then rejects.
			     	shiming_hujichengji.setText(getnativecity(nativeCity));
				  
				  shi_huji_detail.setText(nativePlace);
				  // The label is for display only; the raw code goes into xueliid, so a save
				  // without a new pick sends the same code back.
				  my_shiming_xueli.setText(getxueli(education));
				  xueliid=education;
				  try{
				  SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
					// Reads graduateYear as epoch milliseconds. Any value that is not a number,
					// including an empty string, throws into the catch and blanks the date, which
					// the save check then rejects.
					Date time = new Date(Long.parseLong(graduateYear+""));
					 
					// Formatted with the device's default time zone as yyyy-MM-dd, the same text
					// form dateListen writes.
					shi_biye_date.setText(format.format(time));
				  }catch(Exception e){
					 shi_biye_date.setText("");
				  }
				  // Kept as raw codes so that saving without a new city pick sends the loaded
				  // values unchanged.
				  citycode=nativeCity;
				  citycodexian=currentCity;
				  my_shiming_hunyinstatus.setText(gethunying(maritalStatus));
				  hunyinid=maritalStatus;
				  // Compares against the label of code "1", so this must stay in step with the
				  // text in gethunying. marriedWithChildren follows the loaded status too, as the marital wheel
				  // sets it, so an earlier instance's pick does not carry over.
				  if(gethunying(maritalStatus).equals("已婚有子女")){
					  marriedWithChildren=1;
					  shi_chilren_number_re.setVisibility(View.VISIBLE);
					  // The loaded count is written only when the status is code "1"; for other
					  // statuses the row is hidden and keeps whatever text it had.
					  shi_chilren_number.setText(childTotal);
				  }else{
					  marriedWithChildren=0;
					  shi_chilren_number_re.setVisibility(View.GONE);
				  }
				  shi_xian_chengshi.setText(getnativecity(currentCity));
				  shi_xian_chengshi_datail.setText(currentAdd);
				  
				
				  // Company, income, bank and contact fields are not shown here; they are kept
				  // only to forward to DanweixinxiActivity.
				  companyName=object.getString("companyName");// 公司名称
			     companyCellNum=object.getString("companyCellNum");//公司电话
			     companyAddress=object.getString("companyAddress");//:公司地址
			     companyDetailedAddress=object.getString("companyDetailedAddress");//公司详细地址
			     entryTime=object.getString("entryTime");//入职年限
			     industry=object.getString("industry");//所在行业
			     companyType=object.getString("companyType");//公司性质
			     occupation=object.getString("occupation");//职业
			     positionzhiye=object.has("position")?object.getString("position"):"";//职位
			     familymonthIncome=object.getString("familymonthIncome");//家庭月收入
			     income=object.getString("income");//个人月收入
			     debitCard=object.getString("debitCard");//储蓄卡
			     reservedPhoneNum=object.getString("reservedPhoneNum");//银行卡预留电话号码
			     cardIssuingBank=object.getString("cardIssuingBank");//银行卡开户行
			     
			     loanTimes=object.getString("loanTimes");
			     kinshipName=object.getString("kinshipName");
			     lastloanDate=object.has("lastloanDate")?object.getString("lastloanDate"):"";
			     kinshipTel=object.getString("kinshipTel");
			     spouseName=object.getString("spouseName");
			     spouseTel=object.getString("spouseTel");	    
			     emergencyContact=object.getString("emergencyContact");
			     emergencyContactPhone=object.getString("emergencyContactPhone");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * On result "0", shows a toast and opens DanweixinxiActivity carrying the values saved from
	 * the info response. This activity is not finished, so it stays on the back stack.
	 */
	private Response.Listener<JSONObject> saveListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				Log.i("save",jobj.toString());
				if(result.equals("0")){
					Toast.makeText(ShimingrenzhengActivity.this, "保存成功", Toast.LENGTH_LONG).show();
				          Intent intent = new  Intent(ShimingrenzhengActivity.this, DanweixinxiActivity.class);
				          intent.putExtra("companyName", companyName);
				          intent.putExtra("companyCellNum", companyCellNum);
				          intent.putExtra("companyAddress", companyAddress);
				          // Extras built with ""+ turn a null field into the text "null"; the
				          // others pass null as it is.
				          intent.putExtra("companyDetailedAddress",""+ companyDetailedAddress);
				          intent.putExtra("entryTime",""+ entryTime);
				          intent.putExtra("industry",""+ industry);
				          intent.putExtra("companyType",""+ companyType);
				          intent.putExtra("occupation",""+ occupation);
				          intent.putExtra("position", positionzhiye);
				          intent.putExtra("familymonthIncome", familymonthIncome);
				          intent.putExtra("income", income);
				          intent.putExtra("debitCard", debitCard);
				          intent.putExtra("reservedPhoneNum", reservedPhoneNum);
				          intent.putExtra("cardIssuingBank", cardIssuingBank);
				          
				          intent.putExtra("loanTimes", ""+loanTimes);
				          intent.putExtra("kinshipName", ""+kinshipName);
				          intent.putExtra("lastloanDate", ""+lastloanDate);
				          intent.putExtra("kinshipTel",""+ kinshipTel);
				          intent.putExtra("spouseName", ""+spouseName);
				          intent.putExtra("spouseTel", ""+spouseTel);
				          intent.putExtra("emergencyContact",""+ emergencyContact);
				          intent.putExtra("emergencyContactPhone",emergencyContactPhone);
				         startActivity(intent);
			       }  
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	
	// 错误的监听
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Shared by every request from setRequest; the user gets no message on failure.
			Log.d("sc", error.toString());
		}
	};
	
	 /**
	  * Maps education codes "1" to "5" to the labels used in the method 1 wheel list, and any
	  * other code to "". A null code throws NullPointerException at equals.
	  */
	 private String getxueli(String type) {
			String xue = "";
			if (type.equals("1")) {
				xue = "初中及以下";
			} else if (type.equals("2")) {
				xue = "高中";
			} else if (type.equals("3")) {
				xue = "大专";
			} else if (type.equals("4")) {
				xue = "本科";

			} else if (type.equals("5")) {
				xue = "硕士及以上";

			}

			return xue;
		}
		/**
		 * Maps marital codes "1" to "5" to the labels in the method 2 wheel list, and any other
		 * code to "". getallinfoListen compares against the label for "1", so changing that text
		 * changes which loaded status shows the child row.
		 */
		private String gethunying(String type) {
			String hun = "";
			if (type.equals("1")) {
				hun = "已婚有子女";
			} else if (type.equals("2")) {
				hun = "已婚无子女";
			} else if (type.equals("3")) {
				hun = "未婚";
			} else if (type.equals("4")) {
				hun = "丧偶";

			} else if (type.equals("5")) {
				hun = "离异";

			}
			return hun;
		}
	 
	 
	
	
	/**
	 * Builds a new bottom dialog on every call. method 1 is education, 2 is marital status and 4
	 * is child count (1 to 5); any other value leaves the list empty.
	 */
	private void createSingleWheel(final int method){
		list.clear();
		View content = View.inflate(ShimingrenzhengActivity.this, R.layout.single_wheel_view, null);
		singleWheel = (WheelView) content.findViewById(R.id.wheel);
		content.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, in method 1 the third item gives the name "大专", and xueliid becomes
				// "3" from that item's id.
				String name = list.get(singleWheel.getCurrentItem()).getName()
						+ "";
				if (method == 1) {
					my_shiming_xueli.setText(name);
					xueliid=list.get(singleWheel.getCurrentItem()).getId()+"";
				} else if (method == 2) {
					hunyinid=list.get(singleWheel.getCurrentItem()).getId()+"";
					my_shiming_hunyinstatus
							.setText(name);
					// marriedWithChildren is static, so its value outlives this activity instance. It decides
					// whether the child count is required on save.
					if(hunyinid.equals("1")){
						marriedWithChildren=1;
						shi_chilren_number_re.setVisibility(View.VISIBLE);
					}else{
						if(hunyinid.equals("2")){
							marriedWithChildren=0;
							shi_chilren_number_re.setVisibility(View.GONE);
						}else{
							shi_chilren_number_re.setVisibility(View.GONE);
							marriedWithChildren=0;
						}
						
					}
				} else if( method == 4){
					shi_chilren_number.setText(name);
				}
				singleWheelPop.dismiss();
			}
		});
		// The dialog is created before the list is filled. That is fine because the adapter is
		// attached and the dialog shown only after the list below is complete.
		singleWheelPop = UIManager.getBottomShowDialog(ShimingrenzhengActivity.this, content);
		if(method == 1){
			list.add(new NameId("初中及以下",1));
			list.add(new NameId("高中",2));
			list.add(new NameId("大专",3));
			list.add(new NameId("本科",4));
			list.add(new NameId("硕士及以上",5));
			
		}else if(method == 2){
			list.add(new NameId("已婚有子女",1));
			list.add(new NameId("已婚无子女",2));
			list.add(new NameId("未婚",3));
			list.add(new NameId("丧偶",4));
			list.add(new NameId("离异",5));
		}else if(method == 4){
			list.add(new NameId("1",1));
			list.add(new NameId("2",2));
			list.add(new NameId("3",3));
			list.add(new NameId("4",4));
			list.add(new NameId("5",5));
		}
		singleWheel.setViewAdapter(new NameIdWheel1Adapter(ShimingrenzhengActivity.this, list));
		// Always starts on the first item rather than the value currently shown.
		singleWheel.setCurrentItem(0);
		singleWheelPop.show();
	}
	
	
	/**
	 * Wraps the URL, body and listener in a JsonObjectPostRequest with the shared errListen and
	 * queues it; the response arrives later on the listener.
	 */
	private void setRequest(String url, JSONObject jsonObject,
			Response.Listener<JSONObject> listener) {
		JsonObjectPostRequest request = new JsonObjectPostRequest(url,
				jsonObject, listener, errListen, 0);
		requen.add(request);
		
		}
	private void initview() {
		// Every view except total_back is looked up through BaseView.getEndView(this); total_back
		// uses findViewById directly.
		shi_chilren_number = (TextView)BaseView.getEndView(this).getView(R.id.shi_chilren_number);
		shi_chilren_number_re = (RelativeLayout)BaseView.getEndView(this).getView(R.id.shi_chilren_number_re);
		shi_biye_date_re = (RelativeLayout)BaseView.getEndView(this).getView(R.id.shi_biye_date_re);
		shi_xian_chengshi_re = (RelativeLayout)BaseView.getEndView(this).getView(R.id.shi_xian_chengshi_re);
		shiming_hujichengji_re = (RelativeLayout)BaseView.getEndView(this).getView(R.id.shiming_hujichengji_re);
		shiming_hujichengji = (TextView)BaseView.getEndView(this).getView(R.id.shiming_hujichengji);
		shi_biye_date = (TextView)BaseView.getEndView(this).getView(R.id.shi_biye_date);
		shi_xian_chengshi = (TextView)BaseView.getEndView(this).getView(R.id.shi_xian_chengshi);
		shi_huji_detail = (EditText)BaseView.getEndView(this).getView(R.id.shi_huji_detail);
		shi_xian_chengshi_datail = (EditText)BaseView.getEndView(this).getView(R.id.shi_xian_chengshi_datail);
		my_shiming_save = (Button)BaseView.getEndView(this).getView(R.id.my_shiming_save);
		my_shiming_hunyinstatusre=(RelativeLayout)BaseView.getEndView(this).getView(R.id.my_shiming_hunyinstatusre);
		my_shiming_xuelistatusre=(RelativeLayout)BaseView.getEndView(this).getView(R.id.my_shiming_xuelistatusre); 
		
		my_shiming_username = (EditText)BaseView.getEndView(this).getView(R.id.my_shiming_username);
		my_shiming_idcard = (EditText)BaseView.getEndView(this).getView(R.id.my_shiming_idcard);
		my_shiming_xueli =  (TextView)BaseView.getEndView(this).getView(R.id.my_shiming_xueli);
		my_shiming_hunyinstatus =  (TextView)BaseView.getEndView(this).getView(R.id.my_shiming_hunyinstatus);
		total_back = (RelativeLayout)findViewById(R.id.total_back);
		base_titleBar = (RelativeLayout)BaseView.getEndView(this).getView(R.id.base_titleBar);
		title_text= (TextView)BaseView.getEndView(this).getView(R.id.title_text);
		all_back= (ImageView)BaseView.getEndView(this).getView(R.id.all_back);
		title_text.setText("实名认证");
		
	}
	/**
	 * Routes every tappable row and button to onClick(View), which dispatches on the view id.
	 */
	private void setonclick(){
		shi_chilren_number_re.setOnClickListener(this);
		shiming_hujichengji_re.setOnClickListener(this);
		shi_xian_chengshi_re.setOnClickListener(this);
		shi_biye_date_re.setOnClickListener(this);
		my_shiming_hunyinstatusre.setOnClickListener(this);
		my_shiming_xuelistatusre.setOnClickListener(this);
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
		my_shiming_save.setOnClickListener(this);
		
		
		
	}
	/**
	 * Reads the whole asset in a single read sized by available(), decodes it as UTF-8 and parses
	 * each dataRows entry into a Province with fastjson. On any exception the error is printed and
	 * listpro keeps the provinces parsed so far.
	 */
	private void getcity(){
		 
		try{ 
		    InputStream in = fa.getAssets().open("getCityList.json"); 
		    int lenght = in.available(); 
		    byte[] buffer = new byte[lenght]; 
		    in.read(buffer); 
		    in.close();
		    String result = EncodingUtils.getString(buffer, "UTF-8"); 
		    JSONObject myJsonObject = new JSONObject(result);
		    int len =myJsonObject.getJSONArray("dataRows").length();
		    for(int i=0;i<len;i++){
		    	 
		    	Province pro = JSON.parseObject(myJsonObject.getJSONArray("dataRows").get(i).toString(), Province.class);
		    	listpro.add(pro);
		    }
		    }catch(Exception e){ 
		        e.printStackTrace(); 
		    } 
	
	}
	/**
	 * Linear search through every province's cities that returns the name of the first city whose
	 * code equals the argument. It returns "" when nothing matches, including when listpro is
	 * empty.
	 */
	private String getnativecity(String code){
		 
		
		for(int i=0;i<listpro.size();i++){
			List<CityName> listcity = listpro.get(i).getCityList();
			for(int j=0;j<listcity.size();j++){
				if(listcity.get(j).getCode().equals(code)){
					 return listcity.get(j).getName();
				}
			}
		}
	    return "";
		}
	/**
	 * 将output.json数据读出，保存到 listnativecityinfo中
	 */
	private void readCityConfigs() {
		
		// Same read-and-parse steps as getcity, applied to the social_insurance_configs array; any
		// exception is printed and leaves the list partly filled.
		try {  
		    InputStream in = getAssets().open("output.json");  
		    int lenght = in.available();  
		    byte[] buffer = new byte[lenght];  
		    in.read(buffer);  
		    in.close();
		    String result = EncodingUtils.getString(buffer, "UTF-8"); 
		    JSONObject myJsonObject = new JSONObject(result);
		    int len =myJsonObject.getJSONArray("social_insurance_configs").length();
		    for(int i=0;i<len;i++){
		    	NativeCityInfo nativecityinfo = JSON.parseObject(myJsonObject.getJSONArray("social_insurance_configs").get(i).toString(), NativeCityInfo.class);
		    	listnativecityinfo.add(nativecityinfo);
		    } 
		}catch(Exception e){  
		      e.printStackTrace();  
		} 
		
	}
	/**
	 * The native-city dialog is built once and then reused. proWheel, cityWheel, listname and
	 * adpCity are fields shared with showCurrentLocationDialog, so whichever dialog was built or
	 * reopened last owns them.
	 */
	private void showLocationDialog() {
		if (selectLocation != null) {
			// The other city dialog may have taken the wheel fields since; point them back here.
			proWheel = (WheelView) selectLocation.findViewById(R.id.province);
			cityWheel = (WheelView) selectLocation.findViewById(R.id.city);
			selectLocation.show();
		} else {
			
			View dialogView = View.inflate(this,
					R.layout.select_city, null);
			selectLocation = UIManager.getBottomShowDialog(this,
					dialogView);
	
			dialogView.findViewById(R.id.sure).setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Name and code come from the province index and then the city index.
							// The changing listener resets the city wheel to 0 whenever the
							// province changes, which keeps the city index inside that province's
							// list.
							String selectcity=listpro.get(proWheel.getCurrentItem()).getCityList().get(cityWheel.getCurrentItem()).getName()+"";
							citycode=listpro.get(proWheel.getCurrentItem()).getCityList().get(cityWheel.getCurrentItem()).getCode()+"";
							
							shiming_hujichengji.setText(selectcity);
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

			// Tapping the city wheel itself closes the dialog without keeping the selection.
			dialogView.findViewById(R.id.city).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							selectLocation.dismiss();
						}
					});
			proWheel = (WheelView) dialogView.findViewById(R.id.province);
			proWheel.setViewAdapter(new NameIdWheelAdapter(this,listpro));
			cityWheel = (WheelView) dialogView.findViewById(R.id.city);
			// The dialog opens on the first province and its first city.
			Province pro = listpro.get(0);
			listname = pro.getCityList();
			adpCity = new CityWheelAdapter(this, listname);
			cityWheel.setViewAdapter(adpCity);
			cityWheel.setCurrentItem(0);
			// Each province change builds a new city adapter from that province's list, so
			// cityWheel always shows the cities of the selected province.
			proWheel.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					Province pro = listpro.get(newValue);
					listname = pro.getCityList();
					adpCity = new CityWheelAdapter(ShimingrenzhengActivity.this,listname);
					cityWheel.setViewAdapter(adpCity);
					cityWheel.setCurrentItem(0);

				}
			});
			selectLocation.show();
		}
	}
	/**
	 * Mirrors showLocationDialog, but writes citycodexian and the current-city label instead of
	 * the native-city ones.
	 */
	private void showCurrentLocationDialog() {
		if (selectCurrentLocation != null) {
			// The wheels are rebound to this dialog's views so the sure handler reads this dialog,
			// not the native-city one.
			proWheel = (WheelView) selectCurrentLocation.findViewById(R.id.province);
			cityWheel = (WheelView) selectCurrentLocation.findViewById(R.id.city);
			selectCurrentLocation.show();
		} else {
			
			View dialogView = View.inflate(this,
					R.layout.select_city, null);
			selectCurrentLocation = UIManager.getBottomShowDialog(this,
					dialogView);
	
			dialogView.findViewById(R.id.sure).setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String selectcity=listpro.get(proWheel.getCurrentItem()).getCityList().get(cityWheel.getCurrentItem()).getName()+"";
							citycodexian=listpro.get(proWheel.getCurrentItem()).getCityList().get(cityWheel.getCurrentItem()).getCode()+"";
							shi_xian_chengshi.setText(selectcity);
							
							selectCurrentLocation.dismiss();
						}
					});
			dialogView.findViewById(R.id.cancel).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							selectCurrentLocation.dismiss();
						}
					});

			dialogView.findViewById(R.id.city).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							selectCurrentLocation.dismiss();
						}
					});
			proWheel = (WheelView) dialogView.findViewById(R.id.province);
			proWheel.setViewAdapter(new NameIdWheelAdapter(this,listpro));
			cityWheel = (WheelView) dialogView.findViewById(R.id.city);
			Province pro = listpro.get(0);
			listname = pro.getCityList();
			adpCity = new CityWheelAdapter(this, listname);
			cityWheel.setViewAdapter(adpCity);
			cityWheel.setCurrentItem(0);
			proWheel.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					Province pro = listpro.get(newValue);
					listname = pro.getCityList();
					adpCity = new CityWheelAdapter(ShimingrenzhengActivity.this,listname);
					cityWheel.setViewAdapter(adpCity);
					cityWheel.setCurrentItem(0);

				}
			});
			selectCurrentLocation.show();
		}
	}
	/**
	 * Results sent back to this activity are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
		 
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.total_back:
			finish();
			break;

		case R.id.all_back:
			finish();
			break;
		case R.id.shiming_hujichengji_re:
			showLocationDialog();
			break;

		case R.id.my_shiming_xuelistatusre:
			createSingleWheel(1);
			break;
		case R.id.shi_biye_date_re:
			// tf refers to the same array as timeField2, so the date dialog reopens on the last
			// date picked. curTv tells dateListen and the clear callback which view to write.
			tf = timeField2;
			 
			curTv = shi_biye_date;
			 
			 
			if (dateDialog == null) {
				dateDialog = new ClearDateDialog(this, dateListen, tf[0], tf[1],
						tf[2]);
				// The clear action blanks the date text, so the save check then reports that the
				// graduation date is missing.
				dateDialog.setOnCleared(new ClearDateDialog.OnCleared() {
					@Override
					public void onclear() {
						curTv.setText("");
					}
				});

			} else {
				dateDialog.updateDate(tf[0], tf[1], tf[2]);
			}
			dateDialog.show();
		
			break;
		case R.id.my_shiming_hunyinstatusre:
			createSingleWheel(2);
			break;
		case R.id.shi_chilren_number_re:
			createSingleWheel(4);
			break;
		case R.id.shi_xian_chengshi_re:
			showCurrentLocationDialog();
			break;
		// Checks run in a fixed order, and the first empty or invalid field shows its toast and
		// breaks out of the switch, so only one message appears per tap and nothing is sent.
		case R.id.my_shiming_save:
			
			//判断各个是否为空
			if(TextUtils.isEmpty(my_shiming_username.getText().toString().trim())){
				Toast.makeText(ShimingrenzhengActivity.this, "用户名不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(my_shiming_idcard.getText().toString().trim())){
				Toast.makeText(ShimingrenzhengActivity.this, "身份证不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			
			// matches() needs the whole trimmed text to fit one of two forms: 14 digits and one
			// letter or digit (15 characters), or 17 digits and one letter or digit (18
			// characters). For example, 17 digits followed by X passes, and 16 digits followed by
			// X does not.
			Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])"); // 匹配的模式
			Matcher idNumMatcher = idNumPattern.matcher(my_shiming_idcard.getText().toString().trim());
			if (!idNumMatcher.matches()) {
				Toast.makeText(ShimingrenzhengActivity.this, "身份证号码不正确", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(shiming_hujichengji.getText().toString().trim())){
				Toast.makeText(ShimingrenzhengActivity.this, "户籍城市不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(shi_huji_detail.getText().toString().trim())){
				Toast.makeText(ShimingrenzhengActivity.this, "户籍地址不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(my_shiming_xueli.getText().toString().trim())){
				Toast.makeText(ShimingrenzhengActivity.this, "学历不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(shi_biye_date.getText().toString().trim())){
				Toast.makeText(ShimingrenzhengActivity.this, "毕业时间不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(my_shiming_hunyinstatus.getText().toString().trim())){
				Toast.makeText(ShimingrenzhengActivity.this, "婚姻状况不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			// The child count is required only when marriedWithChildren is 1, which happens only when marital
			// code "1" is loaded or picked from the wheel.
			if(marriedWithChildren==1&&TextUtils.isEmpty(shi_chilren_number.getText().toString().trim())){
				Toast.makeText(ShimingrenzhengActivity.this, "子女数目不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(shi_xian_chengshi.getText().toString().trim())){
				Toast.makeText(ShimingrenzhengActivity.this, "现居城市不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(shi_xian_chengshi_datail.getText().toString().trim())){
				Toast.makeText(ShimingrenzhengActivity.this, "现居地址不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			JSONObject  json =new JSONObject();
			
			try{
				// Stored in BaseApplication before the request is sent, so it is set even if the
				// save later fails; the name and ID number themselves are sent untrimmed.
				BaseApplication.shenfenzheng=my_shiming_idcard.getText().toString().trim();
				json.put("realName", my_shiming_username.getText().toString());
				json.put("idNum", my_shiming_idcard.getText().toString());
				json.put("education", ""+xueliid);
				json.put("maritalStatus",""+hunyinid);
				// Sent whenever the child count text is non-empty, whatever the marital code; a
				// count left in the hidden row is still sent.
				if((!TextUtils.isEmpty(shi_chilren_number.getText().toString().trim()))){
					json.put("childTotal",shi_chilren_number.getText().toString());
					
				}
				json.put("nativeCity",""+citycode);
				json.put("nativePlace", ""+ shi_huji_detail.getText().toString());
				// The shown yyyy-MM-dd text plus midnight is converted by DateUtils.dateToStamp,
				// the reverse of the millisecond parsing done when the info is loaded.
				String data = DateUtils.dateToStamp(shi_biye_date.getText().toString()+" 00:00:00");
				  
				json.put("graduateYear",""+data);
				json.put("currentCity", ""+citycodexian);
				json.put("currentAdd",  ""+shi_xian_chengshi_datail.getText().toString());
				 
				Log.w("shijson", json.toString());
				// Codes, not labels, are sent for education, marital status and both cities;
				// saveListen handles the reply.
				setRequest(DataHandler.shimingrenzheng, json, saveListen) ;
				
			}catch(Exception e1){
				
				
			}
			
			
			break;
		 default:
			 
			 
			 break;
		}
	}
 /**
  * Saves the picked date into tf (timeField2), then writes yyyy-MM-dd into curTv with the month
  * shifted to one-based and both parts padded to two digits. For example, mMonth 0 and mDay 5 give
  * "-01-05" after the year.
  */
 private DatePickerDialog.OnDateSetListener dateListen = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int mYear, int mMonth,
				int mDay) {
			tf[0] = mYear;
			tf[1] = mMonth;
			tf[2] = mDay;
			StringBuilder sb = new StringBuilder();
			sb.append(mYear).append("-")
					.append((mMonth + 1 < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("-").append((mDay < 10) ? "0" + mDay : mDay);
			curTv.setText(sb.toString());
			 
		}
	};
	
	
}

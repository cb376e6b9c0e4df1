/*
 * Shows an employer-information form, prefills it from the launching Intent's extras, and posts it
 * to the server before opening the related-information screen. onCreate loads two asset JSON files
 * into lists, binds the views, attaches click handlers and then fills the form, so getData can
 * turn the stored city code into a city name. The company-type, industry and occupation pickers
 * each keep a numeric id string beside the label they show. The address picker keeps citycode, and
 * the date picker writes into whichever TextView curTv points at. On save the fields are checked
 * in a fixed order, a JSON body is built from the ids and texts, and a server result of "0"
 * forwards the bank, loan and contact extras received at start to the next activity.
 */
package com.melnetro.android.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable row and button registers this activity as its listener, and onClick tells them
 * apart by view id.
 */
public class DanweixinxiActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout my_shiming_companyxinzhi_re,my_shiming_suoshuhangye_re,my_shiming_zhiye_re,my_shiming_ruzhidataRe,my_shiming_companyadressre;//相关RelativeLayout
	private TextView my_shiming_companyxinzhi,my_shiming_suoshuhangye,my_shiming_zhiye,my_shiming_jiatingshouru,my_shiming_companyadress,my_shiming_ruzhidata;//公司性质,所属行业,职业,家庭收入,公司地址,入职时间
	private Button my_danweixinxi_save;//保存按钮 
	private EditText my_shiming_company,my_shiming_companydianhua,my_shiming_zhiwu,my_shiming_yueshouru,my_shiming_detail_companyadress;//单位名称,电话,职务,月收入,详细地址
	private TextView curTv;//当前点击文本
	/**
	 * Backing data for the single-choice wheel. createSingleWheel clears and refills it each time
	 * it runs, so the sure handler reads the entries of the picker opened most recently.
	 */
	private List<NameId> list = new ArrayList<NameId>();
	private CityWheelAdapter adpCity;//城市适配器
	private Dialog selectLocation,singleWheelPop;//地址弹窗,单选弹窗
	private WheelView proWheel,cityWheel;//地址省级,地级轮盘
	private ImageView all_back;//返回按钮
	private TextView title_text;//标题
	private WheelView singleWheel;//单选轮盘
	private List<Province> listpro = new ArrayList<Province>();//省级城市
	private List<CityName> listname;//市级城市
	/**
	 * Sent as companyAddress. getData sets it from the extra, which may be null, and a confirmed
	 * city in the location dialog replaces it.
	 */
	private String citycode = "";
	private RelativeLayout total_back,base_titleBar;//总布局
	private ClearDateDialog dateDialog;//时间弹窗
	private RequestQueue requen;//请求队列
	/**
	 * These three ids are first set in getData by appending "" to the extra, so a missing extra
	 * becomes the text "null". Confirming a choice in createSingleWheel replaces the matching id.
	 */
	private String zhiyeid;//职业ID
	private String suoshuhangyeid;//所属行业ID
	private String companyxinzhiid;//公司性质Id
	/**
	 * These eleven values are never shown or edited here; getData copies them from the Intent and
	 * saveListen passes them on to RelatedInfoActivity.
	 */
	private String debitCard;//银行卡号
	private String reservedPhoneNum;	//银行卡的手机号码-
	private String cardIssuingBank;	//银行卡发卡银行---
	private String loanTimes;	//贷款次数---
	private String kinshipName;	//亲属姓名---
	private String lastloanDate;//距离上一次贷款时间---
	private String kinshipTel;	//直系亲属联系电话---
	private String spouseName;	//配偶姓名---
	private String spouseTel;//配偶联系电话---
	private String emergencyContact;	//紧急联系人
	private String emergencyContactPhone;	//联系人电话---
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dan_wei_xin_xi);
		// This must exist before readCityConfigs, which adds to it.
		listnativecityinfo = new ArrayList<NativeCityInfo>();
		requen=BaseApplication.requestQueue;
		// Both arrays start at today's year, zero-based month and day, which is the same form that
		// DatePicker reports.
		Calendar calen = Calendar.getInstance();
		timeField = new int[] { calen.get(Calendar.YEAR),
				calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH), };
		// The entry-date row uses this array through tf, and onDateSet writes back into it, so
		// reopening the picker starts on the last chosen day.
		timeField2 = new int[] { calen.get(Calendar.YEAR),
				calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH), };
		
		// The order matters: getData needs listpro filled by getcity to look up the city name, and
		// it needs the views bound by initview; setonclick also needs those views.
		readCityConfigs();
		getcity();
		initview();
		setonclick();
		getData();
	}

/**
 * Maps an industry id from "1" to "19" to its label by exact string match, so "10" returns 军队. Any
 * other value, including the "null" that getData can pass, returns "", which leaves the row blank
 * and makes save stop at the industry check.
 */
private String getsuoshuhangyeName(String type){
		String label="";
		if(type.equals("1")){
			label="餐饮／酒店／旅游／美容美发保健";
		}else if(type.equals("2")){
			label="农业／林业／畜牧业和渔业";
		}else if(type.equals("3")){
			label="建筑／装修";
		}else if(type.equals("4")){
			label="文化／运动／娱乐／传媒／广告设计";
		}else if(type.equals("5")){
			label="教育";
		}else if(type.equals("6")){
			label="金融机构／专业性事务机构";
		}else if(type.equals("7")){
			label="政府机构／社会团体";
		}else if(type.equals("8")){
			label="计算机／电信／通讯／互联网";
		}else if(type.equals("9")){
			label="制造／快速消费品／耐用消费品";
		}else if(type.equals("10")){
			label="军队";
		}else if(type.equals("11")){
			label="能源／化工／矿产";
		}else if(type.equals("12")){
			label="电力／煤气／水的生产和供应";
		}else if(type.equals("13")){
			label="个体／自营／退休／居住／家政和其他服务";
		}else if(type.equals("14")){
			label="房地产";
		}else if(type.equals("15")){
			label="科研／技术服务／地质勘探";
		}else if(type.equals("16")){
			label="事业单位／公共设施／医疗卫生／社会保障和社会福利业";
		}else if(type.equals("17")){
			label="交通／运输／仓储／邮电／物流”、“批发和零售贸易";
		}else if(type.equals("18")){
			label="批发和零售贸易";
		}else if(type.equals("19")){
			label="其它";
		}
		return label;
	}
	
	/**
	 * Maps an occupation id from "1" to "13" to its label, so "4" returns 一般员工. Any unmatched
	 * value returns "".
	 */
	private String getzhiyeName(String type){
		String label="";
		if(type.equals("1")){
			label="高层管理人员/总监以上/局级以上干部";
		}else if(type.equals("2")){
			label="中层管理人员/经理以上/科级以上干部";
		}else if(type.equals("3")){
			label="基层管理人员/主管组长/科员";
		}else if(type.equals("4")){
			label="一般员工";
		}else if(type.equals("5")){
			label="工人(包括 生产、加工、建筑和设备操作人员及有关人员)";
		}else if(type.equals("6")){
			label="销售/中介/业务代表/促销";
		}else if(type.equals("7")){
			label="商业／服务业人员、保安/治安/防损";
		}else if(type.equals("8")){
			label="专业(技术)人员";
		}else if(type.equals("9")){
			label="军人";
		}else if(type.equals("10")){
			label="司机";
		}else if(type.equals("11")){
			label="退休";
		}else if(type.equals("12")){
			label="个体";
		}else if(type.equals("13")){
			label="其它";
		}
		return label;
	}
	
	/**
	 * Maps a company-type id from "1" to "8" to its label, so "3" returns 私企. Any unmatched value
	 * returns "".
	 */
	private String getcompanyxinzhiName(String type){
		String label="";
		if(type.equals("1")){
			label="国有";
		}else if(type.equals("2")){
			label="个体";
		}else if(type.equals("3")){
			label="私企";
		}else if(type.equals("4")){
			label="集体";
		}else if(type.equals("5")){
			label="外商独资";
		}else if(type.equals("6")){
			label="外商合资";
		}else if(type.equals("7")){
			label="其他";
		}else if(type.equals("8")){
			label="农民";
		}
		return label;
	}
	
	/**
	 * Scans every province's city list in order and returns the name of the first city whose code
	 * equals the argument. If nothing matches, including when listpro is empty or the code is
	 * null, it returns "".
	 */
	private String getnativecity(String code){
		for(int i=0;i<listpro.size();i++){
			List<CityName> listcity=listpro.get(i).getCityList();
			for(int j=0;j<listcity.size();j++){
				if(listcity.get(j).getCode().equals(code)){
					return listcity.get(j).getName();
				}
			}
		}
		
		return "";
	}
	
	/**
	 * Copies the Intent extras into the form. Picker rows get labels looked up from the stored
	 * ids, and the address row gets the city name found from the stored code.
	 */
	private void getData() {
		String companyName = getIntent().getStringExtra("companyName");//公司名称
		String companyCellNum = getIntent().getStringExtra("companyCellNum");//公司电话
		String companyAddress = getIntent().getStringExtra("companyAddress");//公司地址
		String companyDetailedAddress = getIntent().getStringExtra("companyDetailedAddress");//公司详细地址
		String entryTime = getIntent().getStringExtra("entryTime");//入职时间
		String industry = getIntent().getStringExtra("industry");//行业
		String companyType = getIntent().getStringExtra("companyType");//公司性质
		String occupation = getIntent().getStringExtra("occupation");//职务
		String position = getIntent().getStringExtra("position");//职业
		String familymonthIncome = getIntent().getStringExtra("familymonthIncome");//家庭月收入
		String income = getIntent().getStringExtra("income");//月收入
		
		// The raw code is kept so that saving without reopening the address picker resends the
		// original code.
		citycode = companyAddress;
		my_shiming_company.setText(companyName);
		my_shiming_companydianhua.setText(companyCellNum);
		my_shiming_companyadress.setText(getnativecity(companyAddress));
		my_shiming_detail_companyadress.setText(companyDetailedAddress);
		my_shiming_companyxinzhi.setText(getcompanyxinzhiName(""+companyType));
		my_shiming_suoshuhangye.setText(getsuoshuhangyeName(""+industry));
		my_shiming_zhiye.setText(getzhiyeName(""+position));
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// entryTime is read as epoch milliseconds. A missing extra becomes "null", and that
			// text or any other non-number makes parseLong throw, so the catch below shows an
			// empty date.
			Date date = new Date(Long.parseLong(entryTime+""));
			my_shiming_ruzhidata.setText(format.format(date));
		} catch (Exception e) {
			my_shiming_ruzhidata.setText("");
		}
		my_shiming_zhiwu.setText(occupation);
		my_shiming_yueshouru.setText(income);
		my_shiming_jiatingshouru.setText(familymonthIncome);
		
		// The ids are kept so that pickers the user never opens still send their stored values on
		// save.
		zhiyeid = position+"";
		suoshuhangyeid = industry+"";
		companyxinzhiid = companyType+"";
		
		debitCard = getIntent().getStringExtra("debitCard");
		reservedPhoneNum = getIntent().getStringExtra("reservedPhoneNum");
		cardIssuingBank = getIntent().getStringExtra("cardIssuingBank");
		loanTimes = getIntent().getStringExtra("loanTimes");
		kinshipName = getIntent().getStringExtra("kinshipName");
		lastloanDate = getIntent().getStringExtra("lastloanDate");
		kinshipTel = getIntent().getStringExtra("kinshipTel");
		spouseName = getIntent().getStringExtra("spouseName");
		spouseTel = getIntent().getStringExtra("spouseTel");
		emergencyContact = getIntent().getStringExtra("emergencyContact");
		emergencyContactPhone = getIntent().getStringExtra("emergencyContactPhone");
		
    }
	/**
	 * Filled by readCityConfigs from the social_insurance_configs array in output.json.
	 */
	private List<NativeCityInfo> listnativecityinfo;
	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. It parses
	 * the text with org.json, then turns each array element back into text and binds it to
	 * NativeCityInfo with fastjson. On any exception the stack trace is printed and the list keeps
	 * whatever entries were already added.
	 */
	private void readCityConfigs(){ 
		try
		{
			InputStream in = getAssets().open("output.json");
			int lenght = in.available(); 
			byte[] buffer = new byte[lenght]; 
			in.read(buffer); 
			in.close();
			String result = EncodingUtils.getString(buffer, "UTF-8"); 
			JSONObject myJsonObject = new JSONObject(result); 
			int len=myJsonObject.getJSONArray("social_insurance_configs").length();
			for(int i=0;i<len;i++){
				NativeCityInfo nativecityinfo =JSON.parseObject(myJsonObject.getJSONArray("social_insurance_configs").get(i).toString(), NativeCityInfo.class);
				listnativecityinfo.add(nativecityinfo);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same read-and-bind steps on the dataRows array, producing Province objects whose
	 * city lists feed both wheels and getnativecity. If loading fails, listpro stays empty or
	 * partly filled.
	 */
	private void getcity() { 
		try
		{
			InputStream in = fa.getAssets().open("getCityList.json");
			int lenght = in.available(); 
			byte[] buffer = new byte[lenght]; 
			in.read(buffer); 
			in.close();
			String result = EncodingUtils.getString(buffer, "UTF-8"); 
			JSONObject myJsonObject = new JSONObject(result); 
			int len=myJsonObject.getJSONArray("dataRows").length();
			for(int i=0;i<len;i++){
				Province pro =JSON.parseObject(myJsonObject.getJSONArray("dataRows").get(i).toString(), Province.class);
				listpro.add(pro);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the bottom dialog only once and reuses it, so later opens keep the wheel positions
	 * from the last visit. The first build indexes listpro at 0, so the province list must not be
	 * empty.
	 */
	private void showLocationDialog(){
		if(selectLocation!=null){
			selectLocation.show();
		}else{
			View dialogView = View.inflate(this, R.layout.select_city, null);
			selectLocation = UIManager.getBottomShowDialog(this, dialogView);
			dialogView.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The city index is taken from the city list of the province currently
					// selected, because the changing listener swaps the city adapter whenever the
					// province wheel moves.
					String selectcity=""+listpro.get(proWheel.getCurrentItem()).getCityList().get(cityWheel.getCurrentItem()).getName();
					citycode=""+listpro.get(proWheel.getCurrentItem()).getCityList().get(cityWheel.getCurrentItem()).getCode();
					my_shiming_companyadress.setText(selectcity);
					selectLocation.dismiss();
				}

			});
			dialogView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectLocation.dismiss();
				}
			});
			dialogView.findViewById(R.id.city).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectLocation.dismiss();
				}
			});
			
			proWheel = (WheelView) dialogView.findViewById(R.id.province);
			proWheel.setViewAdapter(new NameIdWheelAdapter(this, listpro));
			cityWheel = (WheelView) dialogView.findViewById(R.id.city);
			Province pro=listpro.get(0);
			listname=pro.getCityList();
			adpCity=new CityWheelAdapter(this, listname);
			cityWheel.setViewAdapter(adpCity);
			cityWheel.setCurrentItem(0);
			
			// When the province wheel moves to index newValue, the city wheel gets a new adapter
			// over that province's cities and resets to 0. This keeps the city index inside the
			// new list, so moving from province 0 to 3 shows province 3's first city.
			proWheel.addChangingListener(new OnWheelChangedListener() {
				
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
							Province pro=listpro.get(newValue);
							listname=pro.getCityList();
							adpCity=new CityWheelAdapter(DanweixinxiActivity.this, listname);
							cityWheel.setViewAdapter(adpCity);
							cityWheel.setCurrentItem(0);
							
				}
			});
			selectLocation.show();
		}
		
	}
	
	/**
	 * Wraps the body in a JsonObjectPostRequest with the shared errListen and adds it to the
	 * application-wide Volley queue. Volley then delivers the reply to the given listener.
	 */
	private void setRequest(String url,JSONObject jobj,Response.Listener<JSONObject> listen){
		JsonObjectPostRequest jsonRequest = new JsonObjectPostRequest(url,jobj,listen,errListen,0);
		requen.add(jsonRequest);
	}
	
	/**
	 * Acts only when the reply's result is "0": it shows a toast and starts RelatedInfoActivity.
	 * Any other result does nothing visible. A reply with no result key throws JSONException,
	 * which is caught and printed. This activity is not finished here, so Back returns to the
	 * form.
	 */
	private Response.Listener<JSONObject> saveListen=new Response.Listener<JSONObject>() {
		
		@Override
		public void onResponse(JSONObject jobj) {
			try{
				String result=jobj.getString("result");
				Log.i("save", jobj.toString());
				if(result.equals("0")){
					Toast.makeText(DanweixinxiActivity.this, "保存成功", Toast.LENGTH_LONG).show();
					
					Intent intent = new Intent(DanweixinxiActivity.this, RelatedInfoActivity.class);
					intent.putExtra("debitCard",debitCard);
					intent.putExtra("reservedPhoneNum",reservedPhoneNum);
					intent.putExtra("cardIssuingBank",cardIssuingBank);
					// Appending "" turns a null extra into the text "null". debitCard,
					// reservedPhoneNum, cardIssuingBank and emergencyContactPhone are passed
					// without it, so they can arrive as null.
					intent.putExtra("loanTimes",loanTimes+"");
					intent.putExtra("kinshipName",kinshipName+"");
					intent.putExtra("lastloanDate",lastloanDate+"");
					intent.putExtra("kinshipTel",kinshipTel+"");
					intent.putExtra("spouseName",spouseName+"");
					intent.putExtra("spouseTel",spouseTel+"");
					intent.putExtra("emergencyContact",emergencyContact+"");
					intent.putExtra("emergencyContactPhone",emergencyContactPhone);
					startActivity(intent);
				}
			}
			catch(JSONException e){
				e.printStackTrace();
			}
			
		}
	};
	
	/**
	 * Network and server errors are only logged, so the user sees no message when a save request
	 * fails.
	 */
	private Response.ErrorListener errListen=new Response.ErrorListener() {
		
		@Override
		public void onErrorResponse(VolleyError volleyerr) {
			Log.d("sc",volleyerr.toString());
		}
	};
	
	/**
	 * Binds each form, title-bar and back view to its field. Only the title text is set here;
	 * getData fills every other text.
	 */
	private void initview(){
		my_shiming_companyxinzhi_re = (RelativeLayout) BaseView.getEndView(this).getView(R.id.my_shiming_companyxinzhi_re);
		my_shiming_companyxinzhi = (TextView) BaseView.getEndView(this).getView(R.id.my_shiming_companyxinzhi);
		my_shiming_suoshuhangye_re = (RelativeLayout) BaseView.getEndView(this).getView(R.id.my_shiming_suoshuhangye_re);
		my_shiming_suoshuhangye = (TextView) BaseView.getEndView(this).getView(R.id.my_shiming_suoshuhangye);
		my_shiming_zhiye_re = (RelativeLayout) BaseView.getEndView(this).getView(R.id.my_shiming_zhiye_re);
		my_shiming_zhiye = (TextView) BaseView.getEndView(this).getView(R.id.my_shiming_zhiye);
		my_shiming_zhiwu = (EditText) BaseView.getEndView(this).getView(R.id.my_shiming_zhiwu);
		my_shiming_jiatingshouru = (TextView) BaseView.getEndView(this).getView(R.id.my_shiming_jiatingshouru);
		my_shiming_ruzhidataRe = (RelativeLayout) BaseView.getEndView(this).getView(R.id.my_shiming_ruzhidataRe);
		my_shiming_companyadressre = (RelativeLayout) BaseView.getEndView(this).getView(R.id.my_shiming_companyadressre);
		my_danweixinxi_save = (Button) BaseView.getEndView(this).getView(R.id.my_danweixinxi_save);
		my_shiming_company = (EditText) BaseView.getEndView(this).getView(R.id.my_shiming_company);
		my_shiming_companydianhua = (EditText) BaseView.getEndView(this).getView(R.id.my_shiming_companydianhua);
		my_shiming_companyadress = (TextView) BaseView.getEndView(this).getView(R.id.my_shiming_companyadress);
		my_shiming_detail_companyadress = (EditText) BaseView.getEndView(this).getView(R.id.my_shiming_detail_companyadress);
		my_shiming_ruzhidata = (TextView) BaseView.getEndView(this).getView(R.id.my_shiming_ruzhidata);
		my_shiming_yueshouru = (EditText) BaseView.getEndView(this).getView(R.id.my_shiming_yueshouru);
		
		total_back = (RelativeLayout) this.findViewById(R.id.total_back);
		base_titleBar = (RelativeLayout) BaseView.getEndView(this).getView(R.id.base_titleBar);

		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		
		title_text.setText("资料认证");
	}
	
	/**
	 * Registers the eight clickable views with this activity; base_titleBar is bound but gets no
	 * listener.
	 */
	private void setonclick(){
		my_shiming_companyadressre.setOnClickListener(this);
		my_danweixinxi_save.setOnClickListener(this);
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
		my_shiming_ruzhidataRe.setOnClickListener(this);
		my_shiming_companyxinzhi_re.setOnClickListener(this);
		my_shiming_suoshuhangye_re.setOnClickListener(this);
		my_shiming_zhiye_re.setOnClickListener(this);
	}
	
	/**
	 * method 1 fills the list with company types, 2 with industries and 3 with occupations; any
	 * other value leaves the list empty. Each call inflates and builds a new dialog with the wheel
	 * at its first entry, unlike the location dialog, which is reused.
	 */
	private void createSingleWheel(final int method){
		list.clear();
		View content = View.inflate(this, R.layout.single_wheel_view,
				null);
		singleWheel = (WheelView) content.findViewById(R.id.wheel);
		content.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The captured method decides which label and id field the choice updates. For
				// example, method 2 at wheel index 9 sets 军队 and id "10".
				String name = ""+list.get(singleWheel.getCurrentItem()).getName();
				String id= ""+list.get(singleWheel.getCurrentItem()).getId();
				if(method==1){
					my_shiming_companyxinzhi.setText(name);
					companyxinzhiid = id;
				}else if(method==2){
					my_shiming_suoshuhangye.setText(name);
					suoshuhangyeid = id;
				}else if(method==3){
					my_shiming_zhiye.setText(name);
					zhiyeid = id;
				}
				singleWheelPop.dismiss();
			}
		});
		singleWheelPop = UIManager.getBottomShowDialog(this, content);
		// The ids start at 1 and must stay in step with the matching get...Name lookup used when
		// loading.
		if(method==1){
			 list.add(new NameId("国有", 1));
			 list.add(new NameId("个体", 2));
			list.add(new NameId("私企", 3));
			list.add(new NameId("集体", 4));
			list.add(new NameId("外商独资", 5));
			list.add(new NameId("外商合资", 6));
			 list.add(new NameId("其他", 7));
			 list.add(new NameId("农民", 8));
		}else if(method==2){
			list.add(new NameId("餐饮／酒店／旅游／美容美发保健", 1));
			list.add(new NameId("农业／林业／畜牧业和渔业", 2));
			list.add(new NameId("建筑／装修”", 3));
			list.add(new NameId("文化／运动／娱乐／传媒／广告设计", 4));
			 list.add(new NameId("教育", 5));
			 list.add(new NameId("金融机构／专业性事务机构", 6));
			 list.add(new NameId("政府机构／社会团体", 7));
			 list.add(new NameId("计算机／电信／通讯／互联网", 8));
			list.add(new NameId("制造／快速消费品／耐用消费品", 9));
			list.add(new NameId("军队", 10));
			list.add(new NameId("能源／化工／矿产", 11));
			list.add(new NameId("电力／煤气／水的生产和供应", 12));
			list.add(new NameId("个体／自营／退休／居住／家政和其他服务", 13));
			list.add(new NameId("房地产", 14));
			list.add(new NameId("科研／技术服务／地质勘探", 15));
			list.add(new NameId("事业单位／公共设施／医疗卫生／社会保障和社会福利业", 16));
			list.add(new NameId("交通／运输／仓储／邮电／物流”、“批发和零售贸易", 17));
			list.add(new NameId("批发和零售贸易", 18));
			list.add(new NameId("其它", 19));
		}else if(method==3){
			list.add(new NameId("高层管理人员/总监以上/局级以上干部", 1));
			list.add(new NameId("中层管理人员/经理以上/科级以上干部", 2));
			list.add(new NameId("基层管理人员/主管组长/科员", 3));
			list.add(new NameId("一般员工", 4));
			list.add(new NameId("工人（包括 生产、加工、建筑和设备操作人员及有关人员）", 5));
			list.add(new NameId("销售/中介/业务代表/促销", 6));
			list.add(new NameId("商业／服务业人员、保安/治安/防损", 7));
			list.add(new NameId("专业(技术)人员", 8));
			list.add(new NameId("军人", 9));
			list.add(new NameId("司机", 10));
			list.add(new NameId("退休", 11));
			list.add(new NameId("个体", 12));
			list.add(new NameId("其它", 13));
		}
		singleWheel.setViewAdapter(new NameIdWheel1Adapter(this, list));
		singleWheel.setCurrentItem(0);
		singleWheelPop.show();
	}
	/**
	 * Points at the date array of the date row opened last. dateListen writes through this
	 * reference, which changes that array directly.
	 */
	private int[] tf;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.my_shiming_companyadressre:
				showLocationDialog();
				break;
			case R.id.my_shiming_companyxinzhi_re:
				
				createSingleWheel(1);
				
				break;
			case R.id.my_shiming_suoshuhangye_re:
				
				createSingleWheel(2);
				
				break;
			case R.id.my_shiming_zhiye_re:
				
				createSingleWheel(3);
				
				break;
			case R.id.my_shiming_ruzhidataRe:
				// tf and timeField2 are the same array, so a picked date is remembered for the
				// next open.
				tf=timeField2;
				curTv=my_shiming_ruzhidata;
				// The dialog is created once with dateListen and a clear callback that blanks
				// curTv; a blank entry date then stops the save at its check. Later opens move the
				// existing dialog to the stored date with updateDate.
				if(dateDialog==null){
						dateDialog=new ClearDateDialog(DanweixinxiActivity.this, dateListen, tf[0], tf[1], tf[2]);
						dateDialog.setOnCleared(new ClearDateDialog.OnCleared() {
							
							@Override
							public void onclear() {
								curTv.setText("");
							}
						});
			    }else
					dateDialog.updateDate(tf[0], tf[1], tf[2]);
					// This line sits outside the else, so it runs after both branches and the
					// dialog shows on the first open and on every later one.
					dateDialog.show();
				
				break;
			case R.id.all_back:
				finish();
				break;
			case R.id.total_back:
				this.finish();
				break;
			case R.id.my_danweixinxi_save:
				// Checks run in this order, and the first empty or invalid field shows its toast
				// and returns before any request is built.
				if(TextUtils.isEmpty(my_shiming_company.getText().toString().trim())){
					Toast.makeText(this, "公司名不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(my_shiming_companydianhua.getText().toString().trim())){
					Toast.makeText(this, "公司电话不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				String companydianhua=my_shiming_companydianhua.getText().toString().trim();
				// After trimming, the phone must be 8 to 13 characters long: "12345678" passes,
				// while 7 or 14 characters are rejected.
				if(companydianhua.length()<8){
					Toast.makeText(this, "公司电话格式不正确", Toast.LENGTH_LONG).show();
					return;
				}
				if(companydianhua.length()>13){
					Toast.makeText(this, "公司电话格式不正确", Toast.LENGTH_LONG).show();
					return;
				}
				// This checks the city name shown, not citycode. If getData's code matched no city
				// the text is empty, so the user must pick a city before saving.
				if(TextUtils.isEmpty(my_shiming_companyadress.getText().toString().trim())){
					Toast.makeText(this, "公司地址不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(my_shiming_detail_companyadress.getText().toString().trim())){
					Toast.makeText(this, "公司详细地址不能", Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(my_shiming_companyxinzhi.getText().toString().trim())){
					Toast.makeText(this, "公司性质不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(my_shiming_suoshuhangye.getText().toString().trim())){
					Toast.makeText(this, "行业不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(my_shiming_zhiye.getText().toString().trim())){
					Toast.makeText(this, "职业不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(my_shiming_ruzhidata.getText().toString().trim())){
					Toast.makeText(this, "入职时间不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(my_shiming_zhiwu.getText().toString().trim())){
					Toast.makeText(this, "职务不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(my_shiming_yueshouru.getText().toString().trim())){
					Toast.makeText(this, "每月收入不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(my_shiming_jiatingshouru.getText().toString().trim())){
					Toast.makeText(this, "家庭收人不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("companyName", my_shiming_company.getText().toString());
					json.put("companyCellNum", my_shiming_companydianhua.getText().toString());
					json.put("companyAddress", ""+citycode);
					json.put("companyDetailedAddress", my_shiming_detail_companyadress.getText().toString());
					// The picked "yyyy-MM-dd" text gets " 00:00:00" appended to form "yyyy-MM-dd
					// 00:00:00", and DateUtils.dateToStamp converts it before it is sent as text.
					String data = DateUtils.dateToStamp(my_shiming_ruzhidata.getText().toString()+" 00:00:00");
					json.put("entryTime",""+data);
					json.put("income", ""+my_shiming_yueshouru.getText().toString());
					json.put("industry", ""+suoshuhangyeid);
					json.put("companyType", ""+companyxinzhiid);
					json.put("occupation", ""+my_shiming_zhiwu.getText().toString());
					json.put("position", ""+zhiyeid);
					json.put("familymonthIncome", ""+my_shiming_jiatingshouru.getText().toString());
					Log.w("familymonthIncome", json.toString());
					setRequest(DataHandler.danweirenzheng,json,saveListen);
				} catch (Exception e) {
				}
				break;
		}
	}
	/**
	 * Stores the zero-based month in tf, as DatePicker gives it. The display uses month plus one,
	 * and month and day are zero-padded to two digits, so mMonth 2 and mDay 5 show as "-03-05".
	 */
	private DatePickerDialog.OnDateSetListener dateListen = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int mYear, int mMonth,
				int mDay) {
				tf[0]=mYear;
				tf[1]=mMonth;
				tf[2]=mDay;
				StringBuilder selectSb = new StringBuilder();
				selectSb= selectSb.append(mYear+"").append("-")
						.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
						.append((mDay < 10) ? "0" + mDay : mDay);
				curTv.setText(selectSb.toString());
		}
	};
	private int[] timeField;
	private int[] timeField2;
	/**
	 * Results from activities started here are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	}
}

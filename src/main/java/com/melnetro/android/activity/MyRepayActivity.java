/*
 * Shows the user's repayment screen. On creation it posts two requests through the shared Volley
 * queue: one for the repayment records and their total, and one for recommended loan products.
 * Each response listener parses its JSON, fills repaylist or mData, and binds that list to one of
 * two list views. The item-click handlers later index those same lists by row position. Tapping a
 * repayment row opens its detail screen, tapping a product row opens a login, product or web
 * detail screen, and the repay button fetches account details for a dialog. Every request failure
 * goes to one error listener, which shows an empty-state view and a toast chosen by cause.
 */
package com.melnetro.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.melnetro.android.entity.Repay;
import com.melnetro.android.manager.ToastManager;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.view.ListViewForScrollView;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRepayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Holds the repayment rows. The repayment adapter and onItemClick read this same list by
	 * position, so it is cleared and refilled in place rather than replaced.
	 */
	private List<Repay> repaylist = new ArrayList<Repay>();
	private ListViewForScrollView my_repay_list, home_repay_list;
	private TextView my_repay_total, title_text;
	private Home home;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private RelativeLayout total_back,base_titleBar;
	private LinearLayout my_repay_cuozai, my_repay_meiyou_le, my_borrow_meiyou_le;
	private ImageView all_back;

	/**
	 * Handles the repayment-list response, which must have result "0" and a message object
	 * carrying a list array and a totalPayment string. Each array element is re-serialised and
	 * mapped to a Repay with fastjson. Any parsing error is swallowed, leaving the list cleared or
	 * only partly filled.
	 */
	private Response.Listener<JSONObject> searchrepaylistListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				// The list is cleared first, so a repeated response replaces the rows instead of
				// appending duplicates.
				repaylist.clear();
				String result = jobj.getString("result");
				Log.w("searchrepaylistListen", jobj.toString());
				if (result.equals("0")) {
					JSONObject jo = jobj.getJSONObject("message");
					int len = jo.getJSONArray("list").length();
					for (int i = 0; i < len; i++) {
						Repay repay = JSON.parseObject(jo.getJSONArray("list").get(i).toString(), Repay.class);

						repaylist.add(repay);
					}
					totalPayment = jo.getString("totalPayment");

					// The adapter is bound only after the loop has finished filling repaylist.
					setListAdapter(repaylist);
					// totalPayment is shown exactly as the server sent it, for example "1200.00"
					// becomes ￥1200.00.
					my_repay_total.setText("￥" + totalPayment);
				}
			} catch (Exception e) {
			}
		}
	};
	private Response.Listener<JSONObject> searchborrowlistListen1 = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				repaylist.clear();
				String result = jobj.getString("result");

				Log.w("searchborrowlistListen1", jobj.toString());
				if (result.equals("0")) {
					int len = jobj.getJSONArray("message").length();
					for (int i = 0; i < len; i++) {
						Repay repay = JSON.parseObject(jobj.getJSONArray("message").get(i).toString(), Repay.class);
						repaylist.add(repay);
					}
					setRepayListAdapter(repaylist);
				}

			} catch (Exception e) {
			}
		};
	};

	/**
	 * Shared by every request made through setRequest. Whatever the cause, it first reveals the
	 * empty-state layout. A connection, socket or unknown-host cause gives the network toast, and
	 * a JSON or end-of-stream cause gives the server-error toast. Any other cause shows no toast,
	 * and an error with no cause at all gives the maintenance toast.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			my_repay_meiyou_le.setVisibility(View.VISIBLE);
			Throwable th = error.getCause();
			if (th != null) {

				if (th instanceof ConnectException || th instanceof SocketException || th instanceof UnknownHostException) {
					ToastManager.showShort(MyRepayActivity.this, "网络异常");
				}
				if (th instanceof JSONException || th instanceof EOFException) {
					ToastManager.showShort(MyRepayActivity.this, "服务器错误");
				}

			} else {
				ToastManager.showShort(MyRepayActivity.this, "服务器维护中o(︶︿︶)o");
			}
		}
	};
	/**
	 * Image options for product icons. They are rebuilt each time a product row is bound.
	 */
	private DisplayImageOptions options;
	/**
	 * Up to five product rows built by homelistListen. It stays null until that response arrives,
	 * and the product click handler indexes it by row position.
	 */
	List<Map<String, Object>> mData;
	private String totalPayment;
	private Button my_repay_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview looks up the views.
		setContentView(R.layout.activity_my_repay);
		// 使用 Volley，需要 请求队列
		requen = BaseApplication.requestQueue;
		initview();

		// Listeners are attached after initview, because they need the view fields that initview
		// fills.
		setlistener();

		// The two requests run concurrently, so their responses may arrive in either order. Each
		// one only touches its own list and view.
		setRequest(DataHandler.repaylist, null, searchrepaylistListen);
		setRequest(DataHandler.homelist + "?type=0", null, homelistListen);	
	}

	/**
	 * Kept in a field so the confirm button's click handler can dismiss it. Each showDialog call
	 * replaces it with a new dialog.
	 */
	private Dialog dialog;

	/**
	 * Builds a centred dialog that shows the three account strings in order. It can be closed by
	 * the confirm button, the back key or a touch outside.
	 */
	private void showDialog(String zhanghu, String zhanghao, String kaihuhang) {
		dialog = new Dialog(fa, R.style.dialog_float_base);
		View view = View.inflate(fa, R.layout.my_repay, null);
		dialog.setContentView(view);
		TextView my_repy_zhanghu = (TextView) view.findViewById(R.id.my_repy_zhanghu);
		TextView my_repy_zhanghao = (TextView) view.findViewById(R.id.my_repy_zhanghao);
		TextView my_repy_kaihuhang = (TextView) view.findViewById(R.id.my_repy_kaihuhang);
		my_repy_zhanghu.setText(zhanghu);
		my_repy_zhanghao.setText(zhanghao);
		my_repy_kaihuhang.setText(kaihuhang);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		dialog.setCancelable(true);
		dialog.show();
		view.findViewById(R.id.my_loan_que_ding).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
	}

	/**
	 * Handles the product response. Unlike the other listeners, it maps the whole response object
	 * onto Home rather than its message field. Only JSONException is caught here.
	 */
	private Response.Listener<JSONObject> homelistListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {

				String result = jobj.getString("result");
	
				if (result.equals("0") ) {
					home = JSON.parseObject(jobj.toString(), Home.class);

					// If mapping gives null, an empty Home is stored and no product list is bound.
					if (home == null) {
						home = new Home();
					}
					else{
					List<LoanProducts> products = home.getLoanProducts();

					// A new list is built on each response, and the click handlers then read this
					// new list.
					mData = new ArrayList<Map<String, Object>>();
					if (products != null) {
						// At most the first five products are shown; for example, 8 products give
						// 5 rows and 3 products give 3.
						for (int i = 0; i < 5 && i < products.size(); i++) {
							if (products.size() > 0) {
								Map<String, Object> map = new HashMap<String, Object>();
								// Prefixing with "" turns a null getter result into the text
								// "null". The product adapter checks for that text on yuelilv and
								// money.
								map.put("title", "" + products.get(i).getLoanProductName());
								map.put("message", "" + products.get(i).getLoanProductDesc());
								String rate = products.get(i).getLoanProductApply();
								// The apply count is stored without the "" prefix, so it may be a
								// real null.
								map.put("count", rate);
								rate = products.get(i).getLoanProductRate();
								map.put("yuelilv", "" + rate);
								map.put("loanProductIcon", products.get(i).getLoanProductIcon());

								map.put("url", "" + products.get(i).getLoanProductLink());
								map.put("loanProductId", "" + products.get(i).getLoanProductId());
								rate = products.get(i).getLoanProductLimit();

								map.put("money", "" + rate);
								mData.add(map);
							}

						}
				
					}
					// Bound inside the non-null branch, so the product list is bound only when
					// Home mapping succeeded.
					setProductListAdapter(mData);
				}
				}
			} catch (JSONException e1) {
		
				e1.printStackTrace();
			}

		};
	};
	/**
	 * Handles the collection-account response that the repay button requests. On result "0" it
	 * reads three strings from message and opens the dialog. A missing key throws, the exception
	 * is swallowed and no dialog appears.
	 */
	private Response.Listener<JSONObject> searchzhanghuListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				if (result.equals("0")) {
					JSONObject jo = jobj.getJSONObject("message");
					String openingBank = jo.getString("openingBank");
					String collectionAccount = jo.getString("collectionAccount");
					String lendersName = jo.getString("lendersName");
					// The lender name goes into the dialog's first field, the account into the
					// second and the opening bank into the third.
					showDialog(lendersName, collectionAccount, openingBank);

				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Looks up every view once and caches it in a field. Later code uses these fields without null
	 * checks, so initview must run before setlistener and before any response arrives.
	 */
	private void initview() {
		my_repay_total = (TextView) BaseView.getEndView(this).getView(R.id.my_repay_total);
		my_repay_button = (Button) BaseView.getEndView(this).getView(R.id.my_repay_button);
        my_repay_cuozai = (LinearLayout) BaseView.getEndView(this).getView(R.id.my_repay_cuozai);
		my_repay_meiyou_le = (LinearLayout) BaseView.getEndView(this).getView(R.id.my_repay_meiyou_le);
		repay_more = (TextView) BaseView.getEndView(this).getView(R.id.repay_more);
		my_repay_list = (ListViewForScrollView) BaseView.getEndView(this).getView(R.id.my_repay_list);
		home_repay_list = (ListViewForScrollView) BaseView.getEndView(this).getView(R.id.home_repay_list);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(R.id.total_back);
		base_titleBar = (RelativeLayout) BaseView.getEndView(this).getView(R.id.base_titleBar);
		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);

		title_text.setText("我的还款");
		my_repay_list.setFocusable(false);
		home_repay_list.setFocusable(false);
	}


	// 还款列表使用的 Adapter，按还款日显示对应图标
	private void setListAdapter(final List<Repay> info) {
		// Binds each Repay to a row, choosing the date icon from the payment day. Any exception,
		// such as a day that is not a number, is swallowed, and the row is left partly bound.
		my_repay_list.setAdapter(new AbstracrHolderAdapter<Repay>(this, info, R.layout.activity_repay_list) {
			@Override
			public void bindViewAndData(ViewHolder holder, final int position, final Repay item) {
				try {
					String date = info.get(position).getPaymentDay();

					// A leading zero is stripped, so "07" becomes "7". The day is parsed as an
					// integer on the next step.
					if (date.startsWith("0")) {
						date = date.replace("0", "");
					}

					int paymentDay = Integer.parseInt(date);
					
					// Days 1 to 31 each select icon_repayN. Any other value leaves the image
					// background as it already was, although the row's texts are still set.
					if (paymentDay == 1) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay1);
					} else if (paymentDay == 2) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay2);
					} else if (paymentDay == 3) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay3);
					} else if (paymentDay == 4) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay4);
					} else if (paymentDay == 5) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay5);
					} else if (paymentDay == 6) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay6);
					} else if (paymentDay == 7) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay7);
					} else if (paymentDay == 8) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay8);
					} else if (paymentDay == 9) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay9);
					} else if (paymentDay == 10) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay10);
					} else if (paymentDay == 11) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay11);
					} else if (paymentDay == 12) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay12);
					} else if (paymentDay == 13) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay13);
					} else if (paymentDay == 14) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay14);
					} else if (paymentDay == 15) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay15);
					} else if (paymentDay == 16) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay16);
					} else if (paymentDay == 17) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay17);
					} else if (paymentDay == 18) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay18);
					} else if (paymentDay == 19) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay19);
					} else if (paymentDay == 20) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay20);
					} else if (paymentDay == 21) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay21);
					} else if (paymentDay == 22) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay22);
					} else if (paymentDay == 23) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay23);
					} else if (paymentDay == 24) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay24);
					} else if (paymentDay == 25) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay25);
					} else if (paymentDay == 26) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay26);
					} else if (paymentDay == 27) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay27);
					} else if (paymentDay == 28) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay28);
					} else if (paymentDay == 29) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay29);
					} else if (paymentDay == 30) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay30);
					} else if (paymentDay == 31) {
						((ImageView) holder.getView(R.id.repay_date_image)).setBackgroundResource(R.drawable.icon_repay31);
					}
					((TextView) holder.getView(R.id.reapy_title)).setText("" + info.get(position).getProductName());
					((TextView) holder.getView(R.id.reapy_date)).setText("每月" + paymentDay + "日");
					((TextView) holder.getView(R.id.reapy_money)).setText("￥" + info.get(position).getPaymentTotal());
					((TextView) holder.getView(R.id.repay_jiekuan_no)).setText(""+info.get(position).getLoanRecordId());
				} catch (Exception e) {
				}
			}
		});
	}

	private void setRepayListAdapter(final List<Repay> info) {
		my_repay_list.setAdapter(new AbstracrHolderAdapter<Repay>(fa, info, R.layout.layout_borrow_list) {
			@Override
			public void bindViewAndData(ViewHolder holder, int position, Repay item) {

			}
		});

	}

	// 推荐列表请求的 数据
	private void setProductListAdapter(final List<Map<String, Object>> info) {
		// Binds product maps to rows using the keys written by homelistListen.
		home_repay_list.setAdapter(new AbstracrHolderAdapter<Map<String, Object>>(fa, info, R.layout.activity_home_list) {
			@Override
			public void bindViewAndData(ViewHolder holder, int position, Map<String, Object> item) {

				((TextView) holder.getView(R.id.home_title)).setText("" + item.get("title"));
				((TextView) holder.getView(R.id.home_message)).setText("" + item.get("message"));
			
				((TextView) holder.getView(R.id.home_count)).setText(Html.fromHtml("申请数<font color=\"#fb8829\">" + item.get("count") + "</font>"));	
				// The stored value is a string, so a missing rate appears as "null". In that case
				// a fixed 0.6% is shown instead.
				if ("null".equals(item.get("yuelilv").toString())) {
					((TextView) holder.getView(R.id.home_yue_li_lv)).setText(Html.fromHtml("月利率<font color=\"#fb8829\">0.6%</font>"));
				} else {
					((TextView) holder.getView(R.id.home_yue_li_lv)).setText(Html.fromHtml("月利率<font color=\"#fb8829\">" + item.get("yuelilv") + "%</font>"));

				}
				// The amount is cleared first, so a reused row never keeps another item's amount
				// when this item's value is missing or cannot be parsed.
				try{
				((TextView) holder.getView(R.id.home_money)).setText("");
				if( !TextUtils.isEmpty(item.get("money").toString())&& item.get("money").toString()!=null&&!"null".equals(item.get("money").toString())){
					// The limit is in yuan and shown in units of 10,000: "50000" gives 5.0万. A
					// non-integer value throws, and the catch leaves the text blank.
					double money=Integer.parseInt(item.get("money").toString())/10000.0;
					((TextView) holder.getView(R.id.home_money)).setText(money + "万");
				}
				}catch(Exception ea){
					
				}
		
					options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
					// A missing icon becomes the string "null", which is passed to the image
					// loader as the URI.
					imageLoader.displayImage("" + item.get("loanProductIcon"), ((ImageView) holder.getView(R.id.home_image)), options);
				
			}
		});
	}

	/**
	 * Registers click handling for the back views, the more link, the repay button and both lists.
	 */
	private void setlistener() {

		my_repay_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (mData.get(pos).get("url").toString().contains("melnetro://test")) {
					if (!LoginData.APPLOGIN) {
						Intent intent = new Intent(fa, LoginActivity.class);
						startActivity(intent);

					} else {
						Intent mIntent = new Intent(fa, ProductActivity.class);
						mIntent.putExtra("loanProductId", "" + mData.get(pos).get("loanProductId"));
						startActivity(mIntent);

					}

				} else {

					Intent mIntent = new Intent(fa, LoandetailActivity.class);
					mIntent.putExtra("geturl", "" + mData.get(pos).get("url"));
					mIntent.putExtra("title", "" + mData.get(pos).get("title"));
					mIntent.putExtra("loanProductId", "" + mData.get(pos).get("loanProductId"));
					startActivity(mIntent);
				}

			}

		});
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
		// Repayment-list taps go to this activity's onItemClick, which opens the detail screen for
		// that row.
		my_repay_list.setOnItemClickListener(this);
		// Product-list taps read mData at the tapped position. mData is the same list bound by
		// setProductListAdapter, so positions line up with rows.
		home_repay_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				if (mData.get(pos).get("url").toString().contains("melnetro://test")) {
					if (!LoginData.APPLOGIN) {
						Intent intent = new Intent(fa, LoginActivity.class);
						startActivity(intent);

					} else {
						Intent mIntent = new Intent(fa, ProductActivity.class);
						mIntent.putExtra("loanProductId", "" + mData.get(pos).get("loanProductId"));
						startActivity(mIntent);

					}

				} else {

					// Any other URL opens the web detail screen. The URL, title and product id are
					// passed as strings.
					Intent mIntent = new Intent(fa, LoandetailActivity.class);
					mIntent.putExtra("geturl", "" + mData.get(pos).get("url"));
					mIntent.putExtra("title", "" + mData.get(pos).get("title"));
					mIntent.putExtra("loanProductId", "" + mData.get(pos).get("loanProductId"));
					startActivity(mIntent);
				}

			}

		});
		repay_more.setOnClickListener(this);
		my_repay_button.setOnClickListener(this);
	}

	/**
	 * The queue shared through BaseApplication. It is set in onCreate.
	 */
	private RequestQueue requen;
	private TextView repay_more;

	/**
	 * 进行联网请求，并返回 Listener 结果
	 */
	private void setRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener) {
		// Post json 提交
		// 注意：这里是 JsonObjectPostRequest，不是 JsonObjectRequest
		JsonObjectPostRequest request = new JsonObjectPostRequest(url, jsonRequest, listener, errListen, 0);
		// 增加 request，会自动启动异步网络请求
		requen.add(request);
	}

	/**
	 * Both back views close the screen. The repay button only starts a request, and the dialog
	 * appears later from searchzhanghuListen. The more link opens the full product list screen.
	 */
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
		case R.id.my_repay_button:
			setRequest(DataHandler.repayzhanghu, null, searchzhanghuListen);
            break;
		case R.id.repay_more:
			Intent intent = new Intent(this, MoreLoanActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Looks up the tapped row in repaylist and passes its loan record id as a string. The detail
	 * screen is started for a result with request code 200.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent (this,MyRepaydetailActivity.class);
		intent.putExtra("loanRecordId", ""+repaylist.get(position).getLoanRecordId());
		startActivityForResult(intent, 200);
	}

}

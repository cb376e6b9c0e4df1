/*
 * Shows the user's loan applications and, below them, up to five loan products, each loaded by a
 * Volley POST request started in onCreate. Each response listener parses the JSON with fastjson,
 * fills a shared field (listborrelist or mData), then binds a new adapter on the matching list
 * view. errListen handles failures for both requests. Tapping a loan row opens its detail screen
 * for a result, and on return the loans are fetched again through researchborrowlistListen.
 * Tapping a product row sends the user, based on its url, to login, a product screen or a web
 * detail screen.
 */
package com.melnetro.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.melnetro.android.entity.Borrow;
import com.melnetro.android.entity.Home;
import com.melnetro.android.entity.LoanProducts;
import com.melnetro.android.manager.ToastManager;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.utils.GetLogin;
import com.melnetro.android.view.ListViewForScrollView;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBorrowActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView borrow_more;
    private LinearLayout my_borrow_meiyou_le;
    private ListViewForScrollView two_borrow_list;
    private ListViewForScrollView my_borrow_list;
    private RequestQueue requen;
    /**
     * Rows of the upper list. Both loan listeners clear and refill it, and onItemClick reads it by
     * position, so a row's position is its index here.
     */
    private List<Borrow> listborrelist = new ArrayList<Borrow>();
    private Home home;
    /**
     * Product rows built by homelistListen, replaced by a new list on each response. The product
     * click listener reads it by position, using the keys title, message, count, yuelilv,
     * loanProductIcon, url, loanProductId and money.
     */
    List<Map<String, Object>> mData;
    private RelativeLayout total_back;
    private RelativeLayout base_titleBar;
    private TextView title_text;
    private ImageView all_back;
    /**
     * Rebuilt on every product row bind and passed to imageLoader, the shared ImageLoader
     * instance.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_borrow);
        // requen must be set before setRequest runs, since setRequest adds each request to it.
        requen = BaseApplication.requestQueue;
        // initview must run before setlistener, which attaches listeners to the views that
        // initview looks up.
        initview();
        setlistener();
        // The two requests are independent, so their responses may arrive in either order. Neither
        // sends a body, and both report failures to errListen.
        setRequest(DataHandler.borrowlist, null, searchborrowlistListen);
        setRequest(DataHandler.homelist + "?type=0", null, homelistListen);

    }

    private void initview() {
        // Each view is looked up by its id in activity_my_borrow through the BaseView helper.
        borrow_more = (TextView) BaseView.getEndView(this).getView(
                R.id.borrow_more);
        my_borrow_meiyou_le = (LinearLayout) BaseView.getEndView(this)
                .getView(R.id.my_borrow_meiyou_le);
        two_borrow_list = (ListViewForScrollView) BaseView.getEndView(this)
                .getView(R.id.two_borrow_list);
        my_borrow_list = (ListViewForScrollView) BaseView.getEndView(this)
                .getView(R.id.my_borrow_list);
        total_back = (RelativeLayout) BaseView.getEndView(this).getView(
                R.id.total_back);
        base_titleBar = (RelativeLayout) BaseView.getEndView(this).getView(
                R.id.base_titleBar);
        title_text = (TextView) BaseView.getEndView(this).getView(
                R.id.title_text);
        all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
        title_text.setText("我的借款");
        // Keeps the nested product list from taking focus.
        two_borrow_list.setFocusable(false);
    }

    // 查询借款数据
    private Response.Listener<JSONObject> searchborrowlistListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            try {
                // The list is emptied before the result is checked, so any result other than "0"
                // leaves it empty.
                listborrelist.clear();
                String result = jobj.getString("result");
                Log.w("loanresulc", jobj.toString());
                // Only result "0" fills the list. "100" calls GetLogin.gettoken, and any other
                // value does nothing more.
                if (result.equals("0")) {
                    // Each element of the message array is turned back into a JSON string and
                    // parsed by fastjson into a Borrow. A missing or non-array message throws, and
                    // the empty catch below ends the handler without touching the views.
                    int len = jobj.getJSONArray("message").length();

                    for (int i = 0; i < len; i++) {
                        Borrow borrow = JSON.parseObject(
                                jobj.getJSONArray("message").get(i).toString(),
                                Borrow.class);
                        listborrelist.add(borrow);
                    }
                    // The adapter wraps listborrelist itself, so positions passed to onItemClick
                    // index this same list.
                    setListAdapter(listborrelist);
                    if (null != listborrelist) {
                        // my_borrow_meiyou_le is hidden when at least one loan was parsed and
                        // shown when none were. For example, a message of [] shows it.
                        if ((listborrelist.size()) > 0) {
                            my_borrow_meiyou_le.setVisibility(View.GONE);
                        } else {
                            my_borrow_meiyou_le.setVisibility(View.VISIBLE);
                        }
                    } else {
                        my_borrow_meiyou_le.setVisibility(View.VISIBLE);
                    }
                } else if (result.equals("100")) {
                    // In this branch the empty-state view keeps whatever visibility it already
                    // had.
                    GetLogin.gettoken(MyBorrowActivity.this);
                }
            } catch (Exception e) {
            }
        }
    };
    // 查询借款数据
    private Response.Listener<JSONObject> researchborrowlistListen = new Response.Listener<JSONObject>() {

        // Parses the same way as searchborrowlistListen and runs after the detail screen returns.
        // It binds through setBorrowListAdapter instead of setListAdapter.
        @Override
        public void onResponse(JSONObject jobj) {
            try {
                listborrelist.clear();
                String result = jobj.getString("result");
                Log.w("loanresulc", jobj.toString());
                if (result.equals("0")) {

                    int len = jobj.getJSONArray("message").length();

                    for (int i = 0; i < len; i++) {
                        Borrow borrow = JSON.parseObject(
                                jobj.getJSONArray("message").get(i).toString(),
                                Borrow.class);
                        listborrelist.add(borrow);
                    }
                    setBorrowListAdapter(listborrelist);
                    if (null != listborrelist) {
                        if ((listborrelist.size()) > 0) {
                            my_borrow_meiyou_le.setVisibility(View.GONE);
                        } else {
                            my_borrow_meiyou_le.setVisibility(View.VISIBLE);
                        }
                    } else {
                        my_borrow_meiyou_le.setVisibility(View.VISIBLE);
                    }
                } else if (result.equals("100")) {
                    GetLogin.gettoken(MyBorrowActivity.this);
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Shared by every request made through setRequest, so a failure of either the loan request or
     * the home request shows my_borrow_meiyou_le.
     */
    private Response.ErrorListener errListen = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            my_borrow_meiyou_le.setVisibility(View.VISIBLE);
            // The toast depends on the cause. Connect, socket or unknown-host errors give the
            // network message, JSONException or EOFException give the server-error message, and no
            // cause gives the maintenance message. Any other cause shows no toast.
            Throwable th = error.getCause();
            if (th != null) {
                if (th instanceof ConnectException
                        || th instanceof SocketException
                        || th instanceof UnknownHostException) {
                    ToastManager.showShort(MyBorrowActivity.this, "网络异常");
                }
                if (th instanceof JSONException || th instanceof EOFException) {
                    ToastManager.showShort(MyBorrowActivity.this, "服务器错误");
                }

            } else {
                ToastManager.showShort(MyBorrowActivity.this, "服务器维护中o(︶︿︶)o");
            }
        }
    };

    // 查询首页数据
    private Response.Listener<JSONObject> homelistListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            try {
                if (jobj.getString("result").equals("0")) {
                    // The whole response, not just message, is parsed into Home, whose
                    // getLoanProducts supplies the product rows.
                    home = JSON.parseObject(jobj.toString(), Home.class);
                    // If parsing yields null, an empty Home is stored and the product list is left
                    // unbound.
                    if (home == null) {
                        home = new Home();
                    } else {
                        List<LoanProducts> products = home.getLoanProducts();

                        // A new list is made on each response, so the click listener always reads
                        // the rows that were bound last.
                        mData = new ArrayList<Map<String, Object>>();
                        if (products != null) {

                            if (products.size() > 0) {
                                // 最多显示前 5 个产品
                                for (int i = 0; i < 5 && i < products.size(); i++) {
                                    // With 8 products, rows come from indices 0 to 4. With 3
                                    // products, they come from 0 to 2.
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    // Most values get a "" prefix, so a null becomes the string
                                    // "null", which the binder tests for. count is stored as
                                    // returned, without the prefix.
                                    map.put("title", ""
                                            + products.get(i)
                                                    .getLoanProductName());
                                    map.put("message", ""
                                            + products.get(i)
                                                    .getLoanProductDesc());
                                    String rate = products.get(i)
                                            .getLoanProductApply();
                                    map.put("count", rate);
                                    // rate is reused as a scratch variable, holding the apply
                                    // count, then the rate, then the limit.
                                    rate = products.get(i).getLoanProductRate();
                                    map.put("yuelilv", "" + rate);
                                    map.put("loanProductIcon", products.get(i).getLoanProductIcon());
                                    map.put("url", "" + products.get(i).getLoanProductLink());
                                    map.put("loanProductId", "" + products.get(i).getLoanProductId());
                                    rate = products.get(i)
                                            .getLoanProductLimit();
                                    map.put("money", "" + rate);
                                    mData.add(map);
                                }
                            }
                        }

                        // Runs even when products is null or empty, which binds an empty list.
                        setProductListAdapter(mData);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Binds info to my_borrow_list with layout_borrow_list rows. bindViewAndData reads each row
     * from info by position rather than from item.
     */
    private void setListAdapter(final List<Borrow> info) {
        my_borrow_list.setAdapter(new AbstracrHolderAdapter<Borrow>(fa, info,
                R.layout.layout_borrow_list) {

            @Override
            public void bindViewAndData(ViewHolder holder, int position,
                    Borrow item) {

                // applyTime is read as epoch milliseconds and shown as yyyy-MM-dd in the device's
                // default time zone. If it is not a whole number, parseLong throws.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(Long.parseLong("" + info.get(position).getApplyTime()));
                ((TextView) holder.getView(R.id.tv_borrow_titile))
                        .setText("" + info.get(position).getName());
                ((TextView) holder.getView(R.id.tv_borrow_date))
                        .setText(format.format(date));
                // Status text comes from approvalResult. Codes "1", "2", "10", "11", "20" and "21"
                // each get a label and a text colour, and "10" also gets the shou_quan_ti_shape
                // background. Any other code writes nothing to tv_borrow_status.
                if (info.get(position).getApprovalResult().equals("1")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("审批中");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#309ffd"));
                } else if (info.get(position).getApprovalResult().equals("2")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("拒绝");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#fe3f41"));
                } else if (info.get(position).getApprovalResult().equals("10")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("待签约");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#ffffff"));
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setBackgroundResource(R.drawable.shou_quan_ti_shape);
                } else if (info.get(position).getApprovalResult().equals("11")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("取消签约");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#fe3f41"));
                } else if (info.get(position).getApprovalResult().equals("20")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("待放款");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#666666"));
                } else if (info.get(position).getApprovalResult().equals("21")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("已放款");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#666666"));
                }

            }
        });

    }

    // 查询借款后数据
    private void setBorrowListAdapter(final List<Borrow> info) {
        // Binds rows exactly as setListAdapter does, mapping the same status codes to the same
        // labels, colours and background.
        my_borrow_list.setAdapter(new AbstracrHolderAdapter<Borrow>(fa, info,
                R.layout.layout_borrow_list) {

            @Override
            public void bindViewAndData(ViewHolder holder, int position,
                                        Borrow item) {

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(Long.parseLong("" + info.get(position).getApplyTime()));
                ((TextView) holder.getView(R.id.tv_borrow_titile))
                        .setText("" + info.get(position).getName());
                ((TextView) holder.getView(R.id.tv_borrow_date))
                        .setText(format.format(date));
                if (info.get(position).getApprovalResult().equals("1")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("审批中");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#309ffd"));
                } else if (info.get(position).getApprovalResult().equals("2")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("拒绝");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#fe3f41"));
                } else if (info.get(position).getApprovalResult().equals("10")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("待签约");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#ffffff"));
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setBackgroundResource(R.drawable.shou_quan_ti_shape);
                } else if (info.get(position).getApprovalResult().equals("11")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("取消签约");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#fe3f41"));
                } else if (info.get(position).getApprovalResult().equals("20")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("待放款");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#666666"));
                } else if (info.get(position).getApprovalResult().equals("21")) {
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setText("已放款");
                    ((TextView) holder.getView(R.id.tv_borrow_status))
                            .setTextColor(Color.parseColor("#666666"));
                }

            }
        });

    }

    // 二级数据
    private void setProductListAdapter(final List<Map<String, Object>> info) {

        // Binds the mData rows to two_borrow_list with the activity_home_list layout. Each row
        // reads only its own map.
        two_borrow_list.setAdapter(new AbstracrHolderAdapter<Map<String, Object>>(fa, info, R.layout.activity_home_list) {
            @Override
            public void bindViewAndData(ViewHolder holder, int position,
                                        Map<String, Object> item) {
                ((TextView) holder.getView(R.id.home_title))
                        .setText("" + item.get("title"));
                ((TextView) holder.getView(R.id.home_message))
                        .setText("" + item.get("message"));
                ((TextView) holder.getView(R.id.home_count))
                        .setText(Html.fromHtml("申请数<font color=\"#fb8829\">" + item.get("count") + "</font>"));
                // A missing rate arrives as the string "null" and is shown as 0.6% instead.
                if ("null".equals(item.get("yuelilv").toString())) {
                    ((TextView) holder.getView(R.id.home_yue_li_lv))
                            .setText(Html.fromHtml("月利率<font color=\"#fb8829\">" + 0.6 + "%" + "</font>"));
                } else {
                    ((TextView) holder.getView(R.id.home_yue_li_lv))
                            .setText(Html.fromHtml("月利率<font color=\"#fb8829\">" + item.get("yuelilv") + "%" + "</font>"));
                }
                try {
                    ((TextView) holder.getView(R.id.home_money)).setText("");
                    // home_money is cleared first, so a reused row shows no amount from its
                    // previous item when money is empty or "null".
                    if (!(TextUtils.isEmpty(item.get("money").toString())) && (item.get("money").toString() != null) && !"null".equals(item.get("money").toString())) {
                        // The limit is shown in units of 万 by dividing by 10000. For example,
                        // 50000 shows as 5.0万 and 15000 as 1.5万. A value that is not a whole
                        // number in digits makes parseInt throw; the catch then leaves home_money
                        // blank.
                        double money = (Integer.parseInt((item.get("money").toString())) / 10000.0);
                        ((TextView) holder.getView(R.id.home_money))
                                .setText(money + "万");
                    }
                } catch (Exception e) {
                }
                options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                // A missing icon becomes the string "null" through the "" prefix, and that string
                // is passed to the loader as the image URI.
                imageLoader.displayImage("" + item.get("loanProductIcon"),
                        (ImageView) holder.getView(R.id.home_image), options);
            }

        });

    }

    private void setlistener() {
        // Product clicks index mData by position, which matches the rows because the product
        // adapter was built from mData.
        two_borrow_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A product url containing this marker opens in the app. If LoginData.APPLOGIN is
                // false it goes to LoginActivity, otherwise to ProductActivity with the product
                // id. Any other url opens LoandetailActivity with its url, title and id.
                if ((mData.get(position).get("url").toString()).contains("melnetro://test")) {

                    if (LoginData.APPLOGIN == false) {
                        Intent intent = new Intent(fa,
                                LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent mIntent = new Intent(fa, ProductActivity.class);
                        mIntent.putExtra("loanProductId", "" + mData.get(position).get("loanProductId"));
                        startActivity(mIntent);
                    }
                } else {
                    Intent mIntent = new Intent(fa, LoandetailActivity.class);
                    mIntent.putExtra("geturl", "" + mData.get(position).get("url"));
                    mIntent.putExtra("title", "" + mData.get(position).get("title"));
                    mIntent.putExtra("loanProductId", "" + mData.get(position).get("loanProductId"));
                    startActivity(mIntent);
                }
            }
        });
        // The activity itself handles clicks on both back views and on borrow_more, and item
        // clicks on the loan list.
        total_back.setOnClickListener(this);
        all_back.setOnClickListener(this);
        my_borrow_list.setOnItemClickListener(this);
        borrow_more.setOnClickListener(this);

    }

    // request响应
    private void setRequest(String url, JSONObject jsonRequest,
                            Response.Listener<JSONObject> listener) {
        // The request is posted with the given listener and errListen for failures.
        JsonObjectPostRequest request = new JsonObjectPostRequest(url,
                jsonRequest, listener, errListen, 0);
        // Volley runs the request in the background and calls the listener on the main thread,
        // which lets the listeners change views directly.
        requen.add(request);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // borrow_more opens MoreLoanActivity, while total_back and all_back both close this
        // screen. Other ids are ignored.
        switch (id) {
            case R.id.borrow_more:
                Intent intent = new Intent(this, MoreLoanActivity.class);
                startActivity(intent);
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

        // 200 matches the request code used in onItemClick. The borrow list is reloaded whatever
        // resultCode the detail screen returns, and the new rows are bound through
        // setBorrowListAdapter.
        if (requestCode == 200) {
            setRequest(DataHandler.borrowlist, null, researchborrowlistListen);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes listborrelist, the list bound to my_borrow_list. The record id is sent
        // as a string through the "" prefix.
        Intent intent = new Intent(this, MyBorrowdetailActivity.class);
        intent.putExtra("loanRecordId", "" + listborrelist.get(position).getLoanRecordId());

        // Request code 200 is the value onActivityResult checks before reloading the loan list.
        startActivityForResult(intent, 200);
    }
}

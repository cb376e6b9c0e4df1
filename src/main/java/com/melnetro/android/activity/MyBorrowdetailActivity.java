/*
 * Shows one loan record, named by the "loanRecordId" intent extra, with its fields and a
 * three-step progress strip. onCreate posts to DataHandler.borrowprocess plus the id.
 * searchqueryProcesslistListen parses the reply's "message" into a Borrow with fastjson, and
 * setdata paints the screen according to its approval code. The two buttons either send a signing
 * request through qianyue, whose reply qianyueListen repaints locally, or open
 * JiekuanhuotongActivity; coming back from that screen with request code 200 reloads the record.
 * The int flag is shared state: setdata and onClick write it, and qianyueListen and onClick read
 * it to pick a branch.
 */
package com.melnetro.android.activity;

import android.content.Intent;
import android.graphics.Color;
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

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.Borrow;
import com.melnetro.android.pulltorefresh.PullToRefreshScrollView;
import com.melnetro.android.utils.BaseView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the back views and both action buttons, so every tap goes
 * through onClick's switch on view id.
 */
public class MyBorrowdetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Application-wide Volley queue assigned in onCreate; setRequest adds every request from this
     * screen to it, so it must be set before the first setRequest call.
     */
    private RequestQueue requen;
    private List<Borrow> listborrelist = new ArrayList<Borrow>();
    private TextView bd_borrow_bianhao;
    private TextView bd_borrow_username;
    private TextView bd_borrow_bankno;
    private TextView bd_borrow_sheqingjine;
    private TextView bd_borrow_date;
    private TextView bd_borrow_deadline;
    private TextView bd_borrow_fangkuanjine;
    private Button borrow_quxiaoqianyue;
    private Button borrow_qianyue;
    /**
     * Replaced in onCreate by the intent extra, which can be null if the caller did not supply it.
     * The value is appended to the fetch URL and sent as a string field by qianyue. qianyue's
     * TextUtils.isEmpty guard skips both null and "".
     */
    private String loanRecordId = "";
    private RelativeLayout total_back;
    private RelativeLayout base_titleBar;
    private TextView title_text;
    private ImageView all_back;
    private ImageView borrow_shenpi_image;
    private ImageView borrow_qianyue_image;
    private ImageView borrow_qianyue_fangkuan;
    private TextView borrow_shenpi_text;
    private TextView borrow_jianyue_text;
    private TextView borrow_fangkuan_text;
    private TextView borrow_status;
    /**
     * Mode switch for the buttons. It starts at 0. setdata sets it to 3 for approval codes "20"
     * and "21", and onClick sets it to 2 just before a cancel request. For example, a record with
     * code "20" leaves it at 3, so borrow_qianyue opens the contract read-only instead of for
     * signing.
     */
    private int flag = 0;
    private PullToRefreshScrollView my_borrow_list;
    private ImageView borrow_shenpi_xiaimage;
    private ImageView borrow_qianyue_xiaimage;
    private TextView my_loan_jujue_message;
    private LinearLayout my_loan_jujue_message_le;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_borrow_detail);
        // Taken before any request is built, because setRequest dereferences this field.
        requen = BaseApplication.requestQueue;
        loanRecordId = getIntent().getStringExtra("loanRecordId");
        // initview must run before setlistener and before the request, since both use the fields
        // it fills and the response writes straight into those views.
        initview();
        setlistener();
        // The fetch carries no body; the record is chosen only by the id appended to the URL.
        setRequest(DataHandler.borrowprocess + loanRecordId, null,
                searchqueryProcesslistListen);
    }

    private void setdata(Borrow borrow) {
        // Uses the device's default time zone, so the same timestamp can print as a different day
        // on devices in different zones.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        // applyTime is read as epoch milliseconds. Appending "" turns any getter type into text
        // first, so a non-numeric or null value makes parseLong throw. A value of 0 would print as
        // 1970-01-01 in a UTC zone.
        Date date = new Date(Long.parseLong(borrow.getApplyTime() + ""));
        String sd = s.format(date);
        // Appending "" makes a null field show the literal text "null" rather than failing.
        bd_borrow_bianhao.setText(borrow.getLoanRecordId() + "");
        bd_borrow_username.setText(borrow.getName() + "");
        bd_borrow_bankno.setText(borrow.getDebitCard() + "");
        bd_borrow_sheqingjine.setText(borrow.getApplyAmount() + "");
        bd_borrow_date.setText(sd + "");
        bd_borrow_deadline.setText(borrow.getLoanTimeLimit() + "");
        bd_borrow_fangkuanjine.setText(borrow.getLoanAmount());

        // The approval code is matched as an exact string, and each branch only changes the views
        // it names. A code outside the six handled ones leaves the layout as inflated, and a null
        // code throws at this equals call.
        if (borrow.getApprovalResult().equals("1")) {
            borrow_status.setText("审批中");
            // The disbursed amount set just above is overwritten with the status label while the
            // record is in this state.
            bd_borrow_fangkuanjine.setText("审批中");
            bd_borrow_fangkuanjine.setTextColor(Color.parseColor("#309ffd"));
            borrow_shenpi_image
                    .setBackgroundResource(R.drawable.seekbar_thumb_normal2);
            borrow_status.setTextColor(Color.parseColor("#309ffd"));
            // Both action buttons are hidden, so the user cannot sign or cancel before approval.
            borrow_qianyue.setVisibility(View.GONE);
            borrow_quxiaoqianyue.setVisibility(View.GONE);
            borrow_shenpi_text.setTextColor(Color.parseColor("#f38d32"));
        } else if (borrow.getApprovalResult().equals("10")) {
            borrow_shenpi_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_jianyue_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_status.setText("待签约");
            // The status color is set twice in this branch, and the later #49d312 call wins.
            borrow_status.setTextColor(Color.parseColor("#ffffff"));
            borrow_shenpi_xiaimage.setBackgroundResource(R.color.gre);
            borrow_shenpi_image
                    .setBackgroundResource(R.drawable.seekbar_thumb_normal2);
            borrow_status.setTextColor(Color.parseColor("#49d312"));
            // This is the only branch that shows both buttons together, so it is the only state
            // from which a cancel request can be sent.
            borrow_quxiaoqianyue.setVisibility(View.VISIBLE);
            borrow_qianyue.setVisibility(View.VISIBLE);
            borrow_jianyue_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_qianyue_image
                    .setBackgroundResource(R.drawable.seekbar_thumb_normal2);

        } else if (borrow.getApprovalResult().equals("2")) {
            borrow_shenpi_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_jianyue_text.setTextColor(Color.parseColor("#fe3f41"));
            borrow_shenpi_xiaimage.setBackgroundResource(R.color.gre);
            borrow_shenpi_image
                    .setBackgroundResource(R.drawable.seekbar_thumb_normal2);
            borrow_status.setText("拒绝");
            borrow_quxiaoqianyue.setVisibility(View.GONE);
            borrow_qianyue.setVisibility(View.GONE);

            borrow_jianyue_text.setText("拒绝");
            borrow_status.setTextColor(Color.parseColor("#fe3f41"));
            borrow_jianyue_text.setTextColor(Color.parseColor("#fe3f41"));
            // The rejection block is shown only here, and it displays the server's reason text as
            // given.
            my_loan_jujue_message_le.setVisibility(View.VISIBLE);
            my_loan_jujue_message.setText(borrow.getReason());
        } else if (borrow.getApprovalResult().equals("11")) {
            borrow_shenpi_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_jianyue_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_shenpi_xiaimage.setBackgroundResource(R.color.gre);
            borrow_shenpi_image
                    .setBackgroundResource(R.drawable.seekbar_thumb_normal2);
            borrow_status.setText("取消签约");
            borrow_jianyue_text.setText("取消签约");
            borrow_qianyue.setVisibility(View.GONE);
            borrow_quxiaoqianyue.setVisibility(View.GONE);
            borrow_qianyue_image
                    .setBackgroundResource(R.drawable.seekbar_thumb_normal2);
            // The third step's connector, dot and label are all hidden, so the strip stops after
            // the second step for a cancelled record. qianyueListen repeats this same layout after
            // a successful cancel.
            borrow_qianyue_xiaimage.setVisibility(View.GONE);
            borrow_qianyue_fangkuan.setVisibility(View.GONE);
            borrow_fangkuan_text.setVisibility(View.GONE);
            borrow_status.setTextColor(Color.parseColor("#fe3f41"));
        } else if (borrow.getApprovalResult().equals("20")) {
            // Setting flag to 3 makes the relabelled borrow_qianyue open the contract with flag
            // "1" through plain startActivity, so returning from it does not trigger a reload.
            flag = 3;
            borrow_shenpi_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_jianyue_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_fangkuan_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_status.setText("待放款");
            borrow_qianyue.setVisibility(View.VISIBLE);
            // The same button that signs in state "10" is relabelled here. onClick tells the two
            // uses apart only through flag, not through the text.
            borrow_qianyue.setText("查看合同");
            borrow_quxiaoqianyue.setVisibility(View.GONE);
            borrow_qianyue_xiaimage.setBackgroundResource(R.color.gre);
            // These dots are set with setImageResource, while earlier branches use
            // setBackgroundResource for the same views.
            borrow_qianyue_image
                    .setImageResource(R.drawable.seekbar_thumb_normal2);
            borrow_shenpi_xiaimage.setBackgroundResource(R.color.gre);
            borrow_shenpi_image
                    .setBackgroundResource(R.drawable.seekbar_thumb_normal2);
            borrow_qianyue_fangkuan
                    .setImageResource(R.drawable.seekbar_thumb_normal2);
            borrow_status.setTextColor(Color.parseColor("#666666"));
        } else if (borrow.getApprovalResult().equals("21")) {
            // Same layout as code "20" apart from the status text; both set flag to 3.
            flag = 3;
            borrow_shenpi_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_jianyue_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_fangkuan_text.setTextColor(Color.parseColor("#f38d32"));
            borrow_status.setText("已放款");
            borrow_qianyue.setVisibility(View.VISIBLE);
            borrow_qianyue.setText("查看合同");
            borrow_quxiaoqianyue.setVisibility(View.GONE);
            borrow_qianyue_xiaimage.setBackgroundResource(R.color.gre);
            borrow_qianyue_image
                    .setImageResource(R.drawable.seekbar_thumb_normal2);
            borrow_status.setTextColor(Color.parseColor("#666666"));
            borrow_shenpi_xiaimage.setBackgroundResource(R.color.gre);
            borrow_shenpi_image
                    .setBackgroundResource(R.drawable.seekbar_thumb_normal2);
            borrow_qianyue_fangkuan
                    .setImageResource(R.drawable.seekbar_thumb_normal2);
            borrow_status.setTextColor(Color.parseColor("#666666"));
        }
    }

    private void qianyue(int type) {
        // Requires a non-empty id. Otherwise no request is sent and the user sees nothing.
        if (!TextUtils.isEmpty(loanRecordId)) {
            try {
                JSONObject js = new JSONObject();
                js.put("loanRecordId", loanRecordId + "");
                // type goes out as a string; onClick passes flag, which is 2 for cancel.
                js.put("type", type + "");
                setRequest(DataHandler.loansigning, js, qianyueListen);
            } catch (Exception e) {

            }
        }

    }

    private void initview() {
        // Every lookup goes through BaseView.getEndView(this).getView(id). Each cast must match
        // the view's type in activity_my_borrow_detail, or it throws ClassCastException here.
        my_loan_jujue_message = (TextView) BaseView.getEndView(this).getView(
                R.id.my_loan_jujue_message);
        my_loan_jujue_message_le = (LinearLayout) BaseView.getEndView(this)
                .getView(R.id.my_loan_jujue_message_le);
        borrow_shenpi_xiaimage = (ImageView) BaseView.getEndView(this).getView(
                R.id.borrow_shenpi_xiaimage);
        borrow_qianyue_xiaimage = (ImageView) BaseView.getEndView(this).getView(
                R.id.borrow_qianyue_xiaimage);
        bd_borrow_fangkuanjine = (TextView) BaseView.getEndView(this).getView(
                R.id.bd_borrow_fangkuanjine);
        borrow_shenpi_text = (TextView) BaseView.getEndView(this).getView(
                R.id.borrow_shenpi_text);
        borrow_jianyue_text = (TextView) BaseView.getEndView(this).getView(
                R.id.borrow_jianyue_text);
        borrow_fangkuan_text = (TextView) BaseView.getEndView(this).getView(
                R.id.borrow_fangkuan_text);
        borrow_shenpi_image = (ImageView) BaseView.getEndView(this).getView(
                R.id.borrow_shenpi_image);
        borrow_qianyue_image = (ImageView) BaseView.getEndView(this).getView(
                R.id.borrow_qianyue_image);
        borrow_qianyue_fangkuan = (ImageView) BaseView.getEndView(this)
                .getView(R.id.borrow_qianyue_fangkuan);
        borrow_quxiaoqianyue = (Button) BaseView.getEndView(this).getView(
                R.id.borrow_quxiaoqianyue);
        borrow_qianyue = (Button) BaseView.getEndView(this).getView(
                R.id.borrow_qianyue);
        borrow_status = (TextView) BaseView.getEndView(this).getView(
                R.id.borrow_status);
        bd_borrow_deadline = (TextView) BaseView.getEndView(this).getView(
                R.id.bd_borrow_deadline);
        bd_borrow_date = (TextView) BaseView.getEndView(this).getView(
                R.id.bd_borrow_date);
        bd_borrow_sheqingjine = (TextView) BaseView.getEndView(this).getView(
                R.id.bd_borrow_sheqingjine);
        bd_borrow_bankno = (TextView) BaseView.getEndView(this).getView(
                R.id.bd_borrow_bankno);
        bd_borrow_username = (TextView) BaseView.getEndView(this).getView(
                R.id.bd_borrow_username);
        bd_borrow_bianhao = (TextView) BaseView.getEndView(this).getView(
                R.id.bd_borrow_bianhao);
        my_borrow_list = (PullToRefreshScrollView) BaseView.getEndView(this)
                .getView(R.id.my_borrow_list);
        total_back = (RelativeLayout) BaseView.getEndView(this).getView(
                R.id.total_back);
        base_titleBar = (RelativeLayout) BaseView.getEndView(this).getView(
                R.id.base_titleBar);
        title_text = (TextView) BaseView.getEndView(this).getView(
                R.id.title_text);
        all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
        // The title is the only text set at startup; every other value waits for the network
        // reply.
        title_text.setText("我的借款");

    }

    private void setlistener() {
        // All four views route to this activity's onClick. Both back views end up calling finish.
        borrow_quxiaoqianyue.setOnClickListener(this);
        total_back.setOnClickListener(this);
        all_back.setOnClickListener(this);
        borrow_qianyue.setOnClickListener(this);
    }

    private Response.Listener<JSONObject> searchqueryProcesslistListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            try {
                // Only result "0" with a non-empty "message" reaches setdata. Any other result is
                // dropped silently, leaving the screen unfilled.
                if (jobj.getString("result").equals("0")) {
                    String message = jobj.getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        // "message" holds the record as a JSON string, which fastjson maps onto
                        // Borrow by field name.
                        Borrow borrow = JSON.parseObject(jobj
                                .getString("message"), Borrow.class);
                        setdata(borrow);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void setRequest(String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener) {
        // The listener receives the parsed reply. null and 0 are passed for the request's
        // remaining arguments as they stand.
        JsonObjectPostRequest request = new JsonObjectPostRequest(url,
                jsonRequest, listener, null, 0);
        requen.add(request);
    }

    /**
     * Handles the reply to qianyue(type). On "0" it hides both buttons, then repaints the
     * status according to flag.
     */
    private Response.Listener<JSONObject> qianyueListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            try {
                String result = jobj.getString("result");
                Log.w("qianyue", jobj.toString());
                if (result.equals("0")) {
                    // Both buttons are hidden before the flag branch runs, so a repeated tap
                    // cannot resend the same request.
                    borrow_quxiaoqianyue.setVisibility(View.GONE);
                    borrow_qianyue.setVisibility(View.GONE);
                    // flag is read at reply time, not at send time, so it reflects the last value
                    // written before this reply arrives.
                    if (flag == 1) {
                        // This branch paints the same strip as setdata's "20" case and labels the
                        // status "待放款".
                        borrow_shenpi_text.setTextColor(Color
                                .parseColor("#f38d32"));
                        borrow_jianyue_text.setTextColor(Color
                                .parseColor("#f38d32"));
                        borrow_fangkuan_text.setTextColor(Color
                                .parseColor("#f38d32"));
                        borrow_status.setText("待放款");
                        borrow_qianyue.setVisibility(View.GONE);
                        borrow_quxiaoqianyue.setVisibility(View.GONE);
                        borrow_qianyue_xiaimage
                                .setBackgroundResource(R.color.gre);
                        borrow_qianyue_image
                                .setImageResource(R.drawable.seekbar_thumb_normal2);
                        borrow_shenpi_xiaimage
                                .setBackgroundResource(R.color.gre);
                        borrow_shenpi_image
                                .setBackgroundResource(R.drawable.seekbar_thumb_normal2);
                        borrow_qianyue_fangkuan
                                .setImageResource(R.drawable.seekbar_thumb_normal2);
                    } else if (flag == 2) {
                        // This repaints the screen to match what setdata draws for code "11", so a
                        // successful cancel shows the cancelled layout without fetching the record
                        // again.
                        borrow_shenpi_text.setTextColor(Color
                                .parseColor("#f38d32"));
                        borrow_jianyue_text.setTextColor(Color
                                .parseColor("#f38d32"));
                        borrow_shenpi_xiaimage
                                .setBackgroundResource(R.color.gre);
                        borrow_shenpi_image
                                .setBackgroundResource(R.drawable.seekbar_thumb_normal2);
                        borrow_status.setText("取消签约");
                        borrow_jianyue_text.setText("取消签约");
                        borrow_qianyue.setVisibility(View.GONE);
                        borrow_quxiaoqianyue.setVisibility(View.GONE);
                        borrow_qianyue_image
                                .setBackgroundResource(R.drawable.seekbar_thumb_normal2);
                        borrow_qianyue_xiaimage.setVisibility(View.GONE);
                        borrow_qianyue_fangkuan.setVisibility(View.GONE);
                        borrow_fangkuan_text.setVisibility(View.GONE);
                    }
                } else if (result.equals("12001")) {
                    Toast.makeText(MyBorrowdetailActivity.this, "请勿重复提交", Toast.LENGTH_LONG)
                            .show();
                } else if (result.equals("12002")) {
                    Toast.makeText(MyBorrowdetailActivity.this, "未到签约流程", Toast.LENGTH_LONG)
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.borrow_quxiaoqianyue:
            // flag must be set before qianyue, which sends it as the request type, and before the
            // reply, whose listener reads it to choose the cancel repaint.
            flag = 2;
            qianyue(flag);
            break;
        case R.id.all_back:
        case R.id.total_back:
            finish();
            break;
        case R.id.borrow_qianyue:
            // flag 3: loan already signed, the contract is only shown
            if (flag == 3) {
                Intent mIntent = new Intent(this, JiekuanhuotongActivity.class);
                mIntent.putExtra("loanRecordId", loanRecordId + "");
                mIntent.putExtra("flag", "1");
                startActivity(mIntent);
            } else {
                Intent mIntent = new Intent(this, JiekuanhuotongActivity.class);
                mIntent.putExtra("loanRecordId", loanRecordId + "");
                mIntent.putExtra("flag", "0");
                startActivityForResult(mIntent, 200);
            }

            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The record is fetched again for request 200 whatever resultCode is, so even backing out
        // of the contract screen refreshes the progress strip.
        if (requestCode == 200) {
            setRequest(DataHandler.borrowprocess + loanRecordId, null,
                    searchqueryProcesslistListen);
        }

    }

}

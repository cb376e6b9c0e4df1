/*
 * Shows the personal-center screen and routes its taps to other activities, several of them gated
 * on LoginData.APPLOGIN. onCreateView inflates the layout and installs a Handler in the static
 * field, then onActivityCreated looks up the widgets through BaseView and makes this fragment
 * their click listener. Login, settings and shebao-search screens are opened with request code
 * 400, and the account screen with 500. onActivityResult uses those codes to redraw the title and
 * to reload the avatar from AccountInfo.avatar. The static bitmap is what message 2 on the handler
 * draws into the avatar view.
 */
package com.melnetro.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.shebao.android.R;
import com.melnetro.android.activity.QuestionActivity;
import com.melnetro.android.activity.SearchshebaoActivity;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.entity.AccountInfo;
import com.melnetro.android.manager.ImageManager;
import com.melnetro.android.manager.TitleManager;
import com.melnetro.android.utils.BaseView;

public class MyFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Shared by all instances and read only when the handler gets message 2, so it must be
	 * assigned before that message is sent.
	 */
	public static Bitmap bitmap = null;
	private ImageView personal_circularimage;
	/**
	 * Shared by all instances; holds the handler of the most recently created view.
	 */
	private static Handler handler;
	/**
	 * Same object as the static handler when set, kept so onDestroyView can tell by reference
	 * whether a newer view has replaced it.
	 */
	private Handler ownHandler;
	// 个人中心的我的理财
	private RelativeLayout personal_my_invest;
	// 个人中心的充值
	private RelativeLayout personal_my_recharge;
	// 个人中心的立即查看
	private RelativeLayout my_shebao_re;
	// 个人中心的关键字查询
	private RadioButton my_shebao_tab;
	// 个人中心的产品问题
	private RelativeLayout personal_chan_jian_wenti;
	private LinearLayout topLeftLayout;
	private LinearLayout topRightLayout;
	// 个人中心的关于我们
	private RelativeLayout personal_about_usre;
	private RadioButton my_huankuan_tab; // 我的还款模块
	private RadioButton my_jiekuan_tab; // 我的借款模块

	/**
	 * Builds a handler on the calling thread's Looper, which is the main thread when called from
	 * onCreateView. Message 1 disables the top-left layout, message 2 redraws the avatar from the
	 * static bitmap, and any other what value is ignored.
	 */
	private Handler shouHandler() {

		return new Handler() {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					topLeftLayout.setEnabled(false);
					break;
				case 2:
					// Resource 0 clears the current drawable before the bitmap is applied.
					personal_circularimage.setImageResource(0);
					personal_circularimage.setImageBitmap(bitmap);
					break;
				default:
					break;
				}
			};
		};
	}

	public View onCreateView(
			android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		View myView = inflater.inflate(R.layout.layout_my_frament, container,
				false);
		// Both fields get one instance, so a later view overwrites the static field while this
		// instance still knows its own handler.
		handler = ownHandler = shouHandler();
		return myView;
	}

	@Override
	public void onDestroyView() {
		// A newer view keeps its own handler.
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroyView();
	}

	/**
	 * 控件的初始化
	 * 
	 */
	private void initview() {
		my_shebao_re = (RelativeLayout) BaseView
				.getEndView(fa)
				.getView(R.id.my_shebao_re);

		// 个人中心 关于我们 点击
		personal_about_usre = (RelativeLayout) BaseView
				.getEndView(fa)
				.getView(R.id.personal_about_usre);
		// 我的理财按钮的初始化
		personal_my_invest = (RelativeLayout) BaseView
				.getEndView(fa)
				.getView(R.id.personal_my_invest);
		// 充值按钮的初始化
		personal_my_recharge = (RelativeLayout) BaseView
				.getEndView(fa)
				.getView(R.id.personal_my_recharge);

		// 我的理财按钮的初始化
		personal_my_invest = (RelativeLayout) BaseView
				.getEndView(fa)
				.getView(R.id.personal_my_invest);
		// 我的还款
		my_huankuan_tab = (RadioButton) BaseView
				.getEndView(fa)
				.getView(R.id.my_huankuan_tab);
		// 我的借款
		my_jiekuan_tab = (RadioButton) BaseView
				.getEndView(fa)
				.getView(R.id.my_jiekuan_tab);
		// 个人中心 头像的模块
		personal_circularimage = (ImageView) BaseView
				.getEndView(fa)
				.getView(R.id.personal_circularimage);

		// 产品问题按钮的初始化
		personal_chan_jian_wenti = (RelativeLayout) BaseView
				.getEndView(fa)
				.getView(R.id.personal_chan_jian_wenti);
		// 关于中心我的社保模块
		my_shebao_tab = (RadioButton) BaseView
				.getEndView(fa)
				.getView(R.id.my_shebao_tab);
		topLeftLayout = (LinearLayout) BaseView
				.getEndView(fa)
				.getView(R.id.top_left_ll);
		topRightLayout = (LinearLayout) BaseView
				.getEndView(fa)
				.getView(R.id.top_right_ll);

		// Logged in with a non-empty avatar name: the image loads from DataHandler.gerentouxiang
		// followed by that name. In every other case the default head icon is shown.
		if (LoginData.APPLOGIN) {
			// The non-short-circuit & still evaluates the right side when avatar is null, but
			// "".equals(null) returns false, so no exception is thrown.
			boolean haveHead = AccountInfo.avatar != null
					& !"".equals(AccountInfo.avatar);

			if (haveHead) {
				ImageManager
						.getInstance()
						.displayImage(
								DataHandler.gerentouxiang
										+ AccountInfo.avatar,
								personal_circularimage,
								ImageManager.getNewsHeadOptions());
			} else {
				personal_circularimage
						.setImageResource(R.drawable.icon_my_touxiang);
			}
		} else {
			personal_circularimage.setImageResource(R.drawable.icon_my_touxiang);
		}

	}

	/**
	 * 点击事件
	 */
	private void setonclick() {

		my_shebao_re.setOnClickListener(this);
		// 产品问题的点击事件
		personal_chan_jian_wenti.setOnClickListener(this);

		// 关于我们的点击事件
		personal_about_usre.setOnClickListener(this);
		// 我的理财的点击事件
		personal_my_invest.setOnClickListener(this);
		// 个人中心的充值的点击事件的初始化
		personal_my_recharge.setOnClickListener(this);

		// 个人中心的头像的点击事件
		personal_circularimage.setOnClickListener(this);
		// 我的还款的点击事件
		my_huankuan_tab.setOnClickListener(this);
		// 我的借款的点击事件
		my_jiekuan_tab.setOnClickListener(this);
		my_shebao_tab.setOnClickListener(this);

		topLeftLayout.setOnClickListener(this);
		topRightLayout.setOnClickListener(this);

	}

	/**
	 * initview must run before setonclick, which dereferences every widget field initview assigns;
	 * in the reverse order the first setOnClickListener would throw NullPointerException.
	 */
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initview();
		setonclick();
	}

	/**
	 * Branches only on requestCode and the login flag; resultCode is logged and nothing more. The
	 * log line prints "null" for an unset bitmap.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.w("getcofe", "requestCode" + requestCode + "resultCode"
				+ resultCode + bitmap);
		// Code 400 returns from login, settings or shebao search, so each return re-checks login
		// state and switches the title between 我的 and 请登录.
		if (requestCode == 400) {
			if (LoginData.APPLOGIN) {
				TitleManager.showTitle(fa, new int[] { 1, 3 }, "我的", true,
						7, 0, 0);
				boolean haveHead = AccountInfo.avatar != null
						& !"".equals(AccountInfo.avatar);
				// Logged in without an avatar name, the image already shown is left as it is.
				if (haveHead) {
					ImageManager
							.getInstance()
							.displayImage(
									DataHandler.gerentouxiang
											+ AccountInfo.avatar,
									personal_circularimage,
									ImageManager.getNewsHeadOptions());
				}
			} else {
				TitleManager.showTitle(fa, new int[] { 1, 3 }, "请登录", true,
						7, 0, 0);
				personal_circularimage.setImageResource(R.drawable.icon_my_touxiang);
			}

		} else if (requestCode == 500) {
			// Code 500 returns from AccountInfoActivity; an empty avatar keeps the current image
			// instead of resetting it to the default icon.
			boolean haveHead = AccountInfo.avatar != null
					& !"".equals(AccountInfo.avatar);
			if (haveHead) {
				ImageManager
						.getInstance()
						.displayImage(
								DataHandler.gerentouxiang
										+ AccountInfo.avatar,
								personal_circularimage,
								ImageManager.getNewsHeadOptions());
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The avatar and 我的理财 share one path. Logged in, AccountInfoActivity opens under 500 so
		// the avatar reloads on return; otherwise LoginActivity opens under 400.
		case R.id.personal_circularimage:
		case R.id.personal_my_invest:
			if (LoginData.APPLOGIN) {
				Intent intent = new Intent(fa,
						com.melnetro.android.activity.AccountInfoActivity.class);
				startActivityForResult(intent, 500);
			} else {
				Intent intent = new Intent();
				intent.setClass(fa, com.melnetro.android.activity.LoginActivity.class);
				startActivityForResult(intent, 400);
			}
			break;
		// Logged in, borrow and repay use startActivity, so returning from them triggers no
		// onActivityResult refresh.
		case R.id.my_jiekuan_tab:
			if (LoginData.APPLOGIN) {
				Intent intent = new Intent();
				intent.setClass(fa,
						com.melnetro.android.activity.MyBorrowActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(fa,
						com.melnetro.android.activity.LoginActivity.class);
				startActivityForResult(intent, 400);
			}

			break;
		case R.id.my_huankuan_tab:
			if (LoginData.APPLOGIN) {
				Intent intent = new Intent(fa,
						com.melnetro.android.activity.MyRepayActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(fa,
						com.melnetro.android.activity.LoginActivity.class);
				startActivityForResult(intent, 400);
			}
			break;
		// This tab and my_shebao_re both open SearchshebaoActivity under 400 without a login
		// check, so returning reruns the login-state refresh.
		case R.id.my_shebao_tab:
			Intent shebaoIntent = new Intent(fa, com.melnetro.android.activity.SearchshebaoActivity.class);
			startActivityForResult(shebaoIntent, 400);
			break;

		case R.id.personal_chan_jian_wenti:

			// Opened with startActivity, so coming back changes nothing on this screen.
			Intent yijian = new Intent(fa, QuestionActivity.class);
			startActivity(yijian);
			break;
		case R.id.my_shebao_re:

			Intent search = new Intent(fa, SearchshebaoActivity.class);
			startActivityForResult(search, 400);
			break;
		case R.id.personal_about_usre:
			Intent intent = new Intent(fa,
					com.melnetro.android.activity.AbuntwomenActivity.class);
			startActivity(intent);
			break;
		// Settings when logged in, login otherwise; both report back under 400, so the title and
		// avatar follow any login change made there.
		case R.id.top_right_ll:
			if (LoginData.APPLOGIN) {
				Intent intent1 = new Intent();
				intent1.setClass(fa,
						com.melnetro.android.activity.SettingActivity.class);
				startActivityForResult(intent1, 400);
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(fa,
						com.melnetro.android.activity.LoginActivity.class);
				startActivityForResult(intent1, 400);
			}

			break;
		}

	}
}

/*
 * Shows the signed-in user's avatar, user name and real name, read once from the static fields of
 * AccountInfo and LoginData when the screen is built. Nothing refreshes these views while the
 * screen stays open, and both back controls close it.
 */
package com.melnetro.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shebao.android.R;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.entity.AccountInfo;
import com.melnetro.android.manager.ImageManager;
import com.melnetro.android.utils.BaseView;

/**
 * 账户信息：头像、用户名、真实姓名。
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView all_back;
	private RelativeLayout total_back;
	private TextView title_text;
	private ImageView account_info_avatar;
	private TextView account_info_username, account_info_realname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		initview();
	}

	private void initview() {
		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(R.id.total_back);
		account_info_avatar = (ImageView) BaseView.getEndView(this).getView(R.id.account_info_avatar);
		account_info_username = (TextView) BaseView.getEndView(this).getView(R.id.account_info_username);
		account_info_realname = (TextView) BaseView.getEndView(this).getView(R.id.account_info_realname);
		title_text.setText("账户信息");
		all_back.setOnClickListener(this);
		total_back.setOnClickListener(this);
		// An avatar counts only when it is neither null nor empty. "".equals(null) is false, so
		// the right side throws nothing even when avatar is null.
		boolean haveHead = AccountInfo.avatar != null
				& !"".equals(AccountInfo.avatar);
		if (haveHead) {
			// The stored avatar value is appended to the gerentouxiang prefix, e.g. avatar
			// "a1.png" gives server + "/user/avatar/a1.png".
			ImageManager.getInstance().displayImage(
					DataHandler.gerentouxiang + AccountInfo.avatar,
					account_info_avatar, ImageManager.getNewsHeadOptions());
		} else {
			// With no avatar, the bundled default icon is shown.
			account_info_avatar.setImageResource(R.drawable.icon_my_touxiang);
		}
		// Null names are turned into empty text before being set.
		account_info_username.setText(LoginData.username == null ? "" : LoginData.username);
		account_info_realname.setText(AccountInfo.realName == null ? "" : AccountInfo.realName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the back icon and its surrounding layout close the screen; clicks on any other view
		// fall through the switch and do nothing.
		case R.id.total_back:
		case R.id.all_back:
			finish();
			break;
		}
	}
}

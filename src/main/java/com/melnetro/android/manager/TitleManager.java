/*
 * Sets up an activity's shared title bar in a single call by looking up its views and setting
 * their text, visibility, colors and icons. The type argument picks a layout, and showTitle
 * chooses between the title text and, for types 4 and 5, a search field. The steps run in a fixed
 * order, so a later step overrides an earlier one. The right area, for example, is hidden first,
 * shown again for right text, and then shown or hidden per type. Every view ID used must exist in
 * the activity's layout, because the views that are found are used directly.
 */
package com.melnetro.android.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shebao.android.R;
import com.melnetro.android.view.SearchEditText;

/**
 * 页面title的设置
 */
public class TitleManager {

	/**
	 * 标题控制
	 * 
	 * @param from
	 * @param iconCodes
	 * @param title
	 * @param showTitle
	 * @param type
	 * @param leftTextResIndex
	 *            左侧文字资源，大于0时显示
	 * @param rightTextResIndex
	 *            右侧文字资源，大于0时显示
	 */
	public static void showTitle(final Activity from, int[] iconCodes, Object title, boolean showTitle, int type, int leftTextResIndex, int rightTextResIndex) {
		RelativeLayout tiltle_top = (RelativeLayout) from.findViewById(R.id.top_title_liner);
		TextView tv_title = (TextView) from.findViewById(R.id.top_title_tv);
		SearchEditText top_search_edit = (SearchEditText) from.findViewById(R.id.top_search_edit);
		
        // Unlike top_search_edit, this field is not hidden by default. Only types 4 and 5 with
        // showTitle false set its visibility.
        SearchEditText top_transfer_search_edit=(SearchEditText) from.findViewById(R.id.top_transfer_search_edit);
       
		// 默认搜索空间不显示
		top_search_edit.setVisibility(View.GONE);

		// Type 5 keeps the title's background and the right area's current visibility. Every other
		// type clears the background and starts with the right area hidden.
		if(type!=5){
			tv_title.setBackgroundResource(0);
			LinearLayout  ll = (LinearLayout) from.findViewById(R.id.top_right_ll);
	        ll.setVisibility(View.GONE);
		}
		// 显示title标题
		if (showTitle) {
			// An Integer is treated as a string resource ID and is used only when it is positive.
			// A value of 0, a negative value, or a title of any other type leaves the text and its
			// visibility unchanged.
			if (title instanceof Integer) {
				int titleValue = (Integer) title;
				if (titleValue > 0) {
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText(titleValue);
				}
			} else if(title instanceof String){
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText((String) title);
			}

		} else {
			// 显示搜索框
			if (type == 4) {
				top_search_edit.setVisibility(View.VISIBLE);
				top_transfer_search_edit.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
			}
			else if(type == 5)
			{
				top_transfer_search_edit.setVisibility(View.VISIBLE);
				top_search_edit.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);

			}
			}
		
		// A positive ID shows the left area with that text and makes a tap on it finish the
		// activity.
		if (leftTextResIndex > 0) {
			LinearLayout le = (LinearLayout) from.findViewById(R.id.top_left_ll);

			le.setVisibility(View.VISIBLE);
			le.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
				    from.finish();
				  }
				});
			TextView tv = (TextView) from.findViewById(R.id.top_left_tv);
			tv.setText(leftTextResIndex);
		}
        
        
		// Type 8 is left out here, so its right area gets no text. It becomes visible only through
		// the type 8 branch in the icon loop.
		if (type != 8 && rightTextResIndex > 0) {
			LinearLayout  rightLayout = (LinearLayout) from.findViewById(R.id.top_right_ll);

			rightLayout.setVisibility(View.VISIBLE);
			TextView top_right_tv=(TextView) from.findViewById(R.id.top_right_tv);
			top_right_tv.setText(rightTextResIndex);
		}
		// A null iconCodes skips the icon codes and all per-type styling below.
		if (iconCodes != null) {
			// Codes 1, 2, 3, 7 and 8 set which right-hand icons show. Any other code only triggers
			// the per-type styling below.
			for (int i : iconCodes) {
				switch (i) {
				case 1:
					ImageView iv = (ImageView) from.findViewById(R.id.top_left_icon);
					iv.setVisibility(View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
					break;
				case 2:
					from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon).setVisibility(View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
					break;
				case 3:
					from.findViewById(R.id.top_right_icon).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);

					break;
				case 7:
					from.findViewById(R.id.top_right_icon).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
					break;
		
				case 8:
					from.findViewById(R.id.top_right_icon).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
					break;

				default:
					break;
				}
				// This styling runs once per element of iconCodes, repeating the same result; an
				// empty array never reaches it.
				if (type == 5) {
					
					LinearLayout  le = (LinearLayout) from.findViewById(R.id.top_left_ll);
					le.setVisibility(View.GONE);
					TextView top_left_tv = (TextView) from.findViewById(R.id.top_left_tv);
					top_left_tv.setVisibility(View.GONE);
					ImageView left_arrow=(ImageView) from.findViewById(R.id.left_arrow);
					left_arrow.setImageResource(R.drawable.dingwei);
					left_arrow.setVisibility(View.GONE);
					tiltle_top.setBackgroundColor(Color.parseColor("#f38d32"));
					tv_title.setTextColor(Color.parseColor("#ffffff"));

				}
				else if (type == 3) {
                    LinearLayout  ll = (LinearLayout) from.findViewById(R.id.top_right_ll);
                    ll.setVisibility(View.VISIBLE);

				}
				else if (type == 8) {
                    LinearLayout  ll = (LinearLayout) from.findViewById(R.id.top_right_ll);
                    ll.setVisibility(View.VISIBLE);

				}
				else if (type == 6) {
					LinearLayout le = (LinearLayout) from.findViewById(R.id.top_left_ll);
					le.setVisibility(View.GONE);
					 LinearLayout  ll = (LinearLayout) from.findViewById(R.id.top_right_ll);
					 ll.setVisibility(View.GONE);
					TextView top_right_tv=(TextView) from.findViewById(R.id.top_right_tv);
					top_right_tv.setVisibility(View.GONE);
					tiltle_top.setBackgroundColor(Color.parseColor("#FC9437"));
					tv_title.setTextColor(Color.parseColor("#ffffff"));
				}
				else if (type == 7) {
					LinearLayout le = (LinearLayout) from.findViewById(R.id.top_left_ll);
					le.setVisibility(View.VISIBLE);
					 LinearLayout  ll = (LinearLayout) from.findViewById(R.id.top_right_ll);
					 ll.setVisibility(View.VISIBLE);
					TextView top_left_tv = (TextView) from.findViewById(R.id.top_left_tv);
					top_left_tv.setVisibility(View.GONE);
					ImageView left_arrow=(ImageView) from.findViewById(R.id.left_arrow);
					left_arrow.setImageResource(R.drawable.icon__my_message);
					ImageView top_right_arrow=(ImageView) from.findViewById(R.id.top_right_arrow);
					top_right_arrow.setImageResource(R.drawable.icon_my_shezhi);
					TextView top_right_tv=(TextView) from.findViewById(R.id.top_right_tv);
					top_right_tv.setVisibility(View.GONE);
					tiltle_top.setBackgroundColor(Color.parseColor("#FC9437"));
					tv_title.setTextColor(Color.parseColor("#ffffff"));
				}
				else if (type == 0) {
					ImageView left_image=(ImageView) from.findViewById(R.id.left_arrow);
					left_image.setImageResource(R.drawable.action_back);
				}
				
				
				ImageView top_left_icon = (ImageView) from.findViewById(R.id.top_left_icon);
				top_left_icon.setVisibility(View.GONE);
			}
		}

	}
}

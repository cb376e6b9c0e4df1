package kankan.wheel.widget.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the text adapter base of the android-wheel picker library
 * (kankan.wheel.widget.adapters), which no package registry serves; written from this app's wheel
 * adapters. Each item is one centred line of text, blue while it is the wheel's current item.
 */
public abstract class AbstractWheelTextAdapter {

	protected final Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The view that shows item index in the wheel. */
	public View getItem(int index) {
		TextView tv = new TextView(context);
		tv.setText(getItemText(index));
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { 0xff309ffd, 0xff333333 }));
		return tv;
	}
}

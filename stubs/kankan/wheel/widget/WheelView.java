package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for WheelView of the android-wheel picker library (kankan.wheel.widget), which no
 * package registry serves; written from this app's calls. A column of the adapter's items, a few
 * rows high and scrollable, with the current item highlighted. Tapping an item makes it current
 * and tells the changing listeners; tapping the item that is already current is a click on the
 * wheel itself (its OnClickListener).
 */
public class WheelView extends ScrollView {

	private static final int VISIBLE_ITEMS = 5;
	private static final int ROW_DP = 40;

	private final LinearLayout column;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private int currentItem;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Shows the adapter's items; the first becomes current (listeners are not told). */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		column.removeAllViews();
		currentItem = 0;
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			final int index = i;
			View item = adapter.getItem(i);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index == currentItem) {
						performClick();
					} else {
						setCurrentItem(index);
					}
				}
			});
			column.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight()));
		}
		showCurrent();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes item index current and tells the changing listeners; an index out of range is ignored. */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= column.getChildCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showCurrent();
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int rowHeight() {
		return (int) (ROW_DP * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void showCurrent() {
		for (int i = 0; i < column.getChildCount(); i++) {
			View item = column.getChildAt(i);
			item.setSelected(i == currentItem);
			item.setBackgroundColor(i == currentItem ? 0xffe3f1ff : Color.TRANSPARENT);
		}
		scrollToCurrent();
	}

	private void scrollToCurrent() {
		scrollTo(0, Math.max(0, (currentItem - VISIBLE_ITEMS / 2) * rowHeight()));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Unless the layout fixes the height, show at most VISIBLE_ITEMS rows.
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		if (mode != MeasureSpec.EXACTLY) {
			int cap = VISIBLE_ITEMS * rowHeight();
			if (mode == MeasureSpec.AT_MOST) {
				cap = Math.min(cap, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Scrolling is bounded by the laid-out rows, so the current item is brought into view
		// again once new rows have their size.
		scrollToCurrent();
	}
}

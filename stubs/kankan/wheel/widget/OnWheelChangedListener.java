package kankan.wheel.widget;

/**
 * Stand-in for OnWheelChangedListener of the android-wheel picker library (kankan.wheel.widget),
 * which no package registry serves; written from this app's calls. Told when a wheel's current
 * item changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

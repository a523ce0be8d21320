// Stand-in for android-wheel's OnWheelChangedListener (kankan.wheel.widget): told when a wheel's current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}

/*
 * Stand-in for the kankan Android wheel widget's scroll listener (kankan.wheel.widget.OnWheelScrollListener),
 * which no package registry serves. WheelView calls it when a drag starts and when it is released.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}

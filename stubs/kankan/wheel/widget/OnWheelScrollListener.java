/*
 * A small stand-in for the kankan wheel widget (kankan.wheel.widget.OnWheelScrollListener), which no
 * registry serves, written from its callers: hears when the user starts and ends a drag of the wheel.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	/** The user started to drag the wheel. */
	void onScrollingStarted(WheelView wheel);

	/** The finger was lifted and the wheel settled on its current item. */
	void onScrollingFinished(WheelView wheel);
}

/*
 * The activity passes each touch to onTouchEvent, and the GestureDetector reports flings and
 * double taps to the inner listener. That listener classifies flings by axis and distance before
 * calling the SimpleGestureListener.
 */
package mk.forward.orthocal.lite;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/*
 * Turns the touches an activity receives into swipes and double taps for its listener
 */
public class SimpleGestureFilter {

	// swipe directions passed to onSwipe
	static final int SWIPE_UP = 1;
	static final int SWIPE_DOWN = 2;
	static final int SWIPE_LEFT = 3;
	static final int SWIPE_RIGHT = 4;

	private final GestureDetector detector;
	private final SimpleGestureListener listener;
	private final int minDistance; // shortest move that counts as a swipe

	public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
		detector = new GestureDetector(context, gestures);
		listener = sgl;
		// The platform's paging touch slop, already scaled to screen density, in pixels.
		minDistance = ViewConfiguration.get(context).getScaledPagingTouchSlop();
	}

	// feed every touch of the activity here
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private final GestureDetector.SimpleOnGestureListener gestures = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Without the down event there is no start point, so the fling is ignored.
			if (e1 == null) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();
			// The longer axis picks the direction and a tie counts as horizontal: dx -300 and dy
			// 40 give SWIPE_LEFT.
			if (Math.abs(dx) >= Math.abs(dy)) {
				if (Math.abs(dx) < minDistance) {
					return false;
				}
				listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
			} else {
				if (Math.abs(dy) < minDistance) {
					return false;
				}
				listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
			}
			// True tells the detector the fling was consumed.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			listener.onDoubleTap();
			return true;
		}
	};

	public interface SimpleGestureListener {
		void onSwipe(int direction);
		void onDoubleTap();
	}
}

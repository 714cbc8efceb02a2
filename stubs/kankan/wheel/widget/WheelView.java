/*
 * A small stand-in for the kankan wheel widget (kankan.wheel.widget.WheelView), which no registry
 * serves, written from its callers: a vertical wheel, declared in a layout, that draws the items
 * around the current one and lets the user drag it to choose an item. Its scrolling listeners hear
 * when a drag starts and when the finger is lifted and the wheel has settled on an item.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends View {
	/** Items shown: the current one and two above and below it. */
	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint();
	private final int touchSlop;

	private boolean isScrolling;
	private float downY;
	private float lastY;
	/** How far the items are drawn off their places while the finger drags them, in pixels. */
	private float scrollingOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		textPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(0x4000A0FF);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		textPaint.setTextSize(viewAdapter.getTextSizePx());
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		currentItem = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		scrollingOffset = 0;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		return (int) (textPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, centerPaint);

		// the text's baseline that puts it in the middle of its row
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= viewAdapter.getItemsCount()) {
				continue;
			}
			textPaint.setColor(i == 0 && scrollingOffset == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f,
					centerY + i * itemHeight + scrollingOffset + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			return true;

		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				if (Math.abs(event.getY() - downY) <= touchSlop) {
					return true;
				}
				isScrolling = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scroll(event.getY() - lastY);
			lastY = event.getY();
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrolling) {
				scroll(event.getY() - lastY);
				// settle on the item nearest the middle
				scrollingOffset = 0;
				isScrolling = false;
				invalidate();
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Moves the items by dy pixels with the finger: dragging up brings the later items to the middle.
	 */
	private void scroll(float dy) {
		int itemHeight = getItemHeight();
		int last = viewAdapter.getItemsCount() - 1;
		scrollingOffset += dy;
		while (scrollingOffset < -itemHeight / 2f && currentItem < last) {
			currentItem++;
			scrollingOffset += itemHeight;
		}
		while (scrollingOffset > itemHeight / 2f && currentItem > 0) {
			currentItem--;
			scrollingOffset -= itemHeight;
		}
		// the first and last items stop in the middle
		if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == last && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}
}

/*
 * A small stand-in for the kankan wheel widget (kankan.wheel.widget.adapters.AbstractWheelTextAdapter),
 * which no registry serves, written from its callers: the items' texts and count come from the
 * subclass, the text size (in sp) from setTextSize.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;

public abstract class AbstractWheelTextAdapter {
	private static final int DEFAULT_TEXT_SIZE = 24;

	private Context context;
	private int textSize = DEFAULT_TEXT_SIZE;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** The text size in pixels, for the wheel that draws the items. */
	public float getTextSizePx() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				context.getResources().getDisplayMetrics());
	}

	public abstract CharSequence getItemText(int index);

	public abstract int getItemsCount();
}

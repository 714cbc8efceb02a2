package mk.forward.orthocal.lite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup menu shown under its anchor, listing the titles of its action items.
 */
public class QuickAction implements PopupWindow.OnDismissListener {
	public static final int ANIM_REFLECT = 4;

	private LayoutInflater mInflater;
	private PopupWindow mWindow;
	private ViewGroup mTrack;
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;
	private int mChildPos = 0;
	private int mAnimStyle = 0;

	/**
	 * @param orientation 1 is vertical, the only layout this edition has
	 */
	public QuickAction(Context context, int orientation) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = mInflater.inflate(R.layout.popup_vertical, null);
		mTrack = (ViewGroup) root.findViewById(R.id.tracks);

		mWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// a background lets a touch outside the popup or the back key close it
		mWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup));
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(this);
	}

	public void addActionItem(ActionItem action) {
		final int pos = mChildPos++;
		final int actionId = action.getActionId();

		View container = mInflater.inflate(R.layout.action_item_vertical, mTrack, false);
		TextView title = (TextView) container.findViewById(R.id.tv_title);
		title.setText(action.getTitle());
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
				}
				mWindow.dismiss();
			}
		});
		mTrack.addView(container);
	}

	/**
	 * Shows the popup under the anchor.
	 */
	public void show(View anchor) {
		mWindow.setAnimationStyle(mAnimStyle == ANIM_REFLECT ? R.style.Animations_PopDownMenu_Reflect
				: R.style.Animations_PopDownMenu_Center);
		mWindow.showAsDropDown(anchor);
	}

	/**
	 * Chooses the animation of the next show: ANIM_REFLECT or, by default, center.
	 */
	public void setAnimStyle(int animStyle) {
		mAnimStyle = animStyle;
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	@Override
	public void onDismiss() {
		if (mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}

package lorrolin.tienganhgiaotiep.newquickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup at the tapped view that shows its items' titles; a tap outside closes it.
 */
public class QuickAction extends PopupWindow {
	private LinearLayout mItems;

	/**
	 * @param orientation LinearLayout.HORIZONTAL or LinearLayout.VERTICAL, how the items line up
	 */
	public QuickAction(Context context, int orientation) {
		super(context);
		mItems = new LinearLayout(context);
		mItems.setOrientation(orientation);
		setContentView(mItems);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup needs a background for outside taps to close it on older platforms.
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF9C4")));
		setOutsideTouchable(true);
		// Focusable, so the popup takes the back key and outside taps close it instead of reaching
		// the views below.
		setFocusable(true);
	}

	public void addActionItem(ActionItem action) {
		TextView item = new TextView(mItems.getContext());
		item.setId(action.getActionId());
		item.setText(action.getTitle());
		item.setTextColor(Color.BLACK);
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		// Raw pixels, not dp, so the padding looks smaller on denser screens.
		item.setPadding(24, 16, 24, 16);
		mItems.addView(item);
	}

	public void show(View anchor) {
		// Opens below the anchor; the platform moves it above when there is no room below.
		showAsDropDown(anchor);
	}
}

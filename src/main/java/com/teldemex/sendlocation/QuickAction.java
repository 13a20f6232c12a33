/*
 * Items are collected with addActionItem and only drawn when show runs, so items added later
 * appear at the next show. Each show builds a new PopupWindow holding a LinearLayout of ImageViews
 * in item order. A tap closes that popup and then calls the single listener with the item's index
 * and action id.
 */
package com.teldemex.sendlocation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A popup of tappable icons shown at an anchor view. A tap reports the item's position and action
 * id to the listener and closes the popup.
 */
public class QuickAction {
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final int orientation;
	private final ArrayList<ActionItem> items = new ArrayList<ActionItem>();
	/**
	 * May stay null; taps then only close the popup.
	 */
	private OnActionItemClickListener listener;

	/** orientation is LinearLayout's: 0 lays the icons in a row, 1 in a column. */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		this.orientation = orientation;
	}

	public void addActionItem(ActionItem item) {
		items.add(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(orientation);
		// focusable true lets the popup take touches and the back key while it is open.
		final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Paired with setOutsideTouchable so that a touch outside the popup closes it.
		popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popup.setOutsideTouchable(true);
		for (int i = 0; i < items.size(); i++) {
			// Copied into a final local for the anonymous listener, which reports the item's index
			// in the list at show time.
			final int pos = i;
			final ActionItem item = items.get(i);
			ImageView icon = new ImageView(context);
			icon.setImageDrawable(item.getIcon());
			// Padding is given in pixels, not dp.
			icon.setPadding(16, 16, 16, 16);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed first, so a listener that opens a dialog finds the popup already
					// gone.
					popup.dismiss();
					if (listener != null) {
						listener.onItemClick(QuickAction.this, pos, item.getActionId());
					}
				}
			});
			content.addView(icon);
		}
		popup.showAsDropDown(anchor);
	}
}

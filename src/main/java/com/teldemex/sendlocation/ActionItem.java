/*
 * Immutable pair of an action id and an icon: QuickAction draws the icon and passes the id back to
 * its click listener.
 */
package com.teldemex.sendlocation;

import android.graphics.drawable.Drawable;

/**
 * One icon of a QuickAction, told apart in the listener by its action id.
 */
public class ActionItem {
	/**
	 * Reported to the listener unchanged. CurrentFragment compares it against its own constants,
	 * so the ids only need to differ within one popup.
	 */
	private final int actionId;
	private final Drawable icon;

	public ActionItem(int actionId, Drawable icon) {
		this.actionId = actionId;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public Drawable getIcon() {
		return icon;
	}
}

/*
 * Robolectric shadow that keeps ShadowSmsManager's behaviour and changes only getSubscriptionId,
 * which always returns 1 for every SmsManager.
 */
package com.teldemex.sendlocation;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/** The device's SMS: a phone with a SIM (subscription 1), so SmsManager splits and sends. */
@Implements(SmsManager.class)
public class SubscribedSmsManager extends ShadowSmsManager {
	@Implementation
	protected int getSubscriptionId() {
		return 1;
	}
}

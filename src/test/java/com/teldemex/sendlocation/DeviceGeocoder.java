/*
 * Shadow methods Robolectric runs in place of Geocoder's: isPresent always reports true,
 * getFromLocation builds its answer from the one shared static address, and the @Resetter clears
 * that static between tests so no address carries into the next.
 */
package com.teldemex.sendlocation;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device's geocoder: every Geocoder the app makes answers with the address Device gives. */
@Implements(Geocoder.class)
public class DeviceGeocoder {
	/**
	 * Null makes every lookup return an empty list; otherwise exactly one Address comes back,
	 * whatever maxResults asks for.
	 */
	static String address;

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> addresses = new ArrayList<Address>();
		if (address != null) {
			Address found = new Address(Locale.getDefault());
			found.setAddressLine(0, address);
			found.setLatitude(latitude);
			found.setLongitude(longitude);
			addresses.add(found);
		}
		return addresses;
	}

	@Resetter
	public static void reset() {
		address = null;
	}
}

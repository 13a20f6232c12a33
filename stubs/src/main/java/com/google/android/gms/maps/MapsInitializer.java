/*
 * Stand-in for the Google Maps Android API, which is not served here. It draws nothing: it
 * keeps what the app puts on the map so that a run can read it.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {
	private MapsInitializer() {
	}

	/** The stand-in needs no Play services, so it has nothing to load and never throws. */
	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}

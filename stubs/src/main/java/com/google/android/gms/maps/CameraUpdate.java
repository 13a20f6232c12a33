/*
 * Stand-in for the Google Maps Android API, which is not served here. It draws nothing: it
 * keeps what the app puts on the map so that a run can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final Float zoom;

	/** A null target or zoom keeps the camera's own. */
	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition apply(CameraPosition from) {
		return new CameraPosition(target != null ? target : from.target,
				zoom != null ? zoom : from.zoom);
	}
}

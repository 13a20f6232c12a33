/*
 * Stand-in for the Google Maps Android API, which is not served here. It draws nothing: it
 * keeps what the app puts on the map so that a run can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom);
	}

	/** Centres on the bounds; the stand-in draws nothing, so the zoom is left as it is. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height,
			int padding) {
		// Width, height and padding are ignored; Google's fits the bounds to them.
		return new CameraUpdate(bounds.getCenter(), null);
	}
}

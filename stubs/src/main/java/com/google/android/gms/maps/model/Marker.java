/*
 * Stand-in for the Google Maps Android API, which is not served here. It draws nothing: it
 * keeps what the app puts on the map so that a run can read it.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final LatLng position;
	private final String title;
	private final List<Marker> map;

	/** Made by GoogleMap.addMarker; map is the map's list of markers, left on remove(). */
	public Marker(MarkerOptions options, List<Marker> map) {
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.map = map;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void remove() {
		map.remove(this);
	}
}

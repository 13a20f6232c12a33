/*
 * Stand-in for the Google Maps Android API, which is not served here. It draws nothing: it
 * keeps what the app puts on the map so that a run can read it.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final List<LatLng> points;
	private final int color;
	private final List<Polyline> map;

	/** Made by GoogleMap.addPolyline; map is the map's list of lines, left on remove(). */
	public Polyline(PolylineOptions options, List<Polyline> map) {
		this.points = new ArrayList<LatLng>(options.getPoints());
		// The options' width is dropped here; the real Polyline keeps it for getWidth.
		this.color = options.getColor();
		this.map = map;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public int getColor() {
		return color;
	}

	public void remove() {
		map.remove(this);
	}
}

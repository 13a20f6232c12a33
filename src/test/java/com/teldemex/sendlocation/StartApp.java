/*
 * A runnable check without asserts: it starts both servers, seeds a Hamburg fix and one Kiel
 * location SMS, starts MainActivity and prints each tab title and the Current tab's markers to
 * standard output, so a failure shows only as an exception.
 */
package com.teldemex.sendlocation;

import android.support.v4.view.ViewPager;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.icegreen.greenmail.util.GreenMail;

import mapsweb.MapsWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, on Robolectric as the device: `mvn -q test -Dtest=StartApp`.
 * The host's part only: the maps web service stand-in and a GreenMail SMTP server on 127.0.0.1
 * with the app pointed at them, a location fix with its address and one received location SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		MapsWebService web = Device.mapsWeb();
		GreenMail smtp = Device.mailServer();
		Device.setUp(53.551085, 9.993682, "Hamburg, Germany", new String[] { "5550001",
				"Latitude: 54.323293 /   Longitude: 10.122765 /  Location: Kiel, Germany" });

		MainActivity activity = Device.start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Counts the tabs from the adapter rather than assuming four.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			System.out.println("tab " + i + ": " + pager.getAdapter().getPageTitle(i));
		}
		MapView map = (MapView) Device.tab(activity, 0).findViewById(R.id.mapView);
		for (Marker marker : map.getMap().getMarkers()) {
			System.out.println("Current tab marker at " + marker.getPosition() + ": "
					+ marker.getTitle());
		}
		// Both servers are stopped only if every step above ran without throwing.
		Device.stop(smtp);
		Device.stop(web);
	}
}

/*
 * Robolectric tests of the Search and Direction tabs, 2 and 3: each types a place, taps Go, drains
 * the queued requests to the maps web server and reads the tab's markers, lines and camera. Every
 * test starts from the same Hyderabad fix with MainActivity already running. A place that can't be
 * found, or a server that no longer answers, must end in a toast.
 */
package com.teldemex.sendlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import mapsweb.MapsWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTabsTest {
	/**
	 * Both the fix given to setUp and the expected first point of every route.
	 */
	private static final LatLng DEVICE = new LatLng(17.385, 78.4867);
	private static final LatLng PARIS = new LatLng(48.856614, 2.3522219);
	private MapsWebService web;
	private final PausedExecutorService background = new PausedExecutorService();
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		web = Device.mapsWeb();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Device.setUp(DEVICE.latitude, DEVICE.longitude, "Hyderabad, Telangana, India");
		activity = Device.start();
	}

	@After
	public void stopMapsWeb() {
		Device.stop(web);
	}

	/** Types the place on tab n, taps Go and lets every request finish; gives the tab's map. */
	private GoogleMap search(int n, String place) {
		View tab = Device.tab(activity, n);
		((EditText) tab.findViewById(R.id.etsearch)).setText(place);
		tab.findViewById(R.id.bnGo).performClick();
		// Loops until nothing is queued, so work that a finished task leads the app to queue also
		// runs before the map is read.
		while (background.hasQueuedTasks()) {
			background.runAll();
			Device.idle();
		}
		return ((MapView) tab.findViewById(R.id.mapView)).getMap();
	}

	@Test
	public void marksTheSearchedPlace() {
		// Lower case still finds it: the server lowercases names and matches by prefix.
		GoogleMap map = search(2, "paris");

		List<Marker> markers = map.getMarkers();
		assertEquals(2, markers.size());
		assertEquals(PARIS, markers.get(1).getPosition());
		assertEquals("Paris, France", markers.get(1).getTitle());
		assertEquals(PARIS, map.getCameraPosition().target);
	}

	@Test
	public void drawsTheRouteToTheSearchedPlace() {
		GoogleMap map = search(3, "New York");

		List<Polyline> lines = map.getPolylines();
		assertEquals(1, lines.size());
		assertEquals(Color.RED, lines.get(0).getColor());
		List<LatLng> points = lines.get(0).getPoints();
		assertEquals(DEVICE, points.get(0));
		assertEquals(new LatLng(40.7127837, -74.0059413), points.get(points.size() - 1));
		List<Marker> markers = map.getMarkers();
		assertEquals(2, markers.size());
		assertEquals(new LatLng(40.7127837, -74.0059413), markers.get(1).getPosition());
		assertEquals("New York, NY, USA", markers.get(1).getTitle());
	}

	@Test
	public void toastsForAPlaceThatCantBeFound() throws Exception {
		// Both search tabs must treat a place the server doesn't find alike: a toast, one marker,
		// no line.
		for (int n = 2; n <= 3; n++) {
			// Clears the earlier round's toast, so the check below reads this round's.
			ShadowToast.reset();
			GoogleMap map = search(n, "Atlantis");
			assertEquals("Please Enter Valid Destination", ShadowToast.getTextOfLatestToast());
			assertEquals(1, map.getMarkers().size());
			assertTrue(map.getPolylines().isEmpty());
		}

		web.stop(); // the proxy setting now points where nothing listens
		ShadowToast.reset();
		// With the server stopped the request fails to connect, and it must give the same toast as
		// an unknown place.
		search(3, "Paris");
		assertEquals("Please Enter Valid Destination", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// Blank text must end without any toast, unlike an unknown place.
		search(2, "   ");
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}

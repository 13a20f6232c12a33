/*
 * Robolectric tests of the Receiver tab, tab 1: each seeds the inbox through Device.setUp, starts
 * MainActivity and reads the tab's list, or taps a row and one popup icon and then builds the
 * activity the captured intent names. AsyncTask work goes to a paused executor, so a route request
 * reaches the maps web server only when a test runs it; the server is started before each test and
 * stopped after it.
 */
package com.teldemex.sendlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiverFragmentTest {
	/**
	 * Bodies in the form the Receiver tab lists; an ordinary text body, as in the tests below, is
	 * left out of the list.
	 */
	private static final String PARIS = "Latitude: 48.85 /   Longitude: 2.35 /  Location: Paris, France";
	private static final String LONDON = "Latitude: 51.5 /   Longitude: -0.12 /  Location: London, UK";
	private MapsWebService web;
	/**
	 * Queues AsyncTask work until runAll, so a test can also see through hasQueuedTasks whether a
	 * request was started at all.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startMapsWeb() throws Exception {
		web = Device.mapsWeb();
		// Set before any activity starts, so every AsyncTask the app executes waits here.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopMapsWeb() {
		Device.stop(web);
	}

	private static ListView list(MainActivity activity) {
		return (ListView) Device.tab(activity, 1).findViewById(R.id.lvsmsdata);
	}

	/** Taps row `row`, then icon n of the popup (0 map, 1 directions); gives what it started. */
	private static Intent tapRow(int row, int n) {
		// Row 0 is the Paris message and row 1 the London one.
		Device.setUp(17.385, 78.4867, "Hyderabad, Telangana, India",
				new String[] { "5550001", PARIS }, new String[] { "5550002", LONDON });
		MainActivity activity = Device.start();
		ListView list = list(activity);
		// Tapping a row shows a popup whose children are the icons, read back below.
		list.performItemClick(list.getChildAt(row), row, 0);
		ViewGroup icons = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
		icons.getChildAt(n).performClick();
		// Null if the tapped icon started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Both row activities put their map under showmapView, not the tabs' mapView.
	 */
	private static GoogleMap map(android.app.Activity activity) {
		return ((MapView) activity.findViewById(R.id.showmapView)).getMap();
	}

	@Test
	public void listsOnlyTheLocationMessagesOfTheInbox() {
		Device.setUp(17.385, 78.4867, "Hyderabad, Telangana, India",
				new String[] { "5550001", PARIS }, new String[] { "5550002", "See you at noon" },
				new String[] { "5550003", LONDON });
		MainActivity activity = Device.start();
		ListView list = list(activity);

		// Of the three inbox messages the plain text one is dropped, so London moves up to
		// position 1.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("5550003", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals(LONDON, ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		assertEquals(View.GONE, Device.tab(activity, 1).findViewById(R.id.tvNoMessage).getVisibility());
	}

	@Test
	public void saysSoWhenNoLocationMessageCame() {
		Device.setUp(17.385, 78.4867, "Hyderabad, Telangana, India",
				new String[] { "5550002", "See you at noon" });
		View tab = Device.tab(Device.start(), 1);

		assertEquals(View.VISIBLE, tab.findViewById(R.id.tvNoMessage).getVisibility());
		assertEquals(0, ((ListView) tab.findViewById(R.id.lvsmsdata)).getAdapter().getCount());
	}

	@Test
	public void showsATappedMessageOnAMap() {
		Intent started = tapRow(0, 0);
		assertEquals(ShowMapLocation.class.getName(), started.getComponent().getClassName());
		assertEquals("5550001", started.getStringExtra("PhoneNo"));
		assertEquals(PARIS, started.getStringExtra("Message"));

		// Built from the captured intent, as the system would start it.
		ShowMapLocation shown = Robolectric.buildActivity(ShowMapLocation.class, started).setup().get();
		List<Marker> markers = map(shown).getMarkers();
		assertEquals(1, markers.size());
		assertEquals(new LatLng(48.85, 2.35), markers.get(0).getPosition());
		// Compared after trim, so spaces around the place name in the title don't matter.
		assertEquals("Paris, France", markers.get(0).getTitle().trim());
	}

	@Test
	public void routesFromTheDeviceToATappedMessage() {
		Intent started = tapRow(1, 1);
		assertEquals(ReceiveDirections.class.getName(), started.getComponent().getClassName());
		assertEquals(LONDON, started.getStringExtra("Message"));

		ReceiveDirections shown = Robolectric.buildActivity(ReceiveDirections.class, started).setup().get();
		// runAll lets the queued route request reach the maps web server; Device.idle comes after
		// it so what the task hands back is handled before the map is read.
		background.runAll();
		Device.idle();

		GoogleMap map = map(shown);
		List<Polyline> lines = map.getPolylines();
		assertEquals(1, lines.size());
		assertEquals(Color.RED, lines.get(0).getColor());
		List<LatLng> points = lines.get(0).getPoints();
		assertEquals(new LatLng(17.385, 78.4867), points.get(0));
		assertEquals(new LatLng(51.5, -0.12), points.get(points.size() - 1));
		List<Marker> markers = map.getMarkers();
		assertEquals(2, markers.size());
		assertEquals(new LatLng(51.5, -0.12), markers.get(1).getPosition());
		assertEquals("London, UK", markers.get(1).getTitle().trim());
		// The camera sits on the midpoint of fix and destination: ((17.385 + 51.5) / 2, (78.4867 -
		// 0.12) / 2) = (34.4425, 39.18335).
		assertEquals(new LatLng((17.385 + 51.5) / 2, (78.4867 - 0.12) / 2), map.getCameraPosition().target);
	}

	@Test
	public void mapsAndRoutesNothingForAMessageWithoutUsableCoordinates() {
		Device.setUp(17.385, 78.4867, "Hyderabad, Telangana, India");
		// Zero coordinates with no place, a body with no numbers, and no Message extra at all.
		String[] messages = { "Latitude: 0.0 /   Longitude: 0.0 /  Location: ",
				"Latitude and Longitude will follow", null };
		for (String message : messages) {
			ReceiveDirections route = Robolectric.buildActivity(ReceiveDirections.class,
					intent(ReceiveDirections.class, message)).setup().get();
			assertEquals("Please Enter Valid Destination", ShadowToast.getTextOfLatestToast());
			// No queued task proves the route request was never started, not merely that it
			// failed.
			assertFalse(background.hasQueuedTasks());
			assertTrue(map(route).getPolylines().isEmpty());
			assertEquals(1, map(route).getMarkers().size());
		}
		// The zero-coordinate body is not tried here, only the text without numbers and the
		// missing extra.
		for (String message : new String[] { messages[1], null }) {
			ShowMapLocation shown = Robolectric.buildActivity(ShowMapLocation.class,
					intent(ShowMapLocation.class, message)).setup().get();
			assertEquals("No Location Found", ShadowToast.getTextOfLatestToast());
			assertTrue(map(shown).getMarkers().isEmpty());
		}
	}

	/** What a row's icon starts, with no Message entry where the message is null. */
	private static Intent intent(Class<?> activity, String message) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("PhoneNo", "5550001");
		// putExtra with a null String would still store the key, so the null case leaves it out to
		// test an absent extra.
		return message == null ? intent : intent.putExtra("Message", message);
	}
}

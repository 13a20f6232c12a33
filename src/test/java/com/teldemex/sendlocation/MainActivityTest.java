/*
 * Robolectric tests of the main screen: each sets a device fix and address, starts MainActivity
 * and checks the pager's four titled tabs and what the tabs' maps have recorded. The recreate test
 * runs the activity through its controller and then asks for tabs 3, 2 and 0 again, so each map
 * page must be rebuilt with the device marker. The mail settings test only builds its activity and
 * looks for its views.
 */
package com.teldemex.sendlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensOnFourTabsWithTheCurrentTabAtTheDevicePosition() {
		Device.setUp(17.385, 78.4867, "Hyderabad, Telangana, India");
		MainActivity activity = Device.start();

		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		String[] titles = { "Current", "Receiver", "Search", "Direction" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
		}

		GoogleMap map = ((MapView) Device.tab(activity, 0).findViewById(R.id.mapView)).getMap();
		List<Marker> markers = map.getMarkers();
		assertEquals(1, markers.size());
		assertEquals(new LatLng(17.385, 78.4867), markers.get(0).getPosition());
		assertEquals("Hyderabad, Telangana, India", markers.get(0).getTitle());
		assertEquals(new LatLng(17.385, 78.4867), map.getCameraPosition().target);
	}

	@Test
	public void keepsEveryTabWhenTheSystemRecreatesIt() {
		Device.setUp(17.385, 78.4867, "Hyderabad, Telangana, India");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Device.tab(controller.get(), 3);

		MainActivity recreated = controller.recreate().get();
		// Each map tab must come back with its marker at the fix; tab 1 has no map, so its message
		// list is checked instead.
		for (int n : new int[] { 3, 2, 0 }) {
			GoogleMap map = ((MapView) Device.tab(recreated, n).findViewById(R.id.mapView)).getMap();
			assertEquals(new LatLng(17.385, 78.4867), map.getMarkers().get(0).getPosition());
		}
		assertNotNull(Device.tab(recreated, 1).findViewById(R.id.lvsmsdata));
	}

	@Test
	public void showsTheMailSettings() {
		// No Device.setUp is needed here, since only the presence of the four views is checked.
		SendMailSeetings settings = Robolectric.buildActivity(SendMailSeetings.class).setup().get();

		for (int id : new int[] { R.id.etrecipient, R.id.etgmailid, R.id.etpassword, R.id.bngmailsend }) {
			assertNotNull(settings.findViewById(id));
		}
	}
}

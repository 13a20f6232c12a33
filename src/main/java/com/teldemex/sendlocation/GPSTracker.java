/*
 * Tracks the device position for CurrentFragment. The constructor takes a start fix and registers
 * this listener with the GPS and network providers, and onLocationChanged replaces the stored fix
 * with each update. getAddress reverse-geocodes whatever fix is current when it is called, so
 * callers get the address of the newest position. The getters are called from the UI thread and
 * also from CurrentFragment's background mail task.
 */
package com.teldemex.sendlocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Follows the device position: the last known fix at start, then each update as it comes, so
 * the getters always give the newest one (0.0 while there is none).
 */
public class GPSTracker implements LocationListener {
	/**
	 * Checked in this order, so when both providers have a last known fix the GPS one becomes the
	 * start position.
	 */
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };
	private final Context context;
	private Location location;

	public GPSTracker(Context context) {
		this.context = context;
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// The first provider with a last known fix gives the start position.
		for (String provider : PROVIDERS) {
			if (manager.isProviderEnabled(provider)) {
				// Asks for updates at most about once every 60000 ms, and only after 10 m of
				// movement; each update arrives in onLocationChanged.
				manager.requestLocationUpdates(provider, 60000, 10, this);
				// Both enabled providers are registered, but a later one fills location only when
				// the earlier one gave none.
				if (location == null) {
					location = manager.getLastKnownLocation(provider);
				}
			}
		}
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0.0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0.0;
	}

	/**
	 * The address lines of the current position joined with ", ", or "" when the geocoder has
	 * none.
	 */
	public String getAddress() {
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocation(getLatitude(), getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				StringBuilder text = new StringBuilder();
				// getMaxAddressLineIndex is inclusive, hence <=. The lines Hyderabad, Telangana
				// and India give "Hyderabad, Telangana, India".
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (i > 0) {
						text.append(", ");
					}
					text.append(address.getAddressLine(i));
				}
				return text.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onLocationChanged(Location location) {
		// Any provider's update replaces the fix, so the newest one wins whichever provider sent
		// it.
		this.location = location;
	}
}

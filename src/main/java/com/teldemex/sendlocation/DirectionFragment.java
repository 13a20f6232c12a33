/*
 * Shows a map centered on the device's position, geocodes the text typed into the search box, and
 * draws a driving route from that position to the chosen result. onCreateView reads the position
 * from GPSTracker and sets up the map. The Go button calls searchDestination, whose
 * JsonDataCallback parses the geocoding JSON and calls findDirections, which starts
 * GetDirectionsAsyncTask with a parameter map and this fragment. handleGetDirectionsResult draws a
 * list of route points and marks the destination. The fields line, destinationMarker,
 * destinationPosition and destinationlocation are shared between these steps and replaced on each
 * search.
 */
package com.teldemex.sendlocation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Geocodes a typed destination, then draws a driving route to it from the current position.
 */
public class DirectionFragment extends Fragment {
	Button btnGo;
	EditText etSearch;
	MapView mMapView;
	LatLng currentPosition;
	/**
	 * Set in receiveData before findDirections runs; handleGetDirectionsResult reads it for the
	 * marker and the camera bounds.
	 */
	LatLng destinationPosition;
	GoogleMap googleMap;
	GPSTracker gps;
	double locallatitude, locallongitude;
	/**
	 * Address of the result last read in the parse loop, used as the destination marker's title.
	 */
	String destinationlocation = "";
	String strtypelocation = "";
	boolean isTravelingToDestination = false;
	/**
	 * Kept so the previous route and marker can be taken off the map before a new one is drawn.
	 */
	Polyline line = null;
	Marker destinationMarker = null;
	LatLngBounds latlngBounds;
	/**
	 * Set by the two-argument constructor or by onAttach. The callback and the route drawing need
	 * activity, and the tracker and toasts need context.
	 */
	Activity activity;
	Context context;

	public DirectionFragment(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/** The system recreates the fragment through this one; onAttach gives it its activity. */
	public DirectionFragment() {
	}

	/**
	 * Uses the activity as the context too, so context is set before onCreateView builds the
	 * GPSTracker.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the returned view is added to container by the
		// fragment manager.
		View v = inflater.inflate(R.layout.searchlocation, container, false);

		mMapView = v.findViewById(R.id.mapView);
		etSearch = v.findViewById(R.id.etsearch);
		btnGo = v.findViewById(R.id.bnGo);

		// MapView needs the fragment lifecycle forwarded by hand: onCreate here, then onResume,
		// onPause, onDestroy and onLowMemory below.
		mMapView.onCreate(savedInstanceState);

		mMapView.onResume();// needed to get the map to display immediately

		// Position and address are read once, here, so every later search still routes from this
		// point even if the device has moved.
		gps = new GPSTracker(context);
		locallatitude = gps.getLatitude();
		locallongitude = gps.getLongitude();
		strtypelocation = gps.getAddress();

		// Perform any camera updates here
		try {
			// If Play services is missing, the error is only logged and setup carries on.
			MapsInitializer.initialize(context);
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		googleMap = mMapView.getMap();
		currentPosition = new LatLng(locallatitude, locallongitude);
		googleMap.addMarker(new MarkerOptions().position(currentPosition).title(
				strtypelocation));

		// Jumps to zoom 15 on the current position, then animates out to zoom 10 over 2000 ms.
		googleMap.moveCamera(CameraUpdateFactory
				.newLatLngZoom(currentPosition, 15));
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
		btnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed, so an empty box or spaces alone start no lookup.
				String strdest = etSearch.getText().toString().trim();
				if (strdest.length() != 0) {
					searchDestination(strdest);

				}

			}
		});
		return v;
	}

	/**
	 * Builds the geocoding request and runs it in a JsonDataCallback. receiveData treats the
	 * object it gets as the response text. A usable result clears the old marker and route and
	 * requests directions; otherwise a toast is shown.
	 */
	protected void searchDestination(String strdestination) {
		try {
			JsonDataCallback callback = new JsonDataCallback(activity) {
				@Override
				public void receiveData(Object object) {
					try {
						String locationlist = (String) object;
						// Null or empty text, an empty results array, or a zero coordinate each
						// end in the same toast. A parse error is only logged and shows nothing.
						if (locationlist != null && locationlist.length() != 0) {
							JSONObject json = new JSONObject(locationlist);
							JSONArray jarray = json.getJSONArray("results");
							if (jarray.length() != 0) {

								double finallatitude = 0, finallongitude = 0;
								// Read from last to first, so the first and most relevant entry
								// in "results" is the one used.
								for (int j = jarray.length() - 1; j >= 0; j--) {
									JSONObject jObj = jarray.getJSONObject(j);
									// Overwritten on each pass, so after the loop the address
									// matches the coordinates from index 0.
									destinationlocation = jObj.getString("formatted_address");
									JSONObject geoobj = jObj
											.getJSONObject("geometry");
									JSONObject locobj = geoobj
											.getJSONObject("location");
									String strlatitude = locobj.getString("lat");
									String strlongitude = locobj
											.getString("lng");

									finallatitude = Double.parseDouble(strlatitude);
									finallongitude = Double.parseDouble(strlongitude);
								}
								// The old marker and route go before the zero check, so even an
								// invalid result clears the previous route from the map.
								if (destinationMarker != null) {
									destinationMarker.remove();
								}
								if (line != null) {

									line.remove();

								}
								// A zero in either coordinate counts as no result. For example,
								// lat 0.0 with lng 12.5 shows the toast and draws nothing.
								if (finallatitude != 0 && finallongitude != 0) {
									destinationPosition = new LatLng(finallatitude, finallongitude);
									// The flag flips on each search. Both branches request the
									// same driving route from currentPosition to destinationPosition.
									if (!isTravelingToDestination) {
										isTravelingToDestination = true;

										findDirections(currentPosition.latitude,
												currentPosition.longitude,
												destinationPosition.latitude, destinationPosition.longitude,
												"driving");
									} else {
										isTravelingToDestination = false;

										findDirections(currentPosition.latitude,
												currentPosition.longitude,
												destinationPosition.latitude, destinationPosition.longitude,
												"driving");
									}

								} else {
									Toast.makeText(context,"Please Enter Valid Destination",Toast.LENGTH_LONG).show();

								}

							} else {
								Toast.makeText(context,"Please Enter Valid Destination",Toast.LENGTH_LONG).show();

							}
						} else {
							Toast.makeText(context,"Please Enter Valid Destination",Toast.LENGTH_LONG).show();

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			};

			// The destination is URL-encoded as UTF-8, so spaces and symbols survive in the query;
			// for example, "New York" becomes New+York.
			String strURL = ("http://maps.google.com/maps/api/geocode/json?address="
					+ URLEncoder.encode(strdestination, "UTF-8")
					+ "&sensor=false");
			callback.execute(strURL.trim(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Packs both end points as decimal strings under fixed keys, together with the travel mode,
	 * and passes the map and this fragment to GetDirectionsAsyncTask. For example, a latitude of
	 * 48.8566 is stored as "48.8566".
	 */
	public void findDirections(double fromPositionDoubleLat,
			double fromPositionDoubleLong, double toPositionDoubleLat,
			double toPositionDoubleLong, String mode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_current_lat",
				String.valueOf(fromPositionDoubleLat));
		map.put("user_current_long",
				String.valueOf(fromPositionDoubleLong));
		map.put("destination_lat",
				String.valueOf(toPositionDoubleLat));
		map.put("destination_long",
				String.valueOf(toPositionDoubleLong));
		map.put("directions_mode", mode);

		GetDirectionsAsyncTask asyncTask = new GetDirectionsAsyncTask(this,
				context);
		asyncTask.execute(map);
	}

	/**
	 * Draws the returned points as one red polyline 5 px wide. It then marks the destination and fits
	 * the camera to both ends.
	 */
	public void handleGetDirectionsResult(
			ArrayList<LatLng> directionPoints) {
		PolylineOptions rectLine = new PolylineOptions().width(5).color(
				Color.RED);
		// The display size is the area newLatLngBounds fits the two points into, with 150 px of
		// padding.
		Display   display = activity.getWindowManager().getDefaultDisplay();
		
		for (int i = 0; i < directionPoints.size(); i++) {
			rectLine.add(directionPoints.get(i));
		}
		// Only one route stays on the map: the previous polyline is dropped, and the new one is
		// kept in line.
		if (line != null) {

			line.remove();

		}
		line = googleMap.addPolyline(rectLine);
		if (isTravelingToDestination) {
			latlngBounds = createLatLngBoundsObject(currentPosition, destinationPosition);
			destinationMarker = googleMap.addMarker(new MarkerOptions().position(destinationPosition)
					.title(destinationlocation));
			googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
					latlngBounds, display.getWidth(),
					display.getHeight(), 150));

		} else {
			latlngBounds = createLatLngBoundsObject(currentPosition, destinationPosition);
			destinationMarker = googleMap.addMarker(new MarkerOptions().position(destinationPosition)
					.title(destinationlocation));
			googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
					latlngBounds, display.getWidth(),
					display.getHeight(), 150));

		}

	}

	/**
	 * Returns the smallest bounds holding both points, or null when either point is null.
	 */
	private LatLngBounds createLatLngBoundsObject(LatLng firstLocation,
			LatLng secondLocation) {
		if (firstLocation != null && secondLocation != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(firstLocation).include(secondLocation);

			return builder.build();
		}
		return null;
	}

	/**
	 * Forwarded so the map view pauses, resumes and frees memory along with the fragment.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

}

/*
 * Builds a directions request URL from a string map, reads the whole JSON answer, and flattens the
 * first route's legs and steps into one list of points. getDirectionPoints is static and
 * package-visible so that GetReceiveDirectionsAsyncTask runs the same fetch; only the object that
 * receives the points differs.
 */
package com.teldemex.sendlocation;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches a route from the directions web service in the background and hands its points to
 * DirectionFragment.handleGetDirectionsResult on the UI thread. Nothing is drawn when the fetch
 * fails.
 */
public class GetDirectionsAsyncTask extends
		AsyncTask<Map<String, String>, Object, ArrayList<LatLng>> {
	/**
	 * Receives the points on the UI thread. The context passed to the constructor is not kept.
	 */
	DirectionFragment fragment;

	public GetDirectionsAsyncTask(DirectionFragment fragment, Context context) {
		this.fragment = fragment;
	}

	@Override
	protected ArrayList<LatLng> doInBackground(Map<String, String>... params) {
		// Only the first map is read; any further maps are ignored.
		return getDirectionPoints(params[0]);
	}

	@Override
	protected void onPostExecute(ArrayList<LatLng> result) {
		// Only null, which means a failed fetch, is filtered out. An empty list from an answer
		// with no routes is still passed on.
		if (result != null) {
			fragment.handleGetDirectionsResult(result);
		}
	}

	/**
	 * Requests the route between the map's user_current_lat/long and destination_lat/long in
	 * directions_mode. Returns the start of the first step and the end of every step, from
	 * origin to destination, or null when the request or its answer fails.
	 */
	static ArrayList<LatLng> getDirectionPoints(Map<String, String> map) {
		try {
			// The map values go into the URL as they are. For example, origin 17.385, 78.4867,
			// destination 17.44, 78.35 and mode driving give
			// origin=17.385,78.4867&destination=17.44,78.35&sensor=false&units=metric&mode=driving.
			URL url = new URL("http://maps.googleapis.com/maps/api/directions/json?origin="
					+ map.get("user_current_lat") + "," + map.get("user_current_long")
					+ "&destination=" + map.get("destination_lat") + ","
					+ map.get("destination_long") + "&sensor=false&units=metric&mode="
					+ map.get("directions_mode"));
			StringBuilder json = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				json.append(line);
			}
			reader.close();
			ArrayList<LatLng> points = new ArrayList<LatLng>();
			JSONArray routes = new JSONObject(json.toString()).getJSONArray("routes");
			// An answer with no routes returns an empty list, not null.
			if (routes.length() != 0) {
				JSONArray legs = routes.getJSONObject(0).getJSONArray("legs");
				for (int i = 0; i < legs.length(); i++) {
					JSONArray steps = legs.getJSONObject(i).getJSONArray("steps");
					for (int j = 0; j < steps.length(); j++) {
						// Only the very first step adds its start point, because each later start
						// equals the previous end. Two steps A to B and B to C give [A, B, C].
						if (points.isEmpty()) {
							points.add(latLng(steps.getJSONObject(j).getJSONObject("start_location")));
						}
						points.add(latLng(steps.getJSONObject(j).getJSONObject("end_location")));
					}
				}
			}
			return points;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Throws when lat or lng is missing or not a number, which the caller turns into a null
	 * result.
	 */
	private static LatLng latLng(JSONObject location) throws Exception {
		return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
	}
}

/*
 * Runs the shared static getDirectionPoints on the first parameter map and hands any non-null list
 * to ReceiveDirections. The constructor keeps the activity and drops the context.
 */
package com.teldemex.sendlocation;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Map;

/**
 * The route fetch of GetDirectionsAsyncTask for ReceiveDirections: the points go to its
 * handleGetDirectionsResult on the UI thread, and nothing is drawn when the fetch fails.
 */
public class GetReceiveDirectionsAsyncTask extends
		AsyncTask<Map<String, String>, Object, ArrayList<LatLng>> {
	ReceiveDirections activity;

	public GetReceiveDirectionsAsyncTask(ReceiveDirections activity, Context context) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<LatLng> doInBackground(Map<String, String>... params) {
		return GetDirectionsAsyncTask.getDirectionPoints(params[0]);
	}

	@Override
	protected void onPostExecute(ArrayList<LatLng> result) {
		// An empty list still reaches the activity; only a failed fetch draws nothing.
		if (result != null) {
			activity.handleGetDirectionsResult(result);
		}
	}
}

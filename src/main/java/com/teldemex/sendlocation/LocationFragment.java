package com.teldemex.sendlocation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Search tab: marks the device position from GPSTracker, then geocodes the typed text and marks
 * the result.
 */
public class LocationFragment extends Fragment{
	MapView mMapView;
	GoogleMap googleMap;
	LatLng currentPosition ;
	LatLng destinationPosition ;
	double locallatitude ;
	double locallongitude ;
	String strtypelocation="";
	GPSTracker gps;
	EditText etSearch;
	Button btnGo;
	Activity activity;
	Context context;
public LocationFragment(Activity activity,Context context) {
	this.activity = activity;
	this.context = context;
}

/** The system recreates the fragment through this one; onAttach gives it its activity. */
public LocationFragment() {
}

@Override
public void onAttach(Activity activity) {
	super.onAttach(activity);
	this.activity = activity;
	this.context = activity;
}
@Override
public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.searchlocation, container, false);
        mMapView = v.findViewById(R.id.mapView);
        etSearch = v.findViewById(R.id.etsearch);
        btnGo = v.findViewById(R.id.bnGo);

        // The MapView does not follow the fragment lifecycle by itself, so create, resume, pause,
        // destroy and low memory are forwarded here and in the overrides below.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        	gps = new GPSTracker(context);
           	locallatitude=gps.getLatitude();	
            locallongitude=gps.getLongitude();
            strtypelocation=gps.getAddress();
       
        // Gets to GoogleMap from the MapView and does initialization stuff
         try {
            MapsInitializer.initialize(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
         googleMap = mMapView.getMap();
      // Updates the location and zoom of the MapView
         currentPosition = new LatLng(locallatitude, locallongitude);
         googleMap.addMarker(new MarkerOptions().position(currentPosition).title(strtypelocation));
         // Centres on the point at zoom 15, then animates out to zoom 10 over 2000 ms.
         googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15));
         googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
         
         btnGo.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				String strdest =etSearch.getText().toString().trim();
 				// Blank input sends no request.
 				if(strdest.length()!=0){
 				searchDestination(strdest);	
 				}
 			}
 		});
        return v;
}
/**
 * Builds one geocode request for the text and, when the JSON arrives, marks the result on the map.
 */
protected void searchDestination(String strdestination) {
	try {
		JsonDataCallback callback =new JsonDataCallback(activity){
			@Override
			public void receiveData(Object object) {
				try {
					
					String locationlist=(String) object;
					if((locationlist!=null) && (locationlist.length()!=0)){
						 JSONObject json = new JSONObject(locationlist);
						 JSONArray jarray = json.getJSONArray("results");
							if(jarray.length()!=0){
								   double finallatitude=0.0;
								   double finallongitude=0.0;
								   String destinationlocation="";
										// Read from last to first, so the first and most relevant
										// entry in "results" is the one that gets marked.
										for(int j = jarray.length() - 1; j >= 0; j--) {
											JSONObject jObj = jarray.getJSONObject(j);
											destinationlocation=jObj.getString("formatted_address");
											JSONObject  geometry= jObj.getJSONObject("geometry");
											JSONObject location=geometry.getJSONObject("location");
											String latitude=location.getString("lat");
											String longitude=location.getString("lng");
											finallatitude=Double.parseDouble(latitude);
											finallongitude=Double.parseDouble(longitude);
										}
								// A coordinate of exactly 0.0 on either axis counts as no result,
								// so points on the equator or the prime meridian are rejected.
								if((finallatitude!=0.0) && (finallongitude!=0.0)){
									 destinationPosition = new LatLng(finallatitude, finallongitude);
									 googleMap.addMarker(new MarkerOptions().position(destinationPosition).title(destinationlocation));
									 googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destinationPosition, 15));
									 googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
								}else{
									Toast.makeText(context, "Please Enter Valid Destination", Toast.LENGTH_LONG).show();
								}
							}else{
								Toast.makeText(context, "Please Enter Valid Destination", Toast.LENGTH_LONG).show();
							}
					}else{
						Toast.makeText(context, "Please Enter Valid Destination", Toast.LENGTH_LONG).show();
					}
				 }catch (Exception e) {
					e.printStackTrace();
				 }
				}
		 };
	// Only one URL is sent, with no "%@%", so receiveData gets a single JSON object without "`@`"
	// separators.
	String strURL="http://maps.google.com/maps/api/geocode/json?address="+URLEncoder.encode(strdestination, "UTF-8")+"&sensor=false";
	// doInBackground reads only the first argument.
	callback.execute(strURL.trim(),null,null);
	
	 }catch (Exception e) {
		e.printStackTrace();
	}
}	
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

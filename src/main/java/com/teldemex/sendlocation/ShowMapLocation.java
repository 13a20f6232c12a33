package com.teldemex.sendlocation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one location taken from a received message, with a marker titled with the message's
 * address text.
 */
public class ShowMapLocation extends Activity {
	Context context;
	MapView mMapView;
	GoogleMap googleMap;
	LatLng receivedPosition ;
	double locallatitude =0.0;
	double locallongitude =0.0;
	String strtypelocation="";
	String strphoneno,message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	   	 setContentView(R.layout.showmaplocations);
		 mMapView = findViewById(R.id.showmapView);
	     context = ShowMapLocation.this;
	    
	     // The MapView lifecycle is forwarded by hand here and in the overrides below.
	     mMapView.onCreate(savedInstanceState);
	     mMapView.onResume();
	     
	     if(getIntent().getExtras().getString("PhoneNo")!=null){
			strphoneno=getIntent().getExtras().getString("PhoneNo");
		 }
		if(getIntent().getExtras().getString("Message")!=null){
			message=getIntent().getExtras().getString("Message");
		}
		// Same "label:value/label:value/label:value" format as ReceiveDirections; the address keeps
		// any further "/" or ":". A message in another layout shows no marker.
		try {
			String[] parts = message.split("/", 3); 
			String strlati = parts[0].split(":")[1];
			String strlongs = parts[1].split(":")[1];
			String straddrs = parts[2].split(":", 2)[1];
			if(straddrs==null){
				straddrs=" ";
			}
			// Here the coordinates from the message place the marker; the device position is not used.
			locallatitude=Double.parseDouble(strlati);
			locallongitude=Double.parseDouble(strlongs);
			try {
				MapsInitializer.initialize(context);
			} catch (GooglePlayServicesNotAvailableException e) {
				e.printStackTrace();
			}
			googleMap = mMapView.getMap();
			// Updates the location and zoom of the MapView
			receivedPosition = new LatLng(locallatitude, locallongitude);
			googleMap.addMarker(new MarkerOptions().position(receivedPosition).title(straddrs));
			// Centres at zoom 15, then animates out to zoom 10 over 2000 ms.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(receivedPosition, 15));
			googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
		} catch (RuntimeException e) {
			Toast.makeText(context, "No Location Found", Toast.LENGTH_LONG).show();
		}
         
        
	     super.onCreate(savedInstanceState);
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

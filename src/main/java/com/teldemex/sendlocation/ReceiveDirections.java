package com.teldemex.sendlocation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Opened from a received message: marks the device position and asks for a driving route to the
 * coordinates in the message.
 */
public class ReceiveDirections extends Activity {
	Context context;
	MapView mMapView;
	GoogleMap googleMap;
	LatLng currentPosition ;
	LatLng destinationPosition ;
	double locallatitude ;
	double locallongitude ;
	String strtypelocation="";
	String strphoneno,message;
	double receivelatitude=0.0;
	double receivelongitude=0.0;
	String destinationlocation="";
	boolean isTravelingToDestination = false;
	Polyline line = null;
	Marker destinationMarker = null;
	GPSTracker gps;
	LatLngBounds latlngBounds;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	     setContentView(R.layout.showmaplocations);
	     mMapView = findViewById(R.id.showmapView);
	     context = ReceiveDirections.this;
	     
	     mMapView.onCreate(savedInstanceState);
	     mMapView.onResume();
	     
	     // Both extras are put by ReceiverFragment; getExtras() returning null would throw here.
	     if(getIntent().getExtras().getString("PhoneNo")!=null){
 			strphoneno=getIntent().getExtras().getString("PhoneNo");
 		 }
 		if(getIntent().getExtras().getString("Message")!=null){
 			message=getIntent().getExtras().getString("Message");
 		}
 		// The message must have three "/"-separated parts, each "label:value", in the order
 		// latitude, longitude, address. Example: "Lat:12.5/Lng:77.6/At:Home/2" gives 12.5, 77.6
 		// and "Home/2". A message in another layout leaves both coordinates at 0.0.
 		String strlati = "", strlongs = "";
 		try {
 			String[] parts = message.split("/", 3);

 			strlati = parts[0].split(":")[1];
 			strlongs = parts[1].split(":")[1];
 			destinationlocation = parts[2].split(":", 2)[1];
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		if(destinationlocation==null){
 			destinationlocation=" ";
 		}
 		gps = new GPSTracker(context);
     	locallatitude=gps.getLatitude();	
        locallongitude=gps.getLongitude();
        strtypelocation=gps.getAddress();
        
     	// Text that is not a number leaves its coordinate at 0.0, so no route is requested.
     	try {
     		receivelatitude=Double.parseDouble(strlati);
     		receivelongitude=Double.parseDouble(strlongs);
     	} catch (NumberFormatException e) {
     		e.printStackTrace();
     	}
	    try {
	     MapsInitializer.initialize(context);
	 } catch (GooglePlayServicesNotAvailableException e) {
	       e.printStackTrace();
	   }
	   googleMap = mMapView.getMap();
	   // Updates the location and zoom of the MapView
	       currentPosition = new LatLng(locallatitude, locallongitude);
	       googleMap.addMarker(new MarkerOptions().position(currentPosition).title(strtypelocation));
	       googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15));
	       googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
	       if(destinationMarker != null)
	  		  destinationMarker.remove();
	       if(line != null){
	              line.remove();
	       }
	       // 0.0 on either axis counts as a missing location, so no route is requested.
	       if((receivelatitude!=0.0) && (receivelongitude!=0.0)){
	       		 destinationPosition = new LatLng(receivelatitude, receivelongitude);
	       		
	       		 // isTravelingToDestination starts false, so the first request sets it true; both paths
	       		 // request the same driving route.
	       		 if(!isTravelingToDestination)
	             {
	                 isTravelingToDestination    = true;
                 
	  				findDirections(currentPosition.latitude,currentPosition.longitude,destinationPosition.latitude,destinationPosition.longitude,
	  				             "driving");
	  	            
	  	  	  }else{
	  	              isTravelingToDestination    = false;
	  	                
	  	              findDirections(currentPosition.latitude,currentPosition.longitude,destinationPosition.latitude,destinationPosition.longitude,
	  	                		"driving");
	  	  	  	}    
	      }else{
	    	  Toast.makeText(context, "Please Enter Valid Destination", Toast.LENGTH_LONG).show();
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

    /**
     * Passes both endpoints as decimal strings (17.385 becomes "17.385") plus the travel mode to
     * GetReceiveDirectionsAsyncTask.
     */
    public void findDirections(double fromPositionDoubleLat, double fromPositionDoubleLong, double toPositionDoubleLat, double toPositionDoubleLong, String mode)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_current_lat", String.valueOf(fromPositionDoubleLat));
        map.put("user_current_long", String.valueOf(fromPositionDoubleLong));
        map.put("destination_lat", String.valueOf(toPositionDoubleLat));
        map.put("destination_long", String.valueOf(toPositionDoubleLong));
        map.put("directions_mode", mode);

        GetReceiveDirectionsAsyncTask asyncTask = new GetReceiveDirectionsAsyncTask(this,context);
        asyncTask.execute(map);
    }

    /**
     * Draws the route as a 5 px red line in place of any earlier one, marks the destination and
     * fits the camera to both endpoints.
     */
    public void handleGetDirectionsResult(ArrayList<LatLng> directionPoints)
    {
        PolylineOptions rectLine = new PolylineOptions().width(5).color(Color.RED);
        Display display = getWindowManager().getDefaultDisplay(); 
        for(int i = 0 ; i < directionPoints.size() ; i++) 
        {          
            rectLine.add(directionPoints.get(i));
        }
        if(line != null){
            line.remove();
        }
        // Adding route on the map
         line = googleMap.addPolyline(rectLine);
         if(isTravelingToDestination){
        	   latlngBounds = createLatLngBoundsObject(currentPosition, destinationPosition);
        	   destinationMarker = googleMap.addMarker(new MarkerOptions().position(destinationPosition).title(destinationlocation));
        	   // The bounds take the full display size with 150 px padding, so both markers stay
        	   // clear of the screen edges.
        	   googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds, display.getWidth(), display.getHeight(), 150));
     	 	 }else {
     	 		latlngBounds = createLatLngBoundsObject(currentPosition, destinationPosition);
     	 	    destinationMarker = googleMap.addMarker(new MarkerOptions().position(destinationPosition).title(destinationlocation));
     	         googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds, display.getWidth(), display.getHeight(), 150));
     	 	 }    
    }
    
    /**
     * Returns null if either point is missing.
     */
    private LatLngBounds createLatLngBoundsObject(LatLng firstLocation, LatLng secondLocation)
    {
        if(firstLocation != null && secondLocation != null)
        {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
        
	        builder.include(firstLocation).include(secondLocation);
	
	        return builder.build();
        }

        return null;
    }
    
}

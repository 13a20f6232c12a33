package com.teldemex.sendlocation;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists inbox SMS whose body contains both "Latitude" and "Longitude"; tapping a row offers a map
 * or directions.
 */
public class ReceiverFragment extends Fragment {
	private static final int ID_MAP = 1;
	private static final int ID_DIR = 2;
	ArrayList<ContactsRecord> contactsData = new ArrayList<ContactsRecord>();
	ArrayList<String> allrecords = new ArrayList<String>();	
	AllAdapter adapter;
	String strphonenumber="",strmessage="";
	Activity activity;
	Context context;
	
public ReceiverFragment(Activity activity,Context context) {
	this.activity = activity;
	this.context = context;
}

/** The system recreates the fragment through this one; onAttach gives it its activity. */
public ReceiverFragment() {
}

@Override
public void onAttach(Activity activity) {
	super.onAttach(activity);
	this.activity = activity;
	this.context = activity;
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.smslist, container, false);
        final ListView llmessage = v.findViewById(R.id.lvsmsdata);
        TextView tvmessages = v.findViewById(R.id.tvNoMessage);
        // Each entry has the form "address@body".
        allrecords= getSMS();
		contactsData.clear();
		if(allrecords.size()==0){
			tvmessages.setVisibility(View.VISIBLE);
		}else{
			tvmessages.setVisibility(View.GONE);
		}
		 for(int i=0;i<allrecords.size();i++){
			 // Split at the first "@" only: "x@a@b" gives message "a@b". A body always follows
			 // the "@", since getSMS keeps only bodies with both words.
			 String[] parts =allrecords.get(i).split("@", 2); 
			 String  phNumber  = parts[0]; 
			 String  Message = parts[1]; 
			 ContactsRecord record = new ContactsRecord(phNumber,Message);
			 contactsData.add(record);
		 }
		    adapter = new AllAdapter(context, R.layout.contactsrecord, contactsData);
			llmessage.setAdapter(adapter);
			
			//  create  the  action items
	        ActionItem mapItem= new ActionItem(ID_MAP, getResources().getDrawable(R.drawable.map_32));
		    ActionItem directionsItem = new ActionItem(ID_DIR,  getResources().getDrawable(R.drawable.directions_32));
	        // The action ids are matched in onItemClick: ID_MAP (1) opens ShowMapLocation and
	        // ID_DIR (2) opens ReceiveDirections.
	        final QuickAction quickAction= new QuickAction(context, LinearLayout.HORIZONTAL);
	        //  add  action items  into  QuickAction
	        quickAction.addActionItem(mapItem);
	        quickAction.addActionItem(directionsItem);
	        //Set listener for action item clicked
	        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
	            @Override
	            public void onItemClick(QuickAction source, int pos, int actionId) {
	                //here we can filter which action item was clicked with pos or actionId parameter
	               
	            if(actionId==ID_MAP){
	               // strmessage starts as "", so with no row chosen this shows the toast.
	               if(strmessage.contains("Latitude") &&  strmessage.contains("Longitude")){  
	            	Intent showmap = new Intent(context,ShowMapLocation.class);
					showmap.putExtra("PhoneNo", strphonenumber);
					showmap.putExtra("Message", strmessage);
	      		    startActivity(showmap);
	      	    }else{
	      		   Toast.makeText(context, "No Location Found", Toast.LENGTH_LONG).show();
	      	    }
	            }else if(actionId==ID_DIR){
	            	if(strmessage.contains("Latitude") &&  strmessage.contains("Longitude")){  
		            Intent showmap = new Intent(context,ReceiveDirections.class);
					showmap.putExtra("PhoneNo", strphonenumber);
					showmap.putExtra("Message", strmessage);
		      		startActivity(showmap);
		      	    }else{
		      		   Toast.makeText(context, "No Location Found", Toast.LENGTH_LONG).show();
		      	    }
	            }
	         }
	        });
	        
	        llmessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Keeps the tapped row in fields, because the popup listener reads them only
					// later, when an action is chosen.
					ContactsRecord contact = contactsData.get(position);
					strphonenumber=contact.getPhoneNumber();
					strmessage=contact.getMessage();
					quickAction.show(view);
				}
			});
	        return v;
}
/**
 * Reads the whole inbox through the SMS content provider, which needs the READ_SMS permission.
 */
public ArrayList<String> getSMS() {
	 // Create Inbox box URI
	  ArrayList<String>sms = new ArrayList<String>();
	  Uri uriSMSURI = Uri.parse("content://sms/inbox");
	  // Get Content Resolver object, which will deal with Content Provider
	  ContentResolver cr = activity.getContentResolver();
   // Fetch Inbox SMS Message from Built-in Content Provider
	  Cursor cur = cr.query(uriSMSURI, null, null, null, null);
	  while (cur.moveToNext()) {
		    String address = cur.getString(cur.getColumnIndex("address"));
		    // getColumnIndexOrThrow throws IllegalArgumentException if there is no body column.
		    String body = cur.getString(cur.getColumnIndexOrThrow("body"));
		    if((body.contains("Latitude")) &&  (body.contains("Longitude"))){
		    	sms.add(address+"@"+body);
		    }
	} 
	cur.close();
	return   sms;
}

}

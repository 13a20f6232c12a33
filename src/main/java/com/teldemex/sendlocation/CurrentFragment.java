/*
 * Shows the device's position on a map with an address marker, and lets the user send that
 * position by SMS or Gmail from a two-icon popup. onCreateView builds the map from a GPSTracker.
 * The SMS and mail paths query that same tracker again at send time, so the message carries the
 * newest fix. Tapping the send text opens the QuickAction, and its listener opens the SMS or the
 * mail dialog. The mail dialog stores the sender, password and recipient in fields that
 * SendLiveLocationBackgroundTask reads off the UI thread before it toasts the outcome. The
 * contacts picker started from the SMS dialog returns through onActivityResult, which fills the
 * phone field of that dialog.
 */
package com.teldemex.sendlocation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class CurrentFragment extends Fragment {

	/**
	 * Handed to the two ActionItems and compared in the click listener, so the popup's item order
	 * does not decide which dialog opens.
	 */
	private static final int ID_SMS = 1;
	private static final int ID_GMAIL = 2;
	MapView mMapView;
	GoogleMap googleMap;
	GPSTracker gps;
	/**
	 * Start position and address from onCreateView, overwritten with the newer reading each time a
	 * mail is sent.
	 */
	double locallatitude, locallongitude;
	String strtypelocation = "";
	/**
	 * Result of the latest mail task. doInBackground sets it to false first, and onPostExecute
	 * reads it for the toast.
	 */
	Boolean isMailSent;
	int count = 0;
	/**
	 * Phone field of the SMS dialog opened last. onActivityResult writes the picked number here,
	 * so the picker's result lands in that dialog.
	 */
	EditText etsms;
	/**
	 * Recipient list passed to SendLocationMail. Each valid submit clears it and adds exactly one
	 * address.
	 */
	final ArrayList<String> arrEmail = new ArrayList<String>();
	/**
	 * Sender id and password from the mail dialog, kept so the background task can read them after
	 * the dialog is gone.
	 */
	String strsenderusername = "", strsenderpassword = "";
	LatLng currentPosition;
	LatLng destinationPosition;
	/**
	 * Filled either by the two-argument constructor or by onAttach. Used for dialogs, toasts, the
	 * GPSTracker, the window's soft input mode and the content resolver.
	 */
	Activity activity;
	Context context;

	public CurrentFragment(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/** The system recreates the fragment through this one; onAttach gives it its activity. */
	public CurrentFragment() {
	}

	/**
	 * Replaces whatever the constructor stored, so after attachment activity and context always
	 * refer to the host the fragment now sits in.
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
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View v = inflater.inflate(R.layout.mapfragment, container, false);

		mMapView = v.findViewById(R.id.mapView);
		TextView tvsendMail = v.findViewById(R.id.tvsendmail);

		// The map view needs onCreate before getMap. The other lifecycle calls are forwarded in
		// onResume, onPause, onDestroy and onLowMemory.
		mMapView.onCreate(savedInstanceState);

		mMapView.onResume();// needed to get the map to display immediately

		// The start position and address are read once here; the mail and SMS paths read them
		// again when sending.
		gps = new GPSTracker(context);
		locallatitude = gps.getLatitude();
		locallongitude = gps.getLongitude();
		strtypelocation = gps.getAddress();
		// Perform any camera updates here
		try {
			// The maps library must be initialized before CameraUpdateFactory is used. A missing
			// Play services is only logged, and setup carries on.
			MapsInitializer.initialize(context);
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		googleMap = mMapView.getMap();
		// With no fix yet GPSTracker returns 0.0 for both, so the marker and camera then sit at
		// latitude 0, longitude 0.
		currentPosition = new LatLng(locallatitude, locallongitude);
		googleMap.addMarker(new MarkerOptions().position(currentPosition).title(
				strtypelocation));

		// The camera jumps to zoom 15 on the current position, then animates out to zoom 10 over
		// 2000 ms.
		googleMap.moveCamera(CameraUpdateFactory
				.newLatLngZoom(currentPosition, 15));
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

		final ActionItem smsItem = new ActionItem(ID_SMS,
				getResources().getDrawable(R.drawable.sms_ic));
		final ActionItem mailItem = new ActionItem(ID_GMAIL,
				getResources().getDrawable(R.drawable.emails_ic));
		// Two items, told apart in the listener by ID_SMS and ID_GMAIL.
		final QuickAction quickAction = new QuickAction(context,LinearLayout.HORIZONTAL);
		quickAction.addActionItem(smsItem);
		quickAction.addActionItem(mailItem);

		// pos is ignored; only actionId picks the dialog.
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						if (actionId == ID_SMS)
						{
							showsmspopup();

						} 
						else if (actionId == ID_GMAIL) 
						{
							showpopup();
						} 

					}
				});

		// The popup drops down below the tapped text view, and each tap builds a fresh popup from
		// the same two items.
		tvsendMail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				quickAction.show(v);
			}
		});


		return v;
	}

	/**
	 * Checks run in this order: recipient present and well formed, then sender present, well
	 * formed and containing "gmail.com", then password present. The dialog closes and the mail
	 * task starts only when all pass. Otherwise a toast names the first failure and the dialog
	 * stays open.
	 */
	protected void showpopup() {
		try {
			// A new dialog is built on every call; nothing keeps a reference to an earlier one.
			final Dialog dialog = new Dialog(context,
					R.style.CustomAlertDialog);
			// Keeps the soft keyboard hidden for the activity window while the dialog opens.
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			dialog.setContentView(R.layout.mailsettingspopup);
			final EditText etrecipient = dialog
					.findViewById(R.id.etrecipient);
			final EditText etgmailid = dialog
					.findViewById(R.id.etgmailid);
			final EditText etpassword = dialog
					.findViewById(R.id.etpassword);
			Button bngmailsend = dialog.findViewById(R.id.bngmailsend);

			bngmailsend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Every input is trimmed before it is checked, so text made only of spaces
						// counts as empty.
						if (etrecipient.getText().toString().trim().length() != 0) {
							if (!etrecipient
									.getText()
									.toString()
									.trim()
									.matches(
											"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
								Toast.makeText(context,
										getResources().getString(R.string.invalid_recipnt), Toast.LENGTH_LONG)
										.show();

							} else {
								// only the recipient entered in this dialog gets the mail
								arrEmail.clear();
								arrEmail.add(etrecipient.getText().toString()
										.trim());
								if (etgmailid.getText().toString().trim()
										.length() != 0) {

									if (!etgmailid
											.getText()
											.toString()
											.trim()
											.matches(
													"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
										Toast.makeText(
												context,
												getResources().getString(R.string.invalid_gmailid),
												Toast.LENGTH_LONG).show();
									} else if (!etgmailid.getText().toString()
											.trim().toLowerCase()
											.contains("gmail.com")) {
										Toast.makeText(
												context,
												getResources().getString(R.string.invalid_gmailid),
												Toast.LENGTH_LONG).show();
									} else if (etpassword.getText().toString()
											.trim().length() != 0) {
										// The dialog closes before the task starts, so a failed
										// send is reported only by the task's toast.
										dialog.dismiss();

										// Stored in fields because the background task reads them
										// from there.
										strsenderusername = etgmailid.getText()
												.toString().trim();
										strsenderpassword = etpassword.getText()
												.toString().trim();
										// The string argument is never read. Each valid submit
										// creates a new task, because one AsyncTask instance can
										// execute only once.
										new SendLiveLocationBackgroundTask().execute("");
									} else {
										Toast.makeText(context,
												getResources().getString(R.string.password), Toast.LENGTH_LONG)
												.show();
									}
								} else {
									Toast.makeText(context,
											getResources().getString(R.string.enter_gmailid), Toast.LENGTH_LONG).show();

								}

							}

						} else {
							Toast.makeText(
									context,
									getResources().getString(R.string.enter_recipnt), Toast.LENGTH_LONG).show();

						}

					} catch (Exception e) {
						// Any exception during the checks is only logged. The dialog stays open
						// and no toast is shown.
						e.printStackTrace();
					}

				}

			});

			dialog.show();

		} catch (Exception e) {
		}

	}

	/**
	 * Inner class, so it reads the fragment's sender fields, recipient list and tracker directly,
	 * and writes the position fields and isMailSent back into it.
	 */
	public class SendLiveLocationBackgroundTask extends
			AsyncTask<String, Integer, Void> {
		/**
		 * Starts at 0 in each new task and counts up to 100 in the wait loop.
		 */
		int progress;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected Void doInBackground(String... params) {
			// Stays false unless this send succeeds.
			isMailSent = false;
			try {
				// The position is read again so the mail carries where the device is at send time.
				// The body looks like "Latitude: 17.4 /   Longitude: 78.4 /  Location: <address>".
				locallatitude = gps.getLatitude();
				locallongitude = gps.getLongitude();
				strtypelocation = gps.getAddress();
				String bodylocation = ("Latitude: " + String
						.valueOf(locallatitude)
						+ " /   Longitude: "
						+ String.valueOf(locallongitude)
						+ " /  Location: " + strtypelocation);
				// sendMail gives false on a MessagingException. Any other exception skips this
				// assignment, leaving the earlier false in place.
				isMailSent = SendLocationMail.sendMail(strsenderusername,
						strsenderpassword, arrEmail, bodylocation,
						"Location: From Send Location Application");

			} catch (Exception e) {

				e.printStackTrace();
			}
			// 100 steps of 100 ms hold the task open for about 10 seconds before onPostExecute.
			while (progress < 100) {
				progress++;
				publishProgress(progress);
				SystemClock.sleep(100);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// isMailSent was set before the send attempt, so it is never null here.
			Toast.makeText(context, isMailSent ? "Mail Send Successfully" : "Mail Not Sent", Toast.LENGTH_LONG)
					.show();

			super.onPostExecute(result);

		}

	}

	/**
	 * Phone numbers come from typing or the contacts picker. The message is built from the
	 * position read at the moment of sending.
	 */
	protected void showsmspopup() {
		try {
			final Dialog dialog = new Dialog(context,
					R.style.CustomAlertDialog);
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			dialog.setContentView(R.layout.smspopup);
			etsms = dialog.findViewById(R.id.etsms);
			Button bnsmssend = dialog.findViewById(R.id.bnsmssend);
			Button bnContacts = dialog.findViewById(R.id.bnContacts);

			bnContacts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_GET_CONTENT with the phone item type asks a picker for one phone data
					// row; the row's URI comes back as the result's data.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
					// Request code 1. onActivityResult writes the picked number into etsms.
					startActivityForResult(intent, 1);
				}
			});

			bnsmssend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Read at tap time, so either a typed number or one filled in by the
						// picker is used.
						String strphonenumber = etsms.getText().toString()
								.trim();
						// For a fix at 17.44, 78.35 the text becomes "Latitude: 17.44 /
						// Longitude: 78.35 /  Location: " followed by the geocoded address.
						double latitude = gps.getLatitude();
						double longitude = gps.getLongitude();
						String straddress = gps.getAddress();
						String message = ("Latitude: " + String
								.valueOf(latitude)
								+ " /   Longitude: "
								+ String.valueOf(longitude)
								+ " /  Location: " + straddress);

						locallongitude = gps.getLongitude();
						strtypelocation = gps.getAddress();

						// With an empty number a toast is shown and the dialog stays open.
						if (strphonenumber.length() != 0) {
							// The dialog is closed before sending. If the send throws, the catch
							// below still toasts "SMS Not Sent", but the dialog does not come
							// back.
							dialog.dismiss();

							SmsManager smsManager = SmsManager.getDefault();
							// divideMessage splits long text into SMS-sized parts. The null
							// intents mean no sent or delivered callbacks.
							ArrayList<String> parts = smsManager
									.divideMessage(message);
							smsManager
									.sendMultipartTextMessage(strphonenumber,
											null, parts, null, null);
							// Shown as soon as sendMultipartTextMessage returns without throwing,
							// not when the message is delivered.
							Toast.makeText(context,
											getResources().getString(R.string.sms_success), Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(context,
											getResources().getString(R.string.phn_msg), Toast.LENGTH_LONG)
									.show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "SMS Not Sent", Toast.LENGTH_LONG).show();
					}

				}

			});
			dialog.show();

		} catch (Exception e) {
		}

	}

	/**
	 * Reads the phone row the picker returned and copies its number into the SMS dialog. If there
	 * is no data or no URI, nothing is read.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				Cursor c = null;
				try {
					c = activity
							.getContentResolver()
							.query(uri,
									new String[] {
											ContactsContract.CommonDataKinds.Phone.NUMBER,
											ContactsContract.CommonDataKinds.Phone.TYPE },
									null, null, null);

					// Only the first row is read. Columns 0 and 1 follow the projection order:
					// number, then type.
					if (c != null && c.moveToFirst()) {
						String number = c.getString(0);
						int type = c.getInt(1);
						System.out.println("type : " + type + "Number : "
								+ number);
						etsms.setText(number);
					}
				} finally {
					// The cursor is closed even if reading it throws.
					if (c != null) {
						c.close();
					}
				}
			}

		}
		// Called on every path, whether or not a number was read.
		super.onActivityResult(reqCode, resultCode, data);
	}

	/**
	 * This and the three overrides below forward the matching fragment lifecycle event to the map
	 * view, which needs its host to relay them.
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

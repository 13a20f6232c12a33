/*
 * Helper that stands in for the phone around the app. setUp grants permissions, stores a last
 * known GPS fix and the geocoder's address, and fills and registers an SMS inbox provider; start
 * then builds MainActivity. tab and idle move the pager and drain the main looper. The two server
 * helpers redirect http and JavaMail traffic to local servers through system properties, and the
 * matching stop clears them. Inbox and DeviceGeocoder keep static state that outlives a test, so
 * each test calls setUp before start.
 */
package com.teldemex.sendlocation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import mapsweb.MapsWebService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as a phone gives it to the app: the permissions the app declares, a location
 * fix with its address, and an SMS inbox. Then the launcher's start and the taps between tabs.
 */
final class Device {
	/**
	 * Only static helpers, so no instances are made.
	 */
	private Device() {
	}

	/** A fix at latitude, longitude with the given address, and the messages in the inbox. */
	static void setUp(double latitude, double longitude, String address, String[]... inbox) {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the activity starts, so location, SMS and contacts calls made during
		// start-up are allowed.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS,
				Manifest.permission.READ_CONTACTS);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		// Only the GPS provider gets a fix; given GPSTracker's provider order, this becomes its
		// start position.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Static, so it stays set until the next setUp.
		DeviceGeocoder.address = address;
		// Cleared first, because the list is static and would otherwise keep the previous test's
		// messages.
		Inbox.messages.clear();
		for (String[] message : inbox) {
			Inbox.messages.add(message);
		}
		Robolectric.setupContentProvider(Inbox.class, "sms");
	}

	static MainActivity start() {
		// setup moves the activity through create, start and resume, then makes it visible.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Swipes to tab n and gives back its view. */
	static View tab(MainActivity activity, int n) {
		ViewPager pager = activity.findViewById(R.id.pager);
		pager.setCurrentItem(n);
		// Lets the pager's fragment transaction finish so that the tab's view exists before it is
		// looked up.
		idle();
		// Looks the page up by the android:switcher:<pager id>:<position> tag the pager adapter
		// gives its fragments.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + n).getView();
	}

	/** Starts the maps web service stand-in and sends the JVM's http requests to it. */
	static MapsWebService mapsWeb() throws IOException {
		MapsWebService web = new MapsWebService();
		// Plain http requests, such as the directions URL, then go through the local service
		// instead of the real host.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.getPort()));
		return web;
	}

	/**
	 * Clears the proxy so later tests connect directly again.
	 */
	static void stop(MapsWebService web) {
		web.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Starts a GreenMail SMTP server and points JavaMail's mail.smtp.* settings at it. */
	static GreenMail mailServer() {
		// A dynamic port avoids a clash with any port already in use.
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
		// The local server speaks plain SMTP, so SendLocationMail's SSL default is turned off.
		System.setProperty("mail.smtp.ssl.enable", "false");
		return smtp;
	}

	static void stop(GreenMail smtp) {
		smtp.stop();
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
		System.clearProperty("mail.smtp.ssl.enable");
	}

	static void idle() {
		// Runs everything posted to the main looper, such as onPostExecute and pending fragment
		// transactions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** content://sms/inbox: each message is { address, body }. */
	public static class Inbox extends ContentProvider {
		static final List<String[]> messages = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the uri, projection, selection and sort order: every query returns all messages
		 * in list order.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			// CursorAdapter requires an _id column. The ids count from 1 in list order, so the
			// message { "5550100", "hello" } added first becomes the row 1, 5550100, hello.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "address", "body" });
			for (int i = 0; i < messages.size(); i++) {
				cursor.addRow(new Object[] { i + 1, messages.get(i)[0], messages.get(i)[1] });
			}
			return cursor;
		}

		/**
		 * This and the write methods below do nothing: insert gives null, delete and update report
		 * 0 rows.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}

/*
 * Drives CurrentFragment end to end under Robolectric. Device supplies a fix, an address and
 * permissions, then the tests tap the send text, pick an icon from the popup and fill in the
 * dialog. The SMS path is checked through the SmsManager shadow and the contacts path through the
 * activity shadow with a RoboCursor. The mail path runs against a local GreenMail server, with the
 * background executor paused and run by hand. Toast texts and dialog visibility show which check
 * failed and in what order.
 */
package com.teldemex.sendlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CurrentFragmentTest {
	private MainActivity activity;

	/**
	 * Every test starts from the same fix at 17.385, 78.4867 with its address, and from a freshly
	 * set-up MainActivity.
	 */
	@Before
	public void start() {
		Device.setUp(17.385, 78.4867, "Hyderabad, Telangana, India");
		activity = Device.start();
		// SmsManager's default is made once per run, and its shadow with it.
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
	}

	/** Taps "Send Location", then icon n of the popup (0 SMS, 1 mail); gives the dialog. */
	private Dialog openDialog(int n) {
		// Tab 0's view holds the send text whose click shows the popup.
		Device.tab(activity, 0).findViewById(R.id.tvsendmail).performClick();
		ViewGroup icons = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
		// The popup holds exactly the SMS and mail icons, in the order they were added.
		assertEquals(2, icons.getChildCount());
		icons.getChildAt(n).performClick();
		// The dialog the listener just opened is the latest one.
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void sendsTheNewestPositionBySms() {
		// A fix delivered after start. The SMS must carry it instead of the start fix, because the
		// send reads the tracker at tap time.
		Location moved = new Location(LocationManager.GPS_PROVIDER);
		moved.setLatitude(17.44);
		moved.setLongitude(78.35);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(moved);

		Dialog dialog = openDialog(0);
		type(dialog, R.id.etsms, "5550100");
		dialog.findViewById(R.id.bnsmssend).performClick();

		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault())
				.getLastSentMultipartTextMessageParams();
		assertEquals("5550100", sent.getDestinationAddress());
		// Parts are joined because divideMessage may split the text. The address is the same one
		// Device set up.
		assertEquals("Latitude: 17.44 /   Longitude: 78.35 /  Location: Hyderabad, Telangana, India",
				String.join("", sent.getParts()));
		assertEquals("Location sent by SMS", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void putsTheNumberPickedFromContactsIntoTheSmsDialog() {
		Dialog dialog = openDialog(0);
		// The picker itself never runs; its result is fed back directly below.
		dialog.findViewById(R.id.bnContacts).performClick();

		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, picker.intent.getType());

		Uri picked = Uri.parse("content://com.android.contacts/data/7");
		RoboCursor contact = new RoboCursor();
		contact.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.TYPE));
		// The row follows onActivityResult's projection order: number first, then type.
		contact.setResults(new Object[][] { { "+15550123", 2 } });
		shadowOf(activity.getContentResolver()).setCursor(picked, contact);
		// Delivers the result to the fragment's onActivityResult, which queries the cursor
		// registered for this URI.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));

		assertEquals("+15550123", ((EditText) dialog.findViewById(R.id.etsms)).getText().toString());
	}

	@Test
	public void mailsThePositionToTheTypedRecipient() throws Exception {
		// mailServer redirects JavaMail to the local server. stop sits in finally so the system
		// properties are cleared even when an assert fails.
		GreenMail smtp = Device.mailServer();
		try {
			mail(smtp, "secret");

			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(1, mails.length);
			assertEquals("friend@example.org", mails[0].getAllRecipients()[0].toString());
			assertEquals("Location: From Send Location Application", mails[0].getSubject());
			// The body carries the start fix, because no location update was simulated in this
			// test.
			assertEquals("Latitude: 17.385 /   Longitude: 78.4867 /  Location: Hyderabad, Telangana, India",
					GreenMailUtil.getBody(mails[0]).trim());
			assertEquals("Mail Send Successfully", ShadowToast.getTextOfLatestToast());
		} finally {
			Device.stop(smtp);
		}
	}

	@Test
	public void saysSoWhenTheMailIsRefused() {
		GreenMail smtp = Device.mailServer();
		try {
			// The server rejects the login, so sendMail returns false and no message is stored.
			mail(smtp, "not the password");

			assertEquals(0, smtp.getReceivedMessages().length);
			assertEquals("Mail Not Sent", ShadowToast.getTextOfLatestToast());
		} finally {
			Device.stop(smtp);
		}
	}

	/** Sends the mail from me@gmail.com, whose password is "secret", with the typed password. */
	private void mail(GreenMail smtp, String password) {
		// Registers the account on GreenMail so that only the matching password logs in.
		smtp.setUser("me@gmail.com", "secret");
		PausedExecutorService background = new PausedExecutorService();
		// Background tasks queue on this executor instead of running at once, so the test decides
		// when the send happens.
		ShadowPausedAsyncTask.overrideExecutor(background);

		Dialog dialog = openDialog(1);
		type(dialog, R.id.etrecipient, "friend@example.org");
		type(dialog, R.id.etgmailid, "me@gmail.com");
		type(dialog, R.id.etpassword, password);
		dialog.findViewById(R.id.bngmailsend).performClick();
		// runAll runs doInBackground, and Device.idle then runs onPostExecute on the main looper
		// so its toast exists.
		background.runAll();
		Device.idle();
	}

	@Test
	public void sendsNothingUntilTheDialogsAreFilledIn() {
		// An empty number must neither send nor close the dialog.
		Dialog sms = openDialog(0);
		sms.findViewById(R.id.bnsmssend).performClick();
		assertEquals("Please enter a phone number", ShadowToast.getTextOfLatestToast());
		assertTrue(sms.isShowing());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
		// Closed by hand so that the mail dialog opened next becomes the latest dialog.
		sms.dismiss();

		Dialog mail = openDialog(1);
		// Each row holds the recipient, Gmail id, password and expected toast, and each fails one
		// check further down than the row before it.
		String[][] entries = {
				{ "", "", "", "Please enter the recipient mail id" },
				{ "friend", "", "", "Please enter a valid recipient mail id" },
				{ "friend@example.org", "", "", "Please enter your Gmail id" },
				{ "friend@example.org", "me@", "", "Please enter a valid Gmail id" },
				{ "friend@example.org", "me@yahoo.com", "", "Please enter a valid Gmail id" },
				{ "friend@example.org", "me@gmail.com", "", "Please enter your Gmail password" } };
		for (String[] entry : entries) {
			type(mail, R.id.etrecipient, entry[0]);
			type(mail, R.id.etgmailid, entry[1]);
			type(mail, R.id.etpassword, entry[2]);
			mail.findViewById(R.id.bngmailsend).performClick();
			assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
			// The same dialog is reused throughout, because a failed check never dismisses it.
			assertTrue(mail.isShowing());
		}
	}
}

package com.teldemex.sendlocation;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the mailsettingspopup layout and adds no behaviour.
 */
public class SendMailSeetings extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mailsettingspopup);
		super.onCreate(savedInstanceState);
	}
}

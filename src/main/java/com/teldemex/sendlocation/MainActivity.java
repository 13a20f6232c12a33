/*
 * Inflates the main layout and attaches the pager adapter, handing it this activity as both
 * activity and context together with the support fragment manager.
 */
package com.teldemex.sendlocation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * The start: the four tabs of MyPagerAdapter on a ViewPager with a title strip.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ViewPager pager = findViewById(R.id.pager);
		// The support fragment manager is used because the tabs, such as CurrentFragment, are
		// support-library fragments.
		pager.setAdapter(new MyPagerAdapter(this, this, getSupportFragmentManager()));
	}
}

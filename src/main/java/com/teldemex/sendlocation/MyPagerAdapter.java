package com.teldemex.sendlocation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Four tabs; the order of TITLES must match the cases in getItem.
 */
class MyPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Placeholders filled from string resources in the constructor; the array length sets
	 * getCount.
	 */
	String[] TITLES ={"","","","",};
	ArrayList<String> allcalls,othercalls;
	Context context;
	Activity activity;
    public MyPagerAdapter( Activity activity,Context context , FragmentManager fm ) {
            super(fm);
            this.context  = context;
            this.activity = activity;
            TITLES[0] = context.getResources().getString(R.string.current);
            TITLES[1] = context.getResources().getString(R.string.receiver);
            TITLES[2] = context.getResources().getString(R.string.search);
            TITLES[3] = context.getResources().getString(R.string.direction);
    }

    @Override
    public CharSequence getPageTitle( int position ) {
            // position must be 0 to 3, or this throws ArrayIndexOutOfBoundsException.
            return TITLES[position];
    }

    @Override
    public int getCount() {
            return TITLES.length;
    }

    @Override
    public Fragment getItem( int position ) {
    	Fragment fragment ;
    	switch (position) {
    	   case 0:
    		   fragment = new CurrentFragment(activity, context);
    		   break;
    	   case 1:
    		    fragment = new ReceiverFragment(activity, context);
    		   break;
    	   case 2:
    		   fragment  = new LocationFragment(activity, context);   
    		   break;
           case 3:
        	   fragment  = new DirectionFragment(activity, context);
        	   break;
		 // Any position above 3 gives null; the pager asks only for positions below getCount.
		 default:
               fragment = null;
               break;
		
		}
    	return fragment;
    }}

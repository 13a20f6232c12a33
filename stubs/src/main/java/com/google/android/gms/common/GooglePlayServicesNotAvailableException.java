/*
 * Stand-in for the Google Maps Android API, which is not served here. It draws nothing: it
 * keeps what the app puts on the map so that a run can read it.
 */
package com.google.android.gms.common;

/**
 * No errorCode, unlike Google's class, which carries one.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}

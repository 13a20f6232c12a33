package com.teldemex.sendlocation;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

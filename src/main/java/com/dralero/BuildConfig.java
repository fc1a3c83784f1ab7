package com.dralero;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

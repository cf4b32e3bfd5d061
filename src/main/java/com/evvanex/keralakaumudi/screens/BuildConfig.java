package com.evvanex.keralakaumudi.screens;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

// Plain stand-in for Google Analytics v3 (EasyTracker); it sends nothing.
package com.google.analytics.tracking.android;

public class Fields {

	public static final String SCREEN_NAME = "&cd";

	private Fields() {
	}
}

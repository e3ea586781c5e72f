/*
 * Creates one Google Analytics tracker per TrackerName on first request and caches it in the map,
 * so later calls return the same instance. The method is synchronized because the map is read and
 * filled there.
 */
package com.milarix.lockscreen.passcode;

import java.util.HashMap;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class UILApplication extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!trackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			trackers.put(trackerId, analytics.newTracker("UA-00000000-0"));
		}
		return trackers.get(trackerId);
	}
}

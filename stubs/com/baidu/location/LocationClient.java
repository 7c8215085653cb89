package com.baidu.location;

import android.content.Context;

/**
 * Stand-in for the Baidu location SDK's client, which can't be had here: there is no location
 * device behind it, so starting it delivers no fix and the listener is never called. The app
 * calls it by the SDK's short names: a(listener) registers a listener, b() starts and c() stops.
 */
public class LocationClient {

	public LocationClient(Context context) {
	}

	/** Registers the listener for fixes; none will come. */
	public void a(BDLocationListener listener) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	/** Starts locating: no fix will come. */
	public void b() {
	}

	/** Stops locating. */
	public void c() {
	}
}

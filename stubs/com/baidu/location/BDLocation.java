package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's position fix, which can't be had here. The app's code
 * reads it by the SDK's short (obfuscated) accessor names: c() is the latitude and e() the
 * longitude. The stand-in client never produces a fix; a bare one reads 0, 0.
 */
public class BDLocation {

	/** Latitude in degrees. */
	public double c() {
		return 0;
	}

	/** Longitude in degrees. */
	public double e() {
		return 0;
	}
}

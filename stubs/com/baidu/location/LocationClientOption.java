package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options, which can't be had here. The app sets
 * them by the SDK's short names: a(String) the coordinate system (e.g. "gcj02") and a(int) the
 * interval between fixes in ms. No fix is ever made, so they are not kept.
 */
public class LocationClientOption {

	/** How the position is found; the app asks for the battery-saving (network) way. */
	public enum LocationMode {
		Battery_Saving
	}

	public void setLocationMode(LocationMode locationMode) {
	}

	/** Coordinate system of the fixes, e.g. "gcj02". */
	public void a(String coorType) {
	}

	/** Interval between fixes, in ms. */
	public void a(int scanSpan) {
	}
}

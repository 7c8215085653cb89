package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener, which can't be had here. a(BDLocation) is the
 * fix callback, by the short name the app's code implements; the stand-in never calls it.
 */
public interface BDLocationListener {

	void a(BDLocation location);
}

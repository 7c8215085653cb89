/*
 * Forwards every touch to activity.gestureDetector and returns its result, so the event counts as
 * consumed only when the detector handles it.
 */
package com.obdera.med.safe.health.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 顶部标签滑动监听
 * 
 */
class TabTouchListener implements View.OnTouchListener {

	final MyWeightTabAcitivity activity;

	TabTouchListener(MyWeightTabAcitivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}

/*
 * Runs for each timer message on the handler's thread, advancing the shared ProgressAnimator's
 * fraction by one and pushing it into the CircleProgress. With max 100, the hundredth tick sets
 * progress 100 and stops the animator.
 */
package com.obdera.frame.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Each tick of the animator's timer moves the main progress one step on, until it reaches max.
 */
class ProgressHandler extends Handler {
	final CircleProgress.ProgressAnimator animator;
	final CircleProgress view;

	ProgressHandler(CircleProgress.ProgressAnimator animator, CircleProgress view) {
		this.animator = animator;
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// Drops messages still queued after the animator was stopped.
		if (!animator.running) {
			return;
		}
		animator.fraction += 1;
		view.setMainProgress((int) animator.fraction);
		animator.startTime = System.currentTimeMillis();
		if (animator.fraction >= view.max) {
			animator.stop();
		}
	}
}

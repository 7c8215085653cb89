package com.obdera.frame.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 进度动画：动画运行中每收到一次消息，主进度前进一步，到最大值后从头开始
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
		if (!animator.running) {
			return;
		}
		int next = view.getMainProgress() + 1;
		view.setMainProgress(next > view.max ? 0 : next);
	}
}

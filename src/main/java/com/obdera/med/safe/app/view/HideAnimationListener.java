/*
 * When an animation ends, this listener hides the host CyclePanel's bottomLeftText only in mode 1
 * and its topLeftText only in mode 2, and only if that text is visible. Any other mode, and the
 * start and repeat callbacks, change nothing.
 */
package com.obdera.med.safe.app.view;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	HideAnimationListener(CyclePanel panel) {
		this.host = panel;
	}

	final CyclePanel host;

	@Override
	public void onAnimationEnd(Animation animation) {
		if ((this.host.mode == 1) && (this.host.bottomLeftText.getVisibility() == View.VISIBLE))
			this.host.bottomLeftText.setVisibility(View.GONE);
		if ((this.host.mode == 2) && (this.host.topLeftText.getVisibility() == View.VISIBLE))
			this.host.topLeftText.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

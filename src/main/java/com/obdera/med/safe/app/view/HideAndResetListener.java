/*
 * When an animation ends, this listener hides whichever of the host CyclePanel's bottomRightText
 * and topRightText is still visible. It calls homeView.reload() after each text it hides, so two
 * visible texts cause two reloads. The start and repeat callbacks do nothing.
 */
package com.obdera.med.safe.app.view;

import android.view.View;
import android.view.animation.Animation;

class HideAndResetListener implements Animation.AnimationListener {
	HideAndResetListener(CyclePanel panel) {
		this.host = panel;
	}

	final CyclePanel host;

	@Override
	public void onAnimationEnd(Animation animation) {
		if (this.host.bottomRightText.getVisibility() == View.VISIBLE) {
			this.host.bottomRightText.setVisibility(View.GONE);
			this.host.homeView.reload();
		}
		if (this.host.topRightText.getVisibility() == View.VISIBLE) {
			this.host.topRightText.setVisibility(View.GONE);
			this.host.homeView.reload();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

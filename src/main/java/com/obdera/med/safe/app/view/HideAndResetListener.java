package com.obdera.med.safe.app.view;

import android.view.View;
import android.view.animation.Animation;

class HideAndResetListener implements Animation.AnimationListener {
	HideAndResetListener(CyclePanel paramCyclePanel) {
		this.host = paramCyclePanel;
	}

	final CyclePanel host;

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		// Each visible right-side label is hidden when the animation ends, and homeView is reset
		// for each one, so this can reset twice.
		if (this.host.bottomRightText.getVisibility() == View.VISIBLE) {
			this.host.bottomRightText.setVisibility(8);
			this.host.homeView.reload();
		}
		if (this.host.topRightText.getVisibility() == View.VISIBLE) {
			this.host.topRightText.setVisibility(8);
			this.host.homeView.reload();
		}
	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
	}
}

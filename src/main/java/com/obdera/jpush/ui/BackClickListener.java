/*
 * Click handler that finishes the given BaseMsgTitleActivity. It is installed on that activity's
 * title-bar left button.
 */
package com.obdera.jpush.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BaseMsgTitleActivity activity;

	BackClickListener(BaseMsgTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

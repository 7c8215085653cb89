/*
 * Click handler whose only action is asking the owning WjArticleActivity to hide the soft
 * keyboard.
 */
package com.obdera.med.safe.faq.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WjArticleActivity activity;

	BackClickListener(WjArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
	}
}

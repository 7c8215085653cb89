/*
 * Closes the card's dialog, which showDialog creates before attaching this listener.
 */
package com.obdera.med.safe.dialog;

import android.view.View;

class CancelListener implements View.OnClickListener {
	final CycleCardView owner;

	CancelListener(CycleCardView outer) {
		owner = outer;
	}

	public void onClick(View v) {
		owner.dialog.cancel();
	}
}

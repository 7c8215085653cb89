package com.obdera.med.safe.health.ui;

import android.util.Log;

class ShareFailListener implements c.a.a.s.b_2 {

	final NewsInfoActivity context;

	ShareFailListener(NewsInfoActivity context) {
		this.context = context;
	}

	@Override
	public void a(c.a.a.x arg0) {
		// On failure the error is only logged.
		Log.e("aaa", arg0.toString());
	}

}

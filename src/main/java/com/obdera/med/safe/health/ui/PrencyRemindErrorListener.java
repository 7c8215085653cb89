package com.obdera.med.safe.health.ui;

/**
 * A request failure hides loading (5) and then sends 7, the same path as an empty parse.
 */
class PrencyRemindErrorListener implements c.a.a.s.b_2 {

	final PrencyRemindActivity activity;

	PrencyRemindErrorListener(PrencyRemindActivity act) {
		this.activity = act;
	}

	@Override
	public void a(c.a.a.x error) {
		activity.mHandler.sendEmptyMessage(5);
		activity.mHandler.sendEmptyMessage(7);
	}
}

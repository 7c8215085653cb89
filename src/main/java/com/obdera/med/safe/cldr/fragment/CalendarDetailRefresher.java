/*
 * Refreshes a detail fragment's adapter data under the fragment's lock, then posts message 3 so
 * its handler shows the result.
 */
package com.obdera.med.safe.cldr.fragment;

class CalendarDetailRefresher implements Runnable {
	CalendarDetailRefresher(CalendarDetailFragment.RefreshReceiver receiver) {
		this.owner = receiver;
	}

	@Override
	public synchronized void run() {
		this.owner.detailFragment.lock.lock();
		try {
			// A queued message 3 means an update is already pending, so this run does nothing and
			// bursts of refreshes collapse into one.
			if (!this.owner.detailFragment.messageHandler.hasMessages(3)) {
				this.owner.detailFragment.refreshAdapterData();
				this.owner.detailFragment.messageHandler.sendEmptyMessage(3);
			}
		} finally {
			this.owner.detailFragment.lock.unlock();
		}

		return;
	}

	final CalendarDetailFragment.RefreshReceiver owner;
}

/*
 * Holds the fragment's lock so that two runs never recompute at once, and skips the work while a
 * message 3 is still queued.
 */
package com.obdera.med.safe.cldr.fragment;

/**
 * 后台重新计算当前月的日历数据，完成后通知界面显示（消息 3）。
 */
class DataLoadTask implements Runnable {
	DataLoadTask(CalendarDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.lock.lock();
		try {
			if (!this.fragment.messageHandler.hasMessages(3)) {
				this.fragment.refreshAdapterData();
				this.fragment.messageHandler.sendEmptyMessage(3);
			}
		} finally {
			this.fragment.lock.unlock();
		}
	}

	final CalendarDetailFragment fragment;
}

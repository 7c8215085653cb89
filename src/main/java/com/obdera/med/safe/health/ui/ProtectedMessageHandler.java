/*
 * Applies a tile-list result to SafeProtectedActivity. Message 1 syncs the received items into the
 * local store and then reloads the grid, while messages 2 and -1 only refresh the empty state.
 */
package com.obdera.med.safe.health.ui;

import android.os.Message;
import android.view.View;

import com.obdera.med.safe.health.entity.HealthInfo;
import com.obdera.med.safe.ui.nav.MessageCallback;

import java.util.ArrayList;

class ProtectedMessageHandler implements MessageCallback {

	ProtectedMessageHandler(SafeProtectedActivity activity){
		this.activity =  activity;
	}
	private final SafeProtectedActivity activity;
	@SuppressWarnings("unchecked")
	@Override
	public void deliver(Message msg) {

		int arg = msg.what;
		// The cast runs before the switch, so msg.obj must be null or a list for every message
		// number. The loading layout is hidden in all cases.
		ArrayList<HealthInfo> items = (ArrayList<HealthInfo>) msg.obj;
		activity.loadingLayout.setVisibility(View.GONE);
		switch (arg) {
		case 1:
			if (items.size() > 0) {
				// 新取得的数据中没有的记录要删除
				int num = 0;
				// 是否在新数据中找到
				int flags = 0;
				// A saved type-1 record is deleted when no received item has the same status. num
				// reaches count only when the inner loop finishes without finding a match.
				ArrayList<HealthInfo> savedItems = activity.dataStore.queryByType(1);
				for (int i = 0; i < savedItems.size(); i++) {
					HealthInfo protect = savedItems.get(i);
					int count = items.size();
					flags = 0;
					num = 0;
					for (int j = 0; j < items.size(); j++) {
						if (items.get(j).getStatus() == protect.getStatus()) {
							flags = 1;
							break;
						}
						num++;
					}
					if (num == count && flags == 0) {
						// 以前存过，删除
						activity.dataStore.deleteSafeData(protect);
					}
				}
				// 新取得的数据更新插入
				for (int i = 0; i < items.size(); i++) {
					HealthInfo protect = items.get(i);
					HealthInfo healthInfo = activity.dataStore.findLocalByLogoId(protect);
					if (healthInfo == null) {
						activity.dataStore.saveSafeData(protect);
					} else {
						// Existing records keep their stored width and record id, so the update
						// carries both forward.
						protect.setWidth(healthInfo.getWidth());
						protect.setRecordId(healthInfo.getRecordId());
						activity.dataStore.updateSafeData(protect);
					}
				}
				activity.items.clear();
				// The cleanup above looks only at type 1, the server's tiles (isLocal=1). The
				// grid then shows type 2, every tile marked shown, the built-in tools included.
				activity.items = activity.dataStore.queryByType(2);
				activity.adapter.setItems(activity.items);
				activity.adapter.notifyDataSetChanged();
				activity.refreshEmptyState();

			}

			break;
		case 2:
			activity.refreshEmptyState();
			break;
		case -1:
			activity.refreshEmptyState();
			break;
		}
	
	
	}

}

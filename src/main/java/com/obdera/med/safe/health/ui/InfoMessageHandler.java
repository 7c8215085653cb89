/*
 * Handles list messages for MenutualDisaseInfoActivity by msg.what. A 0 shows the delivered list,
 * or falls back to the tests stored in the database. A 2 shows the database tests directly, and a
 * 1 starts a new load. Loading is stopped before either list is shown.
 */
package com.obdera.med.safe.health.ui;

import android.os.Message;

import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.health.entity.UserInfo;

import java.util.List;

/**
 *疾病信息列表消息处理
 */
class InfoMessageHandler implements MessageCallback {
    final MenutualDisaseInfoActivity activity;

    InfoMessageHandler(MenutualDisaseInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void deliver(Message msg) {
        switch (msg.what) {
            case 0: {
                List<UserInfo> list = (List<UserInfo>) msg.obj;
                activity.listView.stopLoading();
                // A null payload falls back to the database list stored under this page's key; if
                // that is null too, the list keeps its current rows.
                if (list == null) {
                    list = activity.healthDbHelper.listTests(activity.getPageKey());
                }

                if (list == null) {
                    return;
                }
                activity.showItems(list);
                break;
            }
            case 2: {
                List<UserInfo> list = activity.healthDbHelper
                        .listTests(activity.getPageKey());
                activity.listView.stopLoading();

                if (list == null) {
                    return;
                }

                activity.showItems(list);
                break;
            }
            case 1:
                activity.loadData();
                break;
            default:
                break;
        }
    }
}

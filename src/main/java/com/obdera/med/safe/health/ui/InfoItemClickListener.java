/*
 * Opens the exam screen for a tapped list row. It reads the row's UserInfo from the activity's
 * items and passes three of its fields as extras. It then marks the test as clicked in the
 * database and refreshes the list before starting MenustualDisaseExamActivity.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.health.entity.UserInfo;

class InfoItemClickListener implements AdapterView.OnItemClickListener {
    final MenutualDisaseInfoActivity activity;

    InfoItemClickListener(MenutualDisaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, long id) {
        // position - 1 skips the list header row, so items[0] is the first row after it. A tap on
        // the header is ignored.
        if (position < 1) {
            return;
        }
        final UserInfo userInfo = (UserInfo) activity.items.get(position - 1);
        String testId = userInfo.getUserId();
        String titleContent = userInfo.getNickname();
        String updateTime = userInfo.getEmail();
        Bundle bundle = new Bundle();
        // Extras map userId to "testid", nickname to "titleContentView" and email to "updateTime".
        bundle.putString("testid", testId);
        bundle.putString("titleContentView", titleContent);
        bundle.putString("updateTime", updateTime);
        Intent intent = new Intent(activity, MenustualDisaseExamActivity.class);
        intent.putExtras(bundle);
        // The click is stored under the activity's page key, and notifyDataSetChanged makes the
        // list redraw from that data before the exam screen opens.
        activity.healthDbHelper.markTestClicked(userInfo, activity.getPageKey());
        activity.adapter.notifyDataSetChanged();
        activity.startActivity(intent);
    }
}

/*
 * Handles a tap on one HealthItemAdapter row. It marks only that Lesson completed, saves it
 * through HealthDao as the selection for the owner's category, redraws, and calls onDismiss on the
 * owner's listener. It works directly on the owner's package-private fields.
 */
package com.obdera.med.safe.health.adapter;

import android.view.View;

import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.health.entity.Lesson;

/**
 * 选中当前项并保存选择
 *
 */
class TabClickListener implements View.OnClickListener {
    final HealthItemAdapter owner;
    final int position;

    TabClickListener(HealthItemAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 清除所有选中状态
        for (Lesson lesson : owner.items) {
            lesson.setCompleted(false);
        }
        owner.items.get(position).setCompleted(true);
        // Created on the first click if missing and stored on the owner, so later clicks reuse it.
        if (owner.resourceManager == null) {
            owner.resourceManager = new HealthDao(owner.context);
        }
        owner.resourceManager.setExamSelection(owner.category, owner.items.get(position).getExtra(), owner.items.get(position));
        owner.notifyDataSetChanged();
        owner.getListener().onDismiss();
    }

}

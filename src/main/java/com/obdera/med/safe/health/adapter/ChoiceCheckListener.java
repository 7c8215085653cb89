/*
 * Copies checkbox changes of one ChoiceGridAdapter cell into the owner's checkedStates, keyed by
 * the position fixed at creation. Only mode 3 records anything; in mode 2 or any other mode a
 * change is ignored.
 */
package com.obdera.med.safe.health.adapter;

import android.widget.CompoundButton;

/**
 * 管理添加删除
 *
 */
class ChoiceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChoiceGridAdapter owner;
    final int position;

    ChoiceCheckListener(ChoiceGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (owner.mode == 2) {

        } else if (owner.mode == 3) {
            if (isChecked) {
                owner.checkedStates.put(position, true);
            } else if (isChecked == false) {
                owner.checkedStates.put(position, false);
            }
        }

    }
}

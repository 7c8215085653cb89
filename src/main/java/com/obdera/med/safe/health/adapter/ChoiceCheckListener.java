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
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // Mode 2 ignores checkbox changes; only mode 3 records them in checkedStates.
        if (owner.mode == 2) {

        } else if (owner.mode == 3) {
            if (arg1) {
                owner.checkedStates.put(position, true);
            } else if (arg1 == false) {
                owner.checkedStates.put(position, false);
            }
        }

    }
}

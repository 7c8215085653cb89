/*
 * Writes a ReorderGridAdapter cell's checkbox changes into the owner's maps under its fixed
 * position. Mode 2 uses checkedStates and mode 3 uses pendingStates, so the two modes keep
 * separate selections. Any other mode ignores changes.
 */
package com.obdera.med.safe.health.adapter;

import android.widget.CompoundButton;

/**
 * 管理编辑
 *
 */
class ReorderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ReorderGridAdapter owner;
    final int position;

    ReorderCheckListener(ReorderGridAdapter owner, int position) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (owner.mode == 2) {
            if (isChecked) {
                owner.checkedStates.put(position, true);
            } else if (isChecked == false) {
                owner.checkedStates.put(position, false);
            }
        } else if (owner.mode == 3) {
            if (isChecked) {
                owner.pendingStates.put(position, true);
            } else if (isChecked == false) {
                owner.pendingStates.put(position, false);
            }
        }

    }
}

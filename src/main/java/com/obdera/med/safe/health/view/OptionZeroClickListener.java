/*
 * On click, reports option 0 to the owner's listener. setListener must be called first, because
 * the field is read without a null check.
 */
package com.obdera.med.safe.health.view;

import android.view.View;

class OptionZeroClickListener implements View.OnClickListener {
    final RatingPickerView owner;

    OptionZeroClickListener(RatingPickerView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.listener.onOptionSelected(0);
    }
}

/*
 * On click, reports option 6 to the owner's listener. setListener must be called first, because
 * the field is read without a null check.
 */
package com.obdera.med.safe.health.view;

import android.view.View;

class OptionSixClickListener implements View.OnClickListener {
    final RatingPickerView owner;

    OptionSixClickListener(RatingPickerView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.listener.onOptionSelected(6);
    }
}

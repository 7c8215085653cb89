/*
 * Handles a click on a dialog button: it opens BindingPhoneWebActivity from the owner's context
 * with the stored uid as an extra, then dismisses the dialog it was given.
 */
package com.obdera.med.safe.forum.request;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.app.ui.BindingPhoneWebActivity;

class BindPhoneClickListener implements View.OnClickListener {
    final PostSuccessListener owner;
    final AlertDialog dialog;

    BindPhoneClickListener(PostSuccessListener postSuccessListener, AlertDialog dialog) {
        super();
        owner = postSuccessListener;
        this.dialog = dialog;
        
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.context, BindingPhoneWebActivity.class);
        // Reads uid from the uidInfo preferences; if none is stored, the extra is an empty string
        // and the activity still starts.
        String uid = this.owner.context.getSharedPreferences("uidInfo", Context.MODE_APPEND).getString("uid", "");
        intent.putExtra("uid", uid);
        this.owner.context.startActivity(intent);
        dialog.dismiss();
    }
}

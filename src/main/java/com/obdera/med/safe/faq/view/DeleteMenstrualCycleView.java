/*
 * A confirm/cancel panel that inflates its layout into itself. Either button dismisses the dialog
 * held by DialogHelper. Confirm first sends a broadcast with the delete-upload-image action, so
 * receivers registered for that action can react.
 */
package com.obdera.med.safe.faq.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obdera.med.safe.R;
import com.obdera.med.safe.util.DialogHelper;
import com.obdera.med.safe.faq.entity.AddUploadImage;

import java.util.ArrayList;
import java.util.List;

public class DeleteMenstrualCycleView extends RelativeLayout {
    private Context context;
    private Button confirmButton;
    private Button cancelButton;
    private long imageId;
    private List<AddUploadImage> uploadImages = new ArrayList();
    private DeleteClickListener clickListener;

    private void initView() {
        super.onFinishInflate();
        // Passing this as the root attaches the layout's children to this view, so findViewById
        // below can find both buttons.
        LayoutInflater.from(getContext()).inflate(R.layout.delete_menstruation_view, this);
        // The listener must exist, and the buttons must be found, before bindClickListeners runs,
        // which is why these steps come in this order.
        this.clickListener = new DeleteClickListener();

        findViews();
        bindClickListeners();
    }

    private void findViews() {
        this.cancelButton = ((Button) findViewById(R.id.cancelbtn));
        this.confirmButton = ((Button) findViewById(R.id.confirmbtn));
    }

    private void bindClickListeners() {
        this.cancelButton.setOnClickListener(this.clickListener);
        this.confirmButton.setOnClickListener(this.clickListener);
    }

    /**
     * This constructor leaves context null and imageId 0; the broadcast uses the view's context.
     */
    public DeleteMenstrualCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DeleteMenstrualCycleView(Context context, AttributeSet attrs, List<AddUploadImage> list, int imageId) {
        super(context, attrs);
        this.context = context;
        this.imageId = imageId;
        // The caller's list is kept by reference and replaces the empty default list.
        this.uploadImages = list;
        initView();
    }

    private class DeleteClickListener implements OnClickListener {
        private DeleteClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.confirmbtn) {
                DeleteMenstrualCycleView.this.uploadImages.remove(Long.valueOf(DeleteMenstrualCycleView.this.imageId));
                Intent intent = new Intent();
                intent.setAction("com.obdera.med.safe.delete.uploadimage");
                DeleteMenstrualCycleView.this.getContext().sendBroadcast(intent);
            }
            // This runs for both buttons, so cancel only closes the dialog while confirm
            // broadcasts first.
            DialogHelper.dismissDialog();
        }
    }
}

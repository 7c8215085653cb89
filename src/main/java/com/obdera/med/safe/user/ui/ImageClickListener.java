/*
 * Opens ImageActivity for the single image this listener was created with.
 */
package com.obdera.med.safe.user.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.ui.ImageActivity;

class ImageClickListener implements View.OnClickListener {
    final ArticleActivity activity;
    final ImgUrl imgUrl;

    ImageClickListener(ArticleActivity activity,
                              ImgUrl imgUrl) {
        this.activity = activity;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ImageActivity.class);
        // ImgUrl is passed as an extra under the key "imgUrl", so it must be Parcelable or
        // Serializable for this putExtra call to compile.
        intent.putExtra("imgUrl", imgUrl);
        activity.context.startActivity(intent);
    }
}

/*
 * Handles a tap on an image item by recording its position on the article activity and opening a
 * removal dialog for that image.
 */
package com.obdera.med.safe.user.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.util.DialogHelper;
import com.obdera.med.safe.faq.view.DeleteMenstrualCycleView;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final ArticleActivity activity;

    ArticleItemClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the dialog is built, and the same position is passed to the dialog view with
        // the static image list.
        activity.deletePosition = position;
        DeleteMenstrualCycleView deleteMenstrualCycleView = new DeleteMenstrualCycleView(activity, null, ArticleActivity.images, position);
        DialogHelper.showDialog(activity, deleteMenstrualCycleView, "移除这张照片");
    }
}

/*
 * Logs analytics event "106" and opens PostActivity to write a new post.
 */
package com.obdera.med.safe.user.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.faq.ui.PostActivity;
import com.umeng.analytics.MobclickAgent;

class PostClickListener implements View.OnClickListener {
    final ArticleActivity activity;

    PostClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity.appContext, "106");
        Intent intent = new Intent(activity.appContext,
                PostActivity.class);
        // The forum id extra is floorNumber converted to a string, so 12 becomes "12". The title
        // extra is always empty.
        intent.putExtra("forumid", String.valueOf(activity.floorNumber));
        intent.putExtra("forumtitle", "");
        activity.appContext.startActivity(intent);
    }
}

/*
 * Opens the article screen for a tapped topic in the list owned by a MainOtherView. Position 0 is
 * ignored, and other positions are shifted down by one into topicItems. The tapped topic is marked
 * clicked in the loader and the adapter is redrawn before the article activity starts for a
 * result. That activity receives the tapped topic, the full list and the chosen index.
 */
package com.obdera.med.safe.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.entity.TopicItem;

/**
 * 主页，其他Fragment的ListItem点击监听器
 */
class MainOtherItemClickListener  implements AdapterView.OnItemClickListener {
    final MainOtherView view;

    MainOtherItemClickListener(MainOtherView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView,
            int position, long id) {
        // Nothing happens for a null or empty list or for position 0; for example, position 3
        // selects topicItems index 2.
        if (view.topicItems != null && view.topicItems.size() != 0 && position >= 1) {
            int select = position - 1;
            TopicItem topic = view.topicItems.get(select);
            if (topic != null) {
                view.loader.markClicked(topic.getTopicId());
                view.adapter.notifyDataSetChanged();
                Intent intent = new Intent(view.context, WjArticleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("topic", topic);
                bundle.putParcelableArrayList("list", view.topicItems);
                bundle.putInt("type", 4);
                bundle.putInt("startIndex", select);
                // The forum id is sent as a string under the key "formId".
                bundle.putString("formId", String.valueOf(view.forumId));
                intent.putExtras(bundle);
                ((Activity) view.context).startActivityForResult(intent,
                        200);
            } else {
                Toast.makeText(view.context, "点击数据为空", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}

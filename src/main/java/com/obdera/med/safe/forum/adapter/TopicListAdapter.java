/*
 * Binds topic items to forum list rows showing title, reply count, a combined count after a slash,
 * a status line and an image flag for status 1. The status line holds a time or draft label plus
 * the forum title, which ForumStore.getForumTitle derives from the topic's rank.
 * TopicStore.isClicked decides whether title and reply count are drawn grey or in the normal
 * colours. Views are recycled through a holder kept in the view's tag.
 */
package com.obdera.med.safe.forum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.health.entity.TopicItem;

import java.util.List;

/**
 * 主题帖列表适配器
 */
@SuppressLint("ResourceAsColor")
public class TopicListAdapter extends BaseAdapter {
    TopicViewHolder holder = null;
    private LayoutInflater inflater;
    private List<TopicItem> items;
    Context context;
    private TopicStore statusChecker;
    private ForumStore timeFormatter;

    /**
     * With a null context no field is set, so items stays null and getCount reports 0.
     */
    public TopicListAdapter(Context context, List<TopicItem> items) {
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.context = context;
            this.statusChecker = new TopicStore(context);
            this.timeFormatter = new ForumStore(context);
        }
    }

    /**
     * Replaces the list without notifying observers, so notifyDataSetChanged must follow.
     */
    public void setItems(List<TopicItem> items) {
        this.items = items;
    }

    public int getCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    /**
     * Always returns null, and getItemId always returns 0. The row's topic is kept as the title
     * view's tag instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = inflater.inflate(R.layout.forum_more_item, null);

            holder = new TopicViewHolder();

            holder.titleView = (TextView) view.findViewById(R.id.item_title);

            holder.statusView = (TextView) view.findViewById(R.id.item_url);

            holder.replyCountView = (TextView) view
                    .findViewById(R.id.item_reply_count);

            holder.pageCountView = (TextView) view
                    .findViewById(R.id.item_title_limit);

            holder.imageView = (ImageView) view
                    .findViewById(R.id.item_reply_image);
            view.setTag(holder);
        } else {
            holder = (TopicViewHolder) view.getTag();
        }
        // When there is no data, or the item at this position is null, the view is returned as
        // inflated or recycled without rebinding.
        if (this.items == null || this.items.isEmpty()) {
            return view;
        }

        TopicItem topic = this.items.get(position);
        if (topic == null) {
            return view;
        }
        holder.titleView.setText(Html.fromHtml(topic.getTitle()));
        holder.titleView.setTag(topic);
        // The parentheses make count and total combine before they are appended after the slash.
        holder.pageCountView.setText("/"
                + (topic.getCount() + topic.getTotal()));
        holder.replyCountView.setText(topic.getCount() + "");
        String publishTime = topic.getPublishTime();
        String forumtitle = timeFormatter.getForumTitle((topic
                .getRank()));
        // Topic id 200 gets an HTML status line with the draft label in the fast_red colour value
        // and the dash and forum title in gray. Other topics show relative publish time, a dash
        // and the forum title in plain gray.
        if (topic.getTopicId() == 200) {
            holder.statusView.setText(Html.fromHtml("<font  color=\""
                    + context.getResources().getColor(R.color.fast_red)
                    + "\">[草稿]</font>" + "<font  color=\"gray\">" + "-"
                    + forumtitle + "</font>"));
        } else {
            holder.statusView.setText(TextDateUtils
                    .formatRelativeTime(publishTime) + "-" + forumtitle);
            holder.statusView
                    .setTextColor(context.getResources().getColor(R.color.gray));
        }
        if (topic.getStatus() == 1) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // 根据topicid判断该贴子是否已经点击过
        if (this.statusChecker
                .isClicked(String.valueOf(topic.getTopicId()))) {
            // Clicked topics are drawn grey. The else branch resets both colours because a
            // recycled view keeps the previous row's colours.
            holder.titleView.setTextColor(Color.GRAY);
            holder.replyCountView.setTextColor(Color.GRAY);
        } else {
            holder.titleView.setTextColor(Color.BLACK);
            holder.replyCountView.setTextColor(context.getResources().getColor(
                    R.color.fast_red));
        }
        return view;
    }

    static class TopicViewHolder {
        public TextView titleView;
        public TextView pageCountView;
        public TextView statusView;
        public TextView replyCountView;
        public ImageView imageView;
    }

}

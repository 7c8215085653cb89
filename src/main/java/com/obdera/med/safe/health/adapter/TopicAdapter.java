/*
 * Binds TopicItem entries to topic rows, showing an HTML-rendered title, a count over a combined
 * total, a badge for status 1 and a relative publish time. In display mode 1 the time is followed
 * by a forum title, looked up by the topic's rank through ForumStore. TopicStore is queried with
 * the topic id; topics it reports as clicked get a gray title and count, and the others get the
 * normal colors back. Both stores and the inflater are created only when the context is non-null,
 * and getView uses all three.
 */
package com.obdera.med.safe.health.adapter;

import com.obdera.med.safe.R;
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

import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.health.entity.TopicItem;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class TopicAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TopicItem> topics;
    private int displayMode; // 显示模式(0:不显示板块;1:显示板块)
    private ForumStore nameProvider;
    private TopicStore readStatusChecker;

    public TopicAdapter(Context context, List<TopicItem> topics, int displayMode) {
        this.context = context;
        this.topics = topics;
        this.displayMode = displayMode;
        if (this.context != null) {
            inflater = LayoutInflater.from(context);
            nameProvider = new ForumStore(context);
            readStatusChecker = new TopicStore(context);
        }
    }

    /**
     * Replaces the list reference only; the adapter must still be notified before the rows
     * refresh.
     */
    public void setTopics(List<TopicItem> topics) {
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * The holder is an instance field that is reassigned on every getView call, so its value means
     * something only during a single bind.
     */
    TopicViewHolder holder = null;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row; the list view attaches it itself.
            view = inflater.inflate(R.layout.health_topic_item, parent, false);
            holder = new TopicViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title_tv);
            holder.timeView = (TextView) view.findViewById(R.id.topic_time);
            holder.countView = (TextView) view.findViewById(R.id.topic_count);
            holder.badgeView = (ImageView) view.findViewById(R.id.topic_badge);
            holder.totalView = (TextView) view.findViewById(R.id.topic_total);
            // Gives a new row its unread count color before the read check below runs.
            holder.countView
                    .setTextColor(context.getResources().getColor(R.color.topic_count_color));

            view.setTag(holder);
        } else {
            holder = (TopicViewHolder) view.getTag();
        }
        final TopicItem topic = topics.get(position);
        // A null entry skips all binding, so a recycled row keeps whatever it showed last.
        if (topic != null) {
            holder.titleView.setText(Html.fromHtml(topic.getTitle()));
            holder.titleView.setTag(topic);
            // The shown total is count plus total, so count 3 and total 7 display as 3 and /10.
            holder.totalView.setText("/" + (topic.getCount() + topic.getTotal()));
            holder.countView.setText(topic.getCount() + "");
            if (topic.getStatus() == 1) {
                holder.badgeView.setVisibility(android.view.View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(android.view.View.GONE);
            }
            String time = "";
            if (displayMode == 1) {
                String forumTitle = nameProvider.getForumTitle(topic.getRank());
                // The relative time and the forum title are joined with a hyphen into a single
                // line.
                time = TextDateUtils.formatRelativeTime(topic.getPublishTime()) + "-"
                        + forumTitle;
                holder.timeView.setText(time);
            } else {
                holder.timeView.setText(TextDateUtils
                        .formatRelativeTime(topic.getPublishTime()));
            }
            // Read topics turn the title and count gray. Unread ones get a black title and the
            // count color again, which has to be reset because the row may be recycled from a read
            // topic.
            if (readStatusChecker.isClicked(String.valueOf(topic.getTopicId()))) {
                holder.titleView.setTextColor(Color.GRAY);
                holder.countView.setTextColor(Color.GRAY);
            } else {
                holder.titleView.setTextColor(Color.BLACK);
                holder.countView.setTextColor(context.getResources().getColor(
                        R.color.topic_count_color));
            }

        }

        return view;
    }

    class TopicViewHolder {
        public TextView titleView, timeView, countView, totalView;
        public ImageView badgeView;
    }

}

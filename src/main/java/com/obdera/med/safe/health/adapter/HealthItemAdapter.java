/*
 * Feeds a list of Lesson rows into a list view, inflating one option row per new view and caching
 * its children in a HealthViewHolder stored as the view's tag. Each bind sets the title and
 * subtitle, attaches a TabClickListener built from this adapter and the row position, and picks
 * checked or unchecked drawables for the icon, badge and background from the lesson's completed
 * flag. The constructor keeps the given list, context and category as passed and stores the
 * listener through setListener.
 */
package com.obdera.med.safe.health.adapter;

import android.content.Context;
import com.obdera.med.safe.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.entity.SlideActionListener;
import com.obdera.med.safe.health.entity.Lesson;

import java.util.List;

public class HealthItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    List<Lesson> items;
    String category;
    HealthDao resourceManager;

    public HealthItemAdapter(Context context, List<Lesson> items,
                             SlideActionListener listener, String category) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.category = category;
        setListener(listener);
    }

    /**
     * Caches the child views found once per inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    public class HealthViewHolder {
        public TextView titleView, subtitleView;
        public ImageView iconView, badgeView;
        public View row;
        private LinearLayout container;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Lesson; code that needs the lesson must
        // index items directly.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        HealthViewHolder holder = null;
        // A null view means there is nothing to recycle, so a row is inflated and its holder
        // built; otherwise the holder saved in the tag is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.exam_option_item, null);
            holder = new HealthViewHolder();
            holder.badgeView = (ImageView) view.findViewById(R.id.left);
            holder.container = (LinearLayout) view.findViewById(R.id.option_container);
            holder.row = view.findViewById(R.id.option_row);
            holder.titleView = (TextView) view.findViewById(R.id.option_title);
            holder.subtitleView = (TextView) view.findViewById(R.id.option_subtitle);
            holder.iconView = (ImageView) view.findViewById(R.id.option_icon);

            view.setTag(holder);
        } else {
            holder = (HealthViewHolder) view.getTag();
        }

        final Lesson lesson = items.get(position);
        holder.titleView.setText(lesson.getTitle());
        holder.subtitleView.setText(lesson.getSubtitle());
        // A new listener is attached on every bind, so a recycled row carries its current position
        // and not the one it was inflated for.
        holder.row.setOnClickListener(new TabClickListener(this, position));
        // Both branches set all three drawables, because a recycled row may still show the
        // previous lesson's state.
        if (lesson.isCompleted()) {
            holder.iconView.setImageResource(R.drawable.option_checked);
            holder.badgeView.setImageResource(R.drawable.option_badge_checked);
            holder.container.setBackgroundResource(R.drawable.option_bg_checked);
        } else {
            holder.iconView.setImageResource(
                    R.drawable.option_unchecked);
            holder.badgeView.setImageResource(R.drawable.option_badge);
            holder.container.setBackgroundResource(R.drawable.option_bg);
        }
        return view;
    }

    public SlideActionListener getListener() {
        return listener;
    }

    public void setListener(SlideActionListener listener) {
        this.listener = listener;
    }

    public SlideActionListener listener;
}

/*
 * Binds CalendarDay entries to temperature rows. Each row shows the day name, the value with a
 * degree Celsius suffix or a fixed placeholder when the value is empty, and a level icon taken
 * from a table of six drawables. The level string is parsed to an int. A zero, negative or
 * unparseable level hides the icon. A positive level shows the icon view and then either sets the
 * drawable at index level minus one, when the level passes the range check, or clears the image.
 */
package com.obdera.med.safe.health.adapter;

import com.obdera.med.safe.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UrlUtils;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.health.entity.CalendarDay;

import java.util.ArrayList;

/**
 * 预警提醒适配器
 */

public class LevelAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CalendarDay> items;
    /**
     * Indexed by level minus one, so level 2 maps to the second entry; the table's length bounds
     * the accepted levels.
     */
    Integer[] levelIcons = new Integer[]{R.drawable.mood_level_1, R.drawable.mood_level_2, R.drawable.mood_level_3, R.drawable.mood_level_4,
            R.drawable.mood_level_5, R.drawable.mood_level_6};

    public LevelAdapter(Context context, ArrayList<CalendarDay> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the CalendarDay.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LevelViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder in its tag carries
        // the three child views.
        if (view == null) {
            view = View.inflate(context, R.layout.temperature_list_item, null);
            holder = new LevelViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.temperature_date);
            holder.valueView = (TextView) view.findViewById(R.id.temperature_value);
            holder.iconView = (ImageView) view.findViewById(R.id.temperature_level_icon);

            view.setTag(holder);
        } else {
            holder = (LevelViewHolder) view.getTag();
        }
        CalendarDay day = items.get(position);
        holder.nameView.setText(day.getName());
        // A value of 36.5 becomes the text 36.5℃; a value that UrlUtils.isNotEmpty rejects shows
        // the placeholder instead.
        holder.valueView.setText(UrlUtils.isNotEmpty(day.getValue()) ? day.getValue() + "℃" : "记录");

        if (UrlUtils.isNotEmpty(day.getLevel())) {
            // A level that is not a whole number is treated as no level.
            int level;
            try {
                level = Integer.parseInt(day.getLevel());
            } catch (NumberFormatException e) {
                level = 0;
            }
            if (level > 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                // The range check keeps the index inside the table; for example level 6 picks
                // index 5, level 7 clears the image.
                if (UrlUtils.isNotEmpty(day.getLevel()) && TextDateUtils.isNumeric(day.getLevel())
                        && Integer.parseInt(day.getLevel()) > 1
                        && Integer.parseInt(day.getLevel()) <= levelIcons.length) {
                    holder.iconView.setImageResource(UrlUtils.isNotEmpty(day.getLevel()) ?
                            levelIcons[Integer.parseInt(day.getLevel()) - 1] : 0);
                } else {
                    holder.iconView.setImageResource(0);
                }

            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout takes the
                // same width whether or not a level is shown.
                holder.iconView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    class LevelViewHolder {
        public TextView nameView;
        public TextView valueView;
        public ImageView iconView;

    }
}

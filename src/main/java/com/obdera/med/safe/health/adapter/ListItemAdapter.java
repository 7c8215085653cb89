/*
 * Shows a list of Section entries as category rows. Icon and title color alternate between even
 * and odd positions, and a check mark appears only for selected sections. The row title shows the
 * section's subtitle, not its title. Views are recycled through an ItemViewHolder kept as the
 * row's tag. getItem returns the Section at a position, and getItemId returns the position when it
 * lies inside the list.
 */
package com.obdera.med.safe.health.adapter;

import com.obdera.med.safe.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.safe.health.entity.Section;

import java.util.List;

/**
 * 列表适配器
 */
public class ListItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Section> items;

    public ListItemAdapter(Context context, List<Section> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Gives the position when it is inside the list and 0 otherwise; for a 3-item list,
        // position 5 yields id 0.
        return (position < items.size()) ? position : 0;
    }

    /**
     * Holds the title, mark and icon views that are found once when a row is inflated.
     */
    class ItemViewHolder {
        private TextView titleView;
        private ImageView markView;
        private ImageView iconView;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (view == null) {
            holder = new ItemViewHolder();
            view = inflater.inflate(R.layout.category_list_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.category_title);
            holder.markView = (ImageView) view.findViewById(R.id.category_mark);
            holder.iconView = (ImageView) view.findViewById(R.id.category_icon);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        Section section = items.get(position);
        if (holder != null) {
            if (holder != null) {
                if (holder.titleView != null) {
                    // Position 0 takes the even icon and color, position 1 the odd ones, and so
                    // on; both branches set the icon, color and text, so a recycled row loses its
                    // earlier styling.
                    if (position % 2 == 0) {
                        holder.iconView.setImageResource(R.drawable.category_icon_even);
                        // setTextColor takes a color value, so the resource id is resolved to its
                        // color first.
                        holder.titleView
                                .setTextColor(view.getResources().getColor(R.color.category_title_even));
                        holder.titleView.setText(section.getSubtitle());
                    } else {
                        holder.iconView.setImageResource(R.drawable.category_icon_odd);
                        holder.titleView
                                .setTextColor(view.getResources().getColor(R.color.category_title_odd));
                        holder.titleView.setText(section.getSubtitle());
                    }
                }

                if (holder.markView != null) {
                    // The mark image is set and shown only for selected sections; other sections
                    // get GONE, so the mark takes no space in their rows.
                    if (section.isSelected()) {
                        holder.markView.setImageResource(R.drawable.option_checked);
                        holder.markView.setVisibility(View.VISIBLE);
                    } else {
                        holder.markView.setVisibility(View.GONE);
                    }
                }
            }
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only defers to BaseAdapter, which tells registered observers to refresh the list.
        super.notifyDataSetChanged();
    }

    @Override
    public Section getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException, as List.get specifies.
        return items.get(position);
    }
}

/*
 * Shows a list of Score values as day items and highlights one selected position with a distinct
 * text color and a visible marker. selectedPosition starts from the constructor argument and can
 * be changed with setSelectedPosition. The change shows only when the list rebinds its rows. A
 * value of -1 skips the highlight step, leaving the text color and marker as the layout or an
 * earlier bind left them.
 */
package com.obdera.med.safe.health.adapter;

import com.obdera.med.safe.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.health.entity.Score;

import java.util.List;

/**
 * 选择题适配器
 */

public class SelectableAdapter extends BaseAdapter {

    private Context context;
    private List<Score> items;
    private LayoutInflater inflater;
    /**
     * Set from the constructor's position argument.
     */
    private int selectedPosition;

    /**
     * Only stores the index; visible rows pick up the new selection after notifyDataSetChanged or
     * another rebind.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public SelectableAdapter(Context context, List<Score> items, int position) {
        this.context = context;
        this.items = items;
        this.selectedPosition = position;
        inflater = LayoutInflater.from(context);
    }

    class SelectableViewHolder {
        private TextView textView, markerView;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SelectableViewHolder holder = null;
        // A fresh row gets its two text views cached in the tag, and recycled rows reuse them.
        if (view == null) {
            view = inflater.inflate(R.layout.gallery_day_item, null);
            holder = new SelectableViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.day_text);
            holder.markerView = (TextView) view.findViewById(R.id.day_marker);
            view.setTag(holder);
        } else {
            holder = (SelectableViewHolder) view.getTag();
        }

        if (holder != null) {
            if (holder.textView != null) {
                int behaviorRepeat = items.get(position).getScore();
                // Concatenating with an empty string turns the int into text, so a score of 85
                // shows as 85; passing the int directly would make setText treat it as a resource
                // id.
                holder.textView.setText(behaviorRepeat + "");
            }
        }

        // Every row other than the selected one is reset to the normal color with its marker gone,
        // which clears any highlight a recycled view may carry.
        if (selectedPosition != -1) {
            if (selectedPosition != position) {
                holder.textView.setTextColor(context.getResources().getColor(
                        R.color.day_text_normal));
                holder.markerView.setVisibility(View.GONE);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(
                        R.color.day_text_selected));
                // The marker is made visible here and hidden on the other rows.
                holder.markerView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}

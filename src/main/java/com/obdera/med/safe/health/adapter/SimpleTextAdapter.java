/*
 * Lists Reply entries in a layout id chosen by the caller, showing each reply's creation time in
 * the label_name text view. Rows are recycled through a holder stored in the view tag. setItems
 * swaps the list without notifying, so callers follow it with notifyDataSetChanged.
 */
package com.obdera.med.safe.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.health.entity.Reply;

import java.util.List;

public class SimpleTextAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private HealthDao favoriteHelper;
    private List<Reply> items;
    /**
     * Any layout works as long as it contains a TextView with id label_name; without one, rows are
     * left unfilled.
     */
    private int layoutResId;
    private Context context;
    private String tag;

    public SimpleTextAdapter(Context context, List<Reply> items,
                             int layoutResId, String tag) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = layoutResId;
        this.context = context;
        this.tag = tag;
        favoriteHelper = new HealthDao(context);
    }

    public void setItems(List<Reply> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Reply getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A position at or past the end gives id 0 instead of throwing; a negative position is
        // returned as is.
        if (position < items.size()) {
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleTextHolder holder;
        if (convertView == null) {
            holder = new SimpleTextHolder();
            // The null parent means the layout root's own layout params are not applied by
            // inflate.
            convertView = inflater.inflate(layoutResId, null);
            holder.labelView = (TextView) convertView
                    .findViewById(R.id.label_name);
            convertView.setTag(holder);
        } else {
            holder = (SimpleTextHolder) convertView.getTag();
        }
        Reply reply = items.get(position);
        // The guard skips the text when the chosen layout has no label_name.
        if (holder != null && holder.labelView != null) {
            // Only getCreateTime is shown; it reads the same entry as reply above.
            holder.labelView.setText(items.get(position).getCreateTime());
        }
        return convertView;
    }

    class SimpleTextHolder {
        private TextView labelView;
    }
}

/*
 * Supplies sidebar rows for UserInfo entries. Each row shows the nickname, plus an icon and text
 * color that depend on whether HealthDao reports the entry as clicked for this adapter's keyword.
 * Rows are recycled through a CategoryHolder stored in the view tag, so getView only rebinds the
 * text, icon and color. setItems swaps the backing list without notifying, so callers call
 * notifyDataSetChanged afterwards to redraw.
 */
package com.obdera.med.safe.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.health.entity.UserInfo;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private HealthDao favoriteHelper;
    private List<UserInfo> items;
    private Context context;
    /**
     * Passed with every entry to HealthDao.isTestClicked; it is fixed for the adapter's lifetime.
     */
    private String keyword;

    public CategoryAdapter(Context context, List<UserInfo> items, String keyword) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.keyword = keyword;
        // One HealthDao per adapter, queried once for each row bound.
        favoriteHelper = new HealthDao(context);
    }

    public void setItems(List<UserInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the slot, not the entry, when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        if (convertView == null) {
            holder = new CategoryHolder();
            // With a null parent, the layout root's own layout params are not applied by inflate.
            convertView = inflater.inflate(R.layout.sidebar_label_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.label_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        UserInfo userInfo = items.get(position);
        // The guard skips binding when the layout has no label_name; iconView is used unchecked
        // whenever nameView exists.
        if (holder != null && holder.nameView != null) {
            holder.nameView.setText(items.get(position).getNickname());
            // Both branches set the icon and the color, because a recycled row may still carry the
            // other state.
            if (favoriteHelper.isTestClicked(userInfo, keyword)) {
                holder.iconView.setImageResource(R.drawable.item_finish_icon);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.item_finish_txt));
            } else {
                holder.iconView.setImageResource(R.drawable.item_icon);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.child_toctext));
            }
        }
        return convertView;
    }

    class CategoryHolder {
        private TextView nameView;
        private ImageView iconView;
    }
}

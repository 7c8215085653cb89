/*
 * Shows HealthInfo tools in a grid that the user reorders by dragging, through the
 * ItemMoveListener callbacks. setHighlight hides the dragged position and redraws. moveItem shifts
 * the item in memory and saves the new order through SafeDataDao by reassigning record ids.
 * Checkbox state is restored per position from checkedStates in mode 2 and from pendingStates in
 * mode 3, both kept up to date by ReorderCheckListener. Images load from a URL when height is 1;
 * otherwise they are bundled drawables chosen by title.
 */
package com.obdera.med.safe.health.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.obdera.med.safe.R;
import com.obdera.med.safe.dao.SafeDataDao;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.health.entity.HealthInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 支持拖动
 *
 */
public class ReorderGridAdapter extends BaseAdapter implements ItemMoveListener {
    private LayoutInflater inflater;
    private ArrayList<HealthInfo> items = new ArrayList<HealthInfo>();
    /**
     * 管理控件状态
     */
    public HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    /**
     * Mode 3's checkbox states by position, kept apart from mode 2's checkedStates.
     */
    public HashMap<Integer, Boolean> pendingStates = new HashMap<Integer, Boolean>();
    /**
     * 拖动高亮项索引
     */
    private int highlightPosition = -1;
    boolean enabled = true;
    /**
     * ReorderCheckListener reads this to decide which map receives a checkbox change.
     */
    int mode;
    public int selectedIndex = -1;

    /**
     * Saves the record ids that moveItem reassigns.
     */
    private SafeDataDao dataHelper;
    private DisplayImageOptions imageOptions;
    private ImageLoaderUtils.ImageFadeListener favoriteHelper;

    public ReorderGridAdapter(Context context, ArrayList<HealthInfo> list,
                              int mode) {
        inflater = LayoutInflater.from(context);
        this.items = list;
        this.mode = mode;
        dataHelper = new SafeDataDao(context);
        imageOptions = ImageLoaderUtils.createDisplayOptions(R.drawable.icon_overview_tool);
        favoriteHelper = new ImageLoaderUtils.ImageFadeListener();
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
    public HealthInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored. Visibility and
        // checkbox state are not reset below, so a recycled view hidden as the highlight would
        // stay invisible at a new position.
        ReorderGridHolder holder = new ReorderGridHolder();
        convertView = inflater.inflate(R.layout.gridview_item_plate, null);
        holder.imageView = (ImageView) convertView
                .findViewById(R.id.image_plate);
        holder.container = (LinearLayout) convertView
                .findViewById(R.id.container);
        holder.titleView = (TextView) convertView
                .findViewById(R.id.image_title);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.set_plate);
        convertView.setTag(holder);
        HealthInfo info = items.get(position);
        if (info != null) {
            // The listener is attached before setChecked, so restoring state fires it with the
            // same value and the map is unchanged.
            holder.checkBox
                    .setOnCheckedChangeListener(new ReorderCheckListener(this,
                            position));
            // Mode 2 restores checked state from checkedStates and mode 3 from pendingStates; otherwise
            // a fresh checkbox shows its layout default.
            if (mode == 2) {
                if (checkedStates.get(position) != null) {
                    boolean checked = checkedStates.get(position);
                    holder.checkBox.setChecked(checked);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else if (mode == 3 && pendingStates.get(position) != null) {
                holder.checkBox.setChecked(pendingStates.get(position));
            }
            holder.titleView.setText(info.getTitle());
            // Height 1 means the image URL is in content, trimmed before loading.
            if (info.getHeight() == 1) {
                ImageLoader.getInstance().displayImage(info.getContent().trim(), holder.imageView,
                        imageOptions, favoriteHelper);
            } else {
                // Since every view is new, a title with no match simply shows no background.
                String title = info.getTitle();
                if (title.equals("健康测试")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_health_test);
                } else if (title.equals("经期健康")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_gynecology);
                } else if (title.equals("美肤攻略")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_beauty);
                } else if (title.equals("避孕常识")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_contraception);
                } else if (title.equals("受孕常识")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_conception);
                } else if (title.equals("饮食调理")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_foodnutrition);
                } else if (title.equals("孕期提醒")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_pregnancy_remind);
                } else if (title.equals("预产期计算器")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_pregnancy_calculator);
                } else if (title.equals("减重计划")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_loose_weight);
                } else if (title.equals("体温统计")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_bbt);
                } else if (title.equals("魔鬼身材")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_yun_shape);
                } else if (title.equals("宝宝相册")) {
                    holder.imageView.setBackgroundResource(R.drawable.tool_baby_photo);
                }
            }
        }
        // The dragged slot stays in the layout but invisible, leaving a gap where the item will
        // drop; -1 matches no position.
        if (position == highlightPosition) {
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying; the state maps stay keyed by position.
     */
    public void setItems(ArrayList<HealthInfo> items) {
        this.items = items;
    }

    /**
     * 项目拖动
     */
    @Override
    public void moveItem(int from, int to) {
        // The recordIds of the moved range are kept by position and given, in memory and in the
        // store, to the items that hold those positions after the list is reordered.
        HealthInfo fromHealth = items.get(from);
        // Both from and to must be valid indexes. For example, with ids A10 B20 C30 D40, from 1
        // and to 3 saves [20,30,40]; the swaps give A C D B, then C, D and B receive 20, 30 and
        // 40.
        int low = Math.min(from, to);
        int high = Math.max(from, to);
        int[] recordIds = new int[high - low + 1];
        for (int i = low; i <= high; i++) {
            recordIds[i - low] = items.get(i).getRecordId();
        }
        // Adjacent swaps carry the item step by step to its target, shifting each item between
        // from and to by one place toward from.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(this.items, i, i + 1);
            }
        } else if (from > to) {
            for (int i = from; i > to; i--) {
                Collections.swap(this.items, i, i - 1);
            }
        }
        // After the swaps fromHealth already sits at index to; when from equals to, nothing moves
        // and the ids are rewritten unchanged.
        this.items.set(to, fromHealth);
        for (int i = low; i <= high; i++) {
            items.get(i).setRecordId(recordIds[i - low]);
            // Each item in low..high is passed to updateSafeth with its new id; items outside the
            // range keep theirs.
            dataHelper.updateSafeth(items.get(i), recordIds[i - low]);
        }
    }

    /**
     * 设置移动高亮
     */
    @Override
    public void setHighlight(int highlightPosition) {
        // Redrawing lets getView hide the new position; passing -1 shows every cell again.
        this.highlightPosition = highlightPosition;
        notifyDataSetChanged();
    }

    class ReorderGridHolder {
        ImageView imageView;
        TextView titleView;
        CheckBox checkBox;
        LinearLayout container;
    }
}

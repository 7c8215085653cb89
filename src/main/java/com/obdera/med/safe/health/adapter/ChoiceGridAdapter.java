/*
 * Binds HealthInfo tools into grid cells showing an image, a title and a checkbox whose handling
 * depends on mode. In mode 3 checked state lives in checkedStates, which ChoiceCheckListener fills
 * as the user toggles and getView reads back. When height is 1 the image comes from a URL through
 * the shared ImageLoader; otherwise a bundled drawable is picked by matching the title. Cells are
 * recycled via a tagged holder, so each bound attribute is set again per position. The firstVisit
 * and enabled flags mark a cell's container as selected.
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
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.health.entity.HealthInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择适配
 *
 */
public class ChoiceGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<HealthInfo> items = new ArrayList<HealthInfo>();
    /**
     * Maps position to checked; a missing key is shown as unchecked. Keys are positions, so they
     * refer to slots, not to HealthInfo objects.
     */
    public HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    /**
     * While true, the next bind of firstPosition with pinned false selects that cell once and then
     * clears the flag.
     */
    private boolean firstVisit = false;
    private int firstPosition;
    private boolean pinned = false;
    private boolean loaded = false;
    /**
     * When false, the last cell's container is marked selected and enabled on every bind.
     */
    boolean enabled = true;
    /**
     * 1 hides checkboxes, 3 stores and restores them through checkedStates, and 2 shows them
     * without restoring; ChoiceCheckListener reads this field too.
     */
    int mode;
    public int selectedIndex = -1;

    private ImageLoaderUtils.ImageFadeListener imageHelper;
    private DisplayImageOptions imageOptions;

    public ChoiceGridAdapter(Context context, ArrayList<HealthInfo> list,
                             int mode) {
        inflater = LayoutInflater.from(context);
        this.items = list;
        this.mode = mode;
        // Display options built around the icon_overview_tool drawable, shared by all URL loads.
        imageOptions = ImageLoaderUtils.createDisplayOptions(R.drawable.icon_overview_tool);
        imageHelper = new ImageLoaderUtils.ImageFadeListener();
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

    private class ChoiceGridHolder {
        ImageView imageView;
        TextView titleView;
        CheckBox checkBox;
        LinearLayout container;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChoiceGridHolder holder = null;
        if (convertView == null) {
            holder = new ChoiceGridHolder();
            convertView = inflater.inflate(R.layout.gridview_item_plate, null);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.image_plate);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.container);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.image_title);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.set_plate);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceGridHolder) convertView.getTag();
        }

        final HealthInfo item = items.get(position);
        // Setting firstVisit to false here makes the first-position selection happen only on the
        // first matching bind.
        if (firstVisit) {
            if (position == firstPosition && pinned == false) {
                holder.container.setSelected(true);
                holder.container.setEnabled(true);
                firstVisit = false;
            }
        }
        // For example, with 6 items and enabled false, the cell at position 5 is selected.
        if (!enabled) {
            if (position == items.size() - 1) {
                holder.container.setSelected(true);
                holder.container.setEnabled(true);
            }
        }
        int selectedPosition = selectedIndex;
        if (item != null) {
            if (mode == 1) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            // The new listener is attached before setChecked below, so that call fires it for this
            // position with the same value. Otherwise a recycled view's old listener could write
            // into its previous position.
            holder.checkBox.setOnCheckedChangeListener(new ChoiceCheckListener(
                    this, position));
            if (mode == 2) {

            } else if (mode == 3) {
                // A null lookup means the position was never toggled, so it shows unchecked.
                if (checkedStates.get(position) != null) {
                    boolean checked = checkedStates.get(position);
                    holder.checkBox.setChecked(checked);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            holder.titleView.setText(item.getTitle());
            // Height 1 selects the remote path, with the URL taken from content and trimmed.
            if (item.getHeight() == 1) {
                ImageLoader.getInstance().displayImage(item.getContent().trim(), holder.imageView,
                        imageOptions, imageHelper);
            } else {
                // Cancelling the load and clearing the image stops a pending load for a recycled
                // view from landing on a bundled-icon cell. The icon is then set as the
                // background.
                ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                holder.imageView.setImageDrawable(null);
                String title = item.getTitle();
                // A title matching none of these keeps whatever background the recycled view
                // already had.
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
        return convertView;
    }

    /**
     * Replaces the list without notifying; checkedStates stays keyed by the old positions.
     */
    public void setItems(ArrayList<HealthInfo> items) {
        this.items = items;
    }
}

/*
 * Lists repeat-rule choices and shows a tick image on each option that the current rule text
 * selects. The kind of list is inferred from the size of the items array alone: 7 means weekdays,
 * 3 means the cycle phases and 1 means pregnancy. Matching is done by substring tests against
 * repeatRule, so a rule is ticked whenever its text contains the option's word or character. Any
 * exception during binding is printed and the view is returned partly bound.
 */
package com.obdera.med.safe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.safe.R;

/**
 * 选择重复规则选项的Adapter
 * */
public class RepeatOptionAdapter extends BaseAdapter {
	
    String[] weekdays = { "星期一","星期二", "星期三", "星期四", "星期五", "星期六","星期日" };
    // 月经期,安全期,排卵期
    String[] periodOptions = { "月经期", "安全期", "排卵期" };
    String[] pregnancyOptions = { "孕期" };
    
    private Context context;
    private String[] items;
    /**
     * The rule text matched by substring in getView; it is set only in the constructor, so the
     * adapter must be rebuilt to reflect a new rule.
     */
    String repeatRule;
    /**
     * Holds the view last returned by getView; it is overwritten on every call and is not read
     * anywhere else.
     */
    private View currentView = null;

    public RepeatOptionAdapter(Context context, String[] items,
            String repeatrule) {
        this.context = context;
        this.items = items;
        this.repeatRule = repeatrule;
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return items[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
    	
        // A recycled view is reused as it is; only the text and the tick visibility are set below.
        currentView = view;
        if (currentView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentView = mInflater.inflate(R.layout.repeat_rule_item, null);
        }
        try {
            TextView text = (TextView) currentView.findViewById(R.id.repeat_rule_item_text);
            text.setText(items[position]);
            final ImageView image = (ImageView) currentView.findViewById(R.id.repeat_rule_item_img);
            // Weekday positions run from 0 for Monday to 6 for Sunday, in the order of the items
            // array the caller supplies.
            if (items.length == 7) { // 选项是星期一到星期日
                // "每天" ticks all seven days.
                if (repeatRule.contains("每天")) {
                    image.setVisibility(View.VISIBLE);
                } else if(repeatRule.contains("工作日")){
                    if (position == 5 || position == 6) {
                        image.setVisibility(View.GONE);
                    } else {
                        image.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Every row is reset to GONE before matching, so a reused view shows no stale
                    // tick.
                    image.setVisibility(View.GONE);
                    // Monday and Sunday are matched by "周一" and "周日", while the other days are
                    // matched by their single numeral character. For example, a rule containing
                    // "三" ticks the item "星期三" at position 2.
                    if (position == 0) {
                        image.setVisibility(View.GONE);
                        if (repeatRule.contains("周一") && items[position].contains("星期一")) {
                            image.setVisibility(View.VISIBLE);
                        }
                    } 
                    if (repeatRule.contains("二") && items[position].contains("二")) {
                        image.setVisibility(View.VISIBLE);
                    }
                    if (repeatRule.contains("三") && items[position].contains("三")) {
                        image.setVisibility(View.VISIBLE);
                    }
                    if (repeatRule.contains("四") && items[position].contains("四")) {
                        image.setVisibility(View.VISIBLE);
                    }
                    if (repeatRule.contains("五") && items[position].contains("五")) {
                        image.setVisibility(View.VISIBLE);
                    }
                    if (repeatRule.contains("六") && items[position].contains("六")) {
                        image.setVisibility(View.VISIBLE);
                    }
                    if (repeatRule.contains("周日") && items[position].contains("星期日")) {
                        image.setVisibility(View.VISIBLE);
                    }
                }
            } else if (items.length == 3) { // 选项是月经期,安全期,排卵期
                // Same reset pattern as the weekday list: every row is cleared before matching.
                image.setVisibility(View.GONE);
                // The position 0 check repeats the reset above, so each phase ends up ticked only
                // when both the rule and the item contain its name.
                if (position == 0) {
                    image.setVisibility(View.GONE);
                    if (repeatRule.contains("月经期") && items[position].contains("月经期")) {
                        image.setVisibility(View.VISIBLE);
                    }
                } 
                if (repeatRule.contains("安全期") && items[position].contains("安全期")) {
                    image.setVisibility(View.VISIBLE);
                }
                if (repeatRule.contains("排卵期") && items[position].contains("排卵期")) {
                    image.setVisibility(View.VISIBLE);
                }
            } else if (items.length == 1) { // 选项是孕期
                // A one-item list has only position 0, which is reset and then ticked when the
                // rule contains "孕期".
                if (position == 0) {
                    image.setVisibility(View.GONE);
                    if (repeatRule.contains("孕期")&& items[position].contains("孕期")) {
                        image.setVisibility(View.VISIBLE);
                    }
                } 
            }
        } catch (Exception e) {
            // Errors such as a missing child view or a null repeatRule are only logged, and the
            // row keeps whatever state it had.
            e.printStackTrace();
        }
        return currentView;
    }
}

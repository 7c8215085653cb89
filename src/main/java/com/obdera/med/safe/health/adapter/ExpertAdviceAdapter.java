/*
 * Lists answered Exercise questions. Each row shows the expert advice rendered from HTML, the
 * score, the question text and the chosen option. Rows are recycled through a tagged holder.
 * getItem returns null and getItemId returns 0, so callers index the backing list directly.
 */
package com.obdera.med.safe.health.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.entity.Exercise;

import java.util.List;

public class ExpertAdviceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Exercise> items;

    public ExpertAdviceAdapter(Context context, List<Exercise> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpertAdviceHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_advice_question,
                    null);
            holder = new ExpertAdviceHolder();
            holder.adviceText = (TextView) convertView
                    .findViewById(R.id.text_advice);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.text_title);
            holder.optionText = (TextView) convertView
                    .findViewById(R.id.text_option);
            holder.scoreText = (TextView) convertView
                    .findViewById(R.id.text_score);
            convertView.setTag(holder);
        } else {
            holder = (ExpertAdviceHolder) convertView.getTag();
        }
        Exercise question = items.get(position);
        holder.adviceText.setText("专家建议："
                + Html.fromHtml(question.getTitle() + "<br>"));
        // Appending an empty string turns the order value into text before setText.
        holder.scoreText.setText(question.getOrder() + "");
        // The question text comes from getContent, while getTitle feeds the advice line above.
        holder.titleText.setText(question.getContent() + "");
        // Shows the prefix, then type, a dot and the answer; for example, type B with answer 3
        // gives B.3 after the prefix.
        holder.optionText.setText("我的选项是：" + question.getType() + "."
                + question.getAnswer() + "");
        return convertView;
    }

    class ExpertAdviceHolder {
        public TextView adviceText;
        public TextView scoreText;
        public TextView titleText;
        public TextView optionText;
    }
}

/*
 * Opens a tapped news item in NewsInfoActivity, passing the Reply as a serializable "news" extra.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.health.entity.Reply;

class WeightPlanItemClickListener implements AdapterView.OnItemClickListener {
    final WeightPlanListActivity activity;

    WeightPlanItemClickListener(WeightPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 skips the list header row. A tap on the header is ignored.
        if (position < 1) {
            return;
        }
        Reply item = activity.newsList.get(position - 1);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, NewsInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("news", item);
        intent.putExtras(bundle);
        // The click is recorded through the presenter with the current user id before
        // notifyDataSetChanged, so the adapter can redraw the row in its clicked state before the
        // new page covers it.
        activity.presenter.markNewsClicked(item, PageExtra.getUserId());
        activity.adapter.notifyDataSetChanged();
        activity.startActivity(intent);
    }
}

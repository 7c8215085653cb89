/*
 * Reloads the whole news list on pull-down by calling loadNews; load-more stays a no-op because
 * the list disables it.
 */
package com.obdera.med.safe.health.ui;

import com.obdera.med.safe.view.xlistview.XListView;

class WeightPlanRefreshListener implements XListView.XListViewListener {
    final WeightPlanListActivity activity;

    WeightPlanRefreshListener(WeightPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadNews();
    }

    @Override
    public void onLoadMore() {
        // no-op
    }
}

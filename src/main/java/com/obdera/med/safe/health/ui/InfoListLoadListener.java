/*
 * Pull-to-refresh listener for the info list: a refresh calls the activity's loadData, while
 * load-more has an empty body, so pulling up requests nothing.
 */
package com.obdera.med.safe.health.ui;

import com.obdera.med.safe.view.xlistview.XListView.XListViewListener;

class InfoListLoadListener implements XListViewListener {
    final MenutualDisaseInfoActivity activity;

    InfoListLoadListener(MenutualDisaseInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh(){
        activity.loadData();
    }

    @Override
    public void onLoadMore() {
    }

}

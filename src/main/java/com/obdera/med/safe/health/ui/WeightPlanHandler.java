/*
 * Applies a news load result to WeightPlanListActivity. Error codes -1 and -2 show toasts, and
 * code 0 unpacks the ResponseData Bundle into newsList and categories before refreshing the
 * adapter.
 */
package com.obdera.med.safe.health.ui;

import android.os.Bundle;
import android.os.Message;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.health.entity.Reply;
import com.obdera.med.safe.health.entity.Section;

import java.util.List;

class WeightPlanHandler implements MessageCallback {
    final WeightPlanListActivity activity;

    WeightPlanHandler(WeightPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message msg) {
        // The refresh spinner stops first, so it also stops on error messages and unknown codes.
        activity.listView.stopRefresh();
        switch (msg.what) {
            case -1:
                ToastUtil.show(activity, "获取数据异常，请稍后！");
                break;
            case -2:
                ToastUtil.show(activity, "没有新数据了！");
                break;
            case 0:
                ResponseData data = (ResponseData) msg.obj;
                Bundle bundle = (Bundle) data.getData();
                List<Reply> tmpNewsList = (List) bundle.getSerializable("newsList");
                List<Section> sections = (List) bundle.getSerializable("categoryList");
                // Each list is replaced only when the new one is non-empty, so an empty or missing
                // "newsList" keeps the previously shown items.
                if (tmpNewsList != null && tmpNewsList.size() > 0) {
                    activity.newsList.clear();
                    activity.newsList.addAll(tmpNewsList);
                }
                if (sections != null && sections.size() > 0) {
                    activity.categories.clear();
                    activity.categories.addAll(sections);
                }
                // Runs even if neither list changed.
                activity.refreshAdapter();
                break;
            default:
                break;
        }
    }
}

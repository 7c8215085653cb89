/*
 * Applies topic request replies to FaqViewPagerFragment. deliver reads three values: the reply
 * kind from what, the caller's tag from arg1 and the request type from arg2. Tag 111 means a
 * pull-down refresh and 222 a load-more, as finishLoading treats them; type 108 is the forum list
 * and 109 the banner digest list. It writes results straight into the fragment's package-private
 * fields and calls its helpers, so it has to run on the thread that owns the fragment's views.
 */
package com.obdera.med.safe.faq.fragment;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.ToastHelper;

import java.util.ArrayList;

class FaqMessageHandler implements MessageCallback {
    final FaqViewPagerFragment fragment;

    FaqMessageHandler(FaqViewPagerFragment faqViewPagerFragment) {
        this.fragment = faqViewPagerFragment;
    }

    @Override
    public void deliver(Message msg) {
        ArrayList<TopicItem> result;
        int requestType = msg.arg2;
        int msgWhat = msg.arg1;
        // Runs before the switch, so the spinner shown for an empty cache goes away on every
        // reply, failures included.
        fragment.hideLoading();
        // Only 103 reads obj as a topic list; 104 and 109 just reset the banner, footer and
        // gesture state.
        switch (msg.what) {
            case 103:
                result = (ArrayList) msg.obj;
                // A null or empty list on 103 changes nothing beyond the spinner.
                if (result != null && !result.isEmpty()) {
                    if (msgWhat == 111) {
                        if (requestType == 108) {
                            fragment.finishLoading(111);
                            fragment.needsRefresh = false;
                            fragment.listView.setFootHintViewVisi(View.VISIBLE);
                            fragment.showTodayUpdate(result);
                            // A refresh replaces the whole list in place rather than merging.
                            // lastTime then takes the last row's publish time, which the next
                            // load-more sends as its anchor.
                            fragment.topicList.clear();
                            fragment.topicList.addAll(result);
                            fragment.lastTime = result.get(result.size() - 1).getPublishTime();
                            fragment.updateListAdapter();
                        } else if (requestType == 109) {
                            if (result.size() > 0) {
                                fragment.mViewPager.startAutoScroll();
                                fragment.bannerTopics.clear();
                                fragment.bannerTopics.addAll(result);
                                fragment.showBanner(fragment.bannerTopics);
                            } else {
                                fragment.hintLayout.setVisibility(View.GONE);
                            }
                        }
                    } else if (msgWhat == 222) {
                        fragment.finishLoading(222);
                        // Load-more goes through appendTopics, which drops topics already shown by
                        // id.
                        fragment.appendTopics(result);
                    }
                    if (requestType == 108) {
                        // Every request asks for 20 topics, so a shorter page means the end was
                        // reached. With 12 rows the flower icon and end-of-data text show; with 20
                        // the icon hides and the text invites pulling up. This applies to refresh
                        // and load-more alike.
                        if (result.size() < 20) {
                            fragment.listView.setFootIcon(View.VISIBLE, R.drawable.icon_flower);
                            fragment.listView.setFootText("亲，已是最新数据");
                        } else {
                            fragment.listView.setFootIcon(View.GONE, R.drawable.icon_flower);
                            fragment.listView.setFootText("亲，上拉可以加载更多");
                        }
                    }
                }
                break;
            case 104:
                if (requestType == 108) {
                    // finishLoading gets the original tag, so a failed refresh stops the header
                    // and a failed load-more stops the footer.
                    fragment.finishLoading(msgWhat);
                    (new ToastHelper()).showToast((Activity) fragment.context, R.drawable.user_toast_network, "新帖在路上被拦截了，下拉刷新再试试");
                } else if (requestType == 109) {
                    // A failed digest request hides the banner and shows the footer in its
                    // end-of-data state.
                    fragment.hintLayout.setVisibility(View.GONE);
                    fragment.listView.setFootHintViewVisi(View.VISIBLE);
                    fragment.listView.setFootIcon(View.VISIBLE, R.drawable.icon_flower);
                    fragment.listView.setFootText("亲，已是最新数据");
                }
                break;
            case 109:
                // Here a digest request only hides the banner, while a forum request shows the
                // footer icon and stops its gesture.
                if (requestType == 109) {
                    fragment.hintLayout.setVisibility(View.GONE);
                } else if (requestType == 108) {
                    fragment.listView.setFootIcon(View.VISIBLE, R.drawable.icon_flower);
                    fragment.finishLoading(msgWhat);
                }
                break;
            default:
                break;
        }
    }
}

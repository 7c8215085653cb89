/*
 * Browses the community screens under Robolectric against a forum server that setUp starts and
 * each test fills through ForumData. Screens load their topics in the background, so every check
 * of a list waits in Forum.until for a condition instead of asserting at once. Pull down and pull
 * up are called straight on the list's listener, read by reflection. Topics are read from each
 * row's tag. topicRows, listener, title and visibleList are shared with TopicPageTest, which pulls
 * replies the same way.
 */
package com.obdera.med.safe.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.ui.AnswerMainActivity;
import com.obdera.med.safe.faq.ui.AnswerMainControlActivity;
import com.obdera.med.safe.faq.ui.AnswerPartsActivity;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.view.xlistview.XListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ForumData;

/** Browsing the community: forum columns and their topic lists, pull to refresh, load more. */
@RunWith(RobolectricTestRunner.class)
public class ForumBrowseTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test in this order, ending signed in, so topics added as Forum.ME
        // count as the user's own.
        Forum.startServer();
        Forum.app();
        Forum.board();
        Forum.signIn();
    }

    /** The topics an XListView shows: its rows less the pull header and the footer. */
    static int topicRows(XListView list) {
        // A missing list or adapter counts as 0 rows, so conditions can be polled before the
        // screen has made its list.
        ListAdapter adapter = list == null ? null : list.getAdapter();
        // Header and footer are rows of the adapter too; for example, a count of 22 with one
        // header and one footer is 20 topics.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theHomeScreenShowsTheForumsAndTheirTopicsAndPagesOnPull() throws Exception {
        // Even i go to forum 468 and odd i to 469, 11 topics each, besides the user's own topic in
        // 164.
        for (int i = 1; i <= 22; i++) {
            ForumData.addTopic(i % 2 == 0 ? 468 : 469, Forum.OTHER, "问题" + i, "内容" + i, 0);
        }
        ForumData.addTopic(164, Forum.ME, "随心问一下", "内容", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerMainActivity.class);
        intent.putExtra("tap", 1);
        final AnswerMainActivity activity = Robolectric.buildActivity(AnswerMainActivity.class, intent).setup().get();
        final LinearLayout columns = (LinearLayout) activity.findViewById(R.id.ll_faq_column_container);
        Forum.until("columns", () -> columns.getChildCount() == 3);
        assertEquals("全部", ((TextView) columns.getChildAt(0)).getText().toString());
        assertEquals("好孕期", ((TextView) columns.getChildAt(1)).getText().toString());

        // the "全部" page: the first 20 topics of every forum
        Forum.until("first page", () -> activity.findViewById(R.id.xListViewFaqQuestion) != null
                && topicRows((XListView) activity.findViewById(R.id.xListViewFaqQuestion)) == 20);
        final XListView list = (XListView) activity.findViewById(R.id.xListViewFaqQuestion);
        // a new topic shows after pulling down, the rest after pulling up
        ForumData.addTopic(468, Forum.OTHER, "刚刚的新问题", "新", 0);
        listener(list).onRefresh();
        Forum.until("refreshed", () -> "刚刚的新问题".equals(title(list, 0)));
        // The new topic makes 24, so loading more must bring all that are left.
        listener(list).onLoadMore();
        Forum.until("all", () -> topicRows(list) == 24);

        // a column shows its forum's topics only
        columns.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_faq_pager)).getCurrentItem());
        // the ask button opens the post screen for the column's forum
        activity.findViewById(R.id.bt_ask).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // The forum of column 2 is 469, the odd topics' forum.
        assertEquals("469", post.getStringExtra("forumid"));
    }

    @Test
    public void aPageSwipedAwayAndBackLeavesNoRefreshReceiverOnceTheScreenIsClosed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerMainActivity.class);
        intent.putExtra("tap", 1);
        final ActivityController<AnswerMainActivity> controller = Robolectric.buildActivity(AnswerMainActivity.class, intent).setup();
        final LinearLayout columns = (LinearLayout) controller.get().findViewById(R.id.ll_faq_column_container);
        Forum.until("columns", () -> columns.getChildCount() == 3);
        Forum.until("first page", () -> controller.get().findViewById(R.id.xListViewFaqQuestion) != null);
        // to the last column, back to the first and to the last again: the last page's view is made anew
        for (int column : new int[] {2, 0, 2}) {
            columns.getChildAt(column).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Destroying the activity must leave no receiver for the refresh action registered on the
        // application.
        controller.pause().stop().destroy();
        assertFalse("a refresh receiver left", shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent("com.obdera.med.safe.refreshFaqView")));
    }

    /** As on turning the phone: the screen comes back from its saved state, its pages through their no-arg constructors. */
    @Test
    public void theHomeScreenShowsItsTopicsAgainAfterItIsRecreated() throws Exception {
        ForumData.addTopic(468, Forum.OTHER, "问题", "内容", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerMainActivity.class);
        intent.putExtra("tap", 1);
        final ActivityController<AnswerMainActivity> first = Robolectric.buildActivity(AnswerMainActivity.class, intent).setup();
        // Waits for the single topic on the first activity before saving its state, so the state
        // is taken from a loaded screen.
        Forum.until("first page", () -> topicRows((XListView) first.get().findViewById(R.id.xListViewFaqQuestion)) == 1);
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();
        // The same intent again, with the saved bundle.
        final AnswerMainActivity activity = Robolectric.buildActivity(AnswerMainActivity.class, intent).setup(state).get();
        Forum.until("first page again", () -> topicRows((XListView) activity.findViewById(R.id.xListViewFaqQuestion)) == 1);
    }

    @Test
    public void theQuestionScreensListAllQuestionsMineAndAForumsTopics() throws Exception {
        // Forum 480 gets 21 topics by others and 1 by the user, 22 in all; forum 164 gets two, one
        // of them the user's.
        ForumData.addForum(289, 480, "意见反馈", "");
        for (int i = 1; i <= 21; i++) {
            ForumData.addTopic(480, Forum.OTHER, "反馈" + i, "建议", 0);
        }
        ForumData.addTopic(164, Forum.OTHER, "孕期失眠", "睡不着", 0);
        ForumData.addTopic(164, Forum.ME, "晚饭吃什么", "减肥", 0);
        ForumData.addTopic(480, Forum.ME, "希望加夜间模式", "建议", 0);
        // the questions of 随心问, where this screen's questions go; then the user's own there
        final AnswerMainControlActivity control = Robolectric.buildActivity(AnswerMainControlActivity.class).setup().get();
        // The screen shows forum 164, so all its questions are 2 and the user's alone 1.
        Forum.until("all", () -> topicRows(visibleList(control)) == 2);
        control.findViewById(R.id.question_tab_mine).performClick();
        Forum.until("mine", () -> topicRows(visibleList(control)) == 1);
        assertEquals("晚饭吃什么", title(visibleList(control), 0));
        control.findViewById(R.id.question_tab_post).performClick();
        Intent post = shadowOf(control).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // Questions asked from this screen go to forum 164.
        assertEquals("164", post.getStringExtra("forumid"));

        ReplyGroup feedback = new ReplyGroup();
        feedback.setTitle("意见反馈");
        // The forum id is passed in the group's count field, and its title comes back on the
        // screen.
        feedback.setCount(480);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerPartsActivity.class);
        intent.putExtra("forum", feedback);
        final AnswerPartsActivity parts = Robolectric.buildActivity(AnswerPartsActivity.class, intent).setup().get();
        assertEquals("反馈", ((TextView) parts.findViewById(R.id.reply)).getText().toString());
        final XListView list = (XListView) parts.findViewById(R.id.lv_topics);
        Forum.until("forum 480's first page", () -> topicRows(list) == 20);
        // A fresh row from the adapter; its position 1 is the one clicked.
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 0);
        Intent page = shadowOf(parts).getNextStartedActivity();
        assertEquals(WjArticleActivity.class.getName(), page.getComponent().getClassName());
        // The user's topic was added last in forum 480, so it leads the first page.
        assertEquals("希望加夜间模式", ((TopicItem) page.getParcelableExtra("topic")).getTitle());
        // 加载更多 at the foot of the list: the older feedback after the last one shown
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // 22 topics in all; the oldest, added first, ends the list at index 21.
        Forum.until("the rest", () -> topicRows(list) == 22);
        assertEquals("反馈1", title(list, 21));
    }

    /** The question list that is shown on the Q&A home screen. */
    static XListView visibleList(AnswerMainControlActivity activity) {
        // Each question tab is a child of this container; only the shown one is visible.
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.answer_content_container);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (XListView) pages.getChildAt(i).findViewById(R.id.question_list_view);
            }
        }
        // No visible page gives null, which topicRows counts as 0.
        return null;
    }

    static XListView.XListViewListener listener(XListView list) throws Exception {
        // listViewListener is private in XListView; reading it lets tests call onRefresh and
        // onLoadMore without gestures.
        java.lang.reflect.Field f = XListView.class.getDeclaredField("listViewListener");
        f.setAccessible(true);
        return (XListView.XListViewListener) f.get(list);
    }

    /** The topic a row shows: the row's title view carries it as its tag. */
    static TopicItem topic(XListView list, int row) {
        // Row numbers here skip the headers; the adapter builds a fresh view for the row.
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return findTopic(view);
    }

    private static TopicItem findTopic(View view) {
        // Depth-first: the first view in child order with a TopicItem tag wins, the row itself
        // first.
        if (view.getTag() instanceof TopicItem) {
            return (TopicItem) view.getTag();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TopicItem t = findTopic(group.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static String title(XListView list, int row) {
        // A row with no tagged view gives null rather than failing.
        TopicItem t = topic(list, row);
        return t == null ? null : t.getTitle();
    }
}

/*
 * Checks topic search and another user's question list against a forum server seeded in setUp with
 * three topics: two by Forum.OTHER whose subjects contain 失眠, and one by Forum.ME that contains 减肥
 * but not 失眠. Row counts and titles are read through ForumBrowseTest's helpers, and loads are
 * awaited with Forum.until since results arrive asynchronously.
 */
package com.obdera.med.safe.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.ui.AboutOtherActivity;
import com.obdera.med.safe.faq.ui.SearchActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ForumData;

/** Searching topics by keyword, and another user's page. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndUserPageTest {

    @Before
    public void setUp() throws Exception {
        Forum.startServer();
        Forum.app();
        Forum.board();
        Forum.signIn();
        // The two 失眠 topics sit in different forums, 468 and 469, so a search that finds both is
        // not limited to one board.
        ForumData.addTopic(468, Forum.OTHER, "孕期失眠怎么办", "睡不着", 0);
        ForumData.addTopic(469, Forum.OTHER, "失眠和减肥有关吗", "想知道", 0);
        ForumData.addTopic(469, Forum.ME, "晚饭吃什么", "减肥", 0);
    }

    @Test
    public void aKeywordFindsItsTopicsAndOneThatMatchesNothingShowsTheEmptyState() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final XListView results = (XListView) activity.findViewById(R.id.search_list_forum);
        final TextView summary = (TextView) activity.findViewById(R.id.empty_lable);
        ((EditText) activity.findViewById(R.id.act_search_input)).setText("失眠");
        activity.findViewById(R.id.search_button).performClick();
        Forum.until("found", () -> ForumBrowseTest.topicRows(results) == 2);
        assertEquals("“失眠” 共有 2条 搜索结果", summary.getText().toString());
        // the keyword is marked in the titles
        assertTrue(ForumBrowseTest.title(results, 0).contains("<font color=\"#EA0F2D\">失眠</font>"));
        // a result opens its topic page
        results.performItemClick(results.getAdapter().getView(1, null, results), 1, 0);
        // getNextStartedActivity returns the intent the item click started, without running the
        // topic page.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WjArticleActivity.class.getName(), page.getComponent().getClassName());
        // The search screen opens its topics with type 6.
        assertEquals(6, page.getIntExtra("type", 0));

        ((EditText) activity.findViewById(R.id.act_search_input)).setText("怀孕十个月");
        activity.findViewById(R.id.search_button).performClick();
        // A search with no hits is signalled by a toast, so the test waits on that and then checks
        // that the list and summary were reset to zero rather than keeping the previous two rows.
        Forum.until("nothing", () -> "没有新数据".equals(Forum.toast()));
        assertEquals(0, ForumBrowseTest.topicRows(results));
        assertEquals("“怀孕十个月” 共有 0条 搜索结果", summary.getText().toString());

        // a blank keyword is refused before asking
        ((EditText) activity.findViewById(R.id.act_search_input)).setText("   ");
        activity.findViewById(R.id.search_button).performClick();
        // The blank check runs synchronously on click, so the toast is read without waiting; input
        // of only spaces counts as blank.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUsersPageShowsTheirQuestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutOtherActivity.class);
        // Tab 0 selects the questions tab; the title is built from the nickname extra and is
        // checked right after setup, before any load.
        intent.putExtra("tab", 0);
        intent.putExtra("uid", Forum.OTHER);
        intent.putExtra("nickname", "阿花");
        final AboutOtherActivity activity = Robolectric.buildActivity(AboutOtherActivity.class, intent).setup().get();
        assertEquals("阿花的秘密", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Ta提问的", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        // Only Forum.OTHER's two topics count; Forum.ME's topic in forum 469 must not show.
        Forum.until("questions", () -> ForumBrowseTest.topicRows(
                (XListView) activity.findViewById(R.id.other_question_list)) == 2);
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}

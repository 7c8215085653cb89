/*
 * Checks the user centre's pages (my questions, replies to me, my replies) and another user's
 * favourites page against topics and posts seeded in ForumData. setUp prepares the forum board and
 * signs in; each test then opens AboutUserActivity or AboutOtherActivity with a tab extra, finds
 * the page fragment with page, and polls its list with Waits.until and size. Deleting goes through
 * deleteFirst, which presses a row and then the delete item of the popup. recreated saves a
 * screen's state, destroys the screen and builds it again from the bundle, so a page must reload
 * its list after coming back.
 */
package com.obdera.med.safe.user.view;

import static com.obdera.med.safe.user.UserTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.obdera.med.safe.R;
import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.faq.Forum;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.ui.AboutOtherActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.user.UserTests;
import com.obdera.med.safe.user.ui.AboutUserActivity;
import com.obdera.med.safe.user.ui.ArticleActivity;

import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.obdera.med.safe.view.xlistview.XListView;

import server.ForumData;
import server.Store;

/** Job 4: the user centre's lists (my questions, replies to me, my replies) from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyContentJobTest {

    /**
     * The signed-in account; its uid marks the seeded topics and posts as this user's.
     */
    Store.Account lily;

    @Before
    public void setUp() throws Exception {
        UserTests.start();
        Forum.board();
        lily = UserTests.signIn("lily01", "secret1", "小丽");
    }

    @After
    public void tearDown() {
        UserTests.cleanFiles();
    }

    private static <T extends Fragment> T page(AboutUserActivity a, Class<T> type) {
        // Returns the first fragment of the given type; if there is none, the test fails and names
        // the type.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * The list is read again on each call, so the page must fill the same list object it exposed
     * when size was called.
     */
    private static Callable<Boolean> size(final java.util.List<?> list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() == n;
            }
        };
    }

    /** Long-presses the first row and taps 删除 in the menu that pops up. */
    private static void deleteFirst(XListView list) {
        // Position 1 is the first data row, because the list carries a header at position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // The delete item sits in the latest PopupWindow that the application shadow recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
    }

    @Test
    public void myListsComeFromTheServerAnItemOpensAndOneOfEachIsDeleted() throws Exception {
        // Seeds two questions by the signed-in user and one by another user, an answer by the
        // signed-in user on that one, and a reply to the answer's floor.
        ForumData.Topic first = ForumData.addTopic(468, lily.uid, "第一问", "内容一", 0);
        ForumData.addTopic(469, lily.uid, "第二问", "内容二", 0);
        ForumData.Topic others = ForumData.addTopic(468, Forum.OTHER, "阿花的问题", "内容", 0);
        ForumData.Post answer = ForumData.addPost(others.id, lily.uid, "我的回答", 0);
        ForumData.addPost(others.id, Forum.OTHER, "回复小丽", answer.floor);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutUserActivity.class).putExtra("tab", 0);
        AboutUserActivity a = Robolectric.buildActivity(AboutUserActivity.class, intent).setup().get();
        UserTests.settle();

        MyQuestionView questions = page(a, MyQuestionView.class);
        Waits.until("my two questions", size(questions.topics, 2));
        deleteFirst(questions.listView);
        Waits.until("one question deleted", size(questions.topics, 1));
        // The order of the two rows is not fixed, so the deleted topic is the one not left; the
        // ids are taken as consecutive, so if first.id is 10 and it is left, topic 11 was deleted.
        int deleted = questions.topics.get(0).getTopicId() == first.id ? first.id + 1 : first.id;
        assertTrue(ForumData.topic(deleted).deleted);

        click(a, R.id.asd_reply_to_me);
        UserTests.settle();
        ReplyMyView toMe = page(a, ReplyMyView.class);
        Waits.until("the reply to me", size(toMe.replyItems, 1));
        assertTrue(toMe.replyItems.get(0).getContent().contains("回复小丽"));
        // The list wraps its adapter for the header, and the wrapped adapter gives data row 0.
        ListAdapter rows = ((HeaderViewListAdapter) toMe.listView.getAdapter()).getWrappedAdapter();
        View row = rows.getView(0, null, toMe.listView);
        row.findViewById(R.id.item_click).performClick();
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // The reply item handed to ArticleActivity must carry the topic id as its floor number.
        assertEquals(others.id, ((ReplyItem) article.getParcelableExtra("replyItem")).getFloorNo());

        click(a, R.id.example_my_reply);
        UserTests.settle();
        MyReplyView mine = page(a, MyReplyView.class);
        Waits.until("my reply", size(mine.cachedReplies, 1));
        deleteFirst(mine.listView);
        Waits.until("my reply deleted", size(mine.cachedReplies, 0));
        // Deleting my reply leaves only the other user's post on the topic.
        assertEquals(1, ForumData.posts(others.id).size());
        assertEquals(Forum.OTHER, ForumData.posts(others.id).get(0).uid);
    }

    @Test
    public void loadingMyRepliesTwiceAsksForTheThirdPage() throws Exception {
        // Forty-five topics by another user, each with one answer from the signed-in user, give 45
        // replies of mine.
        for (int i = 1; i <= 45; i++) {
            ForumData.addPost(ForumData.addTopic(468, Forum.OTHER, "问题" + i, "内容", 0).id, lily.uid, "回答" + i, 0);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutUserActivity.class).putExtra("tab", 0);
        AboutUserActivity a = Robolectric.buildActivity(AboutUserActivity.class, intent).setup().get();
        click(a, R.id.example_my_reply);
        UserTests.settle();
        MyReplyView mine = page(a, MyReplyView.class);
        // Pages hold 20 replies, so three loads give 20, 40 and 45.
        Waits.until("the first page", size(mine.cachedReplies, 20));
        ListAdapter rows = mine.listView.getAdapter();
        // the footer asks for more, twice
        rows.getView(rows.getCount() - 1, null, mine.listView).performClick();
        Waits.until("the second page", size(mine.cachedReplies, 40));
        rows.getView(rows.getCount() - 1, null, mine.listView).performClick();
        Waits.until("the third page", size(mine.cachedReplies, 45));
        // The request log is scanned for the last request whose from parameter is myfollowtopic.
        Store.LoggedRequest last = null;
        for (Store.LoggedRequest r : Store.requests()) {
            if ("myfollowtopic".equals(r.param("from"))) {
                last = r;
            }
        }
        // The third page starts at offset 40, after two full pages of 20.
        assertEquals("40", last.param("offset"));
    }

    /** As on turning the phone: the screen comes back from its saved state, its pages through their no-arg constructors. */
    private static <A extends Activity> A recreated(Class<A> type, Intent intent) {
        // settle after setup lets the first pages load before their state is saved.
        ActivityController<A> first = Robolectric.buildActivity(type, intent).setup();
        UserTests.settle();
        Bundle state = new Bundle();
        // After saving, the first instance goes down through pause, stop and destroy, as the
        // system would take it down.
        first.saveInstanceState(state).pause().stop().destroy();
        A again = Robolectric.buildActivity(type, intent).setup(state).get();
        UserTests.settle();
        return again;
    }

    @Test
    public void aRecreatedScreenLoadsItsPagesAgain() throws Exception {
        ForumData.Topic others = ForumData.addTopic(468, Forum.OTHER, "阿花的问题", "内容", 0);
        ForumData.Post answer = ForumData.addPost(others.id, lily.uid, "我的回答", 0);
        ForumData.addPost(others.id, Forum.OTHER, "回复小丽", answer.floor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutUserActivity.class).putExtra("tab", 1);
        // tab 1 opens on the replies-to-me page, which must load again after recreation.
        AboutUserActivity again = recreated(AboutUserActivity.class, intent);
        Waits.until("the reply to me again", size(page(again, ReplyMyView.class).replyItems, 1));
    }

    @Test
    public void deletingOneOfTwoReplyDraftsLeavesTheOther() throws Exception {
        TopicStore2 store = new TopicStore2(RuntimeEnvironment.getApplication());
        for (String text : new String[] {"草稿一", "草稿二"}) {
            ReplyItem draft = new ReplyItem();
            draft.setType(300);
            draft.setContent(text);
            draft.setFloor("0");
            // The times 1000 and 2000 set the order, so 草稿二 is the newer draft.
            draft.setTime(text.equals("草稿一") ? "1000" : "2000");
            store.insertReplyDraft(draft);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutUserActivity.class).putExtra("tab", 0);
        AboutUserActivity a = Robolectric.buildActivity(AboutUserActivity.class, intent).setup().get();
        click(a, R.id.example_my_reply);
        UserTests.settle();
        MyReplyView mine = page(a, MyReplyView.class);
        Waits.until("the two drafts", size(mine.cachedReplies, 2));
        // the newest first: the second row is 草稿一
        mine.listView.getOnItemLongClickListener().onItemLongClick(mine.listView, null, 2, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        // Deleting a draft is local, so the list is checked at once without waiting.
        assertEquals(1, mine.cachedReplies.size());
        assertEquals("草稿二", mine.cachedReplies.get(0).getContent());
        // The store keeps only the other draft.
        assertEquals("草稿二", store.getReplyDrafts().get(0).getContent());
    }

    @Test
    public void anotherUsersFavouritesShowOnTheirPageAndOneOpens() throws Exception {
        ForumData.Topic kept = ForumData.addTopic(468, lily.uid, "小丽的问题", "内容", 0);
        // 阿花 keeps it among her favourites
        new URL("http://bbs.forum.example/interfaces/mobile.addFav.php?uid=" + Forum.OTHER + "&topicid=" + kept.id)
                .openStream().close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutOtherActivity.class)
                .putExtra("uid", Forum.OTHER).putExtra("nickname", "阿花").putExtra("tab", 1);
        AboutOtherActivity other = Robolectric.buildActivity(AboutOtherActivity.class, intent).setup().get();
        UserTests.settle();
        TaCollectView ta = null;
        // The favourites page is found by type among the fragments, and the last match is kept.
        for (Fragment f : other.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaCollectView) {
                ta = (TaCollectView) f;
            }
        }
        Waits.until("her favourite", size(ta.collectedTopics, 1));
        assertEquals(kept.id, ta.collectedTopics.get(0).getTopicId());
        // Position 1 is the first favourite below the list header, and tapping it opens
        // WjArticleActivity.
        ta.listView.getOnItemClickListener().onItemClick(ta.listView, null, 1, 0);
        Intent open = shadowOf(other).getNextStartedActivity();
        assertEquals(WjArticleActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void herRecreatedPageShowsHerFavouritesAgain() throws Exception {
        ForumData.Topic kept = ForumData.addTopic(468, lily.uid, "小丽的问题", "内容", 0);
        new URL("http://bbs.forum.example/interfaces/mobile.addFav.php?uid=" + Forum.OTHER + "&topicid=" + kept.id)
                .openStream().close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutOtherActivity.class)
                .putExtra("uid", Forum.OTHER).putExtra("nickname", "阿花").putExtra("tab", 1);
        // Rebuilt from saved state, the page must fetch the favourite again.
        AboutOtherActivity again = recreated(AboutOtherActivity.class, intent);
        TaCollectView ta = null;
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaCollectView) {
                ta = (TaCollectView) f;
            }
        }
        Waits.until("her favourite again", size(ta.collectedTopics, 1));
    }
}

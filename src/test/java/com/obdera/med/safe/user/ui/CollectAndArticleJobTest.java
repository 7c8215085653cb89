/*
 * Robolectric tests for the article screen and a signed-in user's favourites list. setUp builds
 * the forum board and signs in lily01, so follow, reply and delete requests carry her uid. The
 * tests create topics in ForumData, open each topic's article screen as the reply lists would, and
 * read results from ForumData and the list activity's topics field. In the list,
 * collect_title_manage toggles a manage mode in which a row tap ticks the row and delete removes
 * the ticked favourites.
 */
package com.obdera.med.safe.user.ui;

import static com.obdera.med.safe.user.UserTests.click;
import static com.obdera.med.safe.user.UserTests.toast;
import static com.obdera.med.safe.user.UserTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.obdera.med.safe.R;
import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.faq.Forum;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.user.UserTests;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ForumData;
import server.Store;

/** Job 4: the article screen (follow, reply) and the favourites list (open one, delete one). */
@RunWith(RobolectricTestRunner.class)
public class CollectAndArticleJobTest {

    /**
     * Set in setUp; its uid is the key for ForumData.favourites.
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

    /** The article screen for a topic, as the reply lists open it. */
    private static ArticleActivity article(ForumData.Topic t) {
        // The topic id is packed into floorNo and the forum id into rating of the ReplyItem extra.
        ReplyItem item = new ReplyItem();
        item.setFloorNo(t.id);
        item.setRating(t.forumId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("replyItem", item);
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // Gives the screen 100 ms to lay out and add its pages before the test clicks.
        UserTests.settle();
        return a;
    }

    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        };
    }

    @Test
    public void articleFollowsAndRepliesThenTheFavouritesListOpensAndDeletesOne() throws Exception {
        final ForumData.Topic first = ForumData.addTopic(468, Forum.OTHER, "孕期能喝咖啡吗", "请问大家", 0);
        ForumData.Topic second = ForumData.addTopic(469, Forum.OTHER, "怎么减肥", "求方法", 0);

        ArticleActivity a = article(first);
        click(a, R.id.favorite_btn);
        Waits.until("followed", toastIs("关注成功"));
        type(a, R.id.reply_input, "少喝一点");
        click(a, R.id.send_btn);
        // The reply is checked on the server side: exactly one post under the first topic, holding
        // the typed text.
        Waits.until("reply kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ForumData.posts(first.id).size() == 1;
            }
        });
        assertTrue(ForumData.posts(first.id).get(0).content.contains("少喝一点"));
        click(article(second), R.id.favorite_btn);
        Waits.until("second followed", toastIs("关注成功"));
        // Both follows are recorded under her uid.
        assertEquals(2, ForumData.favourites(lily.uid).size());

        final UserCollectActivity c = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        Waits.until("favourites listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return c.topics.size() == 2;
            }
        });
        // The list has a header row, so adapter position 1 is the first topic and maps to
        // topics.get(0), as the assertion below shows.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) c.listView.getAdapter();
        View row = rows.getView(1, null, c.listView);
        // Outside manage mode, a row tap opens the topic screen with a TopicItem in the "topic"
        // extra.
        c.onItemClick(c.listView, row, 1, 0);
        Intent open = shadowOf(c).getNextStartedActivity();
        assertEquals(WjArticleActivity.class.getName(), open.getComponent().getClassName());
        int opened = ((TopicItem) open.getParcelableExtra("topic")).getTopicId();
        assertEquals(c.topics.get(0).getTopicId(), opened);

        // The same tap in manage mode ticks the row instead of opening it, and delete then removes
        // it on the server.
        click(c, R.id.collect_title_manage);
        c.onItemClick(c.listView, row, 1, 0);
        click(c, R.id.delete);
        Waits.until("one left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return c.topics.size() == 1;
            }
        });
        // The list order is not fixed, so the favourite that remains is whichever topic was not
        // opened; after the delete, the title button shows its manage label again.
        assertEquals(Arrays.asList(opened == first.id ? second.id : first.id), ForumData.favourites(lily.uid));
        assertEquals("管理", ((android.widget.TextView) c.findViewById(R.id.collect_title_manage)).getText().toString());
    }

    @Test
    public void aFavouriteDroppedOnItsPageTakesNoTickOfTheListWithIt() throws Exception {
        ForumData.Topic first = ForumData.addTopic(468, Forum.OTHER, "孕期能喝咖啡吗", "请问大家", 0);
        ForumData.Topic second = ForumData.addTopic(469, Forum.OTHER, "怎么减肥", "求方法", 0);
        click(article(first), R.id.favorite_btn);
        Waits.until("followed", toastIs("关注成功"));
        click(article(second), R.id.favorite_btn);
        Waits.until("second followed", toastIs("关注成功"));
        ActivityController<UserCollectActivity> screen = Robolectric.buildActivity(UserCollectActivity.class).setup();
        final UserCollectActivity c = screen.get();
        Waits.until("favourites listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return c.topics.size() == 2;
            }
        });
        // the second row ticked, then 完成 without deleting
        click(c, R.id.collect_title_manage);
        // Position 2 is the second topic row because of the header; a null view is enough here.
        // The next manage click leaves manage mode without deleting.
        c.onItemClick(c.listView, null, 2, 0);
        click(c, R.id.collect_title_manage);
        // The list is only stopped, not destroyed, so the same instance and its state come back on
        // restart.
        screen.pause().stop();
        // Unfollows the first-listed topic, not the ticked one, from its own page while the list
        // is stopped.
        click(article(c.topics.get(0).getTopicId() == first.id ? first : second), R.id.favorite_btn);
        Waits.until("unfollowed", toastIs("取消关注成功"));
        screen.restart().start().resume();
        // On return the list reloads to one topic, and the earlier tick must not carry over:
        // deleting with nothing ticked is refused with a toast, and the favourite stays.
        assertEquals(1, c.topics.size());

        click(c, R.id.collect_title_manage);
        click(c, R.id.delete);
        assertEquals("亲，请选择要删除的帖子！", toast());
        assertEquals(1, ForumData.favourites(lily.uid).size());
    }
}

/*
 * Opens WjArticleActivity under Robolectric for one topic seeded in setUp and waits through
 * Forum.until for what loads from the forum server. The topic's HTML body holds a link and a
 * picture, and it has two replies, one by the signed-in user. item copies the server's topic into
 * the TopicItem the page reads, and intent packs it with a one-item list. The tests check how the
 * body and replies show and where the picture and link lead. They also check replying with a
 * picture added and removed again, the page rebuilt from saved state, and following and
 * unfollowing the topic. find and rowText walk view trees to reach what the page builds at run
 * time.
 */
package com.obdera.med.safe.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.ui.ImageActivity;
import com.obdera.med.safe.faq.ui.OpenLinkActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.faq.view.ReplyComposer;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.view.xlistview.XListView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ForumData;

/** A topic page: its text, pictures and links, its replies, replying, following. */
@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {

    private ForumData.Topic topic;

    @Before
    public void setUp() throws Exception {
        Forum.startServer();
        Forum.app();
        Forum.board();
        Forum.signIn();
        // The body holds text, a link and an img tag; find looks for the text before the link, and
        // the link's target is checked as passed on.
        topic = ForumData.addTopic(468, Forum.OTHER, "孕期失眠怎么办",
                "孕期总是失眠，<a href=\"http://m.site.example/sleep\">看这里</a>"
                        + "<br /><img src=\"http://bbs.forum.example/images/a.jpg\" border=\"0\" alt=\"\" /><br />",
                0);
        // The first reply is the user's and the second another's, so the page starts with two
        // replies.
        ForumData.addPost(topic.id, Forum.ME, "多喝牛奶", 0);
        ForumData.addPost(topic.id, Forum.OTHER, "谢谢", 1);
    }

    static TopicItem item(ForumData.Topic t) {
        // The TopicItem carries the forum id in rank, the author's nickname in summary and the
        // reply count in count.
        TopicItem item = new TopicItem();
        item.setTopicId(t.id);
        item.setRank(t.forumId);
        item.setTitle(t.subject);
        item.setSummary(t.nickname);
        item.setCount(t.replies);
        item.setPublishTime(t.lasttime);
        return item;
    }

    static WjArticleActivity open(TopicItem item, int type) {
        return Robolectric.buildActivity(WjArticleActivity.class, intent(item, type)).setup().get();
    }

    static Intent intent(TopicItem item, int type) {
        // A one-topic list with startIndex 0 points at the same topic as the topic extra.
        ArrayList<TopicItem> list = new ArrayList<TopicItem>();
        list.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WjArticleActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("topic", item);
        b.putParcelableArrayList("list", list);
        b.putInt("startIndex", 0);
        b.putInt("type", type);
        // The forum id goes as a string, taken from the item's rank.
        b.putString("formId", String.valueOf(item.getRank()));
        intent.putExtras(b);
        return intent;
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        // A null text matches any view of the type; otherwise only a TextView whose text contains
        // it.
        if (type.isInstance(root) && (text == null
                || (root instanceof TextView && ((TextView) root).getText().toString().contains(text)))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order is returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTopicShowsItsTextPictureLinkAndReplies() throws Exception {
        final WjArticleActivity activity = open(item(topic), 4);
        final View root = activity.getWindow().getDecorView();
        Forum.until("text", () -> find(root, TextView.class, "孕期总是失眠") != null);
        // Both replies must be in the list before the header fields are read.
        Forum.until("replies", () -> ForumBrowseTest.topicRows(
                (XListView) activity.findViewById(R.id.article_reply_list)) == 2);
        assertEquals("阿花", ((TextView) activity.findViewById(R.id.article_author)).getText().toString());
        // The count shows the two replies made in setUp.
        assertEquals("2", ((TextView) activity.findViewById(R.id.article_reply_count)).getText().toString());

        // the picture opens full screen
        LinearLayout content = (LinearLayout) activity.findViewById(R.id.article_content);
        find(content, ImageView.class, null).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), picture.getComponent().getClassName());
        // the link opens in its own page
        TextView text = find(content, TextView.class, "看这里");
        // The link in the body becomes a ClickableSpan in the TextView; calling its onClick stands
        // for a tap on it.
        ClickableSpan[] links = ((Spannable) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenLinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://m.site.example/sleep", link.getStringExtra("url"));
    }

    @Test
    public void aReplyFromThePageReachesTheServerAndTheList() throws Exception {
        final WjArticleActivity activity = open(item(topic), 4);
        Forum.until("replies", () -> ForumBrowseTest.topicRows(
                (XListView) activity.findViewById(R.id.article_reply_list)) == 2);
        final XListView replies = (XListView) activity.findViewById(R.id.article_reply_list);
        activity.findViewById(R.id.flowmessage).performClick();
        // a picture picked into the reply box is removed again from its dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.demo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The image list's size before a picture is added; it must come back to this size once the
        // picture is removed.
        int slots = ReplyComposer.uploadImages.size();
        AddUploadImage image = new AddUploadImage();
        image.setPath(PostAndReplyTest.picture("sleep.png").getAbsolutePath());
        ReplyComposer.uploadImages.add(0, image); // as the album puts it in front of the add slot
        // The picker's result carries no data; the picture was already put into the list by hand.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View picture = ((ViewGroup) activity.findViewById(R.id.ListView_post)).getChildAt(0);
        int[] xy = new int[2];
        picture.getLocationOnScreen(xy);
        long t = SystemClock.uptimeMillis();
        // The tap is sent as a down and an up 50 ms apart, 5 px inside the picture's top-left
        // corner on screen, through the root view.
        picture.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0] + 5, xy[1] + 5, 0));
        picture.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, xy[0] + 5, xy[1] + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirming in the dialog that follows the tap removes the picture.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmbtn).performClick();
        Forum.until("the picture removed", () -> ReplyComposer.uploadImages.size() == slots);
        ((EditText) activity.findViewById(R.id.reply_content)).setText("早点睡");
        activity.findViewById(R.id.btn_reply).performClick();
        Forum.until("posted", () -> ForumData.posts(topic.id).size() == 3);
        // Index 2 is the new reply, after the two from setUp.
        ForumData.Post post = ForumData.posts(topic.id).get(2);
        assertEquals(Forum.ME, post.uid);
        assertTrue(post.content.endsWith("早点睡"));
        // shown at once on top, and in its place from the server after a refresh
        assertEquals(3, ForumBrowseTest.topicRows(replies));
        // Shown at once at the top as floor 3; after the refresh the server's order puts floor 1
        // first and the new reply third.
        assertTrue(rowText(replies, 0), rowText(replies, 0).startsWith("3楼小美"));
        ForumBrowseTest.listener(replies).onRefresh();
        Forum.until("refreshed", () -> rowText(replies, 0).startsWith("1楼小美")
                && rowText(replies, 2).startsWith("3楼小美") && rowText(replies, 2).contains("早点睡"));
    }

    /** As on turning the phone: the page comes back from its saved state through its no-arg constructor. */
    @Test
    public void aRecreatedTopicPageShowsTheTopicAndAnswersATappedReply() throws Exception {
        Intent intent = intent(item(topic), 4);
        ActivityController<WjArticleActivity> first = Robolectric.buildActivity(WjArticleActivity.class, intent).setup();
        Forum.until("replies", () -> ForumBrowseTest.topicRows(
                (XListView) first.get().findViewById(R.id.article_reply_list)) == 2);
        Bundle state = new Bundle();
        // State is saved after the replies loaded, then the page is destroyed before a new one is
        // built from the bundle.
        first.saveInstanceState(state).pause().stop().destroy();
        final WjArticleActivity activity = Robolectric.buildActivity(WjArticleActivity.class, intent).setup(state).get();
        final XListView replies = (XListView) activity.findViewById(R.id.article_reply_list);
        Forum.until("replies again", () -> ForumBrowseTest.topicRows(replies) == 2);
        Forum.until("author again", () -> "阿花".equals(((TextView) activity.findViewById(R.id.article_author)).getText().toString()));
        // a tap on the first reply opens the reply box for it
        replies.performItemClick(replies.getAdapter().getView(2, null, replies), 2, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wj_article_close_keyboard).getVisibility());
    }

    /** The texts a reply row shows, one after another. */
    static String rowText(XListView list, int row) {
        StringBuilder sb = new StringBuilder();
        // Row numbers skip the headers; the texts are joined without separators.
        collect(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden TextView adds nothing, but a ViewGroup is walked whatever its visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void aTopicIsFollowedAndUnfollowed() throws Exception {
        final WjArticleActivity activity = open(item(topic), 4);
        final ImageView follow = (ImageView) activity.findViewById(R.id.bottombar_downbtn);
        // The first click adds the topic to the user's favourites on the server; the second click
        // takes it off.
        follow.performClick();
        Forum.until("followed", () -> ForumData.favourites(Forum.ME).contains(topic.id));
        // While the topic is followed, the button shows the unfollow background.
        Forum.until("marked", () -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.bg_unfollow);
        follow.performClick();
        Forum.until("unfollowed", () -> ForumData.favourites(Forum.ME).isEmpty());
        Forum.until("unmarked", () -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.bg_follow);
    }
}

/*
 * Tests the push message centre: the MsgInfoFragment list inside BaseMsgTitleActivity, and
 * MsgDetailActivity, which it opens. The list merges messages kept locally by MessageHistory from
 * received pushes with those the test server's Store serves. Each test clears Store and starts the
 * app through PushTests. openList builds a new screen on each call and waits for the list's
 * answer, and row lays the list out so that a shown row can be read.
 */
package com.obdera.jpush;

import static com.obdera.jpush.PushTests.extras;
import static com.obdera.jpush.PushTests.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obdera.jpush.core.MessageHistory;
import com.obdera.jpush.ui.BaseMsgTitleActivity;
import com.obdera.jpush.ui.MsgDetailActivity;
import com.obdera.jpush.ui.MsgInfoFragment;
import com.obdera.med.safe.R;
import com.obdera.med.safe.view.xlistview.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.res.IdRes;
import cn.jpush.android.api.JPushInterface;
import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private Application app;
    /**
     * Set by each openList call and read by listView and row, so these helpers always refer to the
     * most recently opened list.
     */
    private View list;

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        Store.clear();
        app = PushTests.startApp();
    }

    /** The message list in its title screen, as the message centre shows it. */
    private View openList() throws Exception {
        // A new screen is built on each call, so a second openList sees the network state and the
        // kept messages as they are now.
        ActivityController<BaseMsgTitleActivity> screen = Robolectric.buildActivity(BaseMsgTitleActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(IdRes.container, new MsgInfoFragment()).commitNow();
        list = screen.get().findViewById(IdRes.container);
        // The progress layer is hidden once the list has its answer, whether the request worked or
        // failed, so the wait covers both kinds of test.
        PushTests.waitUntil("the list answer",
                () -> list.findViewById(IdRes.layerProgress).getVisibility() != View.VISIBLE);
        return list;
    }

    private XListView listView() {
        return (XListView) list.findViewById(IdRes.lv);
    }

    private ListAdapter messages() {
        // XListView wraps its adapter with header and footer views; the wrapped adapter counts
        // only the messages.
        return ((HeaderViewListAdapter) listView().getAdapter()).getWrappedAdapter();
    }

    /** The shown row of the message at this position of the list's messages. */
    private View row(int index) {
        XListView lv = listView();
        // Measuring and laying the list out at 480 by 4000 creates its row views as children; the
        // child index adds the header count and subtracts the first visible position, so message 2
        // with one header and nothing scrolled is child 3.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        return lv.getChildAt(index + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    private String title(int index) {
        return ((TextView) row(index).findViewById(IdRes.jpush_msg_title)).getText().toString();
    }

    private void receive(String msgId, String title, String action, String pushId) {
        // Sends a JPush message-received broadcast whose extras carry the action and a JSON string
        // with the push ID and today's date, as a pushed message would.
        PushTests.send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, msgId, title, title + "的内容",
                extras(action, "{\"pushID\":\"" + pushId + "\",\"pushDate\":\"" + PushTests.today() + "\"}")));
    }

    /** Stored and server messages are listed; a message opens its detail from the server. */
    @Test
    public void listShowsStoredAndServerMessagesAndOpensTheDetail() throws Exception {
        String today = PushTests.today();
        // One message is kept locally and two come from the server; 302 carries an old date and is
        // expected to show as read.
        receive("m1", "本机消息", "command_action_short", "201");
        Store.addPushMessage("301", "command_action_text", "孕期饮食", "饮食摘要", "<p>孕期饮食全文</p>", today);
        Store.addPushMessage("302", "command_action_text", "产检提醒", "产检摘要", "<p>产检全文</p>", "2015-03-01");

        openList();
        assertEquals(3, messages().getCount());
        assertEquals(3, MessageHistory.loadHistory(app).size());
        Store.LoggedRequest asked = Store.requests().get(Store.requests().size() - 1);
        assertEquals("/analysisApi/jpush/getMessageList.shtm", asked.path);
        // The first page of the list is asked for from row 1.
        assertEquals("1", asked.param("fromRow"));
        // unread first; the old one was read
        int diet = "孕期饮食".equals(title(0)) ? 0 : 1;
        assertEquals("本机消息", title(1 - diet));
        assertEquals("产检提醒", title(2));
        assertEquals("饮食摘要", ((TextView) row(diet).findViewById(R.id.tv_push_content)).getText().toString());
        assertEquals(View.VISIBLE, row(diet).findViewById(IdRes.jpush_msg_remind).getVisibility());
        assertEquals(View.INVISIBLE, row(2).findViewById(IdRes.jpush_msg_remind).getVisibility());

        row(diet).findViewById(R.id.ll_msg_go).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), next.getComponent().getClassName());
        // opened: read now, listed after the unread one
        assertEquals("301", MessageHistory.loadHistory(app).get(1).getPushId());
        assertTrue(MessageHistory.loadHistory(app).get(1).isRead());
        // The started intent is used to build the detail screen, which loads the message's full
        // text from the server by its push ID.
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, next).setup().get();
        WebView web = detail.findViewById(IdRes.detail_view);
        PushTests.waitUntil("the detail", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("孕期饮食全文"));
        assertEquals("301", Store.requests().get(Store.requests().size() - 1).param("pushID"));
        assertEquals("孕期饮食", ((TextView) detail.findViewById(IdRes.titlebarTextView)).getText().toString());
        detail.findViewById(IdRes.leftButton).performClick();
        assertTrue(detail.isFinishing());
    }

    /** Six messages a page, more on a pull. */
    @Test
    public void pullLoadsMore() throws Exception {
        // Seven server messages against a page of six, so the seventh only appears after the next
        // page is loaded.
        for (int i = 1; i <= 7; i++) {
            Store.addPushMessage("40" + i, "command_action_text", "第" + i + "条", "摘要" + i, "全文" + i,
                    PushTests.today());
        }
        openList();
        assertEquals(6, messages().getCount());
        ListAdapter all = listView().getAdapter();
        // The last view of the whole adapter, beyond the messages, is the list's footer; a click
        // on it asks for the next page.
        all.getView(all.getCount() - 1, null, listView()).performClick();
        PushTests.waitUntil("the next page", () -> messages().getCount() == 7);
    }

    /** No messages: the empty page; offline: the error page, kept messages still show; the server down: the detail says so. */
    @Test
    public void emptyAndErrorPages() throws Exception {
        openList();
        assertEquals(View.VISIBLE, list.findViewById(IdRes.load_msg).getVisibility());
        assertEquals(View.GONE, list.findViewById(IdRes.load_err).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back after the offline part of the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        openList();
        assertEquals(View.VISIBLE, list.findViewById(IdRes.load_err).getVisibility());
        assertEquals(View.GONE, list.findViewById(IdRes.load_msg).getVisibility());

        receive("m9", "离线也能看", "command_action_text", "901");
        openList();
        assertEquals(1, messages().getCount());
        assertEquals(View.GONE, list.findViewById(IdRes.load_err).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Online but with the server down, the detail request fails and the web view shows the
        // failure text.
        BackendServer.stop();
        try {
            row(0).findViewById(R.id.ll_msg_go).performClick();
            MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            WebView web = detail.findViewById(IdRes.detail_view);
            PushTests.waitUntil("the detail error", () -> shadowOf(web).getLastLoadData() != null);
            assertTrue(shadowOf(web).getLastLoadData().data.contains("页面请求失败"));
        } finally {
            BackendServer.start();
        }
    }

    /** The list request fails: the error page, or the kept messages when there are some. */
    @Test
    public void failedListRequestShowsTheErrorPageOrKeptMessages() throws Exception {
        // With the server down, the list request fails; the error page shows only while no
        // messages are kept locally.
        BackendServer.stop();
        try {
            openList();
            assertEquals(View.VISIBLE, list.findViewById(IdRes.load_err).getVisibility());

            receive("m8", "断网前的消息", "command_action_text", "801");
            openList();
            assertEquals(1, messages().getCount());
            assertEquals(View.GONE, list.findViewById(IdRes.load_err).getVisibility());
        } finally {
            BackendServer.start();
        }
    }
}

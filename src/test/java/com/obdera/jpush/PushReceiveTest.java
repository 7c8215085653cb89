/*
 * Robolectric tests that send JPush broadcasts, built with the PushTests helpers, to the started
 * app and check three results: what MessageHistory keeps, which notifications the shadow
 * NotificationManager holds, and which activity starts when a message is opened. setUp starts a
 * new app for each test and keeps the shadow of its notification manager. The helpers notification
 * and stored look up those results by title and by pushID. Where a test fires a notification's
 * content intent, it polls with PushTests.waitUntil before it asserts, so the checks run only
 * after the opened message has been handled.
 */
package com.obdera.jpush;

import static com.obdera.jpush.PushTests.extras;
import static com.obdera.jpush.PushTests.push;
import static com.obdera.jpush.PushTests.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obdera.jpush.core.MessageHistory;
import com.obdera.jpush.ui.MsgDetailActivity;
import com.obdera.jpush.update.DownLoadDailog;
import com.obdera.med.safe.jpush.PushEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.push.PushMessage;
import app.push.v2.handler.PushV2Handler;
import app.res.IdRes;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushReceiveTest {

    /**
     * Replaced in every setUp, so history and notifications from one test do not reach the next.
     */
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = PushTests.startApp();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Scans every posted notification and returns the first whose EXTRA_TITLE equals title.
     * Throwing AssertionError makes a missing notification fail the test with its title instead of
     * a NullPointerException further on. The title must not be null.
     */
    private Notification notification(String title) {
        for (Notification n : notifications.getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /**
     * Reloads the whole history on each call and returns the first message with that pushID, or
     * null. A chained call such as stored("101").isRead() therefore throws if the message was not
     * kept.
     */
    private PushMessage stored(String pushId) {
        for (PushMessage m : MessageHistory.loadHistory(app)) {
            if (pushId.equals(m.getPushId())) {
                return m;
            }
        }
        return null;
    }

    /** A custom message is kept and shown; opening its notification runs its command. */
    @Test
    public void messagesAreStoredNotifiedAndTheirCommandRunsWhenOpened() throws Exception {
        // Dating both messages today keeps them young enough to be counted unread. The assertFalse
        // on message 101 below relies on this.
        String today = PushTests.today();
        // A custom message, as opposed to a notification the push service has already shown. The
        // JSON data carries pushID 101, and the web command reads its url.
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "m1", "春季健康讲座", "点击查看详情",
                extras("command_action_web", "{\"url\":\"http://m.site.example/talk.html\",\"pushID\":\"101\","
                        + "\"pushDate\":\"" + today + "\",\"categoryName\":\"活动\"}")));
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "m2", "经期小贴士", "注意保暖",
                extras("command_action_short", "{\"pushID\":\"102\",\"pushDate\":\"" + today + "\"}")));

        List<PushMessage> history = MessageHistory.loadHistory(app);
        assertEquals(2, history.size());
        assertEquals("春季健康讲座", stored("101").getPushTitle());
        assertEquals("http://m.site.example/talk.html", stored("101").getUrl());
        assertEquals("注意保暖", stored("102").getPushContent());
        assertFalse(stored("101").isRead());
        // Both custom messages are shown by the app itself, one notification each.
        assertEquals(2, notifications.size());
        assertEquals("注意保暖", notification("经期小贴士").extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the user opens the first notification: the web command shows the page
        notification("春季健康讲座").contentIntent.send();
        // Polls until the opened broadcast has marked message 101 read in the history.
        PushTests.waitUntil("the opened broadcast", () -> stored("101").isRead());
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be checked only once.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), next.getComponent().getClassName());
        // Building the screen from the started intent gives it the same extras the command put
        // there.
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, next).setup().get();
        assertEquals("http://m.site.example/talk.html",
                shadowOf((android.webkit.WebView) detail.findViewById(IdRes.detail_view)).getLastLoadedUrl());
        assertEquals("春季健康讲座", ((TextView) detail.findViewById(IdRes.titlebarTextView)).getText().toString());
        // Opening one notification marks only that message read.
        assertFalse(stored("102").isRead());
    }

    /**
     * Sends a notification-opened broadcast with the fixed title 标题 and content 内容, and a message
     * id built from the action. It returns the activity that broadcast started, or null if none
     * was started. A null result means "nothing ran" only while no earlier started intent is still
     * queued; each call consumes one.
     */
    private Intent opened(String action, String data) {
        send(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "o-" + action, "标题", "内容", extras(action, data)));
        return shadowOf(app).getNextStartedActivity();
    }

    /** Each command of an opened message, an unknown one, and malformed messages. */
    @Test
    public void openedMessagesRunTheirCommand() {
        Intent launch = opened("command_action_open_app", "{}");
        assertEquals(PushTests.LAUNCHER, launch.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an
        // activity, as it is from a broadcast.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The update command copies url, msg and the push title into the NOTIFICATION_URI,
        // NOTIFICATION_MESSAGE and NOTIFICATION_TITLE extras.
        Intent update = opened("command_action_update", "{\"url\":\"http://m.site.example/app.apk\",\"msg\":\"新版本2.0\"}");
        assertEquals(DownLoadDailog.class.getName(), update.getComponent().getClassName());
        assertEquals("http://m.site.example/app.apk", update.getStringExtra("NOTIFICATION_URI"));
        assertEquals("新版本2.0", update.getStringExtra("NOTIFICATION_MESSAGE"));
        assertEquals("标题", update.getStringExtra("NOTIFICATION_TITLE"));
        // an update offer needs its download address and its text
        assertNull(opened("command_action_update", "{\"url\":\"http://m.site.example/app.apk\"}"));

        // The text command needs a pushID and passes the message as the push_info extra. With
        // empty data it starts nothing.
        Intent text = opened("command_action_text", "{\"pushID\":\"55\"}");
        assertEquals(MsgDetailActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("55", ((PushMessage) text.getSerializableExtra("push_info")).getPushId());
        assertNull(opened("command_action_text", "{}"));
        // The web command needs a url: a pushID alone starts nothing.
        assertNull(opened("command_action_web", "{\"pushID\":\"56\"}"));
        // The short command runs with empty data and takes its content from the push itself.
        assertEquals("内容", ((PushMessage) opened("command_action_short", "{}")
                .getSerializableExtra("push_info")).getPushContent());

        // an unknown command opens the app
        assertEquals(PushTests.LAUNCHER, opened("command_action_vote", "{}").getComponent().getClassName());

        // extras that are no JSON: shown as a short message with the alert text
        Intent bad = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "o-bad", null, null, "not json");
        bad.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知标题");
        bad.putExtra(JPushInterface.EXTRA_ALERT, "通知内容");
        send(bad);
        PushMessage shown = (PushMessage) shadowOf(app).getNextStartedActivity().getSerializableExtra("push_info");
        assertEquals("通知标题", shown.getPushTitle());
        assertEquals("通知内容", shown.getPushContent());
        assertNull(shown.getAction());
        // no message id: nothing is kept or run
        send(push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, "标题", "内容", extras("command_action_short", "{}")));
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, null, "标题", "内容", extras("command_action_short", "{}")));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, notifications.size());
    }

    /** An open-app command with no data object opens the app when its notification is opened. */
    @Test
    public void openAppCommandWithoutDataOpensTheApp() throws Exception {
        // The extras are a JSON object holding only an action, with no data object.
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "d1", "来看看", "新功能", "{\"action\":\"command_action_open_app\"}"));
        notification("来看看").contentIntent.send();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        PushTests.waitUntil("the opened message", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PushTests.LAUNCHER, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the history keeps of arriving messages. */
    @Test
    public void historyKeepsMessagesByItsRules() {
        String today = PushTests.today();
        // open-app and update commands are shown but not kept
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "r1", "打开应用", "来看看", extras("command_action_open_app",
                "{\"pushID\":\"1\"}")));
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "r2", "升级", "新版本", extras("command_action_update",
                "{\"pushID\":\"2\",\"url\":\"http://m.site.example/app.apk\",\"msg\":\"新\"}")));
        // r1 and r2 are both shown, but neither is in the history.
        assertEquals(2, notifications.size());
        assertEquals(0, MessageHistory.loadHistory(app).size());

        // the same pushID is kept once; a notification the push service showed is kept, not shown again
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "r3", "早安", "a", extras("command_action_short",
                "{\"pushID\":\"3\",\"pushDate\":\"" + today + "\"}")));
        // r4 repeats pushID 3 as a notification the push service showed. It is neither kept a
        // second time nor posted again.
        send(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "r4", "早安", "a", extras("command_action_short",
                "{\"pushID\":\"3\",\"pushDate\":\"" + today + "\"}")));
        // r5 is dated 2015, well over three days ago, so it is kept but counted as read.
        send(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "r5", "旧闻", "b", extras("command_action_short",
                "{\"pushID\":\"4\",\"pushDate\":\"2015-01-01\"}")));
        // messages of the question service are kept but not listed
        send(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "r6", "有人回答了你", "c", extras("CAU_ASK",
                "{\"pushID\":\"5\",\"pushDate\":\"" + today + "\"}")));
        // Three notifications: r1, r2 and r3. r4, r5 and r6 arrived as service-shown notifications
        // and post none.
        assertEquals(3, notifications.size());
        List<String> ids = new ArrayList<String>();
        for (PushMessage m : MessageHistory.loadHistory(app)) {
            ids.add(m.getPushId() + (m.isRead() ? "+read" : ""));
        }
        // unread first; a message older than three days counts as read
        assertEquals("[3, 4+read]", ids.toString());
    }

    /** Messages with no pushID, or no data object at all, are listed with their own texts; opening one reads only it. */
    @Test
    public void messagesWithoutPushIdStayApartAndListed() throws Exception {
        // s1 and s2 have empty data and s3 has no data object. Without a pushID, none of them is
        // merged with another as a duplicate.
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "s1", "早安", "a", extras("command_action_short", "{}")));
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "s2", "晚安", "b", extras("command_action_short", "{}")));
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "s3", "午安", "c", "{\"action\":\"command_action_short\"}"));
        notification("早安").contentIntent.send();
        PushTests.waitUntil("the opened message", () -> shadowOf(app).peekNextStartedActivity() != null);
        List<String> kept = new ArrayList<String>();
        for (PushMessage m : MessageHistory.loadHistory(app)) {
            kept.add(m.getPushTitle() + (m.isRead() ? "+read" : ""));
        }
        // Unread messages come first, in arrival order; the opened 早安 is read and comes last.
        assertEquals("[晚安, 午安, 早安+read]", kept.toString());
    }

    /** The app's listener is told of each event with the message as the version 2 parser reads it. */
    @Test
    public void listenerGetsTheParsedMessage() {
        // Filled by the listener in the order the events arrive; the assert below compares the
        // whole list.
        final List<String> events = new ArrayList<String>();
        PushV2Handler.setListener(new PushEventListener() {
            @Override
            public void onNotificationArrived(Context context, app.push.model.PushMessage m) {
                events.add("arrived " + m.getPushId() + " " + m.getTitle() + " " + m.getMessage() + " "
                        + m.getAction() + " " + m.getUrl() + " " + m.getPushDate() + " " + m.getCategoryName());
            }

            @Override
            public void onMessageReceived(Context context, app.push.model.PushMessage m) {
                events.add("message " + m.getPushId() + " " + m.getTitle() + " " + m.getAction() + " " + m.getUrl());
            }

            @Override
            public void onNotificationOpened(Context context, app.push.model.PushMessage m) {
                events.add("opened " + m.getPushId() + " " + m.getMessage());
            }
        });
        // A service-shown notification reaches onNotificationArrived with every field of its data
        // object.
        send(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "n1", "讲座", "周六上午",
                extras("command_action_web", "{\"url\":\"http://m.site.example/t.html\",\"pushID\":\"7\","
                        + "\"pushDate\":\"2015-01-01\",\"categoryName\":\"活动\"}")));
        // no data object: the push service's message id stands for the pushID
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "n2", "早安", "x", "{\"action\":\"command_action_short\"}"));
        // The extras "[]" are valid JSON but not an object, so the opened event's message comes
        // from EXTRA_ALERT and its pushID from the message id n3.
        Intent alert = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "n3", null, null, "[]");
        alert.putExtra(JPushInterface.EXTRA_ALERT, "提醒内容");
        send(alert);
        assertEquals(Arrays.asList("arrived 7 讲座 周六上午 command_action_web http://m.site.example/t.html 2015-01-01 活动",
                "message n2 早安 command_action_short null", "opened n3 提醒内容"), events);
    }
}

/*
 * Robolectric tests for the privacy screen and the phone-binding web screen of a signed-in user.
 * The privacy test flips two switches and saves twice, with the backend stopped and then running.
 * It checks the account fields in Store, the local user record in CalendarDao and how the article
 * screen shows her topic. The binding test reads the uid that sign-in left in shared preferences,
 * checks the WebView's URL and JavaScript setting, and calls the bridge object directly, as the
 * page's script would.
 */
package com.obdera.med.safe.user.ui;

import static com.obdera.med.safe.user.UserTests.click;
import static com.obdera.med.safe.user.UserTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.obdera.med.safe.R;
import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.app.ui.BindingPhoneJsBridge;
import com.obdera.med.safe.app.ui.BindingPhoneWebActivity;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.setting.ui.Settingwpdlock;
import com.obdera.med.safe.user.UserTests;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.ForumData;
import server.Store;

/** Job 5: privacy and security, and phone binding through the page's JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndBindingJobTest {

    Store.Account lily;

    @Before
    public void setUp() throws Exception {
        UserTests.start();
        lily = UserTests.signIn("lily01", "secret1", "小丽");
    }

    @After
    public void tearDown() throws Exception {
        // The privacy test stops the backend partway, so teardown starts it again before the next
        // test.
        Waits.startServer();
        UserTests.cleanFiles();
    }

    @Test
    public void privacySwitchesAreSavedOnTheServerAndLocally() throws Exception {
        final PrivacySecurityActivity a = Robolectric.buildActivity(PrivacySecurityActivity.class).setup().get();
        // The anonymous switch starts off and cbt_5min starts on.
        CheckBox anonymous = (CheckBox) a.findViewById(R.id.cb_gesturelock);
        assertFalse(anonymous.isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.cbt_5min)).isChecked());

        // With no lock password set, the change-password row only shows a toast, while the lock
        // row opens Settingwpdlock.
        click(a, R.id.tv_changepwd);
        assertEquals("当前没有设置密码", toast());
        click(a, R.id.cbt_pwdlock);
        assertEquals(Settingwpdlock.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        anonymous.performClick();
        // the other switch: the profile hidden from other users
        click(a, R.id.cbt_5min);
        // Saving with the backend down shows the network toast and keeps the screen open, so the
        // same changes can be saved again below.
        BackendServer.stop();
        click(a, R.id.tv_btn_add);
        Waits.until("network error shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "网络异常".equals(toast());
            }
        });
        assertFalse(a.isFinishing());

        Waits.startServer();
        click(a, R.id.tv_btn_add);
        Waits.until("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // Both switches reach the server as "1", and the local CalendarDao user record then reads
        // 1 in its height field.
        assertEquals("1", lily.anonymous);
        assertEquals("1", lily.ishide);
        assertEquals(1, new CalendarDao(a).getUserInfo().getHeight());

        // her topic's page, as the reply lists open it: no name, and no profile to open
        ForumData.Topic topic = ForumData.addTopic(468, lily.uid, "想问一下", "内容", 0);
        ReplyItem item = new ReplyItem();
        item.setFloorNo(topic.id);
        item.setRating(topic.forumId);
        final ArticleActivity page = Robolectric.buildActivity(ArticleActivity.class,
                new Intent(a, ArticleActivity.class).putExtra("replyItem", item)).setup().get();
        // Each poll settles the looper, because the author name appears only after the topic data
        // has loaded.
        Waits.until("the author shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                UserTests.settle();
                return "匿名火星人".equals(UserTests.text(page, R.id.nickname_text));
            }
        });
        // For this author, the profile button only shows a toast and starts no activity.
        click(page, R.id.profile_btn);
        assertEquals("楼主的秘密深藏心里，多回帖才能打开他的心", toast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void bindingPageGetsTheUidAndItsBridgeClosesTheScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // the uid that the login kept, as the post screen's bind dialog hands it on
        String uid = app.getSharedPreferences("uidInfo", Context.MODE_APPEND).getString("uid", "");
        // The stored uid is the account's ssouid, not its uid.
        assertEquals(lily.ssouid, uid);
        Intent intent = new Intent(app, BindingPhoneWebActivity.class).putExtra("uid", uid);
        BindingPhoneWebActivity a = Robolectric.buildActivity(BindingPhoneWebActivity.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.web_binding_phone);
        // The uid travels as the query parameter of the binding page URL.
        assertEquals("https://member.service.example/mobilewap/wap/bangding/bindMobile.shtm?uid=" + uid,
                shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        ((BindingPhoneJsBridge) shadowOf(web).getJavascriptInterface("JavaScriptInterface")).bindMobilePhoneSucess();
        // The bridge call above, made as the page's script would after a successful binding, shows
        // a toast and finishes the screen.
        assertEquals("关联成功！", toast());
        assertTrue(a.isFinishing());

        BindingPhoneWebActivity again = Robolectric.buildActivity(BindingPhoneWebActivity.class, intent).setup().get();
        // btn_exit closes the screen without the bridge.
        click(again, R.id.btn_exit);
        assertTrue(again.isFinishing());
    }
}

package com.obdera.med.safe.account.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.obdera.med.safe.account.AccountTestApp;
import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.user.entity.UserProfile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class AccountRemoteTest {

    @Before
    public void setUp() throws Exception {
        Waits.startServer();
        Store.clear();
    }

    @After
    public void tearDown() throws Exception {
        Waits.startServer();
    }

    static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void registerXmlHandlerReadsCodeAndMessageAndABadAnswerGivesNothing() {
        RegisterManager manager = new RegisterManager(RuntimeEnvironment.getApplication(), null);
        ContentValues values = (ContentValues) manager.parseResponse(
                xml("<?xml version=\"1.0\"?><ret><code>-2</code><msg>用户名已存在</msg></ret>")).getData();
        assertEquals(-2, (int) values.getAsInteger("code"));
        assertEquals("用户名已存在", values.getAsString("msg"));
        assertNull(manager.parseResponse(xml("<html>502 Bad Gateway")));
        assertNull(manager.parseResponse(null));
        // a code outside <ret> is no answer either
        assertNull(manager.parseResponse(xml("<other><code>0</code></other>")));
    }

    @Test
    public void statusHandlersReadStatusAndMessage() {
        ResponseData nick = new NicknameUpdater(null, null).parseResponse(xml("<ret><status>2</status><msg>昵称已被使用</msg></ret>"));
        assertEquals(2, nick.getStatus());
        assertEquals("昵称已被使用", nick.getMsg());
        ResponseData set = new UserInfoUpdater(null).parseResponse(xml("<ret><status>x</status><msg>m</msg></ret>"));
        assertEquals(0, set.getStatus());
        ResponseData modify = new ModifyUserInfoClient(null).parseModifyResponse(xml("<ret><status>1</status></ret>"));
        assertEquals(1, modify.getStatus());
        assertEquals("", modify.getMsg());
        assertNull(new ModifyUserInfoClient(null).parseModifyResponse(xml("")));
    }

    @Test
    public void registerGivesSevenThenEightForATakenNameAndTenWhenTheServerIsDown() throws Exception {
        Waits.Codes codes = new Waits.Codes();
        RegisterManager manager = new RegisterManager(RuntimeEnvironment.getApplication(), codes);
        manager.register("lily", "secret1");
        Waits.until("registered", codes.count(1));
        manager.register("lily", "other12");
        Waits.until("taken", codes.count(2));
        BackendServer.stop();
        manager.register("rose", "secret1");
        Waits.until("server down", codes.count(3));
        assertEquals(Arrays.asList(7, 8, 10), codes.codes);
        assertEquals("secret1", Store.account("lily").password);
        assertNull(Store.account("rose"));
    }

    @Test
    public void profileUpdatesNeedTheSessionAndATakenNicknameIsRefused() throws Exception {
        Store.Account other = Store.addAccount("other", "pw", "other@x");
        other.nickname = "小红";
        Store.Account me = Store.addAccount("me", "pw", "me@x");
        me.sid = "s1";
        PageExtra.setUserId(me.uid);
        PageExtra.setPageSection("wrong");
        Waits.Codes codes = new Waits.Codes();
        UserProfile profile = new UserProfile();
        profile.setNickname("小明");
        profile.setEducation(2);
        new ModifyUserInfoClient(codes).modifyUserInfo(profile);
        Waits.until("refused", codes.count(1));
        PageExtra.setPageSection("s1");
        new ModifyUserInfoClient(codes).modifyUserInfo(profile);
        Waits.until("saved", codes.count(2));
        new NicknameUpdater(codes, null).updateNickname("", "小红");
        Waits.until("nickname taken", codes.count(3));
        profile.setHeight(1);
        new UserInfoUpdater(codes).updateUserInfo(profile);
        Waits.until("privacy saved", codes.count(4));
        assertEquals(Arrays.asList(0, 1, 2, 1), codes.codes);
        assertEquals("小明", me.nickname);
        assertEquals("已婚", me.currentStatus);
        assertEquals("1", me.anonymous);
    }
}

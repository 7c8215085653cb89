/*
 * Exercises the account clients against BackendServer and its Store. Parse tests feed XML straight
 * into each client's response parser. End-to-end tests send real requests and wait with
 * Waits.until for the message codes that reach a Waits.Codes callback. Each test starts with
 * UserTests.start. Whole code lists are compared, so their order also checks that each answer
 * arrived before the next request was sent.
 */
package com.obdera.med.safe.account.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.user.UserTests;
import com.obdera.med.safe.user.entity.UserProfile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountRemoteTest {

    @Before
    public void setUp() throws Exception {
        UserTests.start();
    }

    @After
    public void tearDown() throws Exception {
        // Several tests call BackendServer.stop to reach the failure path. Starting it again here,
        // with the retries startServer allows, keeps the next test from meeting a stopped backend.
        Waits.startServer();
    }

    /**
     * Encodes as UTF-8 so the parsers read the Chinese message text intact.
     */
    static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void registerXmlHandlerReadsCodeAndMessageAndABadAnswerGivesNothing() {
        // A null callback is enough when only parseResponse is called.
        RegisterManager manager = new RegisterManager(RuntimeEnvironment.getApplication(), null);
        // A register answer becomes ContentValues holding an integer code and the message text.
        ContentValues values = (ContentValues) manager.parseResponse(
                xml("<?xml version=\"1.0\"?><ret><code>-2</code><msg>用户名已存在</msg></ret>")).getData();
        assertEquals(-2, (int) values.getAsInteger("code"));
        assertEquals("用户名已存在", values.getAsString("msg"));
        // Non-XML input and a null stream both make parseResponse return null instead of a
        // ResponseData, so callers must check for null.
        assertNull(manager.parseResponse(xml("<html>502 Bad Gateway")));
        assertNull(manager.parseResponse(null));
        // a code outside <ret> is no answer either
        assertNull(manager.parseResponse(xml("<other><code>0</code></other>")));
    }

    @Test
    public void statusHandlersReadStatusAndMessage() {
        // Both status parsers read status as an int and msg as text from inside ret.
        ResponseData nick = new NicknameUpdater(null, null).parseResponse(xml("<ret><status>2</status><msg>昵称已被使用</msg></ret>"));
        assertEquals(2, nick.getStatus());
        assertEquals("昵称已被使用", nick.getMsg());
        // A status that is not a number reads as 0; the parse does not fail.
        ResponseData set = new UserInfoUpdater(null).parseResponse(xml("<ret><status>x</status><msg>m</msg></ret>"));
        assertEquals(0, set.getStatus());
        ResponseData modify = new ModifyUserInfoClient(null).parseModifyResponse(xml("<ret><status>1</status></ret>"));
        assertEquals(1, modify.getStatus());
        // A missing msg comes back as an empty string, while an empty stream gives null.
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
        // The other account already holds the nickname that the nickname update below asks for.
        Store.Account other = Store.addAccount("other", "pw", "other@x");
        other.nickname = "小红";
        Store.Account me = Store.addAccount("me", "pw", "me@x");
        // The account's sid is s1 and the page section is set to something else, so the first
        // update must be refused with code 0. Setting the section to s1 then lets the same update
        // save with 1.
        me.sid = "s1";
        PageExtra.setUserId(me.uid);
        PageExtra.setPageSection("wrong");
        Waits.Codes codes = new Waits.Codes();
        UserProfile profile = new UserProfile();
        profile.setNickname("小明");
        profile.setEducation(2);
        // Each update uses a fresh client but the same Codes, so the count keeps rising: 1, 2, 3,
        // 4.
        new ModifyUserInfoClient(codes).modifyUserInfo(profile);
        Waits.until("refused", codes.count(1));
        PageExtra.setPageSection("s1");
        new ModifyUserInfoClient(codes).modifyUserInfo(profile);
        Waits.until("saved", codes.count(2));
        // A nickname another account holds is answered with status 2.
        new NicknameUpdater(codes, null).updateNickname("", "小红");
        Waits.until("nickname taken", codes.count(3));
        profile.setHeight(1);
        // After changing the height, the update through UserInfoUpdater is answered with 1.
        new UserInfoUpdater(codes).updateUserInfo(profile);
        Waits.until("privacy saved", codes.count(4));
        assertEquals(Arrays.asList(0, 1, 2, 1), codes.codes);
        // The Store account shows what the server kept: the profile's nickname, plus the current
        // status and anonymous values as stored from the updates.
        assertEquals("小明", me.nickname);
        assertEquals("已婚", me.currentStatus);
        assertEquals("1", me.anonymous);
    }

    @Test
    public void loginAndProfileHandlersReadTheirFields() {
        // Null host and callback are enough because only the parsers are called.
        AccountService service = new AccountService(null, null);
        ContentValues login = (ContentValues) service.parseResultStatus(
                xml("<ret><code>0</code><sid>s9</sid><ssouid>lily@x</ssouid></ret>")).getData();
        assertEquals(0, (int) login.getAsInteger("code"));
        assertEquals("s9", login.getAsString("sid"));
        assertEquals("lily@x", login.getAsString("ssouid"));
        // A login code that is not a number makes parseResultStatus return null.
        assertNull(service.parseResultStatus(xml("<ret><code>x</code></ret>")));

        @SuppressWarnings("unchecked")
        Map<String, String> profile = (Map<String, String>) service.parseUserInfo(xml("<ret><status>1</status><uid>7</uid>"
                + "<nickname>小丽</nickname><gender>女</gender><current_status>热恋</current_status><anonymous>1</anonymous>"
                + "<ishide>0</ishide><addtime>2020-05-06 07:08:09</addtime></ret>")).getData();
        assertEquals("7", profile.get("uid"));
        assertEquals("女", profile.get("sex"));
        assertEquals("热恋", profile.get("state"));
        assertEquals("1", profile.get("anonymous"));
        // toDateString keeps only the date part of a date-time text, and an empty text stays
        // empty.
        assertEquals("2020-05-06", AccountService.toDateString(profile.get("addtime")));
        assertEquals("", AccountService.toDateString(""));

        @SuppressWarnings("unchecked")
        Map<String, String> info = (Map<String, String>) new UserInfoLoader(null).parseUserInfo(
                xml("<ret><status>1</status><uid>7</uid><addtime>t</addtime><email>e</email></ret>")).getData();
        assertEquals("t", info.get("addtime"));
        // UserInfoLoader keeps addtime as sent, but email is not among the keys it fills.
        assertNull(info.get("email"));

        @SuppressWarnings("unchecked")
        Map<String, String> qq = (Map<String, String>) new QqLoginManager(null, null, null).parseLoginResponse(
                xml("<ret><status>1</status><uid>8</uid><portaluid>p8</portaluid><ssouid>qq@x</ssouid><allowed>1</allowed></ret>")).getData();
        assertEquals("p8", qq.get("portaluid"));
        assertEquals("qq@x", qq.get("ssouid"));
    }

    @Test
    public void loginAnswersAWrongPasswordABadAnswerAndAServerThatIsDown() throws Exception {
        Store.addAccount("lily", "secret1", "lily@med-safe.example");
        // Logins get a real started Activity as host, unlike the parse tests.
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Waits.Codes codes = new Waits.Codes();
        AccountService service = new AccountService(host, codes);
        service.login("lily", "wrong");
        Waits.until("refused", codes.count(1));
        service.login("nobody", "secret1");
        Waits.until("unknown", codes.count(2));
        // Handing a non-XML body straight to the listener gives -1 without any request being made.
        new LoginResponseListener(service, "lily", "secret1").onResponse(xml("<html>Bad Gateway</html>"));
        // a profile status for a name the forum does not know
        service.fetchUrl("http://bbs.forum.example/interfaces/mobile.getProfileStatus.php?ssouid=nobody", "nobody", "x");
        Waits.until("no forum user", codes.count(4));
        BackendServer.stop();
        service.login("lily", "secret1");
        Waits.until("server down", codes.count(5));
        // Codes: a wrong password gives 6, an unknown name 4, an unreadable answer -1, a forum
        // profile status for an unknown user 6 again, and a stopped server -1. No login succeeded,
        // so the PageExtra flag stays false.
        assertEquals(Arrays.asList(6, 4, -1, 6, -1), codes.codes);
        assertEquals(false, PageExtra.getFlagEnabled());
    }

    @Test
    public void qqLoginAnswersAreHandledAsTheCodeSays() {
        Waits.Codes codes = new Waits.Codes();
        QqLoginManager manager = new QqLoginManager(codes, RuntimeEnvironment.getApplication(), null);
        // Status 0 gives 11. Unparseable XML and a Volley error both give 12, so the callback
        // cannot tell those two failures apart.
        new QqLoginSuccessListener(manager).onResponse(xml("<ret><status>0</status></ret>"));
        new QqLoginSuccessListener(manager).onResponse(xml("not xml"));
        new QqLoginErrorListener(manager).onErrorResponse(new com.android.volley.VolleyError());
        assertEquals(Arrays.asList(11, 12, 12), codes.codes);
    }
}

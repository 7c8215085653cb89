// Stand-in for the app's own backend, which can't be had: the accounts. The portal's register and
// login (portal.example /interface/*.php) and the forum's profile endpoints (bbs.forum.example
// /interfaces/mobile.*.php), kept in Store's accounts: a user who registers can log in with that
// password and not with another, and the profile changes show in the next profile status (and a
// new nickname in the forum's lists, ForumData). The account's uid is the forum's uid.
package server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

public final class AccountApi {

    private AccountApi() {
    }

    static void register(Routes routes) {
        routes.add("/interface/register.php", AccountApi::register);
        routes.add("/interface/login.php", AccountApi::login);
        routes.add("/interfaces/mobile.getProfileStatus.php", AccountApi::profileStatus);
        routes.add("/interfaces/mobile.setUserInfo.php", AccountApi::setUserInfo);
        routes.add("/interfaces/mobile.updatePersonalInfo.php", AccountApi::updatePersonalInfo);
        routes.add("/interfaces/mobile.updateNickName.php", AccountApi::updateNickName);
    }

    /**
     * POST username, passwd, domain, memberlevel, memberkey, pkey. RegisterXmlHandler reads
     * ret/code and ret/msg: 0 registered, -2 the name is taken, -1 an empty field.
     */
    private static void register(Exchange ex) throws IOException {
        String name = ex.param("username", "");
        String password = ex.param("passwd", "");
        if (name.isEmpty() || password.isEmpty()) {
            ex.xml(ret("<code>-1</code><msg>用户名或密码为空</msg>"));
            return;
        }
        Store.Account a = Store.addAccount(name, password, name + ex.param("domain", ""));
        ex.xml(ret(a == null ? "<code>-2</code><msg>用户名已存在</msg>" : "<code>0</code><msg>注册成功</msg>"));
    }

    /**
     * POST username, passwd, pkey, domain, memberlevel, memberkey. LoginXmlHandler reads ret/code,
     * ret/sid and ret/ssouid: 0 signed in with a new session id (also Store.setSession), -3 no such
     * user, -4 a wrong password.
     */
    private static void login(Exchange ex) throws IOException {
        Store.Account a = Store.account(ex.param("username", ""));
        if (a == null) {
            ex.xml(ret("<code>-3</code>"));
        } else if (!a.password.equals(ex.param("passwd", ""))) {
            ex.xml(ret("<code>-4</code>"));
        } else {
            a.sid = UUID.randomUUID().toString().replace("-", "");
            Store.setSession(a.ssouid, a.sid);
            ex.xml(ret("<code>0</code><sid>" + a.sid + "</sid><ssouid>" + Exchange.xmlEscape(a.ssouid) + "</ssouid>"));
        }
    }

    /**
     * GET ssouid, siteid, key, applytime. UserInfoParser and UserInfoXmlHandler read ret/status
     * (1: a forum user) and the profile: uid, nickname, avatar_url, addtime, email, gender,
     * birthday, current_status, anonymous, ishide. An unknown ssouid is status 0.
     */
    private static void profileStatus(Exchange ex) throws IOException {
        Store.Account a = Store.accountBy(ex.param("ssouid", ""));
        if (a == null) {
            ex.xml(ret("<status>0</status>"));
            return;
        }
        ex.xml(ret("<status>1</status>" + el("uid", a.uid) + el("nickname", a.nickname)
                + el("avatar_url", a.avatarUrl) + el("addtime", a.addtime) + el("email", a.email)
                + el("gender", a.gender) + el("birthday", a.birthday)
                + el("current_status", a.currentStatus) + el("anonymous", a.anonymous)
                + el("ishide", a.ishide)));
    }

    /** GET SID, uid, anonymous, ishide (the privacy switches). SetInfoXmlHandler: status, msg. */
    private static void setUserInfo(Exchange ex) throws IOException {
        Store.Account a = signedIn(ex);
        if (a == null) {
            return;
        }
        a.anonymous = ex.param("anonymous", a.anonymous);
        a.ishide = ex.param("ishide", a.ishide);
        ex.keep("account.userinfo");
        ex.xml(ret("<status>1</status><msg>设置成功</msg>"));
    }

    /**
     * GET SID, uid, nickname, avatar_url, email, gender, birthday, current_status (its label sent
     * url-encoded once more, as ModifyUserInfoClient does). ModifyResultParser: status 1 saved,
     * 2 the nickname is another user's, 0 not signed in.
     */
    private static void updatePersonalInfo(Exchange ex) throws IOException {
        Store.Account a = signedIn(ex);
        if (a == null || nicknameTaken(ex, a)) {
            return;
        }
        a.nickname = ex.param("nickname", a.nickname);
        a.avatarUrl = ex.param("avatar_url", a.avatarUrl);
        a.email = ex.param("email", a.email);
        a.gender = ex.param("gender", a.gender);
        a.birthday = ex.param("birthday", a.birthday);
        a.currentStatus = decode(ex.param("current_status", a.currentStatus));
        ForumData.setNickname(a.uid, a.nickname);
        ex.keep("account.personalinfo");
        ex.xml(ret("<status>1</status><msg>修改成功</msg>"));
    }

    /**
     * GET siteid, SID, uid, nickname, avatar_url, key, applytime. NicknameXmlHandler: status 1
     * saved, 2 the nickname is another user's, 0 with msg otherwise (an empty nickname).
     */
    private static void updateNickName(Exchange ex) throws IOException {
        Store.Account a = signedIn(ex);
        if (a == null || nicknameTaken(ex, a)) {
            return;
        }
        if (ex.param("nickname", "").trim().isEmpty()) {
            ex.xml(ret("<status>0</status><msg>昵称不能为空</msg>"));
            return;
        }
        a.nickname = ex.param("nickname");
        a.avatarUrl = ex.param("avatar_url", a.avatarUrl);
        ForumData.setNickname(a.uid, a.nickname);
        ex.keep("account.nickname");
        ex.xml(ret("<status>1</status><msg>设置成功</msg>"));
    }

    /** The account of uid when SID is its session; else answers status 0 and gives null. */
    private static Store.Account signedIn(Exchange ex) throws IOException {
        Store.Account a = Store.accountBy(ex.param("uid", ""));
        if (a == null || a.sid == null || !a.sid.equals(ex.param("SID"))) {
            ex.xml(ret("<status>0</status><msg>请先登录</msg>"));
            return null;
        }
        return a;
    }

    private static boolean nicknameTaken(Exchange ex, Store.Account self) throws IOException {
        String nickname = ex.param("nickname", "");
        for (Store.Account other : Store.accounts()) {
            if (other != self && !nickname.isEmpty() && nickname.equals(other.nickname)) {
                ex.xml(ret("<status>2</status><msg>昵称已被使用</msg>"));
                return true;
            }
        }
        return false;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return s.contains("%") ? URLDecoder.decode(s, "UTF-8") : s;
    }

    private static String el(String name, String value) {
        return "<" + name + ">" + Exchange.xmlEscape(value) + "</" + name + ">";
    }

    private static String ret(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ret>" + body + "</ret>";
    }
}

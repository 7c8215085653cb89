// Stand-in for the app's own backend, which can't be had: the shared in-memory store. It keeps what
// the app sends (uploads, files, the request log) and what a test sets up (notices, an update
// offer, sessions, warnings, recommended apps); the endpoints answer from it. Thread-safe: every
// method locks the store, and what it hands out are copies or unmodifiable values.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    private static final Object LOCK = new Object();
    private static final List<Upload> uploads = new ArrayList<Upload>();
    private static final List<LoggedRequest> requests = new ArrayList<LoggedRequest>();
    private static final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    private static final List<Notice> notices = new ArrayList<Notice>();
    private static final Map<String, String> sessions = new HashMap<String, String>();
    private static final Map<String, UserWarning> warnings = new HashMap<String, UserWarning>();
    private static final List<Map<String, String>> recommendedApps = new ArrayList<Map<String, String>>();
    private static UpdateOffer updateOffer;
    private static long nextId = 1;
    private static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private static long nextUid = 1001;

    private Store() {
    }

    /** Forgets everything: uploads, request log, files, notices, offer and all other settings. */
    public static void clear() {
        synchronized (LOCK) {
            uploads.clear();
            requests.clear();
            files.clear();
            notices.clear();
            sessions.clear();
            warnings.clear();
            recommendedApps.clear();
            accounts.clear();
            nextUid = 1001;
            updateOffer = null;
            nextId = 1;
        }
        ForumData.clear();
        synchronized (PUSH_MESSAGES) {
            PUSH_MESSAGES.clear();
        }
    }

    // ---- uploads (what the app sent, by kind; the kinds are the constants of the *Api classes)

    static Upload addUpload(String kind, String method, String host, String path,
                            Map<String, String> query, Map<String, String> form, List<FilePart> parts) {
        synchronized (LOCK) {
            Upload u = new Upload(nextId++, kind, method, host, path, query, form, parts);
            uploads.add(u);
            return u;
        }
    }

    /** Every upload of one kind, oldest first. */
    public static List<Upload> uploads(String kind) {
        synchronized (LOCK) {
            List<Upload> list = new ArrayList<Upload>();
            for (Upload u : uploads) {
                if (u.kind.equals(kind)) {
                    list.add(u);
                }
            }
            return list;
        }
    }

    /** Every upload, oldest first. */
    public static List<Upload> uploads() {
        synchronized (LOCK) {
            return new ArrayList<Upload>(uploads);
        }
    }

    /** The newest upload of one kind, or null. */
    public static Upload lastUpload(String kind) {
        List<Upload> list = uploads(kind);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    // ---- request log (every request, answered or not)

    static void logRequest(LoggedRequest r) {
        synchronized (LOCK) {
            requests.add(r);
        }
    }

    /** Every request the server got, oldest first. */
    public static List<LoggedRequest> requests() {
        synchronized (LOCK) {
            return new ArrayList<LoggedRequest>(requests);
        }
    }

    /** The requests that no endpoint knew (answered 404): what the app asked for that is missing. */
    public static List<LoggedRequest> unknownRequests() {
        synchronized (LOCK) {
            List<LoggedRequest> list = new ArrayList<LoggedRequest>();
            for (LoggedRequest r : requests) {
                if (r.status == 404) {
                    list.add(r);
                }
            }
            return list;
        }
    }

    // ---- files served by GET on their path (any host)

    /** Serves the bytes at the path (e.g. "/download/app.apk") from now on. */
    public static StoredFile putFile(String path, String contentType, byte[] bytes) {
        synchronized (LOCK) {
            StoredFile f = new StoredFile(path, contentType, bytes);
            files.put(path, f);
            return f;
        }
    }

    public static StoredFile file(String path) {
        synchronized (LOCK) {
            return files.get(path);
        }
    }

    // ---- system notices (NoticeApi)

    /** A notice for every platform source; noticeTime as "yyyy-MM-dd HH:mm:ss". */
    public static Notice addNotice(String title, String url, String noticeTime) {
        return addNotice(title, url, noticeTime, null);
    }

    /** A notice for one platform source (null: every source). */
    public static Notice addNotice(String title, String url, String noticeTime, String platformSource) {
        synchronized (LOCK) {
            Notice n = new Notice(title, url, noticeTime, platformSource);
            notices.add(n);
            return n;
        }
    }

    /** The time format that notices carry, for a notice dated now. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static List<Notice> notices() {
        synchronized (LOCK) {
            return new ArrayList<Notice>(notices);
        }
    }

    // ---- app update (UpdateApi)

    /**
     * Offers a newer app: the update check answers it, and its file is served at
     * "/download/" + fileName on every host.
     */
    public static UpdateOffer setUpdateOffer(int versionCode, String versionName, String info,
                                             boolean force, String fileName, byte[] apk) {
        String path = "/download/" + fileName;
        synchronized (LOCK) {
            putFile(path, "application/vnd.android.package-archive", apk);
            updateOffer = new UpdateOffer(versionCode, versionName, info, force, path);
            return updateOffer;
        }
    }

    /** No offer: the update check answers that nothing is newer. */
    public static void clearUpdateOffer() {
        synchronized (LOCK) {
            updateOffer = null;
        }
    }

    public static UpdateOffer updateOffer() {
        synchronized (LOCK) {
            return updateOffer;
        }
    }

    // ---- sessions (PortalApi's login check)

    /** The user's current session id; a login check with another sid is answered "-7". */
    public static void setSession(String ssouid, String sid) {
        synchronized (LOCK) {
            if (sid == null) {
                sessions.remove(ssouid);
            } else {
                sessions.put(ssouid, sid);
            }
        }
    }

    public static String session(String ssouid) {
        synchronized (LOCK) {
            return sessions.get(ssouid);
        }
    }

    // ---- user warnings (MemberApi)

    /** What the warning check answers for the user: code "2" warns, code "1" kicks unless flag "1". */
    public static void setUserWarning(String uid, String code, String msg, String flag) {
        synchronized (LOCK) {
            warnings.put(uid, new UserWarning(code, msg, flag));
        }
    }

    public static UserWarning userWarning(String uid) {
        synchronized (LOCK) {
            return warnings.get(uid);
        }
    }

    // ---- recommended apps (AnalyticsApi)

    /**
     * An app for the recommend list, with the fields RecommendParser reads: recomid,
     * appPackageName, appName, appNameRecommend, platform, siteName, downloadlink, appUrl, orderShow.
     */
    public static void addRecommendedApp(Map<String, String> fields) {
        synchronized (LOCK) {
            recommendedApps.add(Collections.unmodifiableMap(new LinkedHashMap<String, String>(fields)));
        }
    }

    public static List<Map<String, String>> recommendedApps() {
        synchronized (LOCK) {
            return new ArrayList<Map<String, String>>(recommendedApps);
        }
    }

    // ---- accounts (AccountApi): users who registered or signed in through QQ

    /**
     * A new account with the forum profile that the portal makes at register time, or null when
     * the name is taken. ssouid is the name with the account domain.
     */
    public static Account addAccount(String name, String password, String ssouid) {
        synchronized (LOCK) {
            if (accounts.containsKey(name)) {
                return null;
            }
            Account a = new Account(name, password, ssouid, String.valueOf(nextUid++), now());
            accounts.put(name, a);
            return a;
        }
    }

    /** The account of that user name, or null. */
    public static Account account(String name) {
        synchronized (LOCK) {
            return accounts.get(name);
        }
    }

    /** The account whose forum uid, ssouid or QQ openid is the value, or null. */
    public static Account accountBy(String uidOrSsouid) {
        synchronized (LOCK) {
            for (Account a : accounts.values()) {
                if (a.uid.equals(uidOrSsouid) || a.ssouid.equals(uidOrSsouid)) {
                    return a;
                }
            }
            return null;
        }
    }

    /** Every account, oldest first. */
    public static List<Account> accounts() {
        synchronized (LOCK) {
            return new ArrayList<Account>(accounts.values());
        }
    }

    // ---- values

    private static Map<String, String> copy(Map<String, String> map) {
        return Collections.unmodifiableMap(new LinkedHashMap<String, String>(map));
    }

    /** One request the app sent and the server kept: its query, its body fields and its files. */
    public static final class Upload {
        public final long id;
        public final String kind;
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final List<FilePart> files;

        Upload(long id, String kind, String method, String host, String path,
               Map<String, String> query, Map<String, String> form, List<FilePart> files) {
            this.id = id;
            this.kind = kind;
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = copy(query);
            this.form = copy(form);
            this.files = Collections.unmodifiableList(new ArrayList<FilePart>(files));
        }

        /** A body field, else a query parameter, else null. */
        public String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        @Override
        public String toString() {
            return "#" + id + " " + kind + " " + method + " " + host + path + " " + query + " " + form + " " + files;
        }
    }

    /** A file from a multipart body. */
    public static final class FilePart {
        public final String field;
        public final String fileName;
        public final String contentType;
        private final byte[] bytes;

        FilePart(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes.clone();
        }

        public byte[] bytes() {
            return bytes.clone();
        }

        @Override
        public String toString() {
            return field + "=" + fileName + " (" + bytes.length + " bytes)";
        }
    }

    /** A file the server serves by GET on its path. */
    public static final class StoredFile {
        public final String path;
        public final String contentType;
        private final byte[] bytes;

        StoredFile(String path, String contentType, byte[] bytes) {
            this.path = path;
            this.contentType = contentType;
            this.bytes = bytes.clone();
        }

        public byte[] bytes() {
            return bytes.clone();
        }
    }

    /** One request in the log; status is what the server answered (404: no endpoint knew it). */
    public static final class LoggedRequest {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final int status;

        LoggedRequest(String method, String host, String path,
                      Map<String, String> query, Map<String, String> form, int status) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = copy(query);
            this.form = copy(form);
            this.status = status;
        }

        /** A body field, else a query parameter, else null. */
        public String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + query + " " + form + " -> " + status;
        }
    }

    /** A system notice, with the fields NoticeLoader.parseNotices reads. */
    public static final class Notice {
        public final String title;
        public final String url;
        public final String noticeTime;
        public final String platformSource;

        Notice(String title, String url, String noticeTime, String platformSource) {
            this.title = title;
            this.url = url;
            this.noticeTime = noticeTime;
            this.platformSource = platformSource;
        }
    }

    /** A newer app on offer; its file is served at filePath. */
    public static final class UpdateOffer {
        public final int versionCode;
        public final String versionName;
        public final String info;
        public final boolean force;
        public final String filePath;

        UpdateOffer(int versionCode, String versionName, String info, boolean force, String filePath) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.info = info;
            this.force = force;
            this.filePath = filePath;
        }
    }

    /**
     * One account: the portal's name, password and session (sid), and the forum profile that the
     * profile status answers. The profile fields change through the update endpoints.
     */
    public static final class Account {
        public final String name;
        public final String password;
        public final String ssouid;
        public final String uid;
        public final String addtime;
        public volatile String sid;
        public volatile String nickname = "";
        public volatile String avatarUrl = "";
        public volatile String email = "";
        public volatile String gender = "";
        public volatile String birthday = "";
        public volatile String currentStatus = "";
        public volatile String anonymous = "0";
        public volatile String ishide = "0";

        Account(String name, String password, String ssouid, String uid, String addtime) {
            this.name = name;
            this.password = password;
            this.ssouid = ssouid;
            this.uid = uid;
            this.addtime = addtime;
        }
    }

    /** The warning check's answer for one user. */
    public static final class UserWarning {
        public final String code;
        public final String msg;
        public final String flag;

        UserWarning(String code, String msg, String flag) {
            this.code = code;
            this.msg = msg;
            this.flag = flag;
        }
    }

    // ---- push messages (PushApi): the message centre's list and detail

    private static final List<PushMessage> PUSH_MESSAGES = new ArrayList<PushMessage>();

    /**
     * A message that was pushed: the list answers it with its summary as pushContent, the detail
     * with its content; pushDate as "yyyy-MM-dd". Newest first: the last one added leads.
     */
    public static PushMessage addPushMessage(String pushId, String action, String title,
                                             String summary, String content, String pushDate) {
        PushMessage m = new PushMessage(pushId, action, title, summary, content, pushDate);
        synchronized (PUSH_MESSAGES) {
            PUSH_MESSAGES.add(0, m);
        }
        return m;
    }

    public static List<PushMessage> pushMessages() {
        synchronized (PUSH_MESSAGES) {
            return new ArrayList<PushMessage>(PUSH_MESSAGES);
        }
    }

    /** A push message, with the fields PushMessage.parseJson and PushInfo.parseJson read. */
    public static final class PushMessage {
        public final String pushId;
        public final String action;
        public final String title;
        public final String summary;
        public final String content;
        public final String pushDate;
        public volatile String url = "";
        public volatile String categoryName = "";

        PushMessage(String pushId, String action, String title, String summary, String content,
                    String pushDate) {
            this.pushId = pushId;
            this.action = action;
            this.title = title;
            this.summary = summary;
            this.content = content;
            this.pushDate = pushDate;
        }
    }
}

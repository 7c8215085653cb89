// Stand-in for the app's own backend, which can't be had: the portal's /api/index.php
// (portal.school.example, portal.example), one command per "cmd" parameter. This round has
// WatchDogThread's login check; add a command for another caller with PortalApi.command(...).
package server;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PortalApi {

    private static final Map<String, Routes.Handler> commands = new ConcurrentHashMap<String, Routes.Handler>();

    private PortalApi() {
    }

    static void register(Routes routes) {
        command("ucChkUserLogin", PortalApi::loginCheck);
        routes.add("/api/index.php", PortalApi::dispatch);
    }

    static void command(String cmd, Routes.Handler handler) {
        commands.put(cmd, handler);
    }

    private static void dispatch(Exchange ex) throws IOException {
        Routes.Handler handler = commands.get(ex.param("cmd", ""));
        if (handler == null) {
            ex.text(404, "no such portal command: " + ex.param("cmd"));
        } else {
            handler.handle(ex);
        }
    }

    /**
     * WatchDogThread's login check (GET sid, cmd, ssouid, selfsid, time, pkey, mid). Its parser reads
     * the first &lt;code&gt;; "-7" means the account is signed in on another device. That is the
     * answer when the store holds another session id for the ssouid (Store.setSession).
     */
    private static void loginCheck(Exchange ex) throws IOException {
        String current = Store.session(ex.param("ssouid", ""));
        boolean elsewhere = current != null && !current.equals(ex.param("sid", ""));
        String code = elsewhere ? "-7" : "1";
        String msg = elsewhere ? "signed in on another device" : "ok";
        ex.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>" + code + "</code><msg>"
                + Exchange.xmlEscape(msg) + "</msg></result>");
    }
}

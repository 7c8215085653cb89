// Stand-in for the app's own backend, which can't be had: the member service (courseapi,
// member.academy.example). This round has WatchDogThread's user warning check.
package server;

import java.io.IOException;

public final class MemberApi {

    private MemberApi() {
    }

    static void register(Routes routes) {
        // WatchDogThread uses the first path for the @academy.example domain or when
        // CHECK_USER_WARNING_URL names it, else the second.
        routes.add("/mobile/classroom/member/getUsserWaring.shtm", MemberApi::userWarning);
        routes.add("/newApi/classroom/member/getUsserWaring.shtm", MemberApi::userWarning);
    }

    /**
     * GET uid, platformSource, version, time, pkey. UserWarningRequest reads code, msg, flag: "2"
     * warns, "1" with flag "1" warns, "1" otherwise signs the user out with msg; any other code
     * does nothing. Without a warning set for the uid (Store.setUserWarning) the answer is code "0".
     */
    private static void userWarning(Exchange ex) throws IOException {
        Store.UserWarning w = Store.userWarning(ex.param("uid", ""));
        if (w == null) {
            ex.json(Json.obj("code", "0", "msg", "", "flag", "0"));
        } else {
            ex.json(Json.obj("code", w.code, "msg", w.msg == null ? "" : w.msg, "flag", w.flag == null ? "" : w.flag));
        }
    }
}

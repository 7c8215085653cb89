// Stand-in for the app's own backend, which can't be had: the splash ad page
// (manage.mobile.example). No ad service is rebuilt, so the answer is always that there is no ad.
package server;

import java.io.IOException;

public final class AdApi {

    private AdApi() {
    }

    static void register(Routes routes) {
        routes.add("/analysisApi/getAdvertisePage.shtm", AdApi::advertisePage);
    }

    /**
     * BaseSplashActivity.requestAdPage (GET pkey, platformSource, version, time, appkey); its parse
     * takes code "1" without advertisePageInfo as "no ad" and goes on to the app.
     */
    private static void advertisePage(Exchange ex) throws IOException {
        ex.json(Json.obj("code", "1", "msg", "no advertise page"));
    }
}

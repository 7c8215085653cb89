// Stand-in for the app's own backend, which can't be had: the app update check, answered from the
// offer the store holds (Store.setUpdateOffer), whose file the server serves under /download/.
package server;

import java.io.IOException;

public final class UpdateApi {

    private UpdateApi() {
    }

    static void register(Routes routes) {
        routes.add("/analysisApi/getUpdateInfo.shtm", UpdateApi::updateInfo);
    }

    /**
     * The framework's update check (GET with appkey, time, pkey, platform and the like; its caller
     * is not in the sources yet). The framework's parser reads code ("1"), vercode (compared with
     * the installed version code), vername, info, forceupdate ("1": forced) and downloadpath; the
     * app's UpdateInfo keeps them as version, name, content, forceUpdate, url. Without an offer
     * the answer is version code 0: nothing newer.
     */
    private static void updateInfo(Exchange ex) throws IOException {
        Store.UpdateOffer offer = Store.updateOffer();
        if (offer == null) {
            ex.json(Json.obj("code", "1", "vercode", "0", "vername", "", "info", "",
                    "forceupdate", "0", "downloadpath", ""));
        } else {
            ex.json(Json.obj("code", "1", "vercode", String.valueOf(offer.versionCode),
                    "vername", offer.versionName == null ? "" : offer.versionName,
                    "info", offer.info == null ? "" : offer.info,
                    "forceupdate", offer.force ? "1" : "0",
                    "downloadpath", ex.url(offer.filePath)));
        }
    }
}

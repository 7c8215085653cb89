// Stand-in for the app's own backend, which can't be had: the app update check, answered from the
// offer the store holds (Store.setUpdateOffer), whose file the server serves under /download/.
package server;

import java.io.IOException;

public final class UpdateApi {

    private UpdateApi() {
    }

    static void register(Routes routes) {
        routes.add("/analysisApi/checkUpdate.shtm", UpdateApi::checkUpdate);
    }

    /**
     * UpdateDialog.check (app/update; lib.common.frame.update.UpdateChecker) sends GET appkey,
     * version (the installed version code), platform, time, pkey. Its onResponse reads code ("1":
     * an answer), version (the offered version code, compared with the installed one), name,
     * content, url (the file the download service fetches) and forceUpdate ("1": no ignoring).
     * Without an offer the answer offers version "0": nothing newer.
     */
    private static void checkUpdate(Exchange ex) throws IOException {
        Store.UpdateOffer offer = Store.updateOffer();
        if (offer == null) {
            ex.json(Json.obj("code", "1", "version", "0", "name", "", "content", "",
                    "url", "", "forceUpdate", "0"));
        } else {
            ex.json(Json.obj("code", "1", "version", String.valueOf(offer.versionCode),
                    "name", offer.versionName == null ? "" : offer.versionName,
                    "content", offer.info == null ? "" : offer.info,
                    "url", ex.url(offer.filePath),
                    "forceUpdate", offer.force ? "1" : "0"));
        }
    }
}

// Stand-in for the app's own backend, which can't be had: the system notices (notice-api.example),
// answered from the notices the store holds (Store.addNotice).
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NoticeApi {

    private NoticeApi() {
    }

    static void register(Routes routes) {
        routes.add("/analysisApi/getSystemNotice.shtm", NoticeApi::systemNotices);
    }

    /**
     * NoticeLoader.requestNotices (GET version, pkey, time, appkey, platformSource). parseNotices
     * reads code ("1": success) and systemNoticeList of title, url, notice_time
     * ("yyyy-MM-dd HH:mm:ss"). A notice set for one platform source goes only to that source.
     */
    private static void systemNotices(Exchange ex) throws IOException {
        String source = ex.param("platformSource", "");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Notice n : Store.notices()) {
            if (n.platformSource == null || n.platformSource.equals(source)) {
                list.add(Json.obj("title", n.title, "url", n.url, "notice_time", n.noticeTime));
            }
        }
        ex.json(Json.obj("code", "1", "msg", "success", "systemNoticeList", list));
    }
}

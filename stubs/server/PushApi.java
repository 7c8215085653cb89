// Stand-in for the app's own backend, which can't be had: the message centre's list and detail
// (manage.mobile.example/analysisApi, the properties file's jpushapi + JPUSH_MESSAGE_LIST /
// JPUSH_MESSAGE_DETAIL), answered from the push messages the store holds (Store.addPushMessage).
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PushApi {

    private PushApi() {
    }

    static void register(Routes routes) {
        routes.add("/analysisApi/jpush/getMessageList.shtm", PushApi::messageList);
        routes.add("/analysisApi/jpush/getMessageDetail.shtm", PushApi::messageDetail);
    }

    /**
     * MessageListRequest (GET pkey, userID, pushID, fromRow, toRow, appKey, time, platformSource,
     * version). The app reads code (1: success) and pushMsgList, each entry by
     * PushMessage.parseJson: rows fromRow to toRow (from 1, newest first).
     */
    private static void messageList(Exchange ex) throws IOException {
        int from;
        int to;
        try {
            from = Integer.parseInt(ex.param("fromRow", ""));
            to = Integer.parseInt(ex.param("toRow", ""));
        } catch (NumberFormatException e) {
            ex.json(Json.obj("code", 0, "msg", "fromRow and toRow are required"));
            return;
        }
        List<Store.PushMessage> all = Store.pushMessages();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int row = Math.max(from, 1); row <= to && row <= all.size(); row++) {
            Store.PushMessage m = all.get(row - 1);
            Map<String, Object> item = fields(m, m.summary);
            item.put("uid", "");
            item.put("action", m.action);
            item.put("msg", "");
            item.put("url", m.url);
            list.add(item);
        }
        ex.json(Json.obj("code", 1, "msg", "success", "pushMsgList", list));
    }

    /**
     * MessageDetailRequest (GET pkey, time, platformSource, version, pushID). The app reads code
     * (1: success) and msgDetail by PushInfo.parseJson, whose pushContent is the message's content.
     */
    private static void messageDetail(Exchange ex) throws IOException {
        String pushId = ex.param("pushID", "");
        for (Store.PushMessage m : Store.pushMessages()) {
            if (m.pushId.equals(pushId)) {
                ex.json(Json.obj("code", 1, "msg", "success", "msgDetail", fields(m, m.content)));
                return;
            }
        }
        ex.json(Json.obj("code", 0, "msg", "no message " + pushId));
    }

    private static Map<String, Object> fields(Store.PushMessage m, String pushContent) {
        return Json.obj("pushID", m.pushId, "pushTitle", m.title, "pushContent", pushContent,
                "pushDate", m.pushDate, "pushCategory", m.categoryName.isEmpty() ? "" : "1",
                "categoryName", m.categoryName, "publisher", "", "pushStyle", "");
    }
}

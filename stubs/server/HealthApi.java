// Stand-in for the app's own backend, which can't be had: the health tools' endpoints (body info
// and the self-tests on m.site.example, the weekly pregnancy tips on bbs.forum.example), answered
// from HealthStore in the formats that the app's parsers read. The discovery tiles, news
// categories and share counts that the health screens also use are ForumApi's and ForumData's.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HealthApi {

    /** Upload kinds kept in Store (Store.uploads(kind)). */
    public static final String BODY_INFO = "health.bodyinfo";
    public static final String NEWS_SHARE = "health.newsshare";

    private static final String[] BODY_FIELDS = {"height", "weight", "bust", "waist", "hips", "thigh", "calf"};

    private HealthApi() {
    }

    static void register(Routes routes) {
        routes.add("/newApi/other/ws/saveBodyInfo.shtm", HealthApi::saveBodyInfo);
        routes.add("/newApi/other/ws/getBodyInfo.shtm", HealthApi::getBodyInfo);
        routes.add("/newApi/other/ws/getTestInfo.shtm", HealthApi::testInfo);
        routes.add("/newApi/other/ws/getQuesInfo.shtm", HealthApi::questionInfo);
        routes.add("/newApi/other/ws/newsNum.shtm", HealthApi::newsShared);
        for (int week = 1; week <= 40; week++) {
            final int w = week;
            routes.add(String.format("/mimi/xml/%03d.xml", week), ex -> weekTips(ex, w));
        }
    }

    /**
     * MyBodyInfoActivity (GET pkey, time, uid, height, weight, bust, waist, hips, thigh, calf).
     * BodyInfoSubmitCallback reads code ("1": saved) and uid. Without a uid nothing is saved:
     * code "0" and a msg.
     */
    private static void saveBodyInfo(Exchange ex) throws IOException {
        ex.keep(BODY_INFO);
        String uid = ex.param("uid", "");
        if (uid.isEmpty()) {
            ex.json(Json.obj("code", "0", "msg", "用户未登录"));
            return;
        }
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String f : BODY_FIELDS) {
            m.put(f, ex.param(f, ""));
        }
        HealthStore.putBodyInfo(uid, m);
        ex.json(Json.obj("code", "1", "msg", "保存成功", "uid", uid));
    }

    /**
     * MyMowaseceActivity (GET pkey, time, uid). BodyInfoResponseListener reads code (an int, 1:
     * found), msg, and bodyInfo with uid, height, weight, bust, waist, hips, thigh, calf.
     */
    private static void getBodyInfo(Exchange ex) throws IOException {
        String uid = ex.param("uid", "");
        Map<String, String> m = HealthStore.bodyInfo(uid);
        if (m == null) {
            ex.json(Json.obj("code", 0, "msg", "没有身体数据"));
            return;
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("uid", uid);
        info.putAll(m);
        ex.json(Json.obj("code", 1, "msg", "成功", "bodyInfo", info));
    }

    /**
     * TestListLoader (GET pkey, time, startIndex, endIndex). parseTestList reads code ("1") and
     * testInfo of testid, testname, updatetime, status, sequence; the index range picks the tests.
     */
    private static void testInfo(Exchange ex) throws IOException {
        List<Map<String, String>> all = HealthStore.tests();
        ex.json(Json.obj("code", "1", "testInfo", range(all, ex)));
    }

    /**
     * ExamLoader (GET pkey, time, testid). parseExamInfo reads code ("1"), quesInfo (createtime,
     * content, status, optnum, viewtypename, testid, questypeid, questionid) and quesOptionInfo
     * (quesoption, sequence, quesvalue, answer, questionid). An unknown test: code "0".
     */
    private static void questionInfo(Exchange ex) throws IOException {
        String testId = ex.param("testid", "");
        List<Map<String, String>> questions = HealthStore.questions(testId);
        if (questions.isEmpty()) {
            ex.json(Json.obj("code", "0", "msg", "没有该测试"));
            return;
        }
        ex.json(Json.obj("code", "1", "quesInfo", questions, "quesOptionInfo", HealthStore.options(testId)));
    }

    /**
     * NewsInfoActivity's share (GET pkey, time, newsID): one more share of the article in
     * ForumData, whose count getNewsNum reports; code "1" and the new count.
     */
    private static void newsShared(Exchange ex) throws IOException {
        ex.keep(NEWS_SHARE);
        String id = ex.param("newsID", "");
        if (id.isEmpty()) {
            ex.json(Json.obj("code", "0", "msg", "no newsID"));
            return;
        }
        ex.json(Json.obj("code", "1", "shareTimes", String.valueOf(ForumData.addShare(id))));
    }

    /**
     * PrencyRemindActivity's week file (GET /mimi/xml/NNN.xml). HealthHintHandler reads ret with
     * status, msg, expectations, points, reminder, tips and imgpath. A week with no tips: 404.
     */
    private static void weekTips(Exchange ex, int week) throws IOException {
        Map<String, String> tips = HealthStore.weekTips(week);
        if (tips == null) {
            ex.text(404, "no tips for week " + week);
            return;
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ret><status>1</status><msg>ok</msg>");
        for (Map.Entry<String, String> e : tips.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(Exchange.xmlEscape(e.getValue()))
                    .append("</").append(e.getKey()).append('>');
        }
        sb.append("</ret>");
        ex.xml(sb.toString());
    }

    /** The items from startIndex to endIndex (inclusive), as the app asks for them. */
    private static List<Map<String, String>> range(List<Map<String, String>> all, Exchange ex) {
        int from = number(ex.param("startIndex"), 0);
        int to = number(ex.param("endIndex"), all.size() - 1);
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (int i = Math.max(0, from); i <= to && i < all.size(); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

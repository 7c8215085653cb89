// Stand-in for the app's own backend, which can't be had: the usage analytics endpoints
// (stats.example, manage.mobile.analytics.example, data.collector.example). Each upload is kept in
// Store under its kind, with its parameters, and answered as the app's callbacks read success.
package server;

import java.io.IOException;

public final class AnalyticsApi {

    /** batchUploadBaseInfo.shtm: PhoneInfoUploader (POST time, pkey, appkey, content) and
     *  AppStartUploadThread (the start records of RuntimeInfoDao, same fields). */
    public static final String BASE_INFO = "baseInfo";
    /** CollectMobileData: UploadInfoThread, the records of the daos in app/dao (jsonstr, pkey, submittime). */
    public static final String COLLECT = "collect";
    /** checkSign.shtm: SignManager (POST time, pkey, sign, appkey). */
    public static final String CHECK_SIGN = "checkSign";
    /** uploadToken.shtm: REQUEST_TOKEN (time, pkey, platform, appkey, userid, token). */
    public static final String TOKEN = "token";
    /** uploadFeedback.shtm: REQUEST_FEEDBACK (time, pkey, deviceid, appkey, version, content, email). */
    public static final String FEEDBACK = "feedback";
    /** updateAppMemberLevel.shtm: MemberLevelUpdater (time, appkey, deviceid, memberLevel, pkey). */
    public static final String MEMBER_LEVEL = "memberLevel";
    /** uploadUseTime.shtm: UseTimeUploader (time, pkey, deviceid, appkey, totaltime). */
    public static final String USE_TIME = "useTime";

    private AnalyticsApi() {
    }

    static void register(Routes routes) {
        routes.add("/analysisApi/batchUploadBaseInfo.shtm", kept(BASE_INFO));
        routes.add("/analysisApi/uploadToken.shtm", kept(TOKEN));
        routes.add("/analysisApi/uploadFeedback.shtm", kept(FEEDBACK));
        routes.add("/analysisApi/updateAppMemberLevel.shtm", kept(MEMBER_LEVEL));
        routes.add("/analysisApi/uploadUseTime.shtm", kept(USE_TIME));
        routes.add("/analysisApi/checkSign.shtm", AnalyticsApi::checkSign);
        routes.add("/analysisApi/getReccommendList.shtm", AnalyticsApi::recommendList);
        routes.add("/CollectMobileData", AnalyticsApi::collect);
    }

    /** Keeps the upload and answers code "1" with the id it was kept under. */
    private static Routes.Handler kept(final String kind) {
        return new Routes.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                Store.Upload u = ex.keep(kind);
                ex.json(Json.obj("code", "1", "msg", "success", "id", u.id));
            }
        };
    }

    /** The sync callbacks in app/sync count every answer but the text "false" as success. */
    private static void collect(Exchange ex) throws IOException {
        ex.keep(COLLECT);
        ex.text("true");
    }

    /**
     * SignManager.handleResponse: code "0" refuses ("请使用官方客户端！"). This is no official client
     * and the stand-in has none to point to: every check is refused, with no download path.
     */
    private static void checkSign(Exchange ex) throws IOException {
        ex.keep(CHECK_SIGN);
        ex.json(Json.obj("code", "0", "msg", "sign rejected", "downloadpath", ""));
    }

    /** RecommendParser: code "1" and reccommendList, the apps the store holds (pkey, time, appKey, preTime). */
    private static void recommendList(Exchange ex) throws IOException {
        ex.json(Json.obj("code", "1", "reccommendList", Store.recommendedApps()));
    }
}

/*
 * Builds the GET addresses for the app's member, statistics and portal calls, with one switch case
 * per RequestType. buildRequestUrl starts from getBaseUrl for the same type and appends a per-type
 * parameter set. Most sets carry a pkey, which is an MD5 over a fixed sequence of the request's
 * fields, the date string and a constant, so changing the field order inside an md5 call changes
 * the pkey. Two types, phone upload and sign check, get a bare base address here and take their
 * fields from buildCommonParams instead. Device values come from DeviceUtils through the stored
 * context, and member addresses and the domain come from the shared configuration Properties.
 */
package app.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.analysis.util.Md5Util;
import app.model.bean.DefaultStrings;
import app.model.bean.ExtendedStringPair;
import app.model.bean.StringPair;
import app.request.RequestMarker;
import app.request.RequestType;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.ExitHelper;
import request.RequestConfig;
import shake.Request;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * 获取请求的url、参数
 */
public class ApiRequestBuilder implements RequestMarker {
    protected Context context;
    /**
     * Shared configuration fetched once at construction; it supplies the member address parts and
     * the login and register domain.
     */
    protected Properties properties;

    public ApiRequestBuilder(Context context) {
        this.context = context;
        properties = ConfigManager.getInstance().getProperties();
    }

    /**
     * 拼接url后面的参数
     *
     * @param str
     * @param params
     * @return
     */
    public static String appendParams(String str, Map<String, String> params) {
        // A null str is returned as null, and a null params map leaves str unchanged. Otherwise
        // each entry is added as an encoded query parameter after any query str already has. Every
        // caller in this class passes a HashMap, so the order of parameters in the result is not
        // fixed.
        if (str != null) {
            if (params != null) {
                Uri.Builder builder = Uri.parse(str).buildUpon();
                for (Map.Entry<String, String> value : params.entrySet()) {
                    builder.appendQueryParameter(value.getKey(), value.getValue());
                }
                str = builder.toString();
            }
        }
        return str;
    }

    /**
     * Returns the empty string when request is not a RequestType or when its type has no case
     * below.
     */
    public String buildRequestUrl(Request request) {
        String url = "";
        if (request instanceof RequestType) {
            RequestType requestType = (RequestType) request;
            // Every type that appends this map gets a fresh random value, so two otherwise
            // identical requests produce different addresses. random is not part of any pkey.
            Map<String, String> map = new HashMap<>();
            // 添加默认的参数
            map.put("random", String.valueOf(new Random().nextLong()));
            // A day-level date string, used as time and inside the pkey by most types; only the
            // recommend case uses a full date-time instead.
            String time = DateUtils.formatDay(new Date());
            RequestConfig handler = requestType.handler;
            // With no handler, object stays null, and the login, register and feedback cases fall
            // back to empty strings.
            Object object = null;
            if (handler != null) {
                object = handler.getData();
            }
            switch (requestType) {
                case REQUEST_LOGIN:
                    String username = "";
                    String encryptPwd = "";
                    if (object != null && object instanceof DefaultStrings) {
                        DefaultStrings sp = (DefaultStrings) object;
                        username = sp.title;
                        encryptPwd = sp.content;
                    }
                    String domain = properties.getProperty("domain");
                    // pkey joins the username, the domain and the already encrypted password with
                    // a constant; the same domain value is also sent as its own parameter.
                    String pkey = Md5Util.md5(username + domain + encryptPwd + "androidYOUR_SIGN_SALT");

                    map.put("mid", DeviceUtils.getDeviceId(context));
                    map.put("username", username);
                    map.put("passwd", encryptPwd);
                    map.put("pkey", pkey);
                    map.put("domain", domain);
                    map.put("memberlevel", "android");
                    map.put("memberkey", "YOUR_MEMBER_KEY");
                    url = appendParams(getBaseUrl(request), map);
                    break;
                case REQUEST_RESGITER:
                    String usernameR = "";
                    String encryptPwdR = "";
                    String realname = "";
                    String phonenum = "";
                    if (object != null && object instanceof ExtendedStringPair) {
                        ExtendedStringPair sp = (ExtendedStringPair) object;
                        usernameR = sp.first;
                        encryptPwdR = sp.second;
                        realname = sp.remark;
                        phonenum = sp.extra;
                    }
                    String domainR = properties.getProperty("domain");
                    // The username is trimmed both in the signed string and in the sent parameter,
                    // so the two match. The password and mobile are sent as given.
                    String pkeyR = Md5Util.md5(usernameR.trim() + domainR + encryptPwdR + "androidYOUR_SIGN_SALT");

                    map.put("mid", DeviceUtils.getDeviceId(context));
                    map.put("username", usernameR.trim());
                    map.put("passwd", encryptPwdR);
                    map.put("realname", realname.trim());
                    map.put("mobile", phonenum);
                    map.put("pkey", pkeyR);
                    map.put("domain", domainR);
                    map.put("memberlevel", "android");
                    map.put("memberkey", "YOUR_MEMBER_KEY");
                    map.put("appKey", DeviceUtils.getAppKey(context));
                    map.put("level", DeviceUtils.getLevel(context));
                    url = appendParams(getBaseUrl(request), map);
                    break;
                case REQUEST_FEEDBACK:
                    String content = "";
                    String mail = "";
                    if (object != null && object instanceof StringPair) {
                        StringPair sp = (StringPair) object;
                        content = sp.first;
                        mail = sp.second;
                    }
                    map.put("time", time);
                    // Feedback is signed only over the day string and the constant, so content and
                    // email are not covered by pkey.
                    map.put("pkey", Md5Util.md5(time + "YOUR_SIGN_SALT"));
                    map.put("deviceid", DeviceUtils.getDeviceId(context));
                    map.put("appkey", DeviceUtils.getAppKey(context));
                    map.put("version", DeviceUtils.getVersionName(context));
                    map.put("content", content);
                    map.put("email", mail);
                    url = appendParams(getBaseUrl(request), map);
                    break;
                // Phone upload and sign check return the bare base address with none of the map,
                // not even random; their fields are produced by buildCommonParams.
                case REQUEST_PHONE:
                    url = getBaseUrl(request);
                    break;
                case REQUEST_CHECKSIGN:
                    url = getBaseUrl(request);
                    break;
                case REQUEST_CHECKNAME:
                    String mailC = requestType.handler.getName();
                    // Signed over the constant, the day string, the command name and the username,
                    // in that order; the same command name is also sent as cmd.
                    String keyC = Md5Util.md5("YOUR_PORTAL_KEY" + time + "ucChkExist" + mailC);
                    map.put("cmd", "ucChkExist");
                    map.put("username", mailC);
                    map.put("pkey", keyC);
                    map.put("time", time);
                    url = appendParams(getBaseUrl(request), map);
                    break;
                case REQUEST_TOKEN:// token
                    String userid = requestType.handler.getName();
                    String appKey = DeviceUtils.getAppKey(context);
                    String token = DeviceUtils.getAppToken(context);
                    map.put("time", time);
                    map.put("pkey", Md5Util.md5(time + "YOUR_SIGN_SALT"));
                    map.put("platform", "1");
                    map.put("appkey", appKey);
                    map.put("userid", userid);
                    // Sent as appKey and the app token joined by an underscore; for example,
                    // appKey abc with token xyz gives abc_xyz.
                    map.put("token", appKey + "_" + token);
                    url = appendParams(getBaseUrl(request), map);
                    break;
                case REQUEST_MEMBERLEVEL:
                    String memberLevelM = requestType.handler.getName();
                    map.put("time", time);
                    String deviceidM = DeviceUtils.getDeviceId(context);
                    String appKeyM = DeviceUtils.getAppKey(context);
                    map.put("appkey", appKeyM);
                    map.put("deviceid", deviceidM);
                    map.put("memberLevel", memberLevelM);
                    // The pkey order is app key, member level, device id, day string, then
                    // constant; the member level comes from the handler's getName.
                    map.put("pkey", Md5Util.md5(appKeyM + memberLevelM + deviceidM + time + "YOUR_SIGN_SALT"));
                    url = appendParams(getBaseUrl(request), map);
                    break;
                case REQUEST_USEITME: // 上传在线时长
                    map.put("time", time);
                    map.put("pkey", Md5Util.md5(time + "YOUR_SIGN_SALT"));
                    map.put("deviceid", DeviceUtils.getDeviceId(context));
                    map.put("appkey", DeviceUtils.getAppKey(context));
                    // The total online time is passed through unchanged as the handler's name
                    // string.
                    map.put("totaltime", requestType.handler.getName());
                    url = appendParams(getBaseUrl(request), map);
                    break;
                case REQUEST_RECOMMEND: // 推荐列表
                    // This default key is kept only when the manifest lookup throws
                    // NameNotFoundException; otherwise the APPKEY meta-data entry replaces it.
                    String appkeyR = "YOUR_APP_KEY";
                    ApplicationInfo info;
                    try {
                        info = context.getPackageManager()
                                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        appkeyR = info.metaData.getString("APPKEY");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Unlike the other types, time here is a full date-time string, and that same
                    // string is both signed and sent.
                    String timeStringR = DateUtils.formatDateTime((new Date()));
                    map.put("pkey", Md5Util.md5(timeStringR + appkeyR + "YOUR_SIGN_SALT"));
                    map.put("time", timeStringR);
                    map.put("appKey", appkeyR);
                    map.put("preTime", "");
                    url = appendParams(getBaseUrl(request), map);
                    break;
            }
        }
        return url;
    }

    /**
     * 获取基本参数
     *
     * @param flag 操作标识符
     */
    public Map<String, String> buildCommonParams(RequestType flag) {
        // Returns an empty map for any type other than phone upload and sign check, which are the
        // two types that buildRequestUrl leaves without parameters.
        Map<String, String> map = new HashMap<>();
        String appKey = DeviceUtils.getAppKey(context);
        String time = DateUtils.formatDay(new Date());
        switch (flag) {
            case REQUEST_PHONE:
                // The content to upload comes from getName on the flag's own handler.
                String content = flag.handler.getName();
                map.put("time", time);
                map.put("pkey", Md5Util.md5(time + "YOUR_SIGN_SALT"));
                map.put("appkey", appKey);
                map.put("content", content);
                break;
            case REQUEST_CHECKSIGN:
                String sign = ExitHelper.getSign(context);
                // The sign from ExitHelper is signed between the app key and the day string, and
                // it is also sent as a parameter.
                String pKey = Md5Util.md5(appKey + sign + time + "YOUR_SIGN_SALT");
                map.put("time", time);
                map.put("pkey", pKey);
                map.put("sign", sign);
                map.put("appkey", appKey);
                break;
        }
        return map;
    }

    /**
     * 获取网络请求基地址，与请求参数无关
     */
    public String getBaseUrl(Request request) {
        // The address depends only on the type, never on handler data; a non-RequestType or an
        // unlisted type yields the empty string.
        String url = "";
        if (request instanceof RequestType) {
            RequestType requestType = (RequestType) request;
            switch (requestType) {
                case REQUEST_LOGIN:
                    // Member addresses are the MEMBER_API property followed by the login or
                    // register path property; every other type uses a fixed statistics or portal
                    // endpoint.
                    url = properties.getProperty("MEMBER_API")
                            + properties.getProperty("USER_LOGIN");
                    break;
                case REQUEST_RESGITER:
                    url = properties.getProperty("MEMBER_API")
                            + properties.getProperty("USER_REGISTER");
                    break;
                case REQUEST_FEEDBACK:
                    url = "http://stats.example/analysisApi/uploadFeedback.shtm";
                    break;
                case REQUEST_PHONE:
                    url = "http://stats.example/analysisApi/batchUploadBaseInfo.shtm";
                    break;
                case REQUEST_CHECKSIGN:
                    url = "http://stats.example/analysisApi/checkSign.shtm";
                    break;
                case REQUEST_CHECKNAME:
                    url = "http://portal.example/api/index.php";
                    break;
                case REQUEST_TOKEN:
                    url = "http://stats.example/analysisApi/uploadToken.shtm";
                    break;
                case REQUEST_MEMBERLEVEL:
                    url = "http://stats.example/analysisApi/updateAppMemberLevel.shtm";
                    break;
                case REQUEST_USEITME:
                    url = "http://stats.example/analysisApi/uploadUseTime.shtm";
                    break;
                case REQUEST_RECOMMEND:
                    url = "http://stats.example/analysisApi/getReccommendList.shtm";
                    break;
            }

        }
        return url;
    }
}

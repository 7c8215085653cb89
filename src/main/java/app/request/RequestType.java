/*
 * Enumerates request kinds as shake.Request values, each carrying a display label.
 */
package app.request;

import request.RequestConfig;

import shake.Request;

public enum RequestType implements Request {

    REQUEST_LOGIN("请求登录"),
    REQUEST_RESGITER("请求注册"),
    REQUEST_FEEDBACK("请求反馈"),
    REQUEST_PHONE("提交手机信息"),
    REQUEST_CHECKNAME("检查用户名"),
    REQUEST_CHECKSIGN("检查签名"),
    REQUEST_TOKEN("提交唯一令牌"),
    REQUEST_MEMBERLEVEL("联盟号"),
    REQUEST_USEITME("用户使用时间"),
    REQUEST_RECOMMEND("应用推荐");

    public String label;
    /**
     * handler starts as null. Each constant is a single shared instance, so any assignment to this
     * public field is seen by every user of that constant.
     */
    public RequestConfig handler;

    private RequestType(String label) {
        this.label = label;
    }
}

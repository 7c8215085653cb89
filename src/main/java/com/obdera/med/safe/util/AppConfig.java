/*
 * Reads app settings by key from ConfigManager's properties, looking the key up again on each
 * call, so nothing is cached here. Key strings must match the loaded properties exactly; for
 * example, getServiceTimeBaseUrl reads servicetimebasrurl and getTestInfoKey reads getTestInfoKey.
 */
package com.obdera.med.safe.util;

import app.store.ConfigManager;

/**
 * app配置信息读取
 */
public class AppConfig {
    // 获取基础url
    public static String getBaseUrl() {
        // ForumLoader appends the forums endpoint path to this value.
        return ConfigManager.getInstance().getProperties().getProperty("baseurl");
    }

    // 获取域名
    public static String getDomain() {
        return ConfigManager.getInstance().getProperties().getProperty("domain");
    }

    // 图片域名
    public static String getImagePath() {
        return ConfigManager.getInstance().getProperties().getProperty("imagepath");
    }

    public static String getLoginPersonalKey() {
        return ConfigManager.getInstance().getProperties().getProperty("login_personal_key");
    }

    public static String getMemberLever() {
        return ConfigManager.getInstance().getProperties().getProperty("memberlever");
    }

    // pkey码用于接口验证
    public static String getPkey() {
        // ForumLoader hashes this together with the request time to build its key parameter.
        return ConfigManager.getInstance().getProperties().getProperty("pkey");
    }

    // 门户域名
    public static String getProtalUrl() {
        return ConfigManager.getInstance().getProperties().getProperty("protalurl");
    }

    public static String getServiceTimeBaseUrl() {
        return ConfigManager.getInstance().getProperties().getProperty("servicetimebasrurl");
    }

    // 分享域名
    public static String getShareUrl() {
        return ConfigManager.getInstance().getProperties().getProperty("shareUrl");
    }

    // 获取微信ID
    public static String getWeixinId() {
        return ConfigManager.getInstance().getProperties().getProperty("weixinID");
    }

    // 获取测试密钥
    public static String getTestInfoKey() {
        return ConfigManager.getInstance().getProperties().getProperty("getTestInfoKey");
    }
}

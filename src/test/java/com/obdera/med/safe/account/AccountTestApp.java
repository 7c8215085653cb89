package com.obdera.med.safe.account;

import com.obdera.frame.activity.BaseApplication;

import app.store.ConfigManager;

/** Until ModelApplication is in the build: a BaseApplication that loads the app's settings. */
public class AccountTestApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initFramework();
        lib.base.data.prefs.BasePreferences.init(this);
    }

    @Override
    protected void initAppConfig() {
        ConfigManager.getInstance().load(this, "@med66.com.properties");
    }

    @Override
    protected void prepareImageDir() {
    }

    @Override
    protected void initJPush() {
    }

    @Override
    protected void initCache() {
    }
}

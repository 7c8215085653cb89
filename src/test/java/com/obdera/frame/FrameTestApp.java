package com.obdera.frame;

import com.obdera.frame.activity.BaseApplication;

import app.store.ConfigManager;

/**
 * The Application of the framework tests until ModelApplication joins the build: it loads the
 * app's properties file and starts the framework, as ModelApplication does.
 */
public class FrameTestApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initFramework();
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

/*
 * Holds the process-wide state of the app. onCreate publishes the instance and contexts, registers
 * the logcat and file loggers and calls initCache. initFramework calls initAppConfig, copies the
 * domain out of the loaded properties, and starts the preferences, the API cache and the image
 * loader. Requests from anywhere go through one lazily made Volley queue, and the ActivityStack is
 * what ExitHelper closes.
 */
package com.obdera.frame.activity;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.store.ApiCache;
import app.store.AppPreferences;
import app.store.ConfigManager;
import logging.LogcatLogger;
import logging.Logs;

/**
 * Base of the app's Application: the shared context, the settings that the properties file gives,
 * the Volley request queue and the stack of open screens. A subclass loads its properties file
 * in initAppConfig and calls initFramework once the user has agreed to the privacy terms.
 */
public abstract class BaseApplication extends Application {

    private static final String TAG = "BaseApplication";

    /**
     * Null until onCreate runs; callers such as ExitHelper test for that.
     */
    private static BaseApplication instance;

    public static Context context;
    public static Context appContext;

    /**
     * The account domain from the properties file, e.g. "@site-a.example".
     */
    public static String domain = "";
    public static String domainSuffix = "";
    public static String platformKey = "";

    /**
     * The key of the app's own requests, set by the subclass in initAppConfig.
     */
    public static String BASE_REQUEST_PARAM = "";

    private RequestQueue requestQueue;
    private final ActivityStack activityManager = new ActivityStack();
    private String currentPage;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set before FileLogger is registered, since its writes read appContext to find the files
        // folder.
        context = getApplicationContext();
        appContext = context;
        Logs.register(new LogcatLogger());
        Logs.register(new FileLogger());
        Logs.enabled = true;
        initCache();
    }

    /**
     * Loads the properties file and starts the shared services.
     */
    protected void initFramework() {
        // Must come first: the domain read below exists only once the subclass has loaded the
        // properties.
        initAppConfig();
        domain = ConfigManager.getInstance().getProperties().getProperty("domain", "");
        // domainSuffix is given the same text as domain.
        domainSuffix = domain;
        AppPreferences.init(appContext);
        ApiCache.init(appContext);
        // Guarded so a second initFramework does not initialise the shared ImageLoader again.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        }
        prepareImageDir();
    }

    /**
     * Called by the splash screen at each start.
     */
    public void onSplashInit() {
    }

    /**
     * Made on first use with the application context, so it outlives any screen; synchronized so
     * only one queue is built.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Every request added without a tag shares the tag "BaseApplication", so they can be
        // cancelled together.
        addToRequestQueue(request, TAG);
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public ActivityStack getActivityManager() {
        return activityManager;
    }

    /**
     * The name of the page being shown, for the usage statistics.
     */
    public void setCurrentPage(String page) {
        this.currentPage = page;
    }

    protected abstract void initAppConfig();

    protected abstract void prepareImageDir();

    protected abstract void initJPush();

    protected abstract void initCache();
}

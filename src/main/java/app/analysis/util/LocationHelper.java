/*
 * Keeps one location client for the app and saves the fix it reports into LocationPrefs as
 * latitude and longitude strings. getInstance builds it once, and the constructor creates the
 * client, registers the listener and applies the options. startLocating calls b() on the client.
 * When the listener receives a location, it stores it, calls c() on the client and logs.
 */
package app.analysis.util;

import android.content.Context;

import app.prefs.LocationPrefs;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    private static LocationHelper instance;

    public static LocationHelper getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    private LocationClient locationClient;
    private LocationListener listener;
    private LocationPrefs locationStore;

    private class LocationListener implements BDLocationListener {
        @Override
        public void a(BDLocation bdLocation) {
            // Each value is turned into a string by concatenation, with c() stored as latitude and
            // e() as longitude.
            locationStore.setLatitude("" + bdLocation.c());
            locationStore.setLongitude("" + bdLocation.e());

            locationClient.c();
            Logger2.info("analysis", "获取GPS坐标成功，经度：" + bdLocation.e()
                    + "，纬度：" + bdLocation.c() + "，关闭GPS定位");
        }
    }

    private LocationHelper(Context c) {
        locationStore = LocationPrefs.getInstance(c);
        initLocation(c);
    }

    private void initLocation(Context c) {
        locationClient = new LocationClient(c);
        listener = new LocationListener();
        locationClient.a(listener);

        LocationClientOption option = new LocationClientOption();
        // Battery_Saving mode is set here, along with the two option calls below exactly as
        // written.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.a("gcj02");
        option.a(1000);
        locationClient.setLocOption(option);
        Logger2.info("analysis", "初始化GPS系统成功");
    }

    public void startLocating() {
        // locationClient exists here because the private constructor always creates it in
        // initLocation before getInstance returns.
        locationClient.b();
        Logger2.info("analysis", "开始获取GPS坐标");
    }
}

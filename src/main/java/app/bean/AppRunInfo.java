/*
 * Collects device and app details once into a single shared AppRunInfo and hands that same object
 * to every caller. getInstance builds it on the first call, fills each field from DeviceUtils,
 * NetworkUtils and DateUtils, and logs the collection. Every later call returns the stored
 * instance without reading its arguments again. The context passed on that first call is also kept
 * in the static appContext field, and the getters and setters read or overwrite the collected
 * values afterwards.
 */
package app.bean;

import android.content.Context;

import app.util.DateUtils;
import app.util.DeviceUtils;
import app.analysis.util.Logger2;
import app.util.NetworkUtils;

/**
 * AppRun 应用启动信息
*/
public class AppRunInfo{
	
	/**
	 * getInstance never fills this field, so it stays empty unless setUserAgent is called.
	 */
	private String userAgent = "";
	
	//时区
	private String timezone = "";
	
	//设备信息
	private String deviceId = "";
	private String networkType = "";
	private String deviceType = "";
	private String systemVersion = "";
	private String language = "";
	private String appName = "";			//应用名称
	private String phoneModel = "";			//手机型号
	private String appVersion = "";			//应用版本
	private String screenSize = "";			//分辨率
	
		
	private static AppRunInfo instance;
	
	/**
	 * Values are captured on the first call only. A later change, such as a new network type,
	 * shows up only if the matching setter is called.
	 */
	public static AppRunInfo getInstance(Context appContext,DeviceType deviceType){
		if(instance == null ){
			instance = new AppRunInfo();
			instance.setAppContext(appContext);			
			instance.setDeviceId(DeviceUtils.getDeviceId(appContext));
			instance.setAppName(DeviceUtils.getAppName(appContext));
			instance.setAppVersion(DeviceUtils.getAppVersion(appContext));
			instance.setSystemVersion(DeviceUtils.getSystemVersion());
			// The enum code becomes text, so ANDROID_PAD gives "7" and ANDROID_MOBILE gives "1".
			instance.setDeviceType(deviceType.getCode()+"");
			instance.setNetworkType(NetworkUtils.getNetworkType(appContext));
			instance.setPhoneModel(DeviceUtils.getPhoneModel(appContext));
			instance.setScreenSize(DeviceUtils.getScreenSize(appContext));
			// The timezone field receives whatever DateUtils.currentDateTime returns at the moment
			// of first collection.
			instance.setTimezone(DateUtils.currentDateTime());
			instance.setLanguage(DeviceUtils.getLanguage());
			Logger2.info("analysis", "收集AppRun信息");
		}
		return instance;
	}
	
	/**
	 * Because this field is static and public, any setAppContext call replaces it for all code,
	 * not just the first getInstance call.
	 */
	public static Context appContext;

	public String getAppName() {
		return appName;
	}


	public String getDeviceId() {
		return deviceId;
	}


	public String getAppVersion() {
		return appVersion;
	}


	public String getSystemVersion() {
		return systemVersion;
	}


	public String getDeviceType() {
		return deviceType;
	}


	public String getNetworkType() {
		return networkType;
	}


	public String getPhoneModel() {
		return phoneModel;
	}


	public String getScreenSize() {
		return screenSize;
	}


	public String getTimezone() {
		return timezone;
	}


	public String getLanguage() {
		return language;
	}


	public String getUserAgent() {
		return userAgent;
	}


	public void setAppName(String appName) {
		this.appName = appName;
	}


	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}


	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}


	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}


	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}


	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}


	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}


	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}


	public void setLanguage(String language) {
		this.language = language;
	}


	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}


	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public void setAppContext(Context appContext) {
		AppRunInfo.appContext = appContext;
	}
	
	
}

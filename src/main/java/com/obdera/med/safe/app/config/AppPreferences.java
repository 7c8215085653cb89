/*
 * Stores the app's client settings as typed key-value pairs in the inherited prefs store, and
 * callers reach them through the shared instance that getInstance returns. Each setter opens an
 * editor, puts one key and commits at once, so the value is written before the setter returns.
 * Each getter reads the same key with a fixed default, which it returns when the key was never
 * written or after clearAll. The keys cover login data, push and lock switches, cycle and date
 * strings, and counters. A getter and its setter share nothing but the key literal, so both must
 * spell it identically.
 */
package com.obdera.med.safe.app.config;

import android.content.SharedPreferences.Editor;

/**
 * 客户端配置类
 *
 */
public class AppPreferences extends lib.base.data.prefs.BasePreferences {

	/**
	 * Created on the first getInstance call and reused afterwards, so every caller works through
	 * one wrapper over the same stored keys.
	 */
	private static AppPreferences instance;
	private final String privacyKey = "allow_privacy_privileges";

	public AppPreferences() {
	}

	public static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences();
		}

		return instance;
	}

	/**
	 * 清除所有数据
	 */
	public void clearAll() {
		// Removes every key, including login data and privacy consent, so later reads fall back to
		// their defaults: for example, getAutoLogin then returns true and
		// getAllowPrivacyPrivileges returns false. commit writes synchronously, and its boolean
		// result is ignored.
		prefs.edit().clear().commit();
	}

	public int getMyMode() {
		// Returns 0 until setMyMode stores a value, and again after clearAll.
		return prefs.getInt("MY_Mode", 0);
	}

	public int getFirstCalendar() {
		return prefs.getInt("firstcalendar", 0);
	}

	public int getPHerMenstruationPeriod() {
		return prefs.getInt("P_herMenstruationPeriod", 0);
	}

	public int getMytopicsNum() {
		return prefs.getInt("MYTOPICS_NUM", 0);
	}

	public int getReplymyNum() {
		return prefs.getInt("REPLYMY_NUM", 0);
	}

	public void setAppStartTime(long startTime) {
		// An OutOfMemoryError while editing is only printed, so the stored start time can keep its
		// previous value; getAppStartTime returns 0 if none was ever saved.
		try {
			Editor editor = prefs.edit();
			editor.putLong("app_start_time", startTime);
			editor.commit();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public void setAutoLogin(boolean autoLogin) {
		Editor editor = prefs.edit();
		editor.putBoolean("auto_login", autoLogin);
		editor.commit();
	}

	public void setPassword(String password) {
		Editor editor = prefs.edit();
		// Stored as given under the password key, and returned unchanged by getPassword.
		editor.putString("password", password);
		editor.commit();
	}

	public void setUserInfo(String username) {
		Editor editor = prefs.edit();
		// Writes the user_info key, which getUserInfo returns and isEnabled checks; this is a
		// different key from user_username, whatever the parameter is called.
		editor.putString("user_info", username);
		editor.commit();
	}

	public boolean getKeepPassword() {
		// Defaults to true when the key was never written.
		return prefs.getBoolean("keep_password", true);
	}

	public String getNickname() {
		return prefs.getString("nickname", "");
	}

	public String getPassword() {
		return prefs.getString("password", "");
	}

	public String getUserInfo() {
		return prefs.getString("user_info", "");
	}

	public String getUserUsername() {
		return prefs.getString("user_username", "");
	}

	/**
	 * 获取是否存在隐私权限
	 */
	public boolean getAllowPrivacyPrivileges() {
		// Defaults to false, so consent counts as absent until setAllowPrivacyPrivileges(true) has
		// been committed, and again after clearAll.
		return prefs.getBoolean("allow_privacy_privileges", false);
	}

	/**
	 * Whether the saved user is signed in again at start: a user is saved and auto-login is on.
	 */
	public boolean isEnabled() {
		// Auto-login defaults to true, so when no flag is stored, the result rests only on whether
		// user_info holds text.
		return getAutoLogin() && app.util.UrlUtils.isNotEmpty(getUserInfo());
	}

	public void setAllowPrivacyPrivileges(boolean allow) {
		Editor editor = prefs.edit();
		// Same key that getAllowPrivacyPrivileges reads; the value is written synchronously, so a
		// read right after this call sees it.
		editor.putBoolean("allow_privacy_privileges", allow);
		editor.commit();
	}

	public boolean getAutoLogin() {
		// Defaults to true, so a fresh install counts as auto-login on until setAutoLogin(false)
		// is called.
		return prefs.getBoolean("auto_login", true);
	}

	public String getForecastMenstration() {
		return prefs.getString("forecastmenstration", "");
	}

	public String getForecastMenstruationNum() {
		return prefs.getString("forecastmenstruationnum", "");
	}

	public String getIsShakeJpush() {
		// Returns "shake" when unset, and the voice and open switches below default to "voice" and
		// "open", whereas most string keys here default to "".
		return prefs.getString("isshakejpush", "shake");
	}

	public String getIsUserInputComeDate() {
		return prefs.getString("isuserinputcomedate", "");
	}

	public String getIsVoiceJpush() {
		return prefs.getString("isvoicejpush", "voice");
	}

	public String getJqqz() {
		return prefs.getString("jqqz", "");
	}

	public String getLockFlag() {
		return prefs.getString("LockFlag", "");
	}

	public String getLockWpd() {
		return prefs.getString("lockWPD", "");
	}

	public void setUserUsername(String username) {
		Editor editor = prefs.edit();
		// Writes user_username, which getUserUsername reads; setUserInfo keeps its value under a
		// separate key.
		editor.putString("user_username", username);
		editor.commit();
	}

	public void setNickname(String nickname) {
		Editor editor = prefs.edit();
		editor.putString("nickname", nickname);
		editor.commit();
	}

	public String getPHerLatestMenstruation() {
		return prefs.getString("P_herLatestMenstruation", "");
	}

	public String getPHerPrencyDate() {
		return prefs.getString("P_herPrencyDate", "");
	}

	public String getPLatestMenstruation() {
		return prefs.getString("P_latestMenstruation", "");
	}

	public String getPPrencyDate() {
		return prefs.getString("P_prencyDate", "");
	}

	public void setTitleFreshNumber(String title) {
		Editor editor = prefs.edit();
		editor.putString("titleFreshNumber", title);
		editor.commit();
	}

	public String getReplymyTime() {
		return prefs.getString("REPLYMY_TIME", "");
	}

	public String getSafeDataTime() {
		return prefs.getString("SAFEDATATIME", "");
	}

	public String getSeverSsouid() {
		return prefs.getString("Sever_ssouid", "");
	}

	public String getSeverUid() {
		return prefs.getString("Sever_uid", "");
	}

	public String getTimejpush() {
		return prefs.getString("timejpush", "");
	}

	public String getTitleFreshNumber() {
		// Defaults to "0" rather than "", so a caller that parses it as a number gets 0 before the
		// first setTitleFreshNumber.
		return prefs.getString("titleFreshNumber", "0");
	}

	public void setCopyFlag() {
		// Only ever stores true; getCopyFlag reads false until this runs, and again after
		// clearAll.
		prefs.edit().putBoolean("copy_flag", true).commit();
	}

	public void setMajor() {

		Editor editor = prefs.edit();
		// Always writes 1, so getMajor returns 0 before the first call and 1 from then on; no
		// method here stores any other value for this key.
		editor.putInt("major", 1);
		editor.commit();

	}

	public int getMajor() {
		return prefs.getInt("major", 0);
	}

	// 我的模式里用到的数据
	public void setMyMode(int value) {
		Editor editor = prefs.edit();
		// This key holds an int; reading it through a string getter on the same store would throw
		// ClassCastException, so every access must keep the int type.
		editor.putInt("MY_Mode", value);
		editor.commit();
	}

	public void setMytopicsNum(int value) {
		Editor editor = prefs.edit();
		editor.putInt("MYTOPICS_NUM", value);
		editor.commit();
	}

	public void setPHerMenstruationPeriod(int value) {
		Editor editor = prefs.edit();
		// Stored as an int, while setPMenstruationPeriod keeps a string under a different key,
		// P_menstruationPeriod; each value must be read with the getter of its own key and type.
		editor.putInt("P_herMenstruationPeriod", value);
		editor.commit();
	}

	public void setReplymyNum(int value) {
		Editor editor = prefs.edit();
		editor.putInt("REPLYMY_NUM", value);
		editor.commit();
	}

	public void setAllFormIds(String value) {
		Editor editor = prefs.edit();
		editor.putString("All_FormIds", value);
		editor.commit();
	}

	public String getAllFormIds() {
		return prefs.getString("All_FormIds", "");
	}

	public void setAnswerquesttime(String value) {
		Editor editor = prefs.edit();
		editor.putString("answerquesttime", value);
		editor.commit();

	}

	// 保存上次来月经时间
	public void setFLatestMenstruation(String value) {
		Editor editor = prefs.edit();
		// Written under the F_ key, which is separate from P_latestMenstruation, the key read by
		// getPLatestMenstruation.
		editor.putString("F_latestMenstruation", value);
		editor.commit();

	}

	public void setPPrencyDate(String value) {
		Editor editor = prefs.edit();
		editor.putString("P_prencyDate", value);
		editor.commit();
	}

	public void setFMenstruationNumber(String value) {
		Editor editor = prefs.edit();
		editor.putString("F_menstruationNumber", value);
		editor.commit();

	}

	// 保存经期
	public void setFMenstruationPeriod(String value) {
		Editor editor = prefs.edit();
		editor.putString("F_menstruationPeriod", value);
		editor.commit();

	}

	public void setFReminderTime(String value) {
		Editor editor = prefs.edit();
		editor.putString("F_reminderTime", value);
		editor.commit();

	}

	public long getAppStartTime() {
		// Returns 0 when setAppStartTime has never committed a value.
		return prefs.getLong("app_start_time", 0);
	}

	public boolean getCopyFlag() {
		return prefs.getBoolean("copy_flag", false);
	}

	public String getFReminderTime() {
		// Defaults to "07:00" when no reminder time was saved, so a caller gets that string until
		// setFReminderTime stores another.
		return prefs.getString("F_reminderTime", "07:00");
	}

	public String getForecastPeriod() {
		return prefs.getString("forecastperiod", "");
	}

	public String getIsOpenJpush() {
		return prefs.getString("isopenjpush", "open");
	}

	public void setFirstCalendar(int value) {
		Editor editor = prefs.edit();
		editor.putInt("firstcalendar", value);
		editor.commit();
	}

	public void setIsShakeJpush(String value) {
		Editor editor = prefs.edit();
		editor.putString("isshakejpush", value);
		editor.commit();
	}

	public void setIsShowInfo(String value) {
		Editor editor = prefs.edit();
		editor.putString("isShowInfo", value);
		editor.commit();
	}

	public String getIsShowInfo() {

		return prefs.getString("isShowInfo", "");
	}

	public void setJqqz(String value) {
		Editor editor = prefs.edit();
		editor.putString("jqqz", value);
		editor.commit();
	}

	public void setPHerLatestMenstruation(String time) {
		Editor editor = prefs.edit();
		editor.putString("P_herLatestMenstruation", time);
		editor.commit();
	}

	public void setPHerPrencyDate(String time) {
		Editor editor = prefs.edit();
		editor.putString("P_herPrencyDate", time);
		editor.commit();
	}

	public void setPLatestMenstruation(String time) {
		Editor editor = prefs.edit();
		editor.putString("P_latestMenstruation", time);
		editor.commit();
	}

	public void setPMenstruationNumber(String value) {
		Editor editor = prefs.edit();
		editor.putString("P_menstruationNumber", value);
		editor.commit();
	}

	public void setPMenstruationPeriod(String value) {
		Editor editor = prefs.edit();
		editor.putString("P_menstruationPeriod", value);
		editor.commit();
	}

	public void setSafeDataTime(String value) {
		Editor editor = prefs.edit();
		editor.putString("SAFEDATATIME", value);
		editor.commit();
	}

	public void setSeverflag(String value) {
		Editor editor = prefs.edit();
		editor.putString("Severflag", value);
		editor.commit();
	}

	public void setSeverLasttime(String value) {
		Editor editor = prefs.edit();
		editor.putString("Sever_lasttime", value);
		editor.commit();
	}
	public void setSeverRptcountmub(String value) {
		Editor editor = prefs.edit();
		editor.putString("Sever_rptcountmub", value);
		editor.commit();
	}


	public void setSeverSsouid(String value) {
		Editor editor = prefs.edit();
		editor.putString("Sever_ssouid", value);
		editor.commit();
	}

	public void setSeverUid(String value) {
		Editor editor = prefs.edit();
		// Also called from PageExtra.setUserId, so the id held in memory there is kept under this
		// key as well.
		editor.putString("Sever_uid", value);
		editor.commit();
	}

	public void setReplymyTime(String value) {
		Editor editor = prefs.edit();
		editor.putString("REPLYMY_TIME", value);
		editor.commit();

	}

	public void setForecastMenstration(String value) {
		Editor editor = prefs.edit();
		editor.putString("forecastmenstration", value);
		editor.commit();
	}

	public void setForecastMenstruationNum(String value) {
		Editor editor = prefs.edit();
		editor.putString("forecastmenstruationnum", value);
		editor.commit();
	}

	public void setForecastPeriod(String value) {
		Editor editor = prefs.edit();
		editor.putString("forecastperiod", value);
		editor.commit();
	}

	public void setIsOpenJpush(String value) {
		Editor editor = prefs.edit();
		editor.putString("isopenjpush", value);
		editor.commit();
	}

	// 询问是否输入月经时间
	public void setIsUserInputComeDate(String value) {
		Editor editor = prefs.edit();
		editor.putString("isuserinputcomedate", value);
		editor.commit();
	}

	public void setIsVoiceJpush(String value) {
		Editor editor = prefs.edit();
		editor.putString("isvoicejpush", value);
		editor.commit();
	}

	public void setLockFlag(String value) {
		Editor editor = prefs.edit();
		// getLockFlag returns "" when this was never called or after clearAll.
		editor.putString("LockFlag", value);
		editor.commit();
	}

	public void setLockWpd(String value) {
		Editor editor = prefs.edit();
		// Keys are case-sensitive, so "lockWPD" must match the literal in getLockWpd exactly.
		editor.putString("lockWPD", value);
		editor.commit();
	}

}

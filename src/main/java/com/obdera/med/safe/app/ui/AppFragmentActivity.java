/*
 * Abstract FragmentActivity base that registers each instance with the application's activity
 * manager, loads shared configuration and runs the subclass hooks in a fixed order during
 * onCreate. It logs lifecycle events and forwards pause and resume to the analytics agent. It also
 * adds the number of seconds each screen was visible to a stored running total.
 */
package com.obdera.med.safe.app.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obdera.frame.activity.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import logging.Logs;
import app.store.ConfigManager;
import app.store.PrefsHelper;

import java.util.Properties;

public abstract class AppFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

	protected String TAG = AppFragmentActivity.class.getSimpleName();
	protected AppFragmentActivity activity;
	protected Properties config;

	/**
	 * Removal comes after the default back handling, so the manager drops this screen as it
	 * leaves.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content is set before findViews runs, so the views exist when they are looked up.
		this.setContentView();
		// Replaces the default tag with the full class name of the concrete subclass.
		this.TAG = this.getClass().getName();
		this.activity = this;
		// 添加到界面栈
		((BaseApplication) getApplication()).getActivityManager().addActivity(this);
		this.config = ConfigManager.getInstance().getProperties();
		init();// 初始化
		findViews();// 查找控件
		setListeners();// 设置监听
		handleMessage();// 处理消息
		Logs.info(this.TAG, "创建");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// release runs after super.onDestroy.
		release();// 释放资源
		Logs.info(this.TAG, "销毁");
	}

	protected abstract void handleMessage();

	protected abstract void setListeners();

	protected abstract void findViews();

	protected abstract void init();

	protected abstract void release();

	protected abstract void setContentView();

	@Override
	public void onClick(View v) {

	}
	/**
	 * Time of the last onResume in milliseconds; onPause measures the visible time from it.
	 */
	protected long resumeTime = 0;
	@Override
	protected void onPause() {
		super.onPause();
		Logs.info(this.TAG, "暂停");
		MobclickAgent.onPause(activity);
		long cumu = PrefsHelper.getAppStartTime();
		long duration = System.currentTimeMillis() - resumeTime;// 显示的毫秒数
		// Integer division truncates, so 2500 ms adds 2 seconds and the leftover fraction is lost
		// on every pause.
		cumu = cumu + duration / 1000;
		PrefsHelper.setAppStartTime(cumu);
		Logs.info(TAG, "界面显示时长：" + duration / 1000 + "秒");

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logs.info(this.TAG, "重新显示");
		MobclickAgent.onResume(activity);
		resumeTime = System.currentTimeMillis();

	}

}

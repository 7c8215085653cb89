/*
 * Push-notification settings screen that mirrors three switches and a time range into
 * AppPreferences and the JPush SDK. onCreate runs restoreState, which checks boxes from the stored
 * "open", "voice" and "shake" markers, and only then calls bindListeners. That order keeps the
 * restore from firing saves. Each toggle goes through onCheckedChanged: the main switch resumes or
 * stops push, while the voice and shake boxes combine into one notification-defaults value on
 * builder 1. The time row opens a popup seeded with the current HH:mm, and the user's choice comes
 * back through onTimeRangeSelected to set the push hours.
 */
package com.obdera.med.safe.setting.ui;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.view.PopupDisplayHelper;
import com.obdera.med.safe.view.BottomPopupWindow;

import app.util.UrlUtils;
import app.push2.PushManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingPush extends BaseActivity implements BottomPopupWindow.PopupCallback, CompoundButton.OnCheckedChangeListener {
	//标题
	private TextView titleText;
	//副标题	
	private TextView subtitleText;
	//返回键
	private Button backButton;
    private TextView timeRangeText;
    private ImageView arrowIcon;
    private View timeRangeLayout;
	private CheckBox pushSwitch;
	private CheckBox voiceCheckBox;
	private CheckBox shakeCheckBox;

	/**
	 * Only ever checks boxes, never unchecks them, so a marker that is not set leaves the layout's
	 * initial state.
	 */
	private void restoreState(){
		// 返回键
		this.backButton.setVisibility(View.VISIBLE);
	    this.titleText.setText("消息推送设置");
	    this.titleText.setVisibility(View.VISIBLE);
	    
	    this.subtitleText.setVisibility(View.INVISIBLE);
	    if(AppPreferences.getInstance().getIsOpenJpush().equals("open"))
	    {
	    	pushSwitch.setChecked(true);
	    }
	    if(AppPreferences.getInstance().getIsVoiceJpush().equals("voice"))
	    {
	    	voiceCheckBox.setChecked(true);
	    }
	    if(AppPreferences.getInstance().getIsShakeJpush().equals("shake"))
	    {
	    	shakeCheckBox.setChecked(true);
	    }
	    // An empty stored range shows the full day, 00:00-24:00.
	    if(UrlUtils.isNotEmpty(AppPreferences.getInstance().getTimejpush()))
		{
	    	timeRangeText.setText(AppPreferences.getInstance().getTimejpush());	
		}
	    else
	    {
	    	timeRangeText.setText("00:00-24:00");
	    }
		
	}
	
    @Override
	public void onTimeRangeSelected(String startTimeStr, String endTimeStr) {
	    // The display text joins both times with 至, but only the hour part goes to PushManager;
	    // for example, 22:30 and 07:15 give hours 22 and 7, dropping the minutes.
	    String titleTime = startTimeStr+"至"+endTimeStr;
	    timeRangeText.setText(titleTime);
	    Context pushContext = getApplicationContext();
	    String[] startTimeAndSPot = startTimeStr.split(":");
	    String[] endTimeAndSPot = endTimeStr.split(":");
	    // parseInt throws NumberFormatException if the text before the first colon is not a
	    // number.
	    int startTime = Integer.parseInt(startTimeAndSPot[0]);
	    int endTime   = Integer.parseInt(endTimeAndSPot[0]);
		PushManager.getInstance().setPushTime(pushContext,startTime,endTime);
	}

	/**
	 * Called from onCreate after restoreState, because the base setListeners hook is left empty
	 * here.
	 */
	protected void bindListeners(){
		backButton.setOnClickListener(this);
    	timeRangeLayout.setOnClickListener(this);
    	
    	pushSwitch.setOnCheckedChangeListener(this);
    	voiceCheckBox.setOnCheckedChangeListener(this);
    	shakeCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void findViews() {
		backButton = (Button)findViewById(R.id.button_back);
		titleText = (TextView)findViewById(R.id.tx_title);
		subtitleText = (TextView)findViewById(R.id.bar_title);
		timeRangeLayout = findViewById(R.id.layout_time);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
        timeRangeText = (TextView) findViewById(R.id.tv_dis_time);
		pushSwitch = (CheckBox) findViewById(R.id.is_open_jpush);
		voiceCheckBox = (CheckBox)findViewById(R.id.jpush_voice_checkbox);
		shakeCheckBox = (CheckBox)findViewById(R.id.jpush_shake_checkbox);
		

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.dailysend_settings);
	}

    /**
     * The popup anchors to root_edit, reports back to this activity through PopupCallback, and is
     * given arrowIcon.
     */
    private void showTimePicker(String defaultTime) {
        PopupDisplayHelper help = new PopupDisplayHelper();
        View parent = findViewById(R.id.root_edit);
        help.showPopup(this, defaultTime, parent, this, arrowIcon);
    }
    
	@Override
	protected void handleMessage() {
		
	}

	
	@Override
	protected void release() {
		
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restoreState must come before bindListeners; otherwise checking boxes while restoring
        // would re-save preferences and reconfigure push.
        restoreState();
        bindListeners();
    }

	@Override
	protected void setListeners() {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// A new builder is made on every change, but only the voice and shake branches configure
		// and register it.
		BasicPushNotificationBuilder buider = new BasicPushNotificationBuilder(SettingPush.this);
		
		if(buttonView.getId()==R.id.is_open_jpush)
		{
			// The main switch only resumes or stops push and stores "open" or "close"; it leaves
			// the sound and vibration settings alone.
			if(isChecked==true)
			{	
				JPushInterface.resumePush(getApplicationContext());		
				AppPreferences.getInstance().setIsOpenJpush("open");
				
			}
			else
			{
				JPushInterface.stopPush(getApplicationContext());
				
				AppPreferences.getInstance().setIsOpenJpush("close");
				
			}
		}
		// This box's new state and the shake box's current state give one value: both on is
		// DEFAULT_SOUND | DEFAULT_VIBRATE, one on is that flag alone, and none is 0. The marker
		// for each enabled option is stored and the other is cleared to an empty string.
		if(buttonView.getId()==R.id.jpush_voice_checkbox)
		{
			if(isChecked==true&&shakeCheckBox.isChecked() == false)
			{
				buider.notificationDefaults = Notification.DEFAULT_SOUND;  // 设置为声音提示	
				AppPreferences.getInstance().setIsVoiceJpush("voice");
				AppPreferences.getInstance().setIsShakeJpush("");
				
			}
			else if(isChecked==true&&shakeCheckBox.isChecked()==true)
			{
				buider.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
				AppPreferences.getInstance().setIsVoiceJpush("voice");
				AppPreferences.getInstance().setIsShakeJpush("shake");
				
			}
			else if(shakeCheckBox.isChecked()==true&&isChecked==false)
			{
				buider.notificationDefaults = Notification.DEFAULT_VIBRATE;  // 设置为振动提示	
				AppPreferences.getInstance().setIsShakeJpush("shake");
				AppPreferences.getInstance().setIsVoiceJpush("");
				
			}
			else if(shakeCheckBox.isChecked()==false)
			{
				buider.notificationDefaults = 0;  // 不提示声音和振动
				AppPreferences.getInstance().setIsShakeJpush("");
				AppPreferences.getInstance().setIsVoiceJpush("");
				
			}
			
			// The configured builder is registered under id 1.
			JPushInterface.setPushNotificationBuilder(1, buider);
		}
		
		// Mirrors the voice branch with the two boxes' roles swapped, so either box produces the
		// same combined result.
		if(buttonView.getId()==R.id.jpush_shake_checkbox)
		{
			if(isChecked==true&&voiceCheckBox.isChecked() == false)
			{	
				buider.notificationDefaults = Notification.DEFAULT_VIBRATE;  // 设置为振动提示	
				AppPreferences.getInstance().setIsShakeJpush("shake");
				AppPreferences.getInstance().setIsVoiceJpush("");
				
			}
			else if(isChecked==true&&voiceCheckBox.isChecked()==true)
			{
				buider.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
				AppPreferences.getInstance().setIsVoiceJpush("voice");
				AppPreferences.getInstance().setIsShakeJpush("shake");
				
			}
			else if(isChecked==false&&voiceCheckBox.isChecked()==true)
			{
				buider.notificationDefaults = Notification.DEFAULT_SOUND;  // 设置为声音提示	
				AppPreferences.getInstance().setIsVoiceJpush("voice");
				AppPreferences.getInstance().setIsShakeJpush("");
				
			}
			else if(voiceCheckBox.isChecked()==false)
			{
				buider.notificationDefaults = 0;  // 不提示声音和振动
				AppPreferences.getInstance().setIsShakeJpush("");
				AppPreferences.getInstance().setIsVoiceJpush("");
				
			}
			JPushInterface.setPushNotificationBuilder(1, buider);
		}		
	}
    

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.layout_time:
            // The current time, as HH:mm in the default time zone, seeds the picker.
            Date dt = new Date(System.currentTimeMillis());
            SimpleDateFormat f = new SimpleDateFormat("HH:mm");
            String defaultTime = f.format(dt);
            showTimePicker(defaultTime);
            break;
		}

	}

}

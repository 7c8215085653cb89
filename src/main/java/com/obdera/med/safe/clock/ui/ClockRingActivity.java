/*
 * Full-screen alarm for the CareRecord passed as extra info. onCreate shows its title and content,
 * loops the default alarm tone when the alarm volume is above zero, vibrates when its display mode
 * is 1, and starts a ten-minute timer. Snooze, stop and the timer all end in stopRinging. That
 * method may switch the record off through ClockDao, flags the list screen, stops sound and
 * vibration, and closes the screen.
 */
package com.obdera.med.safe.clock.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.model2.CareRecord;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 响铃的处理界面
 *
 */
public class ClockRingActivity extends Activity implements View.OnClickListener {
    private MediaPlayer mediaPlayer;
    private CareRecord clockInfo;
    private TextView titleView;
    private TextView contentView;
    private TextView stopButton;
    private View snoozeButton;
    /**
     * Set only when vibration was started, so stopRinging cancels it only in that case.
     */
    private Vibrator vibrator;
    private AlarmManager alarmManager;
    private ClockDao alarmService;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Snooze reopens this screen 300000 ms (five minutes) later through AlarmManager with
        // RTC_WAKEUP. It writes the new ring time into the record's title as zero-padded hours and
        // minutes, so 9:05 becomes 09:05.
        if (id == R.id.textview_clock_snooze) {
            alarmService = new ClockDao(this);
            alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, ClockRingActivity.class);
            Date date = new Date(System.currentTimeMillis() + 300000L);
            String hours, minutes;
            if (date.getHours() < 10) {
                hours = "0" + date.getHours();
            } else {
                hours = "" + date.getHours();
            }
            if (date.getMinutes() < 10) {
                minutes = "0" + date.getMinutes();
            } else {
                minutes = "" + date.getMinutes();
            }
            clockInfo.setTitle(hours + ":" + minutes);
            intent.putExtra("info", clockInfo);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses the same pending intent, so a second
            // snooze replaces the first alarm rather than adding another.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000L, pendingIntent);
            // The new title is saved before stopRinging, which may write the record again.
            alarmService.updateClockInfoById(clockInfo);
            stopRinging();
        } else if (id == R.id.textview_clock_stop) {
            // Stop reports analytics event 102 before closing.
            MobclickAgent.onEvent(this, "102");
            stopRinging();
            DateUtil2.hideKeyboard(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_clockring);
        alarmService = new ClockDao(this);

        // 半透明化
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The window is sized to the full display width and height, with alpha 0.90.
        dialogWindow.setGravity(Gravity.FILL_VERTICAL | Gravity.FILL_HORIZONTAL);
        Display d = getWindowManager().getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        params.width = width;
        params.height = height;
        params.alpha = 0.90f;
        dialogWindow.setAttributes(params);

        // The record must be in the intent under info; it is used at once with no null check.
        clockInfo = (CareRecord) getIntent().getSerializableExtra("info");
        titleView = (TextView) findViewById(R.id.textview_clock_title);
        titleView.setText(clockInfo.getTitle());
        contentView = (TextView) findViewById(R.id.textview_clock_content);
        contentView.setText(clockInfo.getContent());
        stopButton = (TextView) findViewById(R.id.textview_clock_stop);
        stopButton.setOnClickListener(this);
        snoozeButton = findViewById(R.id.textview_clock_snooze);
        snoozeButton.setOnClickListener(this);
        // 设置响铃
        try {
            mediaPlayer = new MediaPlayer();
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            mediaPlayer.setDataSource(this, uri);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The tone only plays if the alarm stream volume is not zero, and it loops until
            // stopped.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置震动
        if (clockInfo.getDisplayMode() == 1) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {100, 200, 100, 200};
            vibrator.vibrate(pattern, 1);
            vibrator.vibrate(5000);
        }
        // 10分钟后自动停止响铃
        new Timer().schedule(new AutoStopTask(), 600000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 铃声停止播放
    @SuppressLint("SimpleDateFormat")
    private void stopRinging() {
        // 如果是一次性闹钟则停用
        if (clockInfo.getRepeat() == 1) {
            // A record with repeat 1 is switched off only when its active value is 2, by setting
            // priority and checked to 2 and saving it.
            if (clockInfo.getActive() == 2) {
                clockInfo.setPriority(2);
                clockInfo.setChecked(2);
                alarmService.updateClockInfoById(clockInfo);
            }
        } else if (clockInfo.getRepeat() == 3) {
            // 如果是 指定时间段的 则判断有没有到时间
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The date field holds start 至 end, and endtime comes from the part after 至.
                String endtime = "";
                String date = clockInfo.getDate();
                if (date.contains("至")) {
                    String[] dates = date.split("至");
                    if (!UrlUtils.isNotEmpty("")) {
                        endtime = dates[1];
                    }
                }
                String today = df.format(new Date());
                Date toDay = df.parse(today);
                Date endDate = df.parse(endtime);
                // The record is switched off only when today equals the end day exactly; on any
                // other day it is left unchanged.
                int flag = toDay.compareTo(endDate);
                if (flag == 0) {
                    clockInfo.setPriority(2);
                    clockInfo.setChecked(2);
                    alarmService.updateClockInfoById(clockInfo);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Runs on every stop path, even when no record was changed.
        ClockListActivity.needRefresh = true;
        // The player is stopped and released only while playing. The field is then nulled, so a
        // later call skips this block.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }

        finish();

    }

    /**
     * Runs on the Timer's background thread rather than the UI thread, and calls the same
     * stopRinging as the buttons.
     */
    class AutoStopTask extends TimerTask {
        @Override
        public void run() {
            stopRinging();
        }
    }

    // 消耗所有触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}

/*
 * Lists the stored pregnancy dates and opens a calendar screen to add a date or to edit the tapped
 * one. The first stored date is kept in step with the pregnancy and last-menstruation dates in app
 * preferences: init and onRestart both run syncPregnancyDate before reading the store. The date
 * list handed to the adapter is a single list instance that onRestart empties and refills, so the
 * adapter shows the reloaded dates after notifyDataSetChanged. Successful calendar results only
 * post a message to the handler, with what 0 for add and 1 for edit.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.setting.adapter.PregnancyAdapter;
import com.obdera.med.safe.setting.db.PregnancyStore;

import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 孕期模式页
 * 
 */
public class SettingPregnancyActivity extends AppBaseActivity implements
        AdapterView.OnItemClickListener {

    // 添加 孕期模式
    private Button addPregnancyButton;
    // 显示孕期模式
    private ListView pregnancyList;
    // 适配器
    PregnancyAdapter pregnancyAdapter;

    // 返回按钮
    private Button backButton;
    // 标题
    private TextView titleView;
    // handler
    private Handler handler = new PregnancyMessageHandler(this);

    // 孕期存储db
    private PregnancyStore pregnancyStore;
    // 孕期日期列表
    List<String> pregnancyDates;

    @Override
    protected void setContentView() {
        // 加载
        setContentView(R.layout.pregnancy_model_layout);
    }

    @Override
    protected void init() {
        // Must be created before loadPregnancyDates or syncPregnancyDate run, because both read
        // it.
        pregnancyStore = new PregnancyStore(this);
        // 向数据库添加孕期数据
        if (UrlUtils.isNotEmpty(AppPreferences.getInstance().getPPrencyDate()) == true
                && AppPreferences.getInstance().getMyMode() == 2) {
            // Seeds the store from preferences only when it is empty, preferences hold a pregnancy
            // date and the mode is 2; the sync below would also add the dates, but only if the
            // last-menstruation date is set too.
            if (loadPregnancyDates().size() == 0) {
                pregnancyStore.addDate(AppPreferences.getInstance()
                        .getPPrencyDate(), AppPreferences.getInstance()
                        .getPLatestMenstruation());
            }
        }
        // 同步AppConfig与db的孕期
        syncPregnancyDate();
        pregnancyDates = loadPregnancyDates();
        pregnancyAdapter = new PregnancyAdapter(pregnancyDates, this);
    }

    @Override
    protected void findViews() {
        addPregnancyButton = (Button) findViewById(R.id.add_pregn_btn);
        pregnancyList = (ListView) findViewById(R.id.pregnancy_listView);
        pregnancyList.setAdapter(pregnancyAdapter);
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText("孕期模式");
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void setListeners() {
        addPregnancyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        pregnancyList.setOnItemClickListener(this);
    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;

            case R.id.add_pregn_btn:
                Intent intent = new Intent(this, CalendarSelectActivity.class);
                intent.putExtra("falg", 2);// 日历姨妈孕期
                intent.putExtra("code", 8);// 来自孕期模式
                // With no stored dates the calendar gets no pregnancyDate or list extras;
                // otherwise it gets the first date and the whole list.
                if (pregnancyDates.size() > 0) {
                    intent.putExtra("pregnancyDate", pregnancyDates.get(0));
                    // The cast needs getDates to have returned an ArrayList, or it throws
                    // ClassCastException.
                    intent.putStringArrayListExtra("list", (ArrayList<String>) pregnancyDates);
                }
                startActivityForResult(intent, 0);
                break;

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 同步AppConfig与db的孕期
        syncPregnancyDate();
        // Reassigning pregnancyDates here instead would leave the adapter showing the old list.
        pregnancyDates.clear();
        // 刷新界面
        pregnancyDates.addAll(loadPregnancyDates());
        pregnancyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            Message msg = new Message();
            // Request 0 comes from the add button and 1 from an item tap; any other code sends
            // nothing.
            switch (requestCode) {
                // 设置
                case 0: {
                    msg.what = 0;
                    handler.sendMessage(msg);
                    break;
                }
                // 编辑
                case 1: {
                    msg.what = 1;
                    handler.sendMessage(msg);
                    break;
                }
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes pregnancyDates directly, so the list must still match what the
        // adapter shows.
        String pregnancyDate = pregnancyDates.get(position);
        Intent intent = new Intent(this, CalendarSelectActivity.class);
        intent.putExtra("falg", 2);// 日历姨妈孕期
        intent.putExtra("code", 11);// 来自孕期模式
        intent.putExtra("pregnancyDate", pregnancyDate);
        intent.putStringArrayListExtra("list", (ArrayList<String>) pregnancyDates);
        startActivityForResult(intent, 1);
    }

    final List<String> loadPregnancyDates() {
        return pregnancyStore.getDates();
    }

    /**
     * Runs only when both preference dates are non-empty. An empty store gets them added;
     * otherwise, if the first stored date differs from the preference pregnancy date, that entry
     * is updated to both preference values. Example: a store of ["A", "B"] with preference date
     * "C" turns "A" into "C"; only entry 0 is ever touched.
     */
    private void syncPregnancyDate() {
        if (UrlUtils.isNotEmpty(AppPreferences.getInstance().getPPrencyDate()) == true
                && UrlUtils.isNotEmpty(AppPreferences.getInstance().getPLatestMenstruation()) == true) {
            if (pregnancyStore.getDates().size() == 0) {
                pregnancyStore.addDate(AppPreferences.getInstance()
                        .getPPrencyDate(), AppPreferences.getInstance()
                        .getPLatestMenstruation());
            } else {
                // Only the pregnancy date is compared, so a changed last-menstruation date on its
                // own does not trigger an update.
                if (pregnancyStore.getDates().get(0)
                        .equals(AppPreferences.getInstance().getPPrencyDate()) == false) {
                    pregnancyStore.updateDate(pregnancyStore.getDates().get(0),
                            AppPreferences.getInstance().getPPrencyDate(),
                            AppPreferences.getInstance().getPLatestMenstruation());
                }
            }
        }

    }
}

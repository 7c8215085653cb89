/*
 * Shows every stored reminder from ClockDao in a RecordAdapter list. The add icon opens
 * AddClockInfoActivity in add mode with request 100, and any result that comes back reloads the
 * list. The static needRefresh flag, set from outside, triggers the same reload on the next
 * resume. init must run before findViews, which queries clockManager.
 */
package com.obdera.med.safe.clock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.adapter.RecordAdapter;
import com.obdera.med.safe.model2.CareRecord;
import com.obdera.med.safe.date.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ClockListActivity extends AppBaseActivity {
    private ListView listView;
    private Button backButton;
    private TextView addText,
            titleText;
    private ClockDao clockManager;
    /**
     * Static, so any screen can ask for a reload; onResume clears it after reloading.
     */
    public static boolean needRefresh = false;
    Intent intent;
    Bundle bundle;
    List<CareRecord> clockList = new ArrayList<CareRecord>();
    List<CareRecord> displayList = new ArrayList<CareRecord>();
    private RecordAdapter listAdapter;

    /**
     * Clears displayList and refills it from a fresh query; callers then attach a new adapter.
     */
    private void loadClocks() {
        // 加载所有提醒
        clockList = clockManager.getAllClocks();
        if (displayList != null && displayList.size() > 0) {
            displayList.clear();
        }
        displayList.addAll(clockList);

    }

    @Override
    protected void findViews() {
        backButton = (Button) this.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        addText = (TextView) this.findViewById(R.id.tv_save);
        addText.setVisibility(View.VISIBLE);
        addText.setText("");
        titleText = (TextView) this.findViewById(R.id.tv_title);
        titleText.setText("闹钟提醒");
        addText.setBackgroundResource(R.drawable.detail_add);
        ImageLoaderUtils.expandTouchArea(addText, 15, 50, 15, 15);
        
        listView = (ListView) this.findViewById(R.id.lv_clocklist);
        // The initial list comes straight from the DAO; clockManager was created in init.
        displayList = clockManager.getAllClocks();
        listAdapter = new RecordAdapter(this, displayList);
        listView.setAdapter(listAdapter);
        listView.setSelector(R.color.transparent);
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void init() {
        clockManager = new ClockDao(this);
        bundle = new Bundle();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on every return, whatever the requestCode or resultCode. Saving, deleting and
        // backing out all refresh the list.
        super.onActivityResult(requestCode, resultCode, data);
        loadClocks();
        listAdapter = new RecordAdapter(this, displayList);
        listView.setAdapter(listAdapter);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.tv_save:
                intent = new Intent(this, AddClockInfoActivity.class);
                // The bundle is a field reused on every click, so clockInfo is reset to null and
                // flag set to 1 each time. AddClockInfoActivity reads this as add mode.
                bundle.putSerializable("clockInfo", null);
                bundle.putInt("flag", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            loadClocks();
            listAdapter = new RecordAdapter(this, displayList);
            listView.setAdapter(listAdapter);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            needRefresh = false;
        }
    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_clock_list);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        addText.setOnClickListener(this);
        listView.setOnItemClickListener(new ClockListItemClickListener(this));
    }
}

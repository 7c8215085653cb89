/*
 * Lists stored cycle records as diary entries and opens DiaryInputActivity to add or edit one.
 * Records from CalendarDao are turned into maps with "date", "record" and "saveTime" keys and
 * collected in diaryItems, the list the DiaryAdapter is built on. loadDiaries builds a new adapter
 * wrapped in a slide-in animation, while refreshList reloads the same list and only notifies the
 * adapter. In both cases an explanation view replaces the list when nothing is found.
 */
package com.obdera.med.safe.cldr.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.cldr.adapter.DiaryAdapter;
import com.obdera.med.safe.cldr.animation.BaseAnimatorAdapter;
import com.obdera.med.safe.cldr.animation.SlideInAdapter;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****************************************
 * 
 *        日志界面
 * 
 *****************************************/
public class DiaryActivity extends AppBaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView listView;
	private Button backButton;
	private Button addButton;
	private DiaryAdapter adapter;
	private View emptyView;
	private View actionView;
	Dialog loadingDialog;
	CalendarDao diaryDataManager;
	/**
	 * Shared with the adapter; loadRecords only appends, so every caller clears it first to avoid
	 * duplicate rows.
	 */
	private List<Map<String, String>> diaryItems = new ArrayList<Map<String, String>>();
	AlertDialog deleteDialog;
	/**
	 * Today's date as yyyy-MM-dd, sent as "insertDate" when a new entry is added.
	 */
	private String todayDate;// 今天的时间
	int pendingPosition;
	Handler handler = new DiaryHandler(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		loadDiaries();			
	}

	

	@Override
	protected void setContentView() {
		setContentView(R.layout.diary_layout);
	}

	@Override
	protected void init() {	
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = dateFormat.format(date);
		loadingDialog=LoadingDialog.createLoadingDialog(this, "加载中...");
		diaryDataManager = new CalendarDao(this);
	}

	@Override
	protected void findViews() {
		backButton = (Button) findViewById(R.id.backButton);
		addButton = (Button) findViewById(R.id.actionButton);
		listView = (ListView) findViewById(R.id.diary_list_layout);
		emptyView = findViewById(R.id.layout_no_my_diary);
		actionView = findViewById(R.id.action_Button);
	}


	private void loadDiaries() {
		// Without the clear, a reload after onRestart would list every record twice.
		diaryItems.clear();
		loadRecords();
		adapter = new DiaryAdapter(
				DiaryActivity.this, diaryItems, R.layout.diarylist_item);	
		// The list view shows the animating wrapper, not the DiaryAdapter itself.
		BaseAnimatorAdapter animation=new SlideInAdapter(adapter);	
		animation.setListView(listView);								
		listView.setAdapter(animation);
		
		// 如果没有列表，显示说明界面
		if (diaryItems.isEmpty()) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}		
	}

	@Override
	protected void setListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		actionView.setOnClickListener(this);
	
	}

	@Override
	protected void handleMessage() {	
	}

	@Override
	protected void release() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the rows each time the screen comes to the front, after it was built in
		// onCreate.
		refreshList();
	}

	

	@Override
	protected void onDestroy() {	
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	
	@Override
	protected void onRestart() {
		// 重新加载
		super.onRestart();
		loadDiaries();
	}

	/**
	 * 加载记录
	 */
	private List<Map<String, String>> loadRecords() {
		// Records with a null or empty start date are skipped, so they never appear as rows.
		List<CycleRecord> records = diaryDataManager.getAllRecords();
		for (int i = 0; i < records.size(); i++) {
			String content = records.get(i).getStartDate();
			String date = records.get(i).getRecordDate();
			String saveTime = records.get(i).getNote();
			
			if (content == null || content.equals("")) {
				continue;
			}
			Map<String, String> item = new HashMap<String, String>();
			item.put("date", date);
			// The start date is stored under "record" and the note under "saveTime"; the adapter
			// and the editor read these keys.
			item.put("record", content);
			item.put("saveTime", saveTime);
			diaryItems.add(item);
		}
		return diaryItems;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The date is read from the row's text view, while saveTime comes from diaryItems at the
		// same position, so row order must match list order.
		TextView diaryTimeTV = (TextView) view.findViewById(R.id.diary_time);
		String date = diaryTimeTV.getText().toString();
		Intent intent = new Intent(this, DiaryInputActivity.class);
		intent.putExtra("insertDate", date);
		intent.putExtra("saveTime", diaryItems.get(position).get("saveTime"));
		// Type 2 and request code 2 mark an edit; onActivityResult refreshes on RESULT_OK.
		intent.putExtra("type", 2);
		startActivityForResult(intent, 2);
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		TextView timeText = (TextView) view.findViewById(R.id.diary_time);
		String date = timeText.getText().toString();
		showDeleteDialog(date);
		// Returning true consumes the long press, so no item click follows.
		return true;
	}
	
	
	/**
	 * 长按item，则显示确认对话框
	 * 
	 * @param date
	 */
	private void showDeleteDialog(String date) {
		deleteDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is set, because an AlertDialog builds its
		// own layout when shown and would replace a view set earlier.
		deleteDialog.show();
		Window window = deleteDialog.getWindow();
		window.setContentView(R.layout.deletediary_layout);
		TextView cancelTV = (TextView) window.findViewById(R.id.calcel_btn);
		TextView ensureTV = (TextView) window.findViewById(R.id.ensure_btn);
		cancelTV.setOnClickListener(new CancelClickListener(this));// 点击取消
		ensureTV.setOnClickListener(new EnsureClickListener(this, date));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results leave the list untouched; requests 1 (add) and 2 (edit) both reload
		// it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				refreshList();
				break;
			case 2:
				refreshList();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.actionButton:// 点击加号
		case R.id.action_Button:// 增加
			// Logs an analytics event before opening the editor in add mode (type 1, request code
			// 1) for today.
			MobclickAgent.onEvent(context, "201");	
			Intent intent = new Intent(this, DiaryInputActivity.class);
			intent.putExtra("insertDate", todayDate);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1);// 添加
			break;
		}

	}

	/**
	 * 刷新列表
	 */
	final void refreshList() {
		diaryItems.clear();
		loadRecords();
		// Unlike loadDiaries this keeps the existing adapter, which sees the changes because it
		// was given this same list.
		adapter.notifyDataSetChanged();
		// 如果没有列表，显示说明界面
		if (diaryItems.isEmpty()) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	


}

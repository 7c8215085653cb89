/*
 * Shows the due dates stored in PREGNANCYINFO and keeps that table in step with the due date and
 * last-period date held in preferences. Construction order matters: initData creates the DAO,
 * seeds and syncs the table and builds the adapter, initView attaches that adapter, and listeners
 * are bound last. refresh syncs again, toggles the empty view and refills the same list so the
 * adapter sees the change. Tapping the add button opens a calculator screen, and tapping a row
 * opens the calendar screen for that date.
 */
package com.obdera.med.safe.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.adapter2.PredictedDateAdapter;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.setting.ui.SettingCalculatorActivity;

import java.util.ArrayList;
import java.util.List;

public class PregnancyListView implements android.view.View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Context context;
	private Button addButton;
	private View rootView;
	/**
	 * This same object belongs to the adapter and is only cleared and refilled later; assigning a
	 * new list would leave the adapter showing the old one.
	 */
	private List<String> dates;
	private ListView listView;
	private View emptyView;
	private CycleDao dao;
	private PredictedDateAdapter adapter;

	public PregnancyListView(Context context) {
		super();
		this.context = context;
		initData();
		initView();
		bindListeners();
	}

	private List<String> loadDates() {
		List<String> list = dao.getPregnancyDates();
		return list;
	}

	/**
	 * 判断预产期表和预产期偏好设置不一致，并同步
	 */
	private void syncPregnancyDate() {
		// Runs only when both preference values pass isNotEmpty. If the table is empty, they are
		// inserted. If the earliest stored date equals the preference, nothing happens. Otherwise
		// the earliest row is rewritten, so with stored A and B and preference C, the row holding
		// A becomes C.
		if (UrlUtils.isNotEmpty(AppPreferences.getInstance().getPPrencyDate())
				&& UrlUtils.isNotEmpty(AppPreferences.getInstance()
						.getPLatestMenstruation())) {
			// Each getPregnancyDates call runs a fresh query.
			if (dao.getPregnancyDates().size() == 0) {
				dao.savePregnancyInfo(AppPreferences.getInstance()
						.getPPrencyDate(), AppPreferences.getInstance()
						.getPLatestMenstruation());
			} else if (dao.getPregnancyDates().get(0)
					.equals(AppPreferences.getInstance().getPPrencyDate())) {
			} else {
				dao.updatePregnancyInfo(dao.getPregnancyDates().get(0),
						AppPreferences.getInstance().getPPrencyDate(),
						AppPreferences.getInstance().getPLatestMenstruation());
			}
		}
	}

	protected void initView() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.predicted_date_view, null);
		addButton = (Button) rootView.findViewById(R.id.bt_reminder);// 添加按钮
		listView = (ListView) rootView.findViewById(R.id.predicted_date_list);// listview
		emptyView = rootView.findViewById(R.id.predicted_date_is_empty);// 无数据的view
		// The adapter is created in initData, so that method must run before this one.
		listView.setAdapter(adapter);

	}

	public View getRootView() {
		return rootView;
	}

	protected void initData() {
		dao = new CycleDao(context);
		// In mode 2 a stored due date seeds an empty table even when the last-period date is
		// blank, because savePregnancyInfo leaves out blank values; the sync below needs both
		// values.
		if (UrlUtils.isNotEmpty(AppPreferences.getInstance().getPPrencyDate())
				&& AppPreferences.getInstance().getMyMode() == 2
				&& loadDates().size() == 0) {
			
			dao.savePregnancyInfo(AppPreferences.getInstance().getPPrencyDate(),
					AppPreferences.getInstance().getPLatestMenstruation());
			
		}
		syncPregnancyDate();
		dates = loadDates();
		adapter = new PredictedDateAdapter(dates, context);
	}

	protected void bindListeners() {
		addButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	public void refresh() {
		syncPregnancyDate();
		// INVISIBLE hides the empty view but keeps its space in the layout.
		if (dao.getPregnancyDates().size() != 0) {
			emptyView.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		dates.clear();
		dates.addAll(loadDates());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_reminder:// 添加预产期按钮

			Intent pregnancyIntent = new Intent(context,
					SettingCalculatorActivity.class);
			// The extras use the key "falg" as written here, so the receiving screen has to read
			// that same key.
			pregnancyIntent.putExtra("falg", 2);
			pregnancyIntent.putExtra("code", 8);
			context.startActivity(pregnancyIntent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		String selectDate = dates.get(position);// 选择的预产期
		Intent intent = new Intent(context, CalendarSelectActivity.class);
		intent.putExtra("falg", 2);
		intent.putExtra("code", 11);
		intent.putExtra("pregnancyDate", selectDate);// 传过去的时间
		// The cast holds because getPregnancyDates builds an ArrayList and refresh refills that
		// same object.
		intent.putStringArrayListExtra("list",
				(ArrayList<String>) dates);// 数据库存的时间list
		context.startActivity(intent);
	}

}

/*
 * Shows saved diary entries as a swipeable list, with a placeholder view when there are none, and
 * opens an entry for editing on tap. Entries come from CalendarDao records with a non-empty start
 * date, each labelled with how many days ago it was recorded. The list and its adapter are built
 * in onCreateView, then refilled in place by reloadData on start, after an edit returns OK, and
 * when DiaryHandler reports a deletion. At most one row's slide menu stays open at a time.
 */
package com.obdera.med.safe.cldr.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.util.UrlUtils;
import com.obdera.med.safe.R;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.cldr.adapter.DiaryListAdapter;
import com.obdera.med.safe.cldr.animation.BaseAnimatorAdapter;
import com.obdera.med.safe.cldr.animation.SlideInAdapter;
import com.obdera.med.safe.cldr.ui.DiaryInputActivity;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.entity.SlideItem;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.slideListView.SlideListView;
import com.obdera.med.safe.view.slideListView.SlideView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Diary者的时间轴:graplist 二级目录：日期 随笔内容 用户记录了内容 就显示 内容 如果没有记录 就不显示
 */
public class DiaryFragment extends Fragment implements AdapterView.OnItemClickListener,
		SlideView.OnSlideListener {
	private View rootView;// 存放的碎片视图

	private SlideListView listView;// 自定义好的listview

	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List<SlideItem> diaryItems = new ArrayList<SlideItem>();// 存放数据源

	private Context context;

	DiaryListAdapter adapter;// 碎片适配器

	// 当前的Slide
	private SlideView openedSlide;

	/**
	 * Reference time for day labels; initData stores a date only, and onStart replaces it with
	 * date and time so dateTimeFormat can parse it.
	 */
	private String todayText;

	ToastHelper messageHelper;

	private View emptyView;
	/**
	 * Handed to the list adapter; DiaryHandler answers message 3 by reloading the list.
	 */
	private Handler deleteHandler = new DiaryHandler(this);
	private CalendarDao recordRepository;
	Date currentDate;
	/**
	 * Shared by label building and isValidDateTime, which switches it to strict parsing for every
	 * later parse.
	 */
	SimpleDateFormat dateTimeFormat;

	/**
	 * Appends rather than replaces, so callers clear diaryItems first. Title holds the record
	 * date, date holds the note as a save time, content the start date and extra the day label.
	 */
	private List<SlideItem> loadDiaryItems() {
		List<CycleRecord> records = this.recordRepository.getAllRecords();
		for (int i = 0; i < records.size(); i++) {
			CycleRecord record = records.get(i);
			String titleKey = record.getStartDate();
			String surfaceDate = record.getRecordDate();
			String saveTime = record.getNote();
			String dayLabel = formatDayLabel(surfaceDate, saveTime);
			if (UrlUtils.isNotEmpty(titleKey)) {
				SlideItem item = new SlideItem();
				item.setTitle(surfaceDate);
				item.setDate(saveTime);
				item.setContent(titleKey);
				item.setExtra(dayLabel);
				this.diaryItems.add(item);
			}

		}
		return this.diaryItems;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@SuppressLint("SimpleDateFormat")
	private void initData() {

		// 获取上下文
		context = getActivity();
		Date currentDate = new Date();
		SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");
		String newDate = todayFormat.format(currentDate);
		this.todayText = newDate;
		this.messageHelper = new ToastHelper();
		this.recordRepository = new CalendarDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.view_diary, null);

		this.listView = ((SlideListView) this.rootView
				.findViewById(R.id.view_swipe_listview));
		this.emptyView = this.rootView.findViewById(R.id.empty);

		refreshList();
		bindListeners();
		return this.rootView;
	}

	/**
	 * 刷新数据源
	 * */
	private void refreshList() {
		this.diaryItems.clear();
		loadDiaryItems();
		this.adapter = new DiaryListAdapter(this.context, this.diaryItems,
				R.layout.diary_slide_list_item_right, this,
				this.deleteHandler);

		BaseAnimatorAdapter wrapper = new SlideInAdapter(this.adapter);
		wrapper.setListView(this.listView);
		this.listView.setAdapter(wrapper);
		// Toggles the list against the placeholder so an empty history shows the empty view.
		if (this.diaryItems.isEmpty()) {
			this.listView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
		} else {
			this.listView.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		this.listView.setOnItemClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so a cancelled edit leaves the list untouched; request code 2
		// comes from onItemClick.
		if (resultCode != -1)
			return;
		switch (requestCode) {
		case 1:
			reloadData();
			break;
		case 2:
			reloadData();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any toast still showing so it does not outlive the fragment.
		if (this.messageHelper != null)
			this.messageHelper.cancelToast();
	}

	/**
	 * item点击事件
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on a row that is sliding or slid open (scroll offset not zero) are ignored, so
		// closing a menu does not open the editor.
		SlideView slideView = this.diaryItems.get(position).getSlideView();
		if (slideView.isSliding()) {
			return;
		}
		if (!slideView.isItemClickEnabled() || slideView.getScrollX() != 0) {
			return;
		}

		// Passes the entry's record date and save time; request code 2 routes an OK result to
		// reloadData.
		Intent intent = new Intent(this.context, DiaryInputActivity.class);
		String insertDate = this.diaryItems.get(position).getTitle();
		String saveTime = this.diaryItems.get(position).getDate();
		intent.putExtra("insertDate", insertDate);
		intent.putExtra("type", 2);
		intent.putExtra("saveTime", saveTime);
		startActivityForResult(intent, 2);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onStart() {
		super.onStart();
		this.currentDate = new Date();
		this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.todayText = this.dateTimeFormat.format(this.currentDate);
		// Runs after onCreateView, so the adapter exists; labels are recomputed against the
		// current time each time the fragment starts.
		reloadData();
	}

	private String formatDayLabel(String cycleDate, String savedTime) {
		// Any exception in either branch falls to the empty catch and leaves the label empty.
		String dayRecord = "";
		try {
			// A valid save time gives whole days since saving, truncated: 36 hours ago is
			// 129600000 / 86400000 = 1, giving "1天前记录", while under 24 hours gives 0 and "今天记录".
			if ((UrlUtils.isNotEmpty(savedTime))
					&& (isValidDateTime(savedTime))) {
				Date currentDateTime = this.dateTimeFormat.parse(this.todayText);
				Date savedDateTime = this.dateTimeFormat.parse(savedTime);
				long daysDiff = (currentDateTime.getTime() - savedDateTime
						.getTime()) / 86400000L;
				if (daysDiff == 0L) {
					dayRecord = "今天记录";
				} else {
					dayRecord = daysDiff + "天前记录";
				}
			} else {
				// Without a usable save time the label comes from the cycle date, and a zero
				// difference leaves the label empty.
				long daysDiff = DateCalculator.signedDaysBetween(this.todayText,
						cycleDate);
				if (daysDiff != 0L) {
					dayRecord = daysDiff + "天前记录";
				}
			}
		} catch (Exception e) {
		}
		return dayRecord;
	}

	public void reloadData() {
		this.diaryItems.clear();
		loadDiaryItems();
		adapter.notifyDataSetChanged();

		if (diaryItems.isEmpty()) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	public boolean isValidDateTime(String arg) {
		boolean goodDate = true;
		try {
			// Strict mode rejects out-of-range fields such as month 13 instead of rolling them
			// into the next year.
			this.dateTimeFormat.setLenient(false);
			this.dateTimeFormat.parse(arg);
			return goodDate;
		} catch (ParseException e) {
		}
		return false;
	}

	/**
	 * slideView接口回调的实现
	 * */
	@Override
	public void onSlide(View slideView, int status) {
		// Shrinking any other open row before recording the new one keeps at most one row open;
		// only status 2 records the view.
		if ((this.openedSlide != null) && (this.openedSlide != slideView)) {
			this.openedSlide.shrink();
		}

		if (status == 2) {
			this.openedSlide = ((SlideView) slideView);
		}
	}

}

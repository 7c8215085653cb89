/*
 * Lets the user move health records between two groups. Records of type 2 from SafeDataDao fill a
 * draggable grid and records of type 3 fill a plain grid, and each tab label shows one grid and
 * hides the other. The tab cases also reload that grid's data and set the switch button's label,
 * which onItemClick and the switch case read to decide whose checkedStates to toggle or apply. The
 * switch button writes every checked record back through updateIsShow and drops it from the
 * visible list, while cancel clears both selections and closes the screen.
 */
package com.obdera.med.safe.health.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.dao.SafeDataDao;
import com.obdera.med.safe.health.adapter.ChoiceGridAdapter;
import com.obdera.med.safe.health.adapter.ReorderGridAdapter;
import com.obdera.med.safe.health.entity.HealthInfo;
import com.obdera.med.safe.health.view.DragGridView;
import com.obdera.med.safe.health.view.MyGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 孕妇健康--控制性界面--拖动
 * 
 */
@SuppressLint("ResourceAsColor")
public class ControlSafeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/* 隐藏中项目--用于拖动的DragGridView */
	private DragGridView dragGridView;
	private MyGridView myGridView;
	private TextView hiddenTv;
	private TextView shownTv;
	private TextView switchTv;
	private TextView cancelTv;
	// 数据仓储器
	private SafeDataDao dataSource;
	/**
	 * Its checkedStates map, keyed by grid position with a true or false flag, is the selection
	 * that onItemClick toggles and the switch case applies; showAdapter keeps the same kind of map
	 * for the plain grid.
	 */
	private ReorderGridAdapter hiddenAdapter;
	private ChoiceGridAdapter showAdapter;
	/**
	 * Positions in checkedStates index into these lists, so each list must stay in the order its
	 * grid shows. Reassigning the field does not change the list object already handed to an
	 * adapter, which is why the tab cases call setItems after reloading.
	 */
	private ArrayList<HealthInfo> listData = new ArrayList<HealthInfo>();
	private ArrayList<HealthInfo> showData = new ArrayList<HealthInfo>();

	@Override
	protected void findViews() {
		dragGridView = (DragGridView) findViewById(R.id.dragGridView);
		myGridView = (MyGridView) findViewById(R.id.gridView);
		dragGridView.setSelector(R.color.transparent);
		myGridView.setSelector(R.color.transparent);
		hiddenTv = (TextView) findViewById(R.id.control_hidden_group);
		shownTv = (TextView) findViewById(R.id.control_shown_group);
		switchTv = (TextView) findViewById(R.id.control_switch_btn);
		cancelTv = (TextView) findViewById(R.id.control_cancel_btn);
		hiddenAdapter = new ReorderGridAdapter(this, listData, 2);
		dragGridView.setAdapter(hiddenAdapter);
		showAdapter = new ChoiceGridAdapter(this, showData, 3);
		myGridView.setAdapter(showAdapter);
	}

	@Override
	protected void init() {
		dataSource = new SafeDataDao(this);
		// Type 2 feeds the draggable grid and type 3 the plain grid, matching the reloads done in
		// onClick.
		listData = dataSource
				.queryByType(2);
		showData = dataSource.queryByType(3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both grids share this listener and parent is not consulted: the switch label alone picks
		// the adapter, so it has to match the visible grid, as the two tab cases in onClick
		// arrange.
		if ("显示选中".equals(switchTv.getText())) {

			// A missing key counts as unchecked, so the first tap stores true and a second tap
			// stores false instead of removing the key.
			if (showAdapter.checkedStates.get(position) != null
					&& showAdapter.checkedStates.get(position)) {
				showAdapter.checkedStates.put(position, false);
				showAdapter.notifyDataSetChanged();
			} else {

				showAdapter.checkedStates.put(position, true);
				showAdapter.notifyDataSetChanged();
			}
		} else if ("隐藏选中".equals(switchTv.getText())) {
			if (hiddenAdapter.checkedStates.get(position) != null
					&& hiddenAdapter.checkedStates.get(position)) {
				hiddenAdapter.checkedStates.put(position, false);
				hiddenAdapter.notifyDataSetChanged();
			} else {

				hiddenAdapter.checkedStates.put(position, true);
				hiddenAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_control_safe);
	}

	@Override
	protected void setListeners() {
		hiddenTv.setOnClickListener(this);
		shownTv.setOnClickListener(this);
		switchTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		dragGridView.setOnItemClickListener(this);
		myGridView.setOnItemClickListener(this);
		dragGridView
				.setOnItemLongClickListener(new ControlSafeItemLongClickListener(
						ControlSafeActivity.this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.control_hidden_group:
			// Selections are cleared on either tab because their keys are positions in lists that
			// are about to be replaced.
			hiddenAdapter.checkedStates.clear();
			showAdapter.checkedStates.clear();
			myGridView.setVisibility(View.GONE);
			dragGridView.setVisibility(View.VISIBLE);
			hiddenTv.setBackgroundResource(R.drawable.right_button);
			shownTv.setBackgroundResource(R.drawable.left_button_pressed);
			switchTv.setText("隐藏选中");
			listData.clear();
			listData = dataSource
					.queryByType(2);
			hiddenAdapter.setItems(listData);
			hiddenAdapter.notifyDataSetChanged();
			break;
		case R.id.control_shown_group:
			hiddenAdapter.checkedStates.clear();
			showAdapter.checkedStates.clear();
			myGridView.setVisibility(View.VISIBLE);
			dragGridView.setVisibility(View.GONE);
			hiddenTv.setBackgroundResource(R.drawable.right_button_pressed);
			shownTv.setBackgroundResource(R.drawable.left_button);
			switchTv.setText("显示选中");
			showData.clear();
			showData = dataSource
					.queryByType(3);
			showAdapter.setItems(showData);
			showAdapter.notifyDataSetChanged();
			break;
		case R.id.control_switch_btn:
			List<HealthInfo> list = new ArrayList<HealthInfo>();
			list.clear();
			if ("隐藏选中".equals(switchTv.getText())) {
				Iterator<Map.Entry<Integer, Boolean>> hiddenGird = hiddenAdapter.checkedStates
						.entrySet().iterator();
				// Example: with {0=true, 2=false, 3=true}, records 0 and 3 are collected and saved
				// with flag 0, and position 2 is skipped.
				while (hiddenGird.hasNext()) {
					Map.Entry<Integer, Boolean> entry = hiddenGird.next();
					int key = entry.getKey();
					Boolean value = entry.getValue();
					if (value) {
						list.add(listData.get(key));
						dataSource.updateIsShow(listData.get(key), 0);
					}
				}
				// Removal waits until the loop ends so every key still points at the record it was
				// set for; the map is then cleared because the remaining positions have shifted.
				listData.removeAll(list);
				hiddenAdapter.notifyDataSetChanged();
				hiddenAdapter.checkedStates.clear();
			} else if ("显示选中".equals(switchTv.getText())) {
				Iterator<Map.Entry<Integer, Boolean>> shownGird = showAdapter.checkedStates
						.entrySet().iterator();
				while (shownGird.hasNext()) {
					Map.Entry<Integer, Boolean> entry = shownGird.next();
					int key = entry.getKey();
					Boolean value = entry.getValue();
					if (value) {
						list.add(showData.get(key));
						dataSource.updateIsShow(showData.get(key), 1);
					}
				}
				showData.removeAll(list);
				showAdapter.notifyDataSetChanged();
				showAdapter.checkedStates.clear();
			}
			break;
		case R.id.control_cancel_btn:
			hiddenAdapter.checkedStates.clear();
			showAdapter.checkedStates.clear();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void release() {

	}
}

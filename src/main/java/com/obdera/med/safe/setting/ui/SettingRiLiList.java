/*
 * Offers a single-choice list of day counts and records the one tapped. init reads "select" from
 * the intent to choose the range and builds values from it; for select 1 it first stores the
 * intent's currdate with AppState. findViews titles the screen to match the range. A tap sets
 * ovulationDay and passes it to AppState, or for select 9 returns it to the caller and closes; the
 * done button is handled by RiLiListClickListener.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.adapter2.DayCountAdapter;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.model.AppState;

/**
 * 经期天数/周期天数选择列表。select：1 经期天数（currdate为这次经期开始日期），2 经期天数
 * （PreSetActivity的经期长度），3 周期天数（PreSetActivity的周期长度），9 计算器的周期天数（以结果码2和"selectDayCount"返回）
 */
public class SettingRiLiList extends AppBaseActivity implements AdapterView.OnItemClickListener {
	// 来源：0、1 设置流程，2、3 修改，9 计算器
	int code;
	// 选中的天数，未选为0
	int ovulationDay = 0;
	private int select;
	private String currDate;
	private int[] values;
	private ListView listView;
	private Button backButton;
	private Button doneButton;
	private TextView titleText;

	@Override
	protected void setContentView() {
		setContentView(R.layout.setting_rili_list);
	}

	@Override
	protected void init() {
		select = getIntent().getIntExtra("select", 0);
		// 没有来源时按选择的项：2、3 选完后只关闭
		code = getIntent().getIntExtra("code", select);
		currDate = getIntent().getStringExtra("currdate");
		// 这次经期开始日期在打开列表前已选定
		if (select == 1) {
			AppState.setLastPeriodDate(currDate);
		}
		// Select 3 and 9 give 20 to 90, so values holds 71 entries from values[0] = 20 to
		// values[70] = 90; any other select gives 2 to 10, which is nine entries.
		int from = (select == 3 || select == 9) ? 20 : 2;
		int to = (select == 3 || select == 9) ? 90 : 10;
		values = new int[to - from + 1];
		for (int i = 0; i < values.length; i++) {
			values[i] = from + i;
		}
	}

	@Override
	protected void findViews() {
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.titleTextView);
		titleText.setText((select == 3 || select == 9) ? "周期天数" : "经期天数");
		doneButton = (Button) findViewById(R.id.rili_done);
		listView = (ListView) findViewById(R.id.rili_list);
		listView.setAdapter(new DayCountAdapter(this, values));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		doneButton.setOnClickListener(new RiLiListClickListener(this));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position indexes values directly, so position 0 is the first number of the
		// range.
		ovulationDay = values[position];
		switch (select) {
		case 1:
		case 2:
			AppState.setCycleLength(ovulationDay);
			break;
		case 3:
			AppState.setPeriodLength(ovulationDay);
			break;
		case 9:
			// Only select 9 closes on the first tap; the others stay open until the back or done
			// button is pressed.
			Intent data = new Intent();
			data.putExtra("selectDayCount", String.valueOf(ovulationDay));
			setResult(2, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backButton) {
			finish();
		}
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void release() {

	}
}

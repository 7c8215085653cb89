/*
 * Shows a grid of health features and sends each tap to the matching screen. On each resume it
 * reads the pregnancy mode from preferences. The first time the type 4 query returns an empty
 * list, it seeds the local store from the title and icon arrays. It then fills the grid adapter
 * from type 2 rows, starts a discovery load through DiscoveryLoader with the message callback, and
 * uses refreshEmptyState to switch between the empty layout and the scrolling content. The item
 * listener dispatches first on a row's height flag and then on its title, and gates two features
 * on pregnancyState.
 */
package com.obdera.med.safe.health.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.dao.SafeDataDao;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.health.adapter.ChoiceGridAdapter;
import com.obdera.med.safe.health.entity.HealthInfo;
import com.obdera.med.safe.health.view.MyGridView;
import com.obdera.med.safe.net.loader.DiscoveryLoader;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.umeng.analytics.MobclickAgent;
import app.util.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SafeProtectedActivity extends BaseActivity {

	private TextView titleView;
	private TextView manageView;
	ChoiceGridAdapter adapter;
	/**
	 * Drawable ids in the order of the safe_function_titles array; the seeding loop in onResume
	 * reads iconIds[i] for each title, so that array must hold no more than these twelve entries.
	 */
	private int[] iconIds = { R.drawable.menstrualdisease,
			R.drawable.healthysafeperiod, R.drawable.pregnancyremind,
			R.drawable.weilossweight, R.drawable.bodytemperature,
			R.drawable.expectedcalculator, R.drawable.safh_manager,
			R.drawable.baby_photo, R.drawable.icon_beauty, R.drawable.icon_contraception, R.drawable.icon_conception,
			R.drawable.icon_diet };
	/**
	 * Read from AppPreferences on every resume; the click handler allows the pregnancy reminder
	 * only when this is 2 and the weight plan only when it is 1.
	 */
	private int pregnancyState;
	private DiscoveryLoader presenter;

	ArrayList<HealthInfo> items = new ArrayList<HealthInfo>();

	private MyGridView gridView = null;
	private ProgressBar progressBar;
	private TextView statusText;
	Dialog dialog;
	SafeDataDao dataStore;
	/**
	 * Targets looked up by index in the click handler; several titles share index 1 and differ
	 * only in the title passed as the item extra.
	 */
	private Class[] activityClasses = { MenutualDisaseInfoActivity.class,
			CommonSafePeriodActivity.class, CalendarSelectActivity.class,
			MyWeightTabAcitivity.class, TemperatureActivity.class,
			CalculatorActivity.class, MyMowaseceActivity.class,BabyPhotoTopicsActivity.class};
	private String[] titles = null;
	LinearLayout loadingLayout;
	private LinearLayout emptyLayout;
	private ScrollView contentScroll;

	/**
	 * Callback handed to DiscoveryLoader, both in init and when onResume has to create the loader
	 * itself.
	 */
	private MessageCallback eventListener = new ProtectedMessageHandler(this);

	/**
	 * 点击监听
	 * 
	 */
	private class ItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A row whose height is 1 opens SafeClickActivity with the whole HealthInfo as data;
			// any other row is matched by exact title, and a title that matches no branch does
			// nothing.
			HealthInfo info = items.get(position);
			if (items != null) {
				if (info.getHeight() == 1) {
					// 类型为1的条目进入SafeClickActivity
					Intent goTo = new Intent(SafeProtectedActivity.this,
							SafeClickActivity.class);
					goTo.putExtra("data", info);
					startActivity(goTo);
				} else {
					// 根据名称的不同,选择 不同的响应;
					String title = info.getTitle();
					if (title.equals("健康测试")) {
						// Each recognised title records its own analytics event id before it
						// navigates.
						MobclickAgent.onEvent(context, "301");
						startActivityWithExtras(activityClasses[0], position,
								title);
					} else if (title.equals("经期健康")) {
						MobclickAgent.onEvent(context, "302");
						// This title and the next three open the same class as this one, each
						// carrying the grid position as code and its own title as item so the
						// target can tell them apart.
						startActivityWithExtras(activityClasses[1], position,
								title);
					} else if (title.equals("美肤攻略")) {
						MobclickAgent.onEvent(context, "303");
						startActivityWithExtras(activityClasses[1], position,
								title);
					} else if (title.equals("避孕常识")) {
						MobclickAgent.onEvent(context, "305");
						startActivityWithExtras(activityClasses[1], position,
								title);
					} else if (title.equals("受孕常识")) {
						MobclickAgent.onEvent(context, "306");
						startActivityWithExtras(activityClasses[1], position,
								title);
					} else if (title.equals("饮食调理")) {
						MobclickAgent.onEvent(context, "307");
						startActivityWithExtras(activityClasses[1], position,
								title);
					} else if (title.equals("孕期提醒")) {
						// The reminder needs a stored pregnancy end date: with none it opens the
						// calendar picker, otherwise it opens the reminder screen for today.
						if (pregnancyState == 2) {
							// 查询本地数据库中的日期记录
							CalendarDao dao = new CalendarDao(
									SafeProtectedActivity.this);
							String time = "";
							// Only the first pregnancy record is read; an empty list leaves time
							// as an empty string, which takes the calendar picker path.
							if (dao.getPregnancyInfos().size() != 0) {
								time = ((DateRecord) dao.getPregnancyInfos().get(0)).getEndDate();
							}
							if (!UrlUtils.isNotEmpty(time)) {
								// 如果数据库里面的数据为空
								Intent intents = new Intent(
										SafeProtectedActivity.this,
										CalendarSelectActivity.class);
								intents.putExtra("falg", 2);
								intents.putExtra("code", 8);
								startActivity(intents);
							} else {
								Intent goTo = new Intent(
										SafeProtectedActivity.this,
										PrencyRemindActivity.class);
								Date date = new Date();
								// Today's date goes to the reminder screen as a yyyy-MM-dd string
								// under currentDate in a Bundle.
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd");
								String today = format.format(date);
								Bundle bundle = new Bundle();
								bundle.putString("currentDate", today);
								goTo.putExtras(bundle);
								startActivity(goTo);
							}

						} else {
							showMessageDialog("亲，孕期才能查看哟");
						}
					} else if (title.equals("预产期计算器")) {
						// The calculator, weight and temperature screens get an empty item string
						// and only the grid position as code.
						startActivityWithExtras(activityClasses[5], position,
								"");
					} else if (title.equals("减重计划")) {
						MobclickAgent.onEvent(context, "304");
						if (pregnancyState == 1) {
							startActivityWithExtras(activityClasses[3],
									position, "");
						} else {
							showMessageDialog("亲，孕期不适合减肥");
						}
					} else if (title.equals("体温统计")) {
						MobclickAgent.onEvent(context, "308");
						startActivityWithExtras(activityClasses[4], position,
								"");
					} else if (title.equals("魔鬼身材")) {
						// This screen gets only the code extra, and the album screen below gets no
						// extras at all.
						Intent goTo = new Intent(SafeProtectedActivity.this,
								activityClasses[6]);
						goTo.putExtra("code", position);
						startActivity(goTo);
					} else if (title.equals("宝宝相册")) {
						Intent goTo = new Intent(SafeProtectedActivity.this,
								activityClasses[7]);
						startActivity(goTo);
					}
				}
			}
		}

	}

	@Override
	protected void findViews() {
		manageView = (TextView) findViewById(R.id.mine_top_reset);
		// The title bar's right-hand text view is reused as the management button.
		manageView.setVisibility(View.VISIBLE);
		manageView.setText("管理");
		titleView = (TextView) findViewById(R.id.mine_top_text);
		titleView.setText("发现");
		gridView = (MyGridView) findViewById(R.id.gridview);

		// The adapter starts on whatever list items holds at this point; onResume later hands it
		// the loaded rows.
		adapter = new ChoiceGridAdapter(this, items, 1);
		// A transparent selector removes the default highlight behind a pressed cell.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setAdapter(adapter);

		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		statusText = (TextView) this.findViewById(R.id.down_text);
		progressBar = (ProgressBar) this.findViewById(R.id.check_progressBar);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		contentScroll = (ScrollView) findViewById(R.id.content_scroll);
	}

	@Override
	protected void init() {
		presenter = new DiscoveryLoader(this, eventListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled and super.onKeyDown is skipped, so this activity's default
		// back handling does not start from this key press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		pregnancyState = AppPreferences.getInstance().getMyMode();// 判断孕期状态。
		titles = getResources().getStringArray(R.array.safe_function_titles);
		dataStore = new SafeDataDao(this);

		// Type 4 rows are read only to decide whether to seed. When the query returns an empty,
		// non-null list, one row is saved for each title: for i = 2, the row gets status -2,
		// recordId 3 and the string form of iconIds[2] as its content.
		items = dataStore.queryByType(4);
		if (items != null && items.size() < 1) {
			for (int i = 0; i < titles.length; i++) {
				HealthInfo info = new HealthInfo();
				info.setHeight(0);
				info.setWidth(1);
				info.setStatus(-i);
				info.setImageUrl("");
				info.setRecordId(i + 1);
				info.setContent(String.valueOf(iconIds[i]));
				info.setTitle(titles[i]);
				// 保存内容
				dataStore.saveSafeData(info);
				items.add(info);
			}
		}
		// The type 4 list is discarded and items is replaced by the type 2 rows. Because items now
		// refers to a different list, the adapter is handed it explicitly before being notified.
		items.clear();
		items = dataStore.queryByType(2);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();

		// Creates the loader if none exists yet, so the load below always has one.
		if (presenter == null) {
			presenter = new DiscoveryLoader(this, eventListener);
		}
		// Starts a discovery load on every resume, with results reported through eventListener.
		presenter.loadDiscovery(0, SafeProtectedActivity.this);
		// The empty state is decided from the type 2 rows just loaded, so items must be non-null
		// here.
		refreshEmptyState();
	}

	@Override
	protected void setContentView() {
		super.setContentView(R.layout.activity_safe_protected);

	}

	@Override
	protected void setListeners() {
		manageView.setOnClickListener(new ControlSafeClickListener(this));
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void release() {

	}

	/**
	 * Shows the empty layout and hides the scrolling content when items has no rows, and does the
	 * reverse otherwise.
	 */
	final void refreshEmptyState() {
		if (this.items.size() < 1) {
			emptyLayout.setVisibility(View.VISIBLE);
			contentScroll.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			contentScroll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every launch through here sets both extras, so item is always present, though it may be
	 * empty.
	 */
	private void startActivityWithExtras(Class activity, int code, String item) {
		Intent goTo = new Intent(SafeProtectedActivity.this, activity);
		goTo.putExtra("item", item);
		goTo.putExtra("code", code);
		startActivity(goTo);
	}

	/**
	 * 弹出dialog
	 * 
	 * @param message
	 *            弹出的信息
	 */
	private void showMessageDialog(String message) {
		// show() comes before the window's content is replaced, because AlertDialog installs its
		// own layout when first shown and would otherwise overwrite the custom one.
		dialog = new AlertDialog.Builder(SafeProtectedActivity.this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_wifi_detector);
		TextView ok = (TextView) window.findViewById(R.id.ok_text);
		ok.setText("OK");
		TextView msg = (TextView) window.findViewById(R.id.message);
		msg.setText(message);
		TextView changeModel = (TextView) window
				.findViewById(R.id.change_model_text);
		changeModel.setText("切换模式");
		// The OK and mode-switch texts get listeners built with this activity; each call replaces
		// the dialog field with a new dialog.
		ok.setOnClickListener(new CancelClickListener(this));
		changeModel.setOnClickListener(new OpenModelClickListener(SafeProtectedActivity.this));
	}
}

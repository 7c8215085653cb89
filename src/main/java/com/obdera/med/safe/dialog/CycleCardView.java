/*
 * Builds a card that shows a cycle-data state or a no-record state depending on the saved mode,
 * with forecast period and cycle lengths from preferences. The constructor's order matters: the
 * DAO exists before any click, views are inflated before refresh touches them, and listeners are
 * bound last. Clicks can switch the shown state and reset stored pregnancy data, open a two-choice
 * dialog, or start the edit and calendar screens. context and dialog are package-private so the
 * two listener classes can reach them.
 */
package com.obdera.med.safe.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.setting.ui.ModifyMenstrationNumActivity;
import com.obdera.med.safe.user.entity.UserProfile;

/**
 * 周期卡片
 * 
 */
public class CycleCardView implements View.OnClickListener {
	/**
	 * Used for inflation and for starting screens; the listener classes read it directly.
	 */
	Context context;
	private CycleDao dao;
	private View rootView;
	private View stateOneView;
	private View stateTwoView;
	private View stateThreeView;
	private View recordView;
	private Button dialogButton;
	/**
	 * Null until showDialog runs; each call replaces it with a new dialog.
	 */
	Dialog dialog;
	private Button calendarButton;

	private View menstrualNumView;
	private View menstrualPeriodView;

	private TextView cycleDaysText;
	private TextView periodDaysText;

	public CycleCardView(Context context) {
		super();
		this.context = context;
		initDao();
		initViews();
		refresh();
		bindListeners();
	}

	/**
	 * 初始化各个视图
	 */
	private void initViews() {
		// Inflated with no parent, so the card appears only after a caller adds getRootView to its
		// own layout.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.cycle_card_view, null);
		stateOneView = rootView.findViewById(R.id.ll_data_infor);// 我是妇女
		stateTwoView = rootView.findViewById(R.id.ll_no_infor);// 我没有或不记录周期
		stateThreeView = rootView.findViewById(R.id.ll_stop_remind);// 不再提醒记录
		recordView = rootView.findViewById(R.id.rl_register_information);
		dialogButton = (Button) rootView.findViewById(R.id.bt_edit);// 编辑
		calendarButton = (Button) rootView.findViewById(R.id.bt_close_datebox);// 记录按钮
		menstrualNumView = rootView.findViewById(R.id.menstrual_cycle_layout);// 月经
		menstrualPeriodView = rootView.findViewById(R.id.menstrual_period_layout);// 周期
		cycleDaysText = (TextView) rootView
				.findViewById(R.id.menstrualcycle_days_text);
		periodDaysText = (TextView) rootView
				.findViewById(R.id.menstrualperiod_days_text);
	}

	/**
	 * 判断本地的用户信息是否补充完整
	 * 
	 */
	private boolean isInfoComplete() {
		// Reads the stored profile again on every call. The start date comes from avatarUrl, the
		// cycle value from level, and the period value from age.
		UserInfoDao userInfoDao = new UserInfoDao(context);
		UserProfile userProfile = userInfoDao.readUserInfo();
		// 该用户从哪一天月经开始
		String begin = userProfile.getAvatarUrl();
		// 月经周期
		String NumbetText = String.valueOf(userProfile.getLevel());
		// 月经期
		String PeriodText = String.valueOf(userProfile.getAge());

		// The two numbers pass through String.valueOf, so an unset 0 arrives here as the text "0",
		// not as an empty string.
		if (UrlUtils.isNotEmpty(PeriodText) && UrlUtils.isNotEmpty(begin)
				&& UrlUtils.isNotEmpty(NumbetText)) {
			return true;
		} else {
			return false;
		}
	}

	private void initDao() {
		dao = new CycleDao(context);
	}

	/**
	 * 弹出Dialog，提取是否录入月经信息
	 */
	private void showDialog() {
		// show() comes before setContentView because an AlertDialog builds its own content when
		// first shown, which would replace a layout set earlier.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.cycledialog);
		TextView cancelText = (TextView) window.findViewById(R.id.cancel_text);
		TextView calendarText = (TextView) window
				.findViewById(R.id.calendar_text);
		// Both listeners hold this card and reach the dialog assigned just above.
		cancelText.setOnClickListener(new CancelListener(this));
		calendarText.setOnClickListener(new CalendarListener(this));

	}

	/**
	 * 对页面中的View注册事件监听
	 */
	private void bindListeners() {
		// All five views route to onClick below, which branches on the view id.
		dialogButton.setOnClickListener(this);
		recordView.setOnClickListener(this);
		calendarButton.setOnClickListener(this);
		menstrualNumView.setOnClickListener(this);
		menstrualPeriodView.setOnClickListener(this);
	}

	/**
	 * 按当前模式刷新卡片状态和天数
	 */
	public void refresh() {
		// Mode 2 shows only the no-record state, and any other value shows the data state. The day
		// texts update in both cases; for example, a forecast of 5 shows "5天".
		if (AppPreferences.getInstance().getMyMode() == 2) {
			stateTwoView.setVisibility(View.VISIBLE);
			stateThreeView.setVisibility(View.GONE);
			stateOneView.setVisibility(View.GONE);
		} else {
			// 我是妇女
			stateTwoView.setVisibility(View.GONE);
			stateThreeView.setVisibility(View.GONE);
			stateOneView.setVisibility(View.VISIBLE);
		}
			cycleDaysText.setText(AppPreferences.getInstance()
					.getForecastMenstruationNum() + "天");
			periodDaysText.setText(AppPreferences.getInstance()
					.getForecastPeriod() + "天");
	}

	/**
	 * 控件点击监听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_register_information:// 我没有或不记录周期
			// With complete info, the mode becomes 1 and stored pregnancy data is cleared through
			// resetAll before the data state is shown. Otherwise the stop-reminding state is shown
			// and nothing is saved.
			if (isInfoComplete()) {
				AppPreferences.getInstance().setMyMode(1);
				dao.resetAll();
				stateTwoView.setVisibility(View.GONE);
				stateThreeView.setVisibility(View.GONE);
				stateOneView.setVisibility(View.VISIBLE);
			} else {
				stateTwoView.setVisibility(View.GONE);
				stateThreeView.setVisibility(View.VISIBLE);
				stateOneView.setVisibility(View.GONE);
			}
			break;
		case R.id.bt_edit:
			showDialog();
			break;
		case R.id.menstrual_cycle_layout:// 月经期
			Intent menstrualNumIntent = new Intent(context,
					ModifyMenstrationNumActivity.class);
			// Both layouts open the same edit screen and differ only in the flag extra, 1 here and
			// 2 below.
			menstrualNumIntent.putExtra("flag", 1);
			context.startActivity(menstrualNumIntent);
			break;
		case R.id.menstrual_period_layout:
			Intent menstrualPeriodIntent = new Intent(context,
					ModifyMenstrationNumActivity.class);
			menstrualPeriodIntent.putExtra("flag", 2);
			context.startActivity(menstrualPeriodIntent);
			break;
		case R.id.bt_close_datebox:// 记录按钮
			// Same steps as CalendarListener, but there is no dialog to cancel.
			AppState.setOvulationDay(0);
			Intent intent = new Intent(context, CalendarSelectActivity.class);
			intent.putExtra("code", 0);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获得卡片的布局视图
	 * 
	 */
	public View getRootView() {
		return rootView;
	}

	public View getStateTwoView() {
		return stateTwoView;
	}

}

/*
 * On click, this marks activity.dateText as a period start and adds a predicted end row. It then
 * saves cycle settings from the stored user profile, refreshes the home screen and closes its
 * dialog.
 */
package com.obdera.med.safe.app.ui;

import android.view.View;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.user.entity.UserProfile;

class HomeApplyListener implements View.OnClickListener {

	final HomePageActivity activity;

	HomeApplyListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// One CycleRecord is reused for both saves, and periodDays 1 marks a start row while 2
		// marks an end row.
		CycleRecord record = new CycleRecord();//标记生理周期记录开始
		record.setRecordDate(activity.dateText);
		record.setPeriodDays(1);
		CalendarDao recordDao = new CalendarDao(activity);
		recordDao.saveMenstruationByDate(record);
		AppPreferences.getInstance().setIsUserInputComeDate(activity.dateText);
		//标记生理周期记录结束
		String nextDate = DateCalculator.addDaysSafe(activity.dateText,
				Integer.valueOf(AppPreferences.getInstance().getForecastMenstruationNum()) - 1);
		//标记月经结束时间
		record.setRecordDate(nextDate);
		// The end date is the start plus the predicted period length minus one, so a length of 5
		// from the 10th gives the 14th. The stored length must be numeric text or Integer.valueOf
		// throws.
		record.setPeriodDays(2);
		recordDao.saveMenstruationByDate(record);
		UserProfile user = activity.userRepository.readUserInfo(); // 从数据库中读取用户信息
		// This assumes a saved profile exists, and its level, avatar URL and age feed
		// saveCycleConfig together with the chosen date.
		DateCalculator.saveCycleConfig(user.getLevel(), user.getAvatarUrl(), user.getAge(), recordDao, activity.dateText);//保存生理周期相关设置
		activity.refreshUI();
		activity.dialog.dismiss();
	}
}

/*
 * Reads and writes one SQLite database obtained from MedSafeDbHelper, across tables for the user
 * profile, tests with their questions and options, calendar temperatures, index records, pregnancy
 * tips, weight plans, categories, news items and body measurements. Read methods build a query,
 * walk a Cursor, copy each column into an entity setter whose name often differs from the column,
 * and close the cursor before returning. Save methods first run a matching has...Record lookup and
 * insert when nothing matches, so repeating a save with the same key adds no row. Many methods
 * store and look up an empty user id as "0", while a few drop the userid condition instead. An
 * option is selected by clearing every option of its question and then setting one.
 */
package com.obdera.med.safe.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.UrlUtils;

import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.health.entity.CalendarDay;
import com.obdera.med.safe.health.entity.Chapter;
import com.obdera.med.safe.health.entity.DetailRecord;
import com.obdera.med.safe.health.entity.Exercise;
import com.obdera.med.safe.health.entity.Lesson;
import com.obdera.med.safe.health.entity.Option;
import com.obdera.med.safe.health.entity.Reply;
import com.obdera.med.safe.health.entity.Section;
import com.obdera.med.safe.health.entity.Setting;
import com.obdera.med.safe.health.entity.UserInfo;
import com.obdera.med.safe.health.entity.WeightPlan;
import com.obdera.med.safe.user.entity.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method uses the one database handle read in the constructor; none opens or closes it, so
 * the handle's lifetime belongs to MedSafeDbHelper.
 */
public class HealthDao {

	private Context context;
	/**
	 * Shared by every query and write below; set once and never replaced.
	 */
	private SQLiteDatabase database;

	public HealthDao(Context context) {
		super();
		this.context = context;
		// The handle comes from MedSafeDbHelper.getInstance, so building this DAO does not open or
		// create the database itself.
		this.database = MedSafeDbHelper.getInstance(context).getDatabase();
	}

	/**
	 * 查询用户资料
	 * 
	 * @return
	 */
	public UserProfile queryUserProfile() {
		// Starting from an empty profile means a table with no rows yields a profile with unset
		// fields rather than null.
		UserProfile profile = new UserProfile();
		Cursor c = database.rawQuery(
				"select nickname,latestmenstruation,menstruationnumber,menstruationperiod,password,row1 from USER_INFO2",
				null);
		// Only the first row of USER_INFO2 is read, even if the table holds more.
		if (c.moveToNext()) {
			// Columns are read by position in the select list and copied into differently named
			// setters: nickname to nickname, latestmenstruation to avatarUrl, menstruationnumber
			// to age, menstruationperiod to level, password to sign, row1 to city. Reordering the
			// select list changes what each setter receives.
			profile.setNickname(c.getString(0));
			profile.setAvatarUrl(c.getString(1));
			profile.setAge(c.getInt(2));
			profile.setLevel(c.getInt(3));
			profile.setSign(c.getString(4));
			profile.setCity(c.getString(5));
		}
		c.close();
		return profile;
	}

	/**
	 * 获取用户资料，查询不到时返回空资料
	 * 
	 * @return
	 */
	public UserProfile getUserProfile() {
		// Delegates to queryUserProfile, which already hands back an empty profile when the table
		// has no rows.
		UserProfile profile = queryUserProfile();
		return profile == null ? new UserProfile() : profile;
	}

	/**
	 * 添加测试记录
	 * 
	 * @param uid
	 * @param userInfo
	 */
	private void insertTest(UserInfo userInfo, String uid) {
		// Returns silently when there is no handle or nothing to save.
		if (database == null || userInfo == null) {
			return;
		}
		// Argument order follows the column list: uid, or "0" when empty, as userid; userInfo's
		// userId as testid; nickname as testname; email as updatetime; and "0" so a new test
		// starts unclicked. listTests reads these columns back into the same fields, so both
		// mappings must change together.
		String[] args = { UrlUtils.isNotEmpty(uid) ? uid : "0",
				userInfo.getUserId(), userInfo.getNickname(),
				userInfo.getEmail(), "0" };
		String sql = "insert into " + "TEST_INFO"
				+ " (userid,testid,testname,updatetime,isClicked)"
				+ " values (?,?,?,?,?)";
		database.execSQL(sql, args);
	}

	/**
	 * 判断测试是否存在
	 * 
	 * @param uid
	 * @param testId
	 * @return
	 */
	private boolean hasTestRecord(String uid, String testId) {
		StringBuffer sb = new StringBuffer();
		sb.append("select _id from ");
		sb.append("TEST_INFO");
		sb.append(" where testid=?");
		sb.append(" and userid=?");
		// An empty uid is looked up as "0", the same value insertTest stores, so the check and the
		// insert agree on the key.
		String[] args = { testId, UrlUtils.isNotEmpty(uid) ? uid : "0" };

		Cursor c = database.rawQuery(sb.toString(), args);
		// Any matching row counts; the _id values themselves are not read.
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * 保存测试信息
	 * 
	 * @param uid
	 * @param userInfo
	 */
	public void saveTest(String uid, String testId, UserInfo userInfo) {
		if (userInfo == null) {
			return;
		}
		// The existence check uses userInfo.getUserId(), the same value insertTest writes into
		// testid, so saving twice with the same uid and that id adds no second row.
		if (!hasTestRecord(uid, userInfo.getUserId())) {
			insertTest(userInfo, uid);
		}

	}

	/**
	 * 根据条件查询测试
	 */
	public List<UserInfo> listTests(String uid) {
		List<UserInfo> tests = new ArrayList<UserInfo>();
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append("TEST_INFO");
		sb.append(" where userid=?");
		sb.append(" order by ");
		sb.append("updatetime");
		sb.append(" desc");
		// An empty uid reads the rows that were stored under "0".
		String[] args = { UrlUtils.isNotEmpty(uid) ? uid : "0" };

		// Newest first by updatetime, which holds whatever insertTest took from getEmail.
		Cursor c = database.rawQuery(sb.toString(), args);
		UserInfo userInfo = null;
		while (c.moveToNext()) {
			userInfo = new UserInfo();

			// Indexes are looked up by name on each row. getColumnIndex gives -1 for a name
			// missing from the result, and reading index -1 fails, so every name here must exist
			// in TEST_INFO. Mapping: testname to nickname, updatetime to email, status to phone,
			// sequence to avatarUrl, testid to userId, rowNum to signature, isClicked to enabled.
			int userIdIndex = c.getColumnIndex("testname");
			int testIdIndex = c.getColumnIndex("updatetime");
			int categoryIdIndex = c.getColumnIndex("status");
			int itemTypeIndex = c.getColumnIndex("sequence");
			int userNameIndex = c.getColumnIndex("testid");
			int rowNumIndex = c.getColumnIndex("rowNum");
			int isClickedIndex = c.getColumnIndex("isClicked");

			String nicknameVar = c.getString(userIdIndex);
			String emailVar = c.getString(testIdIndex);
			String phoneVar = c.getString(categoryIdIndex);
			String avatarUrlVar = c.getString(itemTypeIndex);
			String userIdVar = c.getString(userNameIndex);
			String rowNumVar = c.getString(rowNumIndex);
			int isClickedVar = c.getInt(isClickedIndex);

			userInfo.setNickname(nicknameVar);
			userInfo.setEmail(emailVar);
			userInfo.setPhone(phoneVar);
			userInfo.setAvatarUrl(avatarUrlVar);
			userInfo.setUserId(userIdVar);
			// Any value other than 1, including the "0" written at insert, reads as not clicked.
			userInfo.setEnabled(isClickedVar == 1 ? true : false);
			userInfo.setSignature(rowNumVar);

			tests.add(userInfo);
		}
		c.close();
		return tests;
	}

	/**
	 * 判断测试的设置是否已经点选
	 * 
	 * @param userInfo
	 * @param uid
	 * @return
	 */
	public boolean isTestClicked(UserInfo userInfo, String uid) {
		// A null test counts as not clicked, and no query is run.
		if (userInfo == null) {
			return false;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("select " + "isClicked" + " from ");
		sb.append("TEST_INFO");
		List<String> args = new ArrayList<String>();
		sb.append(" where testid=?");
		args.add(userInfo.getUserId());
		// Unlike the other test lookups, an empty uid drops the userid condition instead of using
		// "0", so any user's row for that test id can answer.
		if (UrlUtils.isNotEmpty(uid)) {
			sb.append(" and userid=?");
			args.add(uid);
		}

		Cursor c = database.rawQuery(sb.toString(),
				args.toArray(new String[args.size()]));
		boolean isClicked = false;
		// When several rows match, the last one read decides the result; no rows leaves false.
		while (c.moveToNext()) {
			int isClickedVar = c.getInt(0);
			isClicked = isClickedVar == 1 ? true : false;
		}
		c.close();
		return isClicked;
	}

	/**
	 * 设置测试已经点击
	 * 
	 * @param userInfo
	 * @param uid
	 */
	public void markTestClicked(UserInfo userInfo, String uid) {
		if (userInfo == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("update ");
		sb.append("TEST_INFO");
		// Once set, isTestClicked and listTests both report the test as clicked.
		sb.append(" set " + "isClicked" + "='1'");
		List<String> args = new ArrayList<String>();
		sb.append(" where " + "testid" + "=?");
		args.add(userInfo.getUserId());
		// With an empty uid the update has no user condition and marks the test as clicked in
		// every user's row for that test id.
		if (UrlUtils.isNotEmpty(uid)) {
			sb.append(" and userid=?");
			args.add(uid);
		}

		database.execSQL(sb.toString(), args.toArray(new String[args.size()]));
	}

	/**
	 * 查询某天的日历记录（体温、心情）
	 */
	public CalendarDay findCalendarDay(String date) {
		// The default result carries only the date; it is returned when no row for that date has a
		// non-empty temperature.
		CalendarDay clcDay = new CalendarDay();
		clcDay.setDate(date);

		String sql = "select date,temperature,mood from "
				+ "CALENDAR2" + " where date=?";

		Cursor c = database.rawQuery(sql, new String[] { date });
		while (c.moveToNext()) {
			int temperatureIndex = c.getColumnIndex("temperature");
			int moodIndex = c.getColumnIndex("mood");
			int date_Index = c.getColumnIndex("date");
			String temperature = c.getString(temperatureIndex);
			// Rows with a null or empty temperature are skipped, so a mood saved without a
			// temperature is not returned. If several rows qualify, the last one read wins.
			if (temperature != null && !temperature.equals("")) {
				String mood = c.getString(moodIndex);
				String date_ = c.getString(date_Index);
				// Replaces the default with a fully built day taken from the row.
				clcDay = new CalendarDay(date_, temperature, mood);
			}
		}
		c.close();
		return clcDay;
	}

	/**
	 * 查询某天记录的体温文本，没有记录时返回空串
	 * 
	 * @param date
	 * @return
	 */
	public String findTemperatureText(String date) {
		String sql = "select date,temperature from " + "CALENDAR2"
				+ " where date=?";

		Cursor c = database.rawQuery(sql, new String[] { date });
		// Starting from "" means no row, or only blank temperatures, gives "".
		String temperature = "";
		while (c.moveToNext()) {
			int temperatureIndex = c.getColumnIndex("temperature");
			// The last row with a non-empty temperature wins when the date has more than one row.
			if (c.getString(temperatureIndex) != null
					&& !c.getString(temperatureIndex).equals("")) {
				temperature = c.getString(temperatureIndex);
			}
		}
		c.close();
		return temperature;
	}

	/**
	 * 查询某天记录的体温，没有记录时返回0
	 * 
	 * @param date
	 * @return
	 */
	public float findTemperature(String date) {
		String[] args = { date };
		Cursor c = database.rawQuery(
				"select temperature from CALENDAR2 where date = ?", args);
		// Reads the first matching row as a float; no row yields 0. A stored temperature of 36.5
		// returns 36.5f.
		float temperature = c.moveToNext() ? c.getFloat(0) : 0.0F;
		c.close();
		return temperature;
	}

	/**
	 * 查询减肥、护肤指数记录
	 * 
	 * @param periodType
	 * @param day
	 * @return
	 */
	public Setting findZhishuRecord(String periodType, String day) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append("RECORDZHISHU");
		sb.append(" where jingqitype=?");
		sb.append(" and dayest=?");
		String[] args = { periodType, day };

		Cursor c = database.rawQuery(sb.toString(), args);
		// Stays null when no row matches both keys; when several match, the last row read is
		// returned.
		Setting zhishu = null;
		while (c.moveToNext()) {
			zhishu = new Setting();

			int jingqitypeIndex = c.getColumnIndex("jingqitype");
			int dayestIndex = c.getColumnIndex("dayest");
			int lostwgindexIndex = c.getColumnIndex("lostwgindex");
			int lostwgratingIndex = c.getColumnIndex("lostwgrating");
			int skinindexIndex = c.getColumnIndex("skinindex");
			int skinratingIndex = c.getColumnIndex("skinrating");

			String jingqitype = c.getString(jingqitypeIndex);
			String dayest = c.getString(dayestIndex);
			String lostwgindex = c.getString(lostwgindexIndex);
			String lostwgrating = c.getString(lostwgratingIndex);
			String skinindex = c.getString(skinindexIndex);
			String skinrating = c.getString(skinratingIndex);

			// jingqitype and dayest must hold integer text; Integer.valueOf throws
			// NumberFormatException for any other text or for null, and the cursor is then left
			// open.
			int jingqitypeInt = Integer.valueOf(jingqitype);
			int dayestInt = Integer.valueOf(dayest);

			// Mapping: jingqitype to pageIndex, dayest to pageSize, lostwgindex to keyword,
			// lostwgrating to category, skinindex to sortOrder, skinrating to region.
			zhishu.setPageIndex(jingqitypeInt);
			zhishu.setPageSize(dayestInt);
			zhishu.setKeyword(lostwgindex);
			zhishu.setCategory(lostwgrating);
			zhishu.setSortOrder(skinindex);
			zhishu.setRegion(skinrating);
		}
		c.close();
		return zhishu;
	}

	/** 查询指定孕周的提示 */
	public Option findPrecnyTips(int week) {
		// week is an int, so the quoted literal holds digits and at most a minus sign; week 12
		// produces where week='12'.
		String sql = "select * from " + "PRECNY_TIPS"
				+ " where week='" + week + "'";

		Cursor c = database.rawQuery(sql, null);
		// Stays null when the week has no tip; with several rows for a week the last one read is
		// returned.
		Option option = null;
		while (c.moveToNext()) {
			option = new Option();

			int idIndex = c.getColumnIndex("week");
			int nameIndex = c.getColumnIndex("expectations");
			int valueIndex = c.getColumnIndex("imagePath");
			int detailIndex = c.getColumnIndex("points");
			int hintIndex = c.getColumnIndex("reminder");
			int selectedIndex = c.getColumnIndex("tips");

			int id = c.getInt(idIndex);
			String name = c.getString(nameIndex);
			String value = c.getString(valueIndex);
			String detail = c.getString(detailIndex);
			String hint = c.getString(hintIndex);
			String selected = c.getString(selectedIndex);

			// Mapping: expectations to name, imagePath to detail, points to value, reminder to
			// hint, tips to label, week to selectedIndex. savePrecnyTips writes the same pairs
			// back, so the two must change together.
			option.setName(name);
			option.setDetail(value);
			option.setValue(detail);
			option.setHint(hint);
			option.setLabel(selected);
			option.setSelectedIndex(id);
		}
		c.close();
		return option;
	}

	/** 保存孕周提示 */
	public void savePrecnyTips(Option option) {
		if (option == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		// The week is stored as the text of selectedIndex, so 12 becomes "12", the same literal
		// findPrecnyTips searches for.
		cv.put("week", option.getSelectedIndex() + "");
		cv.put("expectations", option.getName());
		cv.put("imagePath", option.getDetail());
		cv.put("points", option.getValue());
		cv.put("reminder", option.getHint());
		cv.put("tips", option.getLabel());
		// No existence check runs first, so saving the same week twice stores two rows, and
		// findPrecnyTips then returns the later one it reads.
		database.insert("PRECNY_TIPS", null, cv);
	}

	/**
	 * 查询体重管理计划
	 */
	public WeightPlan findWeightPlan(int period, int day) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append("WEIGHT_PLAN");
		// Both ints are quoted into the SQL; period 2 and day 5 give where period='2' and day='5'.
		sb.append(" where period='" + period + "'");
		sb.append(" and day='" + day + "'");

		Cursor c = database.rawQuery(sb.toString(), null);
		// Stays null when no plan exists for that period and day; with several rows the last one
		// read wins.
		WeightPlan plan = null;
		while (c.moveToNext()) {
			plan = new WeightPlan();

			int dietIndex = c.getColumnIndex("diet");
			int sportIndex = c.getColumnIndex("sport");
			int promptIndex = c.getColumnIndex("prompt");

			String diet = c.getString(dietIndex);
			String sport = c.getString(sportIndex);
			String prompt = c.getString(promptIndex);

			plan.setDiet(diet);
			plan.setSport(sport);
			plan.setPrompt(prompt);
		}
		c.close();
		return plan;
	}

	/**
	 * 判断分类是否已经点选
	 * 
	 * @param category
	 * @return
	 */
	public boolean isCategoryClicked(String category) {
		StringBuffer sb = new StringBuffer();
		sb.append("select " + "isClicked"
				+ " from ");
		sb.append("COMMON_CATEGORY_INFO");
		// Matches by id alone, with no item type or user condition, so a category id seen under
		// several item types shares one answer.
		sb.append(" where " + "id" + "=?");

		Cursor c = database.rawQuery(sb.toString(), new String[] { category });
		boolean isClicked = false;
		// The last matching row decides; no row means not clicked.
		while (c.moveToNext()) {
			int isInt = c.getInt(0);
			isClicked = isInt == 1 ? true : false;
		}
		c.close();
		return isClicked;
	}

	/**
	 * 根据条件查询分类
	 */
	public List<Section> listCategories(String itemType) {
		List<Section> categories = new ArrayList<Section>();
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append("COMMON_CATEGORY_INFO");
		List<String> args = new ArrayList<String>();
		// An empty itemType drops the filter and lists the categories of every item type.
		if (UrlUtils.isNotEmpty(itemType)) {
			sb.append(" where itemtype=?");
			args.add(itemType);
		}
		sb.append(" order by ");
		sb.append("updatetime");
		sb.append(" desc");

		// With no filter the argument array is empty, which matches the query's lack of
		// placeholders.
		Cursor c = database.rawQuery(sb.toString(),
				args.toArray(new String[args.size()]));
		Section category = null;
		while (c.moveToNext()) {
			category = new Section();

			// Mapping: id to code, updatetime to title, rowNum to summary, classname to subtitle,
			// isClicked to selected. insertCategory writes title into updatetime, so the
			// descending order is by the stored title text.
			int idIndex = c.getColumnIndex("id");
			int updatetimeIndex = c.getColumnIndex("updatetime");
			int rowNumIndex = c.getColumnIndex("rowNum");
			int classnameIndex = c.getColumnIndex("classname");
			int isClickedIndex = c.getColumnIndex("isClicked");

			String id = c.getString(idIndex);
			String updatetime = c.getString(updatetimeIndex);
			String rowNum = c.getString(rowNumIndex);
			String classname = c.getString(classnameIndex);
			int isClickedVar = c.getInt(isClickedIndex);

			category.setCode(id);
			category.setTitle(updatetime);
			category.setSummary(rowNum);
			category.setSubtitle(classname);
			category.setSelected(isClickedVar == 1 ? true : false);

			categories.add(category);
		}
		c.close();
		return categories;
	}

	/**
	 * 添加分类记录
	 * 
	 * @param uid
	 * @param category
	 * @param itemType
	 */
	private void insertCategory(String uid, Section category, String itemType) {
		if (category == null) {
			return;
		}

		// Argument order matches the column list: code to id, title to updatetime, subtitle to
		// classname, summary to rowNum, then uid and itemType as given, with no "0" substitute for
		// an empty uid.
		String[] args = { category.getCode(), category.getTitle(),
				category.getSubtitle(), category.getSummary(), uid, itemType };
		String sql = "insert into "
				+ "COMMON_CATEGORY_INFO"
				+ " (id,updatetime,classname,rowNum,userid,itemtype)"
				+ " values (?,?,?,?,?,?)";
		database.execSQL(sql, args);
	}

	/**
	 * 判断分类是否存在
	 * 
	 * @param category
	 * @param itemType
	 * @return
	 */
	private boolean hasCategoryRecord(String category, String itemType) {
		StringBuffer sb = new StringBuffer();
		sb.append("select _id from ");
		sb.append("COMMON_CATEGORY_INFO");
		sb.append(" where id=?");
		sb.append(" and itemtype=?");
		// The key is id plus itemtype; userid is not part of it, so saving the same category for a
		// second uid adds no row.
		String[] args = { category, itemType };

		Cursor c = database.rawQuery(sb.toString(), args);
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * 保存分类信息
	 * 
	 * @param uid
	 * @param category
	 * @param itemType
	 */
	public void saveCategory(String uid, Section category, String itemType) {
		if (category == null) {
			return;
		}
		// getCode is the value stored in the id column and used as the key.
		if (!hasCategoryRecord(category.getCode(), itemType)) {
			insertCategory(uid, category, itemType);
		}

	}

	/**
	 * 设置分类已经点击
	 * 
	 * @param category
	 */
	public void markCategoryClicked(String category) {
		String sql = "update " + "COMMON_CATEGORY_INFO"
				+ " set isClicked" + "=1" + " where id=?";
		// Marks the id under every item type and user, matching how isCategoryClicked reads it.
		database.execSQL(sql, new Object[] { category });
	}

	/**
	 * 重置所有分类的点击状态
	 */
	public void resetCategoryClicks() {
		String sql = "update " + "COMMON_CATEGORY_INFO"
				+ " set isClicked" + "=0";
		// No where clause: every category row is reset to unclicked.
		database.execSQL(sql);
	}

	/**
	 * 根据条件查询列表
	 */
	public List<Reply> listNews(String categoryId, String itemType) {
		List<Reply> news = new ArrayList<Reply>();
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append("COMMON_NEWS_INFO");
		List<String> args = new ArrayList<String>();
		// itemType is always bound here, while categoryId narrows the list only when non-empty.
		// Android rejects a null bind argument, so itemType must not be null.
		sb.append(" where itemtype=?");
		args.add(itemType);
		if (UrlUtils.isNotEmpty(categoryId)) {
			sb.append(" and categoryid=?");
			args.add(categoryId);
		}
		sb.append(" order by ");
		sb.append("updatetime");
		sb.append(" desc");

		Cursor c = database.rawQuery(sb.toString(),
				args.toArray(new String[args.size()]));
		Reply item = null;
		while (c.moveToNext()) {
			item = new Reply();

			// Mapping: createtime to replyId, content to userName, id to content, title to
			// createTime, updatetime to avatar, rowNum to replyTo. insertNews writes the same
			// pairs in reverse, and getContent is the news id used by the lookup, click and
			// category methods.
			int createtimeIndex = c.getColumnIndex("createtime");
			int contentIndex = c.getColumnIndex("content");
			int idIndex = c.getColumnIndex("id");
			int titleIndex = c.getColumnIndex("title");
			int updatetimeIndex = c.getColumnIndex("updatetime");
			int rowNumIndex = c.getColumnIndex("rowNum");

			String createtime = c.getString(createtimeIndex);
			String content = c.getString(contentIndex);
			String id = c.getString(idIndex);
			String title = c.getString(titleIndex);
			String updatetime = c.getString(updatetimeIndex);
			String rowNum = c.getString(rowNumIndex);

			item.setReplyId(createtime);
			item.setUserName(content);
			item.setContent(id);
			item.setCreateTime(title);
			item.setAvatar(updatetime);
			item.setReplyTo(rowNum);

			news.add(item);
		}
		c.close();
		return news;
	}

	/**
	 * 添加记录
	 * 
	 * @param uid
	 * @param item
	 * @param itemType
	 */
	private void insertNews(String uid, Reply item, String itemType) {
		if (item == null) {
			return;
		}
		// Argument order matches the column list; getQuote is stored as categoryid and uid is
		// stored as given.
		String[] args = { item.getReplyId(), item.getUserName(),
				item.getContent(), item.getCreateTime(), item.getAvatar(),
				item.getReplyTo(), uid, item.getQuote(), itemType };
		String sql = "insert into "
				+ "COMMON_NEWS_INFO"
				+ " (createtime,content,id,title,updatetime,rowNum,userid,categoryid,itemtype)"
				+ " values (?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql, args);
	}

	/**
	 * 判断某一行是否已经存在
	 * 
	 * @param item
	 * @param itemType
	 * @return
	 */
	private boolean hasNewsRecord(String item, String itemType) {
		StringBuffer sb = new StringBuffer();
		sb.append("select _id from ");
		sb.append("COMMON_NEWS_INFO");
		sb.append(" where id=?");
		sb.append(" and itemtype=?");
		// The key is the news id plus itemtype; userid is not part of it.
		String[] args = { item, itemType };

		Cursor c = database.rawQuery(sb.toString(), args);
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * 保存资讯信息，传入分类时同时更新其分类
	 * 
	 * @param uid
	 * @param item
	 * @param categoryId
	 * @param itemType
	 */
	public void saveNews(String uid, Reply item, String categoryId,
			String itemType) {
		if (item == null) {
			return;
		}
		// getContent supplies the news id for the duplicate check.
		if (!hasNewsRecord(item.getContent(), itemType)) {
			insertNews(uid, item, itemType);
		}
		// Runs even when the row already existed, so a later save can move an item to another
		// category. An item inserted with quote "a" and then saved with categoryId "b" ends with
		// categoryid "b".
		if (UrlUtils.isNotEmpty(categoryId)) {
			updateNewsCategory(uid, item, categoryId, itemType);
		}

	}

	/**
	 * 设置词条已经点击
	 * 
	 * @param item
	 * @param uid
	 */
	public void markNewsClicked(Reply item, String uid) {
		if (item == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("update ");
		sb.append("COMMON_NEWS_INFO");
		sb.append(" set " + "isClicked"
				+ "='1'");
		List<String> args = new ArrayList<String>();
		// Matches on the news id, which the entity keeps in its content field.
		sb.append(" where " + "id" + "=?");
		args.add(item.getContent());
		// With an empty uid the update marks the item as clicked in every user's row.
		if (UrlUtils.isNotEmpty(uid)) {
			sb.append(" and userid=?");
			args.add(uid);
		}

		database.execSQL(sb.toString(), args.toArray(new String[args.size()]));
	}

	/**
	 * 更新资讯的分类
	 * 
	 * @param uid
	 * @param info
	 * @param categoryId
	 * @param itemType
	 */
	private void updateNewsCategory(String uid, Reply info, String categoryId,
			String itemType) {
		if (info == null) {
			return;
		}
		// Matches id and itemtype but not userid, so every user's copy of the item moves to the
		// new category.
		String[] args = { categoryId, info.getContent(), itemType };
		String sql = "update "
				+ "COMMON_NEWS_INFO"
				+ " set "
				+ "categoryid"
				+ "=? where id=? and itemtype=?";
		database.execSQL(sql, args);
	}

	/**
	 * 查询测试中已选中的选项及其题目内容，题号按题目变化递增
	 * 
	 * @param testId
	 * @param userId
	 * @return
	 */
	public List<Exercise> listAnswers(String testId, String userId) {
		List<Exercise> exams = new ArrayList<Exercise>();
		StringBuilder sb = new StringBuilder();
		sb.append("select answer,questionid,isClicked,quesvalue,quesoption from ");
		sb.append("TEST_EXAMINFO");
		sb.append(" where testid=?");
		sb.append(" and userid=?");
		// Ordering by _id keeps insertion order, which the question numbering below depends on.
		sb.append(" order by _id asc");
		String[] args = { testId, UrlUtils.isNotEmpty(userId) ? userId : "0" };

		Cursor c = database.rawQuery(sb.toString(), args);
		// index is the running question number and sequenceString the question id of the previous
		// row; both advance for every row, including rows later dropped as unclicked.
		int index = 1;
		String sequenceString = "";
		while (c.moveToNext()) {
			Exercise exam = new Exercise();

			String answer = c.getString(0);
			String questionid = c.getString(1);
			// One extra query per option row, including rows that are not kept.
			String content = loadQuestionContent(questionid, testId);
			String isClicked = c.getString(2);
			String type = c.getString(3);
			String qanswer = c.getString(4);

			// Mapping: answer to title, questionid to hint, quesvalue to type, quesoption to
			// answer, plus the fetched question content.
			exam.setTitle(answer);
			exam.setHint(questionid);
			exam.setContent(content);
			exam.setType(type);
			exam.setAnswer(qanswer);

			// The first row sets sequenceString without counting; each later change of questionid
			// adds one. Rows for q1, q1, q2, q1 get orders 1, 1, 2, 3, since returning to q1
			// counts as a new question.
			if (UrlUtils.isNotEmpty(sequenceString)) {
				if (!sequenceString.equals(questionid)) {
					index++;
					sequenceString = questionid;
				}
			} else {
				sequenceString = questionid;
			}
			exam.setOrder(index);

			// A row is kept only when its isClicked text is exactly "1"; its order was already
			// fixed above.
			if (UrlUtils.isNotEmpty(isClicked) && isClicked.equals("1")) {
				exams.add(exam);
			}
		}
		c.close();
		return exams;
	}

	/**
	 * 查询测试中已选中选项的答案，以"<br><br>"分隔
	 * 
	 * @param testId
	 * @param userId
	 * @return
	 */
	public String loadAnswers(String testId, String userId) {
		StringBuilder sb = new StringBuilder();
		sb.append("select answer from ");
		sb.append("TEST_EXAMINFO");
		// The clicked filter runs in SQL here, unlike listAnswers, which filters after reading.
		sb.append(" where isClicked='1' and testid=?");
		sb.append(" and userid=?");
		String[] args = { testId, UrlUtils.isNotEmpty(userId) ? userId : "0" };

		Cursor c = database.rawQuery(sb.toString(), args);
		StringBuilder answers = new StringBuilder();
		while (c.moveToNext()) {
			int answerIndex = c.getColumnIndex("answer");

			String answerVar = c.getString(answerIndex);
			// Each answer is followed by the separator, so answers "A" and "B" give
			// "A<br><br>B<br><br>", and no rows give "". A null answer is appended as the text
			// "null".
			answers.append(answerVar);
			answers.append("<br><br>");
		}
		c.close();
		return answers.toString();
	}

	/**
	 * 获取指定的问题的内容
	 * 
	 * @param qid
	 * @param testid
	 * @return
	 */
	private String loadQuestionContent(String qid, String testid) {
		String sql = "select " + "content"
				+ " from " + "TEST_QUES_EXAMINFO"
				+ " where testid=? and "
				+ "questionid" + "=?";

		// No userid condition, so content may come from any user's copy of the question.
		Cursor c = database.rawQuery("" + sql, new String[] { testid, qid });
		// A null content in the first row becomes the text "null" through StringBuilder.append.
		StringBuilder sb = new StringBuilder();
		if (c.moveToNext()) {
			// Content from the first matching row is used. No match gives "".
			sb.append(c.getString(0));
		}
		c.close();
		return sb.toString();
	}

	/**
	 * 判断题目是否存在
	 * 
	 * @param uid
	 * @param testId
	 * @param question
	 * @return
	 */
	private boolean hasQuestionRecord(String uid, String testId, String question) {
		StringBuffer sb = new StringBuffer();
		sb.append("select _id from ");
		sb.append("TEST_QUES_EXAMINFO");
		sb.append(" where testid=?");
		sb.append(" and questionid=?");
		sb.append(" and userid=?");
		// The key is test, question and user, with an empty uid stored and looked up as "0".
		String[] args = { testId, question,
				UrlUtils.isNotEmpty(uid) ? uid : "0" };

		Cursor c = database.rawQuery(sb.toString(), args);
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * 添加题目记录
	 * 
	 * @param uid
	 * @param testid
	 * @param questionInfo
	 */
	private void insertQuestion(String uid, String testid,
			Chapter questionInfo) {
		if (questionInfo == null) {
			return;
		}
		// Argument order matches the column list: title to createtime, code to content, summary to
		// status, cover to optnum, intro to viewtypename, then testid, tag to questypeid, note to
		// questionid, and uid or "0". listQuestions reads the same pairs back.
		String[] args = { questionInfo.getTitle(), questionInfo.getCode(),
				questionInfo.getSummary(), questionInfo.getCover(),
				questionInfo.getIntro(), testid, questionInfo.getTag(),
				questionInfo.getNote(), UrlUtils.isNotEmpty(uid) ? uid : "0" };
		String sql = "insert into "
				+ "TEST_QUES_EXAMINFO"
				+ " (createtime,content,status,optnum,viewtypename,testid,questypeid,questionid,userid)"
				+ " values (?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql, args);
	}

	/**
	 * 保存题目
	 * 
	 * @param uid
	 * @param testId
	 * @param questionInfo
	 */
	public void saveQuestion(String uid, String testId,
			Chapter questionInfo) {
		if (questionInfo == null) {
			return;
		}
		// getNote holds the question id used as the key.
		if (!hasQuestionRecord(uid, testId, questionInfo.getNote())) {
			insertQuestion(uid, testId, questionInfo);
		}
	}

	/**
	 * 查询测试的题目列表
	 */
	public List<Chapter> listQuestions(String testId, String userId) {
		List<Chapter> questions = new ArrayList<Chapter>();
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append("TEST_QUES_EXAMINFO");
		sb.append(" where testid=?");
		sb.append(" and userid=?");
		// There is no order by clause, so rows come back in whatever order SQLite returns them.
		String[] args = { testId, UrlUtils.isNotEmpty(userId) ? userId : "0" };

		Cursor c = database.rawQuery(sb.toString(), args);
		Chapter info = null;
		while (c.moveToNext()) {
			info = new Chapter();

			int createtimeIndex = c.getColumnIndex("createtime");
			int contentIndex = c.getColumnIndex("content");
			int statusIndex = c.getColumnIndex("status");
			int optnumIndex = c.getColumnIndex("optnum");
			int viewtypenameIndex = c.getColumnIndex("viewtypename");
			int testIdIndex = c.getColumnIndex("testid");
			int questypeidIndex = c.getColumnIndex("questypeid");
			int questionIdIndex = c.getColumnIndex("questionid");

			String createtimeString = c.getString(createtimeIndex);
			String contentString = c.getString(contentIndex);
			String statusString = c.getString(statusIndex);
			String optnumString = c.getString(optnumIndex);
			String viewtypenameString = c.getString(viewtypenameIndex);
			String testIdString = c.getString(testIdIndex);
			String questypeidString = c.getString(questypeidIndex);
			String questionIdString = c.getString(questionIdIndex);

			// Mapping mirrors insertQuestion, with the stored testid also placed in footer.
			info.setTitle(createtimeString);
			info.setCode(contentString);
			info.setSummary(statusString);
			info.setCover(optnumString);
			info.setIntro(viewtypenameString);
			info.setFooter(testIdString);
			info.setTag(questypeidString);
			info.setNote(questionIdString);

			questions.add(info);
		}
		c.close();
		return questions;
	}

	/**
	 * 根据题目Id查询题目的选项
	 * 
	 * @param testId
	 * @param uid
	 * @param questionid
	 * @return
	 */
	public List<Lesson> listExams(String testId, String uid, String questionid) {
		List<Lesson> exams = new ArrayList<Lesson>();
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append("TEST_EXAMINFO");
		sb.append(" where testid=? and questionid=?");
		sb.append(" and userid=?");
		String[] args = { testId, questionid,
				UrlUtils.isNotEmpty(uid) ? uid : "0" };

		Cursor c = database.rawQuery(sb.toString(), args);
		Lesson exam = null;
		while (c.moveToNext()) {
			exam = new Lesson();

			// Mapping: quesoption to subtitle, sequence to lessonId, quesvalue to title, answer to
			// code, questionid to url, isClicked to completed, and the testId argument to extra.
			// insertExam and setExamSelection read extra, url and title the same way, so a
			// returned Lesson can be passed straight back to them.
			int quesvalueIndex = c.getColumnIndex("quesoption");
			int sequenceIndex = c.getColumnIndex("sequence");
			int answerIndex = c.getColumnIndex("quesvalue");
			int questionidIndex = c.getColumnIndex("answer");
			int uridIndex = c.getColumnIndex("questionid");
			int isclickIndex = c.getColumnIndex("isClicked");

			String quesvalue = c.getString(quesvalueIndex);
			String sequence = c.getString(sequenceIndex);
			String answer = c.getString(answerIndex);
			String questionidString = c.getString(questionidIndex);
			String uridString = c.getString(uridIndex);
			int isClicked = c.getInt(isclickIndex);

			exam.setExtra(testId);
			exam.setSubtitle(quesvalue);
			exam.setLessonId(sequence);
			exam.setTitle(answer);
			exam.setCode(questionidString);
			exam.setUrl(uridString);
			exam.setCompleted(isClicked == 1 ? true : false);

			exams.add(exam);
		}
		c.close();
		return exams;
	}

	/**
	 * 设置选项被选中
	 * 
	 * @param testid
	 * @param questionid
	 * @param uid
	 * @param qvalue
	 */
	private void markExamClicked(String testid, String questionid, String uid,
			String qvalue) {
		StringBuffer sb = new StringBuffer();
		sb.append("update ");
		sb.append("TEST_EXAMINFO");
		sb.append(" set " + "isClicked" + "='1'");
		sb.append(" where " + "testid" + "=?"
				+ " and questionid=? and "
				+ "quesvalue" + "=?");
		sb.append(" and userid=?");
		// Identifies one option by its quesvalue within the test, question and user, with an empty
		// uid taken as "0".
		Object[] args = { testid, questionid, qvalue,
				UrlUtils.isNotEmpty(uid) ? uid : "0" };

		database.execSQL(sb.toString(), args);
	}

	/**
	 * 取消题目下所有选项的选中状态
	 * 
	 * @param uid
	 * @param quesId
	 * @param testIdString
	 */
	private void unclickExam(String uid, String quesId, String testIdString) {
		StringBuffer sb = new StringBuffer();
		sb.append("update ");
		sb.append("TEST_EXAMINFO");
		sb.append(" set " + "isClicked" + "='0'");
		sb.append(" where " + "testid" + "=?"
				+ " and questionid=?");
		sb.append(" and userid=?");
		// The parameter order here is uid, question, test, unlike markExamClicked's test,
		// question, uid; callers must keep them apart.
		Object[] args = { testIdString, quesId,
				UrlUtils.isNotEmpty(uid) ? uid : "0" };

		database.execSQL(sb.toString(), args);
	}

	/**
	 * 设置题目的选项被选中，同一题目下其他选项取消选中
	 * 
	 * @param uid
	 * @param testid
	 * @param exam
	 */
	public void setExamSelection(String uid, String testid, Lesson exam) {
		if (exam == null) {
			return;
		}
		// Clearing must come first; in the other order the clear would undo the new mark. With
		// options A and B and A clicked, selecting B leaves A at 0 and B at 1.
		unclickExam(uid, exam.getUrl(), testid);
		markExamClicked(testid, exam.getUrl(), uid, exam.getTitle());
	}

	/**
	 * 判断选项是否被选中
	 * 
	 * @param testid
	 * @param uid
	 * @param questionid
	 * @param qvalue
	 * @return
	 */
	public boolean isExamClicked(String testid, String uid, String questionid,
			String qvalue) {
		StringBuffer sb = new StringBuffer();
		sb.append("select " + "isClicked" + " from ");
		sb.append("TEST_EXAMINFO");
		sb.append(" where " + "testid" + "=?"
				+ " and questionid=? and "
				+ "quesvalue" + "=?");
		sb.append(" and userid=?");
		// Uses the same four-part key as markExamClicked; the last matching row decides, and no
		// row means not clicked.
		String[] args = { testid, questionid, qvalue,
				UrlUtils.isNotEmpty(uid) ? uid : "0" };

		Cursor c = database.rawQuery(sb.toString(), args);
		boolean isClicked = false;
		while (c.moveToNext()) {
			int isInt = c.getInt(0);
			isClicked = isInt == 1 ? true : false;
		}
		c.close();
		return isClicked;
	}

	/**
	 * 保存选项信息
	 * 
	 * @param uid
	 * @param categoryId
	 * @param itemInfo
	 */
	public void saveExamInfo(String uid, String categoryId,
			Lesson itemInfo) {
		if (itemInfo == null) {
			return;
		}
		// The duplicate check happens inside insertExam.
		insertExam(itemInfo, uid);
	}

	/**
	 * 添加选项记录
	 * 
	 * @param itemInfo
	 * @param uid
	 */
	private void insertExam(Lesson itemInfo, String uid) {
		if (database == null || itemInfo == null) {
			return;
		}
		// The check and the insert receive the same normalized uid, so a repeated save finds the
		// row it stored.
		String uidString = UrlUtils.isNotEmpty(uid) ? uid : "0";
		if (!hasExamRecord(uidString, itemInfo.getExtra(), itemInfo.getUrl(),
				itemInfo.getTitle())) {
			// Argument order matches the column list: uid, subtitle to quesoption, title to
			// quesvalue, code to answer, url to questionid, extra to testid. listExams reads these
			// columns back into the same fields.
			String[] args = { uidString, itemInfo.getSubtitle(),
					itemInfo.getTitle(), itemInfo.getCode(), itemInfo.getUrl(),
					itemInfo.getExtra() };
			String sql = "insert into " + "TEST_EXAMINFO"
					+ " (userid,quesoption,quesvalue,answer,questionid,testid)"
					+ " values (?,?,?,?,?,?)";
			database.execSQL(sql, args);
		}
	}

	/**
	 * 判断选项是否已经存在
	 * 
	 * @param uid
	 * @param testIdString
	 * @param questionid
	 * @param answer
	 * @return
	 */
	private boolean hasExamRecord(String uid, String testIdString,
			String questionid, String answer) {
		StringBuffer sb = new StringBuffer();
		sb.append("select _id from ");
		sb.append("TEST_EXAMINFO");
		List<String> args = new ArrayList<String>();
		sb.append(" where " + "testid" + "=?"
				+ " and " + "questionid"
				+ "=? and "
				+ "quesvalue" + "=?");
		args.add(testIdString);
		args.add(questionid);
		args.add(answer);
		// An empty uid drops the user condition, so any user's matching option counts as existing.
		if (UrlUtils.isNotEmpty(uid)) {
			sb.append(" and userid=?");
			args.add(uid);
		}

		Cursor c = database.rawQuery(sb.toString(),
				args.toArray(new String[args.size()]));
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * 根据类型、用户和身高查询体型数据
	 * 
	 * @param uid
	 * @param type
	 * @param height
	 * @return
	 */
	public DetailRecord findBodyInfo(String uid, String type,
			String height) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append("BODYINFO");
		List<String> args = new ArrayList<String>();
		// type is always bound; uid and height narrow the search when non-empty.
		sb.append(" where  type=?");
		args.add(type);
		if (UrlUtils.isNotEmpty(uid)) {
			sb.append(" and  uid=?");
			args.add(uid);
		}
		if (UrlUtils.isNotEmpty(height)) {
			sb.append(" and  height=?");
			args.add(height);
		}

		Cursor c = database.rawQuery(sb.toString(),
				args.toArray(new String[args.size()]));
		// Stays null when nothing matches; with several matches the last row read is returned.
		DetailRecord record = null;
		while (c.moveToNext()) {
			record = new DetailRecord();

			// Mapping: height to date, bodycare to source, standardbody to author, chest to link,
			// waist to image, hip to level, ham to status, shank to remark. insertBodyInfo and
			// updateBodyInfo write these pairs back the same way.
			int heightIndex = c.getColumnIndex("height");
			int bodycareIndex = c.getColumnIndex("bodycare");
			int standardbodyIndex = c.getColumnIndex("standardbody");
			int chestIndex = c.getColumnIndex("chest");
			int waistIndex = c.getColumnIndex("waist");
			int hipIndex = c.getColumnIndex("hip");
			int hamIndex = c.getColumnIndex("ham");
			int shankIndex = c.getColumnIndex("shank");

			String heightString = c.getString(heightIndex);
			String bodycareString = c.getString(bodycareIndex);
			String standardbodyString = c.getString(standardbodyIndex);
			String chestString = c.getString(chestIndex);
			String waistString = c.getString(waistIndex);
			String hipString = c.getString(hipIndex);
			String hamString = c.getString(hamIndex);
			String shankString = c.getString(shankIndex);

			record.setDate(heightString);
			record.setSource(bodycareString);
			record.setAuthor(standardbodyString);
			record.setLink(chestString);
			record.setImage(waistString);
			record.setLevel(hipString);
			record.setStatus(hamString);
			record.setRemark(shankString);
		}
		c.close();
		return record;
	}

	/**
	 * 添加体型数据记录
	 * 
	 * @param record
	 */
	public void insertBodyInfo(DetailRecord record) {
		if (record != null) {
			String sql = "insert into "
					+ "BODYINFO"
					+ "(uid,type,height,bodycare,standardbody,chest,waist,hip,ham,shank) values (?,?,?,?,?,?,?,?,?,?)";
			// uid comes from getSubtitle and type from getTitle; no existence check runs, so
			// repeated inserts add rows.
			String[] args = { record.getSubtitle(), record.getTitle(),
					record.getDate(), record.getSource(), record.getAuthor(),
					record.getLink(), record.getImage(), record.getLevel(),
					record.getStatus(), record.getRemark() };
			database.execSQL(sql, args);
		}
	}

	/**
	 * 更新用户类型为"1"的体型数据
	 */
	public int updateBodyInfo(DetailRecord record) {
		// record must be non-null, as it is read at once. The row is found by uid from getSubtitle
		// and type "1", while the new type comes from getTitle, so a title other than "1" moves
		// the row out of type "1".
		String[] args = { record.getSubtitle(), "1" };
		ContentValues cv = new ContentValues();
		cv.put("type", record.getTitle());
		cv.put("height", record.getDate());
		cv.put("bodycare", record.getSource());
		cv.put("standardbody", record.getAuthor());
		cv.put("chest", record.getLink());
		cv.put("waist", record.getImage());
		cv.put("hip", record.getLevel());
		cv.put("ham", record.getStatus());
		cv.put("shank", record.getRemark());
		// Returns the number of rows changed, 0 when that uid has no type "1" row.
		return database.update("BODYINFO", cv, "uid= ? and type=?",
				args);
	}

}

/*
 * Creates, seeds and upgrades the local SQLite database "medsafe.db" at schema version 15, and
 * hands out one shared helper with a cached writable connection. onCreate builds every table from
 * scratch and fills the built-in lookup tables (WEIGHT_PLAN, RECORDZHISHU, BODYINFO,
 * MEMBER__CHILD_POSSIBILITY) from inline arrays and string-array resources. onUpgrade creates the
 * same tables with IF NOT EXISTS, clears and reloads the seeded rows, and adds columns that older
 * layouts lack after probing sqlite_master. Callers get the helper through getInstance, whose
 * stored Context the seeding methods read. They then use getDatabase and closeDatabase for the
 * main file, and openOldDatabase and closeOldDatabase for a legacy file on external storage.
 */
package com.obdera.med.safe.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import logging.Logs;

import com.obdera.med.safe.R;

import java.io.File;

// Opens and maintains the "medsafe.db" database.
public class MedSafeDbHelper extends SQLiteOpenHelper {
	

	/**
	 * Table names shared with callers. onUpgrade also writes several of these names as string
	 * literals (TOPICS, Parts, Tui, CALENDAR2, USER_INFO2, DRAFTS) in its column checks and ALTER
	 * statements, so renaming a constant means changing those strings too.
	 */
	public static final String TABLE_CATEGORY_INFO = "COMMON_CATEGORY_INFO";
	public static final String TABLE_USER_INFO = "USER_INFO2";
	public static final String TABLE_PARTS = "Parts";
	public static final String TABLE_PREGNANCY_INFO = "PREGNANCYINFO";
	public static final String TABLE_TEST_INFO = "TEST_INFO";
	public static final String TABLE_TEST_QUES_EXAMINFO = "TEST_QUES_EXAMINFO";
	public static final String TABLE_MEMBER_PERIOD_DATA = "MEMBER_PERIOD_DATA";
	public static final String TABLE_MEMBER_CHILD_POSSIBILITY = "MEMBER__CHILD_POSSIBILITY";
	public static final String TABLE_TEST_EXAMINFO = "TEST_EXAMINFO";
	public static final String TABLE_NEWS_INFO = "COMMON_NEWS_INFO";
	public static final String TABLE_WEIGHT_PLAN = "WEIGHT_PLAN";
	public static final String TABLE_RECORD_ZHISHU = "RECORDZHISHU";
	public static final String TABLE_BODY_INFO = "BODYINFO";
	public static final String TABLE_TEMPERATRUE_CURVE = "TEMPERATRUE_CURVE";
	public static final String TABLE_RECORD_REMIND = "REMIND2";
	public static final String TABLE_RECORD_CALENDAR = "CALENDAR2";
	public static final String TABLE_MENSTRUAL_CYLE = "MENSTRUAL_CYCLE_STATIC";
	public static final String TABLE_CHECK_POST = "Tui";
	public static final String TABLE_PRECNY_TIPS = "PRECNY_TIPS";
	public static final String TABLE_CLOCK = "CLOCK_INFO";
	public static final String TABLE_MANAGE_CLOCK = "CLOCK_MANAGER";
	public static final String TABLE_SAFE_DATA = "SAFEDATA";
	public static final String USER_MENS_PERIOD = "UserMensPeriod";
	public static final String DRAFTS = "DRAFTS";
	public static final String REPLY_DRAFTS = "REPLYDRAFTS";

	/**
	 * Tag passed to Logs for the open and close messages of both databases.
	 */
	private String logTag = "DBOpenHelper";
	
	/**
	 * Set by getInstance right after construction; insertBodyInfo and insertMemberChildPossibility
	 * read resources through it while onCreate or onUpgrade runs.
	 */
	private Context context;
	/**
	 * Cached result of getWritableDatabase, filled on the first getDatabase call and reset to null
	 * by closeDatabase.
	 */
	private SQLiteDatabase database;
	/**
	 * Handle to the legacy file on external storage; it stays null until openOldDatabase succeeds
	 * and returns to null after closeOldDatabase.
	 */
	private SQLiteDatabase oldDatabase = null;
	/**
	 * Process-wide singleton returned by getInstance.
	 */
	private static MedSafeDbHelper instance = null;
	
	/**
	 * Version 15 is compared with the version stored in the file: a missing file runs onCreate,
	 * and a lower stored version runs onUpgrade. Raising this number is what makes existing
	 * installs upgrade.
	 */
	private MedSafeDbHelper(Context context) {
		super(context, "medsafe.db", null, 15);
	}
	
	// Fills RECORDZHISHU with the built-in index and rating rows; row i is taken from index i of every array.
	private void insertZhishuRecords(SQLiteDatabase database) {
		//经期状态
		int[] jingqiTypeArray = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
											2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
											2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1,
											1, 1, 1, 1, 1, 3, 3, 3, 3, 3, 3, 3,
											3, 3};
		
		// 经期第几天
		int[] dayEstArray = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 
										1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
										1, 2, 3, 4, 5, 6, 7, 8, 9,
										10, 1, 2, 3, 4, 5, 6, 7, 8,
										9};
		
		// lostwgindex 列
		String[] lostWgIndexArray = new String[] {"30%", "30%", "35%", "40%", "45%", "45%", "50%", "50%", "50%", "50%",
													"80%", "80%", "80%", "85%", "85%", "85%", "90%", "90%", "90%", "90%", "95%", "95%", 
													"95%", "95%", "95%", "90%", "90%", "90%", "90%", "50%", "55%", "60%", "65%", "70%", 
													"80%", "80%", "70%", "70%", "65%", "30%", "30%", "30%", "30%", "25%", "25%", "25%",
													"20%", "20%"};
		// lostwgrating 列
		String[] lostWgRatingArray = new String[] {"1.5", "1.5", "2", "2", "2.5", "2.5", "2.5", "2.5", "2.5", "2.5", 
													"4", "4", "4", "4.5", "4.5", "4.5", "5", "5", "5", "5", "5", "5", 
													"5", "5", "5", "5", "5", "5", "5", "2.5", "2.5", "3", "3", "3.5", 
													"4", "4", "3.5", "3.5", "3", "1.5", "1.5", "1.5", "1.5", "1", "1", "1",
													"1", "1"};
		// skinindex 列
		String[] skinIndexArray = new String[] {"55%", "60%", "65%", "67%", "75%", "80%", "83%", "85%", "85%", "87%",
				"95%", "95%", "100%", "100%", "100%", "95%", "95%", "95%", "90%", "90%", "90%", "87%", "87%", "87%", "87%", "85%", "85%", "85%", 
				"85%", "85%", "80%", "75%", "70%", "63%", "61%", "60%", "58%", "55%", "53%", "50%", "45%", "43%",
				"35%", "33%", "30%", "28%", "25%", "22%"};
		// skinrating 列
		String[] skinRatingArray = new String[] {"2.5", "3", "3", "3.5", "3.5", "4", "4", "4", "4", "4.5",
				"4.5", "4.5", "5", "5", "5", "4.5", "4.5", "4.5", "4.5", "4.5", "4.5", "4.5", "4.5", "4.5", 
				"4.5", "4", "4", "4", "4", "4", "4", "3.5", "3.5", "3", "3", "3", "3", "2.5", "2.5", "2.5",
				"2.5", "2", "2", "1.5", "1.5", "1", "1", "1"};
		
		// The row count comes from jingqiTypeArray (48 entries: 10 of phase 0, 19 of phase 2, 10
		// of phase 1, 9 of phase 3). Every other array must hold at least that many entries or the
		// loop throws, and entries past index 47 are never read. For example, index 10 inserts
		// phase 2, day 1, lostwgindex 80%, lostwgrating 4, skinindex 95%, skinrating 4.5.
		for(int i=0; i< jingqiTypeArray.length; i++) {
			// Bound arguments are passed as strings and stored in the TEXT columns as written, so
			// numbers such as the phase code 2 arrive as "2".
			database.execSQL("insert into RECORDZHISHU (jingqitype,dayest,lostwgindex,lostwgrating,skinindex,skinrating) values (?,?,?,?,?,?)", new String[]{
	                jingqiTypeArray[i] + "", dayEstArray[i] + "", lostWgIndexArray[i] + "", lostWgRatingArray[i] + "", skinIndexArray[i] + "",
	                skinRatingArray[i] + ""
	        });
		}
	}
	
	// Fills WEIGHT_PLAN with one row per phase and day, keyed like RECORDZHISHU (period = 经期状态, day = 第几天).
	private void populateWeightPlan(SQLiteDatabase database) {
		// 0:月经期 2:经后安全期 1:排卵期 3:经前安全期，以及每个阶段的天数
		int[] periodArray = new int[] {0, 2, 1, 3};
		// Days per phase, in the same order as periodArray: 10 + 19 + 10 + 9 gives 48 rows. These
		// match the per-phase day counts of the RECORDZHISHU seed, so a (period, day) pair found
		// there also exists here.
		int[] dayCountArray = new int[] {10, 19, 10, 9};
		// Index i of dietArray, sportArray and promptArray belongs to periodArray[i]. Every day of
		// a phase therefore gets the same three texts, and only the day column changes.
		String[] dietArray = new String[] {"多吃温热、含铁的食物，少吃生冷", "代谢旺盛，控制总热量，多吃蔬果",
											"高蛋白、低脂肪，少吃甜食", "少盐少糖，避免水肿"};
		String[] sportArray = new String[] {"散步、轻柔的伸展", "慢跑、游泳等有氧运动", "快走、瑜伽", "跳绳、健身操"};
		String[] promptArray = new String[] {"注意休息，不宜节食", "减肥的黄金期", "保持规律作息", "控制食欲，坚持运动"};
		// The outer loop walks the phases and the inner loop numbers days from 1. For instance,
		// the phase 2 rows run day 1 to 19, each with the second diet, sport and prompt strings.
		for (int i = 0; i < periodArray.length; i++) {
			for (int day = 1; day <= dayCountArray[i]; day++) {
				// Each row is inserted on its own, so a failure part way through leaves only the
				// earlier rows unless an enclosing transaction rolls them back. SQLiteOpenHelper
				// runs onCreate and onUpgrade inside one.
				database.execSQL("insert into WEIGHT_PLAN (period,day,diet,sport,prompt) values (?,?,?,?,?)", new String[]{
						periodArray[i] + "", day + "", dietArray[i], sportArray[i], promptArray[i]
				});
			}
		}
	}

	/**
	 * Lazy singleton. Only the Context of the first call is stored; the arguments of later calls
	 * are ignored.
	 */
	public static MedSafeDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MedSafeDbHelper(context);
			// The context must be set before onCreate or onUpgrade can run. Those callbacks only
			// fire once getWritableDatabase is called, which happens later through getDatabase.
			instance.context = context;
		}
		return instance;
	}

	
	/**
	 * Like most create methods here, it uses IF NOT EXISTS so onUpgrade can call it on databases
	 * that already have the table without an error.
	 */
	private void createCommonCategoryInfoTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_CATEGORY_INFO
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "itemtype TEXT,"
				+ "rowNum TEXT,"
				+ "updatetime TEXT,"
				+ "classname TEXT,"
				+ "createtime TEXT,"
				+ "content TEXT,"
				+ "userid TEXT,"
				+ "isClicked TEXT DEFAULT 0,"					
				+ "id TEXT,"
				+ "categoryid TEXT,"
				+ "questypeid TEXT,"
				+ "questionid TEXT,"
				+ "row1 TEXT,"
				+ "row2 TEXT,"
				+ "row3 TEXT,"
				+ "row4 TEXT,"
				+ "row5 TEXT,"
				+ "row6 TEXT)");
	}
	
	
	
	/**
	 * CLOCK_INFO and CLOCK_MANAGER (createClockManagerTable) are built with identical column
	 * lists.
	 */
	private void createClockInfoTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CLOCK						
						+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "isopen INTEGER,"
						+ "isrepeat INTEGER,"
						+ "isShake INTEGER,"
						+ "time TEXT,"
						+ "type INTEGER,"
						+ "peroid TEXT,"
						+ "startdate TEXT,"
						+ "enddate TEXT,"
						+ "text TEXT,"
						+ "bell TEXT, "
						+ "date TEXT,"
						+ "visible TEXT,"
						+ "row5 TEXT,"
						+ "row6 TEXT)");
	}
	
	private void createClockManagerTable( SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MANAGE_CLOCK						
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "isopen INTEGER,"
				+ "isrepeat INTEGER,"
				+ "isShake INTEGER,"
				+ "time TEXT,"
				+ "type INTEGER,"
				+ "peroid TEXT,"
				+ "startdate TEXT,"
				+ "enddate TEXT,"
				+ "text TEXT,"
				+ "bell TEXT, "
				+ "date TEXT,"
				+ "visible TEXT,"
				+ "row5 TEXT,"
				+ "row6 TEXT)");
	}
	
	
	/**
	 * Forum drafts. The ttid column is also added by onUpgrade for older DRAFTS tables that were
	 * created without it.
	 */
	private void createDraftsTable( SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DRAFTS						
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "topicTitle TEXT,"
				+ "content TEXT,"
				+ "forumId INTEGER,"
				+ "imgUrl TEXT,"
				+ "addTime TEXT,"
				+ "topicId TEXT,"
				+ "uri TEXT,"
				+ "ttid TEXT)");
	}
	

	
	
	/**
	 * Seeded by populateWeightPlan; onUpgrade deletes all rows and reloads them. Columns a to d
	 * are never written by that seed.
	 */
	private void createWeightPlanTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_WEIGHT_PLAN
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "period TEXT,"
				+ "day TEXT,"
				+ "diet TEXT,"
				+ "sport TEXT,"
				+ "prompt TEXT,"
				+ "a TEXT,"
				+ "b TEXT,"
				+ "c TEXT,"
				+ "d TEXT)");
	}

	
	private void createMenstrualCycleStaticTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_MENSTRUAL_CYLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "lastCycleTime TEXT,"
				+ "lastCycleNumber TEXT,"
				+ "lastCyclePeroid TEXT,"
				+ "lastCycleEndTime TEXT,"

				+ "createtime TEXT,"
				+ "content TEXT,"
				+ "userid TEXT,"
				+ "isClicked TEXT DEFAULT 0,"
				+ "id TEXT,"
				+ "categoryid TEXT,"
				+ "questypeid TEXT,"
				+ "questionid TEXT,"
				+ "row1 TEXT,"
				+ "row2 TEXT,"
				+ "row3 TEXT,"
				+ "row4 TEXT,"
				+ "row5 TEXT,"
				+ "row6 TEXT)");
	}
	
	
	/**
	 * The key is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of a
	 * deleted highest row. The savetime column is also patched in by onUpgrade when missing.
	 */
	private void createCalendar2Table( SQLiteDatabase db){
		db.execSQL("create table if not exists " + TABLE_RECORD_CALENDAR+
				" (_id INTEGER PRIMARY KEY, " +
				"date TEXT, " +
				"record TEXT, " +
				"mood NUMERIC, " +
				"menstruation NUMERIC, " +
				"love NUMERIC, " +
				"temperature NUMERIC,"+
				"savetime TEXT);");
	}
	
	
	/**
	 * The last seven columns (registertime through ishide) are appended by onUpgrade to older
	 * copies of this table. A new column here must get the same treatment there.
	 */
	private void createUserInfo2Table( SQLiteDatabase db){
		db.execSQL("create table if not exists " + TABLE_USER_INFO
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "nickname TEXT,"
				+ "latestMenstruation TEXT,"
				+ "menstruationNumber TEXT,"
				+ "menstruationPeriod TEXT,"
				+ "password TEXT,"
				+ "content TEXT,"
				+ "userid TEXT,"
				+ "isClicked TEXT DEFAULT 0,"
				+ "id TEXT,"
				+ "categoryid TEXT,"
				+ "questypeid TEXT,"
				+ "questionid TEXT,"
				+ "row1 TEXT,"
				+ "row2 TEXT,"
				+ "row3 TEXT,"
				+ "row4 TEXT,"
				+ "row5 TEXT,"
				+ "row6 TEXT,"
				+ "registertime TEXT,"
				+ "email TEXT,"
				+ "birthday TEXT,"
				+ "sex TEXT,"
				+ "state TEXT,"
				+ "anonymous TEXT,"
				+ "ishide TEXT)");
	}
	
	/**
	 * The indexd, ttid and levelname columns are guarded in onUpgrade; lacking them causes all
	 * Parts rows to be deleted before the columns are added.
	 */
	private void createPartsTable( SQLiteDatabase db){
		db.execSQL("create table if not exists " + TABLE_PARTS
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "boardid TEXT,"
				+ "boardtitle TEXT,"
				+ "forumid TEXT,"
				+ "forumtitle TEXT,"
				+ "forumimgurl TEXT,"
				+ "indexd TEXT,"
				+ "ttid TEXT,"
				+ "levelname TEXT)");
	}
	/**
	 * Holds only a pregnancy date and the latest menstruation date.
	 */
	private void createPregnancyInfoTable( SQLiteDatabase db){
		db.execSQL("create table if not exists " + TABLE_PREGNANCY_INFO+
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"pregnancydate TEXT," +
				"latestmenstruation TEXT)");
	}
	
	
	/**
	 * onUpgrade clears this table's rows only when upgrading from version 8.
	 */
	private void createPrecnyTipsTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_PRECNY_TIPS
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "expectations TEXT,"
				+ "points TEXT,"
				+ "reminder TEXT,"
				+ "tips TEXT,"
				+ "imagePath TEXT,"
				+ "week TEXT,"

				+ "userid TEXT,"
				+ "isClicked TEXT DEFAULT 0,"
				+ "id TEXT,"
				+ "categoryid TEXT,"
				+ "questypeid TEXT,"
				+ "questionid TEXT,"
				+ "row1 TEXT,"
				+ "row2 TEXT,"
				+ "row3 TEXT,"
				+ "row4 TEXT,"
				+ "row5 TEXT,"
				+ "row6 TEXT)");
	}
	
	/**
	 * Seeded by insertZhishuRecords with one row per (jingqitype, dayest) pair; onUpgrade deletes
	 * all rows and reloads them.
	 */
	private void createRecordZhishuTable( SQLiteDatabase db){
		db.execSQL("create table if not exists " + TABLE_RECORD_ZHISHU
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "jingqitype TEXT," + "dayest TEXT," + "lostwgindex TEXT,"
				+ "lostwgrating TEXT," + "skinindex TEXT," + "skinrating TEXT,"
				+ "a TEXT," + "b TEXT," + "c TEXT," + "d TEXT)");
	}
	/**
	 * Like CALENDAR2, it uses INTEGER PRIMARY KEY without AUTOINCREMENT.
	 */
	private void createRemind2Table(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_RECORD_REMIND+
				" (_id INTEGER PRIMARY KEY, " +
				"totime TEXT, " +
				"fromtime TEXT, " +
				"content TEXT, " +
				"fromdate TEXT, " +
				"todate TEXT, " +
				"date TEXT,"+
				"row1 TEXT,"	+						
				"row2 TEXT,"+
				"row3 TEXT,"	+						
				"row4 TEXT,"+						
				"row5 TEXT,"	+					
				"row6 TEXT)");
	}
	
	/**
	 * Reply drafts, kept apart from the topic drafts in DRAFTS.
	 */
	private void createReplyDraftsTable( SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS " + REPLY_DRAFTS						
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "content TEXT,"
				+ "to_content TEXT,"
				+ "imgUrl TEXT,"
				+ "addtime TEXT,"
				+ "topicId TEXT,"
				+ "uri TEXT,"
				+ "nickName TEXT,"
				+ "floor INTEGER,"
				+ "uid TEXT,"
				+ "postId TEXT)");
	}
	
	/**
	 * Created in both onCreate and onUpgrade, and no code in this class inserts rows.
	 */
	private void createSafeDataTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SAFE_DATA+
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"safeth INTEGER," +
				"title TEXT," +
				"logourl TEXT," +
				"url TEXT," +
				"isShow INTEGER," +
				"isLocal INTEGER," +
				"logoId INTEGER)");
	}
	
	
	/**
	 * Despite the name, this table also has standardbody and body measurement columns, in addition
	 * to the temperature reading and period fields.
	 */
	private void createTemperatureCurveTable( SQLiteDatabase db){
		
		db.execSQL("create table if not exists " + TABLE_TEMPERATRUE_CURVE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "uid TEXT,"
				+ "type TEXT,"
				+ "temperatrue TEXT,"
				+ "periodNum INTEGER," + " period INTEGER,"
				+ "standardbody TEXT," + "chest TEXT," + "waist TEXT,"
				+ "hip TEXT," + "ham TEXT," + "shank TEXT)");
	}
	
	
	/**
	 * Per-user answers to test questions, keyed by testid and questionid.
	 */
	private void createTestExamInfoTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_TEST_EXAMINFO
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "testid TEXT,"
				+ "userid TEXT,"
				+ "quesoption TEXT,"
				+ "sequence TEXT,"
				+ "quesvalue TEXT,"
				+ "answer TEXT,"
				+ "isClicked TEXT DEFAULT 0,"
				+ "questionid TEXT,"
				+ "classname TEXT,"
				+ "rowNum TEXT,"
				+ "row1 TEXT,"
				+ "row2 TEXT,"
				+ "row3 TEXT,"
				+ "row4 TEXT,"
				+ "row5 TEXT," 
				+ "row6 TEXT)");
	}
	
	/**
	 * One row per test and user, with status and update time.
	 */
	private void createTestInfoTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_TEST_INFO
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "testid TEXT,"
				+ "userid TEXT,"
				+ "testname TEXT,"
				+ "sequence TEXT,"
				+ "status TEXT,"
				+ "updatetime TEXT,"
				+ "isClicked TEXT  DEFAULT 0,"
				+ "id TEXT,"
				+ "classname TEXT,"
				+ "rowNum TEXT,"
				+ "row1 TEXT,"
				+ "row2 TEXT," 
				+ "row3 TEXT,"
				+ "row4 TEXT,"
				+ "row5 TEXT," 
				+ "row6 TEXT)");
	}
	
	/**
	 * Question records per test and user.
	 */
	private void createTestQuesExamInfoTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_TEST_QUES_EXAMINFO
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "testid TEXT," 
				+ "userid TEXT," 
				+ "quesoption TEXT,"
				+ "createtime TEXT," 
				+ "content TEXT," 
				+ "status TEXT,"
				+ "isClicked TEXT DEFAULT 0,"					
				+ "viewtypename TEXT,"					
				+ "optnum TEXT,"									
				+ "questypeid TEXT,"
				+ "questionid TEXT,"
				+ "row1 TEXT,"						
				+ "row2 TEXT,"
				+ "row3 TEXT,"						
				+ "row4 TEXT,"						
				+ "row5 TEXT,"					
				+ "row6 TEXT)");
	}
	
	/**
	 * Per-user period records. onCreate and onUpgrade create it, and neither seeds it.
	 */
	private void createUserMensPeriodTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + USER_MENS_PERIOD
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "recordID INTEGER,"
				+ "uid TEXT,"
				+ "period INTEGER,"
				+ "startTime TEXT,"
				+ "endTime TEXT,"
				+ "nextTime TEXT,"
				+ "periodDays INTEGER,"
				+ "dueDate TEXT,"
				+ "createTime TEXT,"
				+ "updateTime TEXT,"
				+ "status INTEGER,"
				+ "flag INTEGER)");
	}
	
	/**
	 * Has the same layout as COMMON_CATEGORY_INFO, except that title takes the place of classname.
	 */
	private void createCommonNewsInfoTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NEWS_INFO
				+ "("
					+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"itemtype TEXT,"
					+"rowNum TEXT,"
					+"updatetime TEXT,"
					+"title TEXT,"
					+"createtime TEXT,"
					+"content TEXT,"
					+"userid TEXT,"
					+"isClicked TEXT DEFAULT 0,"					
					+"id TEXT,"
					+"categoryid TEXT,"
					+"questypeid TEXT,"
					+"questionid TEXT,"
					+"row1 TEXT,"						
					+"row2 TEXT,"
					+"row3 TEXT,"						
					+"row4 TEXT,"						
					+"row5 TEXT,"					
					+"row6 TEXT)");
	}
	
	

	/**
	 * Seeds BODYINFO with one row per height entry. uid is empty and type is "0", and onUpgrade
	 * relies on that marker: it deletes only the type='0' rows before reseeding, so rows with any
	 * other type survive.
	 */
	private void insertBodyInfo(SQLiteDatabase db) {
		Resources res = context.getResources();

		String[] height = res.getStringArray(R.array.height);
		String[] chest = res.getStringArray(R.array.chest);
		String[] waist = res.getStringArray(R.array.waist);
		String[] hip = res.getStringArray(R.array.hip);
		String[] ham = res.getStringArray(R.array.ham);
		String[] shank = res.getStringArray(R.array.shank);
		String[] standardbody = res.getStringArray(R.array.stardbody);
		String[] bodycare = res.getStringArray(R.array.bodycare);
		// The loop length comes from the height array, so the chest, waist, hip, ham, shank,
		// standardbody and bodycare arrays must be at least as long or the loop throws.
		for (int i = 0; i < height.length; i++) {
			db.execSQL("insert into " + TABLE_BODY_INFO + " (uid,type,height,bodycare,standardbody,chest,waist,hip,ham,shank) values (?,?,?,?,?,?,?,?,?,?)",
					new String[] { "", String.valueOf(0), height[i] + "", bodycare[i] + "", standardbody[i] + "", chest[i] + "", waist[i] + "",
							hip[i] + "", ham[i] + "", shank[i] + "" });
		}
	}
	
	/**
	 * Does nothing when no legacy database is open. Otherwise it closes the handle and clears the
	 * field, so a later openOldDatabase opens a fresh handle.
	 */
	public void closeOldDatabase(){
		if(oldDatabase != null && oldDatabase.isOpen()){
			oldDatabase.close();
			oldDatabase = null;
			Logs.debug(logTag, "sd卡下数据库关闭！");
		}
	}
	
	
	/**
	 * The first call opens, and if needed creates or upgrades, the database; this is where
	 * onCreate or onUpgrade actually runs. Later calls return the same cached handle until
	 * closeDatabase resets it.
	 */
	public SQLiteDatabase getDatabase(){
		if(database == null && instance != null){
			database = instance.getWritableDatabase();
		}
		return database;
	}
	
	// Opens the legacy database file on external storage, or returns null if it is absent or cannot be opened
	public SQLiteDatabase openOldDatabase(){
		// The path is built from the external storage root, so it only resolves where that storage
		// is mounted and readable.
		String path = Environment.getExternalStorageDirectory() + "/med66/db/" + "med_safelycalculator.db";
		File olddatabase = new File(path);
		// Checking existence first keeps openOrCreateDatabase from creating an empty legacy file
		// when there is none.
		if(!olddatabase.exists()){
			Logs.debug(logTag, "------ no old database file-------");
			return null;
		}
		// A failure to open is logged and reported as null instead of thrown. Callers must
		// null-check the result and call closeOldDatabase when done.
		try{
			oldDatabase = SQLiteDatabase.openOrCreateDatabase(path, null);
		}catch(Exception e){
			Logs.debug(logTag, e.getMessage());
			oldDatabase = null;
		}
		return oldDatabase;
	}

	

	/**
	 * Runs once, on a device with no database file, inside the transaction managed by
	 * SQLiteOpenHelper. An exception here rolls back every table and seed row, and the file's
	 * version is not recorded.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables created inline here use a plain CREATE TABLE. That works in onCreate because
		// the file is empty, but onUpgrade never creates them and only alters them.
		db.execSQL("CREATE TABLE " + "UPDATE_TABLE"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, version NUMERIC)");
		
		db.execSQL(new StringBuilder().append("CREATE TABLE ").append("POSTS")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(" addtime DATETIME,")
                .append(" content TEXT,")
                .append(" parentid NUMERIC,")
                .append(" parentpostid NUMERIC,")
                .append(" postid NUMERIC,")
                .append(" topicid NUMERIC,")
                .append(" nickname NUMERIC,")
                .append(" updatetime NUMERIC,")
                .append("floor NUMERIC)")
                .toString());
		
		db.execSQL(new StringBuilder().append("CREATE TABLE ").append("TOPICS")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("addtime DATETIME,")
                .append("forumid NUMERIC,")
                .append("lasttime NUMERIC,")
                .append("lastuid NUMERIC,")
                .append("replies NUMERIC,")
                .append("title VARCHAR(120),")
                .append("content TEXT,")
                .append("topicid NUMERIC,")
                .append("nickname NUMERIC,")
                .append("views NUMERIC,")
                .append("imgurl TEXT,")
                .append("hottag NUMERIC,")
                .append("imgnum TEXT,")
                .append("istui TEXT,")
                .append("image_width TEXT,")
                .append("image_height TEXT,")
                .append("isClicked TEXT,")
                .append("digest INTEGER)")
                .toString());
		
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append("USER")
                .append("(id INTEGER PRIMARY KEY,")
                .append(" lastlogintime DATETIME,")
                .append(" name VARCHAR(64),")
                .append(" psw VARCHAR(20))")
                .toString());
        
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append("PERSON")
                .append("(_id INTEGER PRIMARY KEY,personid INTEGER,")
                .append(" nickname VARCHAR(64))")
                .toString());
        
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append("MEMBER_TOPIC")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(" forumid NUMERIC,")
                .append(" topicid NUMERIC,")
                .append(" userid NUMERIC)")
                .toString());
        
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append("MEMBER_FAVORITE")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(" forumid NUMERIC,")
                .append(" topicid NUMERIC,")
                .append(" userid NUMERIC)")
                .toString());
        
        // This table must exist before insertMemberChildPossibility is called further down. The
        // order of the calls below matters in the same way: each seeding call follows the create
        // call for its table.
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append(TABLE_MEMBER_CHILD_POSSIBILITY)
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(" period NUMERIC,")
                .append(" date NUMERIC,")
                .append(" possibility VARCHAR(20),")
                .append("star NUMERIC)")
                .toString());
        
        createClockInfoTable(db);
		
        createTestInfoTable(db);
		
		createMemberPeriodDataTable(db);
	
        createTestExamInfoTable(db);
		
        createTestQuesExamInfoTable(db);
    	
        createCommonNewsInfoTable(db);

        createCommonCategoryInfoTable(db);
        
        createWeightPlanTable(db);
        
        // Must follow createWeightPlanTable; the insert fails if the table does not exist yet.
        populateWeightPlan(db);
        
        createRecordZhishuTable(db);
        
        insertZhishuRecords(db);
        
        createBodyInfoTable(db);
		
		// Reads resources through the stored context, so the helper must have come from
		// getInstance.
		insertBodyInfo(db);
		
		createUserInfo2Table(db);
		
		createPregnancyInfoTable(db);
		
		createMenstrualCycleStaticTable(db);
		
		insertMemberChildPossibility(db);
		
		createPrecnyTipsTable(db);
		
		createRemind2Table(db);
		
		createCalendar2Table(db);
		
		createTemperatureCurveTable(db);
		
		createPartsTable(db);
		
		createTuiTable(db);
		
		createClockManagerTable(db);
		
		createDraftsTable(db);
		
		createReplyDraftsTable(db);

		createSafeDataTable(db);
		
		createUserMensPeriodTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createDraftsTable(db);
		
		createReplyDraftsTable(db);
		
		createClockInfoTable(db);
		
        createWeightPlanTable(db);
        
        createRecordZhishuTable(db);
        
        createBodyInfoTable(db);
        
        createTemperatureCurveTable(db);
        
        createPrecnyTipsTable(db);
        
        createPartsTable(db);
        
        createClockManagerTable(db);
        
        // Seeded tables are emptied here and reloaded further down (insertMemberChildPossibility,
        // populateWeightPlan, insertZhishuRecords, insertBodyInfo). Without the delete, every
        // upgrade would add a second copy of each built-in row.
        db.delete(TABLE_MEMBER_CHILD_POSSIBILITY, null, null);
        
        db.delete(TABLE_WEIGHT_PLAN, null, null);
        
        db.delete(TABLE_RECORD_ZHISHU, null, null);
        
        db.delete(TABLE_BODY_INFO, "type='0'" , null); 
        
		createSafeDataTable(db);
		
		createUserMensPeriodTable(db);
        
        // Only an upgrade from version 8 wipes PRECNY_TIPS; other old versions keep its rows.
        if(oldVersion == 8){
        	db.delete(TABLE_PRECNY_TIPS, null, null);
        }
		// The four TOPICS columns are added together and guarded by imgnum alone, so a table that
		// has imgnum is assumed to have the other three. The existing TOPICS rows are deleted
		// before the change.
		if (!columnExists(db, "TOPICS", "imgnum")) {
			db.delete("TOPICS", null, null);
			// ALTER TABLE ADD COLUMN rewrites the CREATE text stored in sqlite_master. Later
			// columnExists checks on the same table therefore see the new column.
			db.execSQL("ALTER TABLE TOPICS ADD COLUMN imgnum TEXT");
			db.execSQL("ALTER TABLE TOPICS ADD COLUMN istui TEXT");
			db.execSQL("ALTER TABLE TOPICS ADD COLUMN image_width TEXT");
			db.execSQL("ALTER TABLE TOPICS ADD COLUMN image_height TEXT");
		}
		if (!columnExists(db, "POSTS", "floor")) {
			db.delete("TOPICS", null, null);
			db.execSQL("ALTER TABLE POSTS ADD COLUMN floor TEXT");
		}
		
		if (!columnExists(db, "TOPICS", "isClicked")) {
			db.delete("TOPICS", null, null);
			db.execSQL("ALTER TABLE TOPICS ADD COLUMN isClicked TEXT");
		}
		
		
		if (!columnExists(db, "TOPICS", "digest")) {
			db.delete("TOPICS", null, null);
			db.execSQL("ALTER TABLE TOPICS ADD COLUMN digest INTEGER");
		}
		
		if (!columnExists(db, "Parts", "indexd")) {
			db.delete(TABLE_PARTS, null, null);
			db.execSQL("ALTER TABLE Parts ADD COLUMN indexd TEXT");
		}
		// The ttid check also adds levelname, so both columns are assumed to arrive together.
		if (!columnExists(db, "Parts", "ttid")) {
			db.delete(TABLE_PARTS, null, null);
			db.execSQL("ALTER TABLE Parts ADD COLUMN ttid TEXT");
			db.execSQL("ALTER TABLE Parts ADD COLUMN levelname TEXT");
		}
		// Making sure the Tui table exists first means the check below only fires for a Tui table
		// built before the anonymous column existed. A freshly created table already has all four
		// columns.
		createTuiTable(db);
		if (!columnExists(db, "Tui", "anonymous")) {
			db.delete(TABLE_CHECK_POST, null, null);
			db.execSQL("ALTER TABLE Tui ADD COLUMN anonymous TEXT");
			db.execSQL("ALTER TABLE Tui ADD COLUMN ishide TEXT");
			db.execSQL("ALTER TABLE Tui ADD COLUMN uid TEXT");
			db.execSQL("ALTER TABLE Tui ADD COLUMN nickname TEXT");
		}
		
		// Reloads the conception-possibility rows after the delete above.
		insertMemberChildPossibility(db);
		
		createMemberPeriodDataTable(db);
		
        createTestInfoTable(db);
        
        createTestQuesExamInfoTable(db);
        
        createTestExamInfoTable(db);
    	
        createCommonNewsInfoTable(db);

        createCommonCategoryInfoTable(db);
        
        // These seeding calls come after the create calls above, so the target tables exist even
        // on an install that never had them.
        populateWeightPlan(db);
        
        insertZhishuRecords(db);
        
        insertBodyInfo(db);
        
        createMenstrualCycleStaticTable(db);
		
		createUserInfo2Table(db);
		
		createRemind2Table(db);
		
		createCalendar2Table(db);
		
		createPregnancyInfoTable(db);
		
		createTuiTable(db);
		
		// The log line also probes for a column named savedate, but only the savetime result
		// decides whether the ALTER runs.
		if (!columnExists(db, "CALENDAR2", "savetime")) {
			Logs.error("#########数据库升级日历表添加字段####",   ""+columnExists(db, "CALENDAR2", "savedate"));
			db.execSQL("ALTER TABLE CALENDAR2 ADD COLUMN savetime TEXT");
		}
		if (!columnExists(db, "USER_INFO2", "registertime")) {
			db.execSQL("ALTER TABLE USER_INFO2 ADD COLUMN registertime TEXT");
		}
		if (!columnExists(db, "DRAFTS", "ttid")) {
			db.execSQL("ALTER TABLE DRAFTS ADD COLUMN ttid TEXT");
		}
		// The six USER_INFO2 profile columns are guarded by email alone.
		if (!columnExists(db, "USER_INFO2", "email")) {
			db.execSQL("ALTER TABLE USER_INFO2 ADD COLUMN email TEXT");
			db.execSQL("ALTER TABLE USER_INFO2 ADD COLUMN birthday TEXT");
			db.execSQL("ALTER TABLE USER_INFO2 ADD COLUMN sex TEXT");
			db.execSQL("ALTER TABLE USER_INFO2 ADD COLUMN state TEXT");
			db.execSQL("ALTER TABLE USER_INFO2 ADD COLUMN anonymous TEXT");
			db.execSQL("ALTER TABLE USER_INFO2 ADD COLUMN ishide TEXT");
		}
	}
 	
	/**
	 * Both onCreate and onUpgrade call this. The IF NOT EXISTS clause makes the second call in
	 * onUpgrade do nothing.
	 */
	private void createTuiTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_CHECK_POST
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "topicid TEXT,"
				+ "istui TEXT,"
				+ "anonymous TEXT,"
				+ "ishide TEXT,"
				+ "uid TEXT,"
				+ "nickname TEXT)");
		
	}

	
	/**
	 * A later getDatabase call reopens the database through getWritableDatabase, because the field
	 * is reset to null here.
	 */
	public void closeDatabase(){
		if(database != null && database.isOpen()){
			database.close();
			database = null;
			Logs.debug(logTag, "data下数据库关闭！");
		}
	}
	
	/**
	 * Seeds MEMBER__CHILD_POSSIBILITY from three parallel string arrays, with an empty star value.
	 * It is public, and every call appends rows, so a caller must clear the table first to avoid
	 * duplicates, as onUpgrade does.
	 */
	public void insertMemberChildPossibility(SQLiteDatabase db) {
		Resources res = context.getResources();

		String[] period = res.getStringArray(R.array.child_possibility_period);
		String[] possibility = res.getStringArray(R.array.child_possibility_possibility);
		String[] date = res.getStringArray(R.array.child_possibility_date);

		// The row count comes from the date array; period and possibility must have at least as
		// many entries.
		int count = date.length;
		for (int i = 0; i < count; i++) {
			db.execSQL("insert into " + TABLE_MEMBER_CHILD_POSSIBILITY + " (period,date,possibility,star) values (?,?,?,?)",
					new String[] { period[i], date[i], possibility[i], "" });
		}
		
	}
	
	/**
	 * The type column separates seeded rows ("0", written by insertBodyInfo) from other rows,
	 * which onUpgrade keeps.
	 */
	private void createBodyInfoTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_BODY_INFO
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "uid TEXT,"
				+ "type TEXT,"
				+ "height TEXT,"
				+ "bodycare TEXT,"
				+ "standardbody TEXT,"
				+ "chest TEXT,"
				+ "waist TEXT,"
				+ "hip TEXT,"
				+ "ham TEXT,"
				+ "shank TEXT,"
				+ "a TEXT,"
				+ "b TEXT,"
				+ "c TEXT,"
				+ "d TEXT)");
	}
	
	/**
	 * Public, and safe to call on an existing database because of IF NOT EXISTS.
	 */
	public void createMemberPeriodDataTable( SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MEMBER_PERIOD_DATA + " ("
				+ "_id INTEGER PRIMARY KEY, "
				+ "startperiod DATETIME, "
				+ "periodNum INTEGER, "
				+ "period INTEGER)");
	}
	
	 // Checks the table's CREATE statement in sqlite_master for the column name
	 private boolean columnExists(SQLiteDatabase db, String tableName, String columnName)
	 {
	  // The match is a LIKE on the whole CREATE statement, so it is a substring test that ignores
	  // ASCII case. For example, "floor" would also count as present if any other column name or
	  // type in that statement contains "floor". A new column whose name contains an existing one
	  // needs a different check.
	  boolean result = false;
	  Cursor cursor = null;
	  try{
	   // The name = ? filter picks the table's own row in sqlite_master. The columnName is wrapped
	   // as %columnName% for LIKE.
	   cursor = db.rawQuery("select * from sqlite_master where name = ? " +
	     "and sql like ?", new String[]{tableName, "%" + columnName +
	     "%"});
	   if(null != cursor && cursor.moveToFirst()){
	    result = true;
	   }
	  } catch(Exception e){
	   Logs.error("com.obdera.med.safe", "checkColumnExists..." + e.getMessage());
	  } finally {
	   // The cursor is closed on every path, including after an exception.
	   if(null != cursor && !cursor.isClosed()){
	    cursor.close();
	   }
	  }
	  return result;
	 }
	
	

}

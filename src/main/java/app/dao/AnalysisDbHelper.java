/*
 * Defines the schema of the SQLite file analysis.db and hands out one shared writable connection
 * to it. getDatabase builds the helper and opens the connection on first use, then returns the
 * same cached object, and every DAO in this package gets its handle that way. Opening a file that
 * has no stored version makes SQLiteOpenHelper call onCreate, which runs the fourteen CREATE TABLE
 * strings one after another. Each table holds one kind of record, and most of them end with the
 * same appkey and deviceid columns.
 */
package app.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every table keys its rows on _id INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an
 * insert that leaves _id out gets the next integer automatically. Declared types such as VARCHAR,
 * NUMERIC and DATETIME only set column affinity in SQLite: lengths are not enforced, and DATETIME
 * columns take NUMERIC affinity. Column names match case-insensitively, so statements elsewhere
 * that write appKey, deviceId or Beforetime still reach these columns.
 */
public class AnalysisDbHelper extends SQLiteOpenHelper {
	/**
	 * This is the cached connection that all callers of getDatabase share. Once it is set, nothing
	 * here resets or closes it, so every DAO instance works on this same object.
	 */
	private static SQLiteDatabase database;
	/**
	 * This is the single helper instance, built from whichever Context reaches getDatabase first.
	 */
	private static AnalysisDbHelper instance;

	//app runtime infomation
	private String runtimeInfoSql = "CREATE TABLE IF NOT EXISTS APP_RUNTIME_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "uid NUMERIC, " 
		+ "runTime DATETIME, " 
		+ "appkey VARCHAR, "
		+ "netType VARCHAR, " 
		+ "mobileSystem VARCHAR, " 
		+ "mobileModel VARCHAR, " 
		+ "systemVersion VARCHAR, " 
		+ "appversion VARCHAR, "
		+ "operator VARCHAR, "
		+ "deviceId NUMERIC, " 
		+ "resolution VARCHAR)";
	
	//user registration
	private String registerInfoSql = "CREATE TABLE IF NOT EXISTS USER_REGISTER_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "mobile NUMERIC, " 
		+ "username TEXT, " 
		+ "registerdate DATETIME, " 
		+ "website VARCHAR, "  
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";

	//user login
	private String loginInfoSql = "CREATE TABLE IF NOT EXISTS USER_LOGIN_INFO ( "
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "username TEXT, " 
		+ "logindate DATETIME,"
		+ "website VARCHAR, "  
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";
	
	//prevent user information
	private String preventUserSql = "CREATE TABLE IF NOT EXISTS PREVENT_USER_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "username TEXT, " 
		+ "appkey VARCHAR ,"
		+ "netType VARCHAR, " 
		+ "system VARCHAR, "
		+ "model VARCHAR, " 
		+ "systemversion VARCHAR, "
		+ "appversion VARCHAR, " 
		+ "operator VARCHAR, " 
		+ "latitude VARCHAR, "
		+ "deviceid VARCHAR, "
		+ "operatedate DATETIME)";

	//video information
	private String videoInfoSql = "CREATE TABLE IF NOT EXISTS VIDEO_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "cwareid NUMERIC, " 
		+ "videoid NUMERIC, "
		+ "ischarge VARCHAR, "
		+ "beginningtime DATETIME, "
		+ "urltype VARCHAR,"
		+ "requestutl VARCHAR, " 
		+ "website VARCHAR, "  
		+ "operdate DATETIME, "
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";

	//video playing information
	private String videoPlaySql = "CREATE TABLE IF NOT EXISTS VIDEO_PLAY_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "cwareid NUMERIC, " 
		+ "videoid NUMERIC, "
		+ "endtime DATETIME, "
		+ "playlen VARCHAR,"
		+ "requestutl VARCHAR, " 
		+ "website VARCHAR, "  
		+ "operdate DATETIME, "
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";

	//video playing notes
	private String noteInfoSql = "CREATE TABLE IF NOT EXISTS NOTE_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "cwareid NUMERIC, " 
		+ "videoid NUMERIC, "
		+ "playposition DATETIME, "
		+ "notecontent TEXT, "
		+ "jyid NUMERIC,"
		+ "requestutl VARCHAR, " 
		+ "website VARCHAR, "  
		+ "operdate DATETIME, "
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";

	//video playing operation
	private String operatInfoSql = "CREATE TABLE IF NOT EXISTS OPERAT_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "cwareid NUMERIC, " 
		+ "videoid NUMERIC, "
		+ "operatetype VARCHAR, "
		+ "beforetime DATETIME, "
		+ "aftertime DATETIME, "
		+ "speednum VARCHAR, "
		+ "effect VARCHAR, "
		+ "lighter VARCHAR, "
		+ "contrast VARCHAR, "
		+ "saturation VARCHAR, "
		+ "requestutl VARCHAR, " 
		+ "website VARCHAR, "  
		+ "operdate DATETIME, "
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";

	//delete video
	private String deleteVideoSql = "CREATE TABLE IF NOT EXISTS DELETE_VIDEO_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "cwareid NUMERIC, " 
		+ "videoid NUMERIC, "
		+ "deldate DATETIME, "
		+ "website VARCHAR, "  
		+ "operdate DATETIME, "
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";

	//download video
	private String downloadVideoSql = "CREATE TABLE IF NOT EXISTS DOWNLOAD_VIDEO_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "cwareid NUMERIC, " 
		+ "videoid NUMERIC, "
		+ "downdate DATETIME, "
		+ "website VARCHAR, "  
		+ "operdate DATETIME, "
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";
	
	//do problem information in the exercises
	private String doProblemSql = "CREATE TABLE IF NOT EXISTS USER_DO_PROBLEM_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "courseid NUMERIC, " 
		+ "paperid NUMERIC, "
		+ "pointid NUMERIC, "
		+ "unitid NUMERIC, "
		+ "questionid NUMERIC, "
		+ "favid NUMERIC, "
		+ "examdate DATETIME, "
		+ "operdate DATETIME, "  
		+ "website VARCHAR, "  
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";

	//answer information
	private String answerInfoSql = "CREATE TABLE IF NOT EXISTS USER_ANSWER_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "contenttype VARCHAR, " 
		+ "chapterid NUMERIC, "
		+ "pageid NUMERIC, "
		+ "themeid NUMERIC, "
		+ "sitecourseid NUMERIC, "
		+ "floor NUMERIC, "
		+ "operdate DATETIME, "  
		+ "website VARCHAR, "  
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";

	//course purchasing information
	private String buyClassSql = "CREATE TABLE IF NOT EXISTS USER_BUY_CLASS_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "subjectid NUMERIC, " 
		+ "courseid NUMERIC, "
		+ "paydate DATETIME, "
		+ "operdate DATETIME, "  
		+ "website VARCHAR, "  
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";

	//book purchasing information
	private String buyBookSql = "CREATE TABLE IF NOT EXISTS USER_BUY_BOOK_INFO ( " 
		+ "_id INTEGER PRIMARY KEY, "
		+ "datatype VARCHAR, "
		+ "userid NUMERIC, " 
		+ "bookid NUMERIC, " 
		+ "paydate DATETIME, "
		+ "operdate DATETIME, "  
		+ "website VARCHAR, "  
		+ "latitude VARCHAR, "
		+ "appkey VARCHAR, " 
		+ "deviceid NUMERIC)";

	/**
	 * The constructor is private, so the only instance comes from getDatabase. SQLiteOpenHelper
	 * compares version 1 with the version stored in the file: it calls onCreate when no version is
	 * stored and onUpgrade when the stored version is lower.
	 */
	private AnalysisDbHelper(Context context) {
		super(context, "analysis.db", null, 1);
	}
	
	/**
	 * Lazily creates the helper and the writable connection, then returns the cached connection on
	 * every later call. The Context passed on those later calls is ignored. The first call may
	 * touch the disk and, for a new file, run onCreate.
	 */
	public static SQLiteDatabase getDatabase(Context context){
		if(instance == null){
			instance = new AnalysisDbHelper(context);
		}
		// getWritableDatabase creates the file if needed and runs onCreate before it returns. If
		// opening throws, the exception reaches the caller and database stays null, so the next
		// call tries again.
		if(database == null){
			database = instance.getWritableDatabase();
		}
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}
	
	/**
	 * Runs the fourteen statements in a fixed order. A SQLException from one statement is printed
	 * and swallowed. The statements after it never run, and onCreate still returns normally.
	 */
	private void createTables(SQLiteDatabase db){
		try {
			db.execSQL(runtimeInfoSql);
			db.execSQL(registerInfoSql);
			db.execSQL(loginInfoSql);
			db.execSQL(preventUserSql);
			db.execSQL(videoInfoSql);
			db.execSQL(videoPlaySql);
			db.execSQL(noteInfoSql);
			db.execSQL(operatInfoSql);
			db.execSQL(deleteVideoSql);
			db.execSQL(downloadVideoSql);
			db.execSQL(doProblemSql);
			db.execSQL(answerInfoSql);
			db.execSQL(buyClassSql);
			db.execSQL(buyBookSql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method does nothing, and with the version fixed at 1 it is not called. Editing a CREATE
	 * TABLE string therefore changes only newly created files, because onCreate runs only when the
	 * file has no stored version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}

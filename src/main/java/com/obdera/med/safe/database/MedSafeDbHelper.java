package com.obdera.med.safe.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Opens and maintains the "medsafe.db" database.
public class MedSafeDbHelper extends SQLiteOpenHelper {
	private String logTag = "DBOpenHelper";
	
	private Context context;
	private SQLiteDatabase database;
	private SQLiteDatabase oldDatabase = null;
	private static MedSafeDbHelper instance = null;
	
	/**
	 * The constructor is private, so instances come only from inside this class, for example
	 * through the static instance field.
	 */
	private MedSafeDbHelper(Context context) {
		// Raising the version number from 15 makes SQLiteOpenHelper call onUpgrade on existing
		// installs. Lowering it makes onDowngrade run, which throws by default.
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
		
		// The loop runs to the length of jingqiTypeArray, so every other array must hold at least
		// as many entries (48 here). A shorter one throws ArrayIndexOutOfBoundsException partway,
		// leaving the earlier rows inserted, and any extra entries are silently ignored.
		for(int i=0; i< jingqiTypeArray.length; i++) {
			// Values are bound as strings, so column affinity decides whether jingqitype and
			// dayest are stored as integers. The percent and rating strings keep their text form,
			// such as "30%" and "1.5".
			database.execSQL("insert into RECORDZHISHU (jingqitype,dayest,lostwgindex,lostwgrating,skinindex,skinrating) values (?,?,?,?,?,?)", new String[]{
	                jingqiTypeArray[i] + "", dayEstArray[i] + "", lostWgIndexArray[i] + "", lostWgRatingArray[i] + "", skinIndexArray[i] + "",
	                skinRatingArray[i] + ""
	        });
		}
	}
	
}

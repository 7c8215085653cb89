/*
 * Reads OPERAT_INFO rows into ProductInfo objects and deletes them, either all at once or by
 * matching operatetype and operdate. queryOperats places those two columns in the category and
 * description fields, and deleteOperats reads them from the same fields. Objects from the query
 * can therefore be handed back to delete their own rows.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class OperatDao {
	private SQLiteDatabase database;
	public OperatDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}

	/**
	 * 清空表数据
	 */
	public void clearOperats(){
		try {
			String sql = "delete from OPERAT_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询Operat信息
	 */
	public ArrayList<ProductInfo> queryOperats(){
		// The eighteen columns go to the setters below by position. operatetype at index 4 becomes
		// category, and operdate at index 14 becomes description; deleteOperats depends on both
		// placements.
		String sqlString = "select datatype, userid, cwareid, videoid, operatetype, Beforetime, aftertime,"
				+ " speednum, effect, lighter, contrast,saturation, requestutl,website,"
				+ " operdate, latitude, appkey, deviceid from OPERAT_INFO";
		Cursor cursor = database.rawQuery(sqlString, null);
		
		ArrayList<ProductInfo> operatInfos = new ArrayList<ProductInfo>();

		if(null != cursor){
			while(cursor.moveToNext()){
				ProductInfo operatInfo = new ProductInfo();
				operatInfo.setName(cursor.getString(0));
				operatInfo.setCode(cursor.getString(1));
				operatInfo.setBrand(cursor.getString(2));
				operatInfo.setPrice(cursor.getString(3));
				operatInfo.setCategory(cursor.getString(4));
				operatInfo.setColor(cursor.getString(5));
				operatInfo.setSize(cursor.getString(6));
				operatInfo.setWeight(cursor.getString(7));
				operatInfo.setStock(cursor.getString(8));
				operatInfo.setSales(cursor.getString(9));
				operatInfo.setRating(cursor.getString(10));
				operatInfo.setImages(cursor.getString(11));
				operatInfo.setTags(cursor.getString(12));
				operatInfo.setUpdatedAt(cursor.getString(13));
				operatInfo.setDescription(cursor.getString(14));
				operatInfo.setLocation(cursor.getString(15));
				operatInfo.setStatus(cursor.getString(16));
				operatInfo.setComments(cursor.getString(17));
				
				operatInfos.add(operatInfo);
			}
			cursor.close();
		}
		
		return operatInfos;
	}
	
	/**
	 * 按operatetype和operdate删除列表中的记录
	 */
	public void deleteOperats(List<ProductInfo> sendedOperatInfos){
		// A row matches only when its operatetype equals the sent value and its normalized operdate
		// equals the normalized sent value. datetime() lets timestamp text in another accepted
		// format still compare equal. The first failure stops the loop.
		try {
			for (ProductInfo operatInfo : sendedOperatInfos) {
				String sql ="delete from operat_info where operatetype = ?"
				+" and datetime(operdate) = datetime(?)";
				// Category and Description carry operatetype and operdate because queryOperats
				// stored columns 4 and 14 there. If datetime() cannot parse a value it returns
				// NULL, and NULL never compares equal, so such rows stay. Several rows with the
				// same type and time are all deleted.
				database.execSQL(sql, new Object[]{operatInfo.getCategory(), operatInfo.getDescription()});
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}

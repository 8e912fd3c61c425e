/*
 * Binds BaseDao to Word entities and builds tables with Word's nine-column layout. createTable is
 * static so BaseDao can call it on an already open database before inserting, and its column order
 * matches getColumnsList.
 */
package lorrolin.tienganhgiaotiep.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import lorrolin.tienganhgiaotiep.db.entity.Word;

public class WordDao extends BaseDao<Word> {

	public WordDao(Context context) {
		super(context);
	}

	/**
	 * Creates the table with columns declared in the same order as getColumnsList; any failure,
	 * including the table already existing, is caught and reported as false.
	 */
	public static boolean createTable(SQLiteDatabase db, String tableName) {
		boolean success = false;
	
		try {
			String sql = "create table '" + tableName + "'( " + COL_ID 
					+ " INTEGER,"
					+ COL_ID_PHRASES 
					+ " INTEGER,"
					+ COL_ENGLISH
					+ " char(254),"
					+ COL_VIETNAMESE
					+ " char(254),"
					+ COL_PATH_AUDIO
					+ " char(254)," 
					+ COL_FAVORITE 
					+ " char(254)," 
					+ COL_CATALOG 
					+ " char(254),"
					+ COL_TAG
					+ " char(254)," 
					+ COL_UNSIGN_VIETNAMESE
					+ " char(254));";
			
			Log.e("create table", "table:========== " + sql);
			db.execSQL(sql);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public final static String COL_ID_PHRASES = "idphrases";

	public final static String COL_ENGLISH = "english";
	
	public final static String COL_VIETNAMESE = "vietnamese";
	
	public final static String COL_PATH_AUDIO = "pathaudio";
	
	public final static String COL_FAVORITE = "favorite";
	
	public final static String COL_CATALOG = "catalog";
	
	public final static String COL_TAG = "tag";
	
	public final static String COL_UNSIGN_VIETNAMESE = "unsignvietnamese";
	
	public final static String TABLE_NAME_MEMO = "memo";

	public final static String TABLE_NAME_FAVORITE = "favorite";
	
	public final static String TABLE_NAME_HISTORY = "history";
	
	@Override
	public String[] getColumnsList() {
		// Nine columns, starting with the row id; queries built on this list return cursors in
		// this column order.
		return new String[] { COL_ID, COL_ID_PHRASES, COL_ENGLISH, COL_VIETNAMESE, COL_PATH_AUDIO, COL_FAVORITE, COL_CATALOG, COL_TAG, COL_UNSIGN_VIETNAMESE };
	}

	@Override
	protected Word instanceNewEntity(Cursor cursor) {
		// Field mapping from the cursor is left to Word itself.
		Word temp = new Word();
		temp.updateDataFromCursor(cursor);
		return temp;
	}
}

/*
 * Generic SQLite access for entity lists, with subclasses supplying the column list and the
 * row-to-entity mapping. Phrase and test data go through TestDataSQLHelper, while per-table user
 * data goes through an EventDataSQLHelper built for the table name passed to each call. Every
 * method opens its own helper and database, does its work, and closes them before returning, so no
 * connection is shared between calls. Table names are spliced into the SQL inside single quotes,
 * while search values are bound as arguments.
 */
package lorrolin.tienganhgiaotiep.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lorrolin.tienganhgiaotiep.db.entity.BaseEntity;
import lorrolin.tienganhgiaotiep.db.entity.Word;
import lorrolin.tienganhgiaotiep.helper.EventDataSQLHelper;
import lorrolin.tienganhgiaotiep.helper.TestDataSQLHelper;

public abstract class BaseDao<E extends BaseEntity> {

	/**
	 * Column used to address rows for update and delete; WordDao also declares a column with this
	 * name when it creates tables.
	 */
	public static String COL_ID = "rowid";
	private Context mContext;

	public BaseDao(Context context) {
		mContext = context;
	}

	/**
	 * Searches the phrases table for rows with the given tag whose English, Vietnamese or
	 * unaccented Vietnamese text contains the term, returning at most 10 entities.
	 */
	public List<E> queryLimit(String tag, String ketQuaTimKiem) {
		
		int limit = 10;
		
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getReadableDatabase();
		
		String sqlStr = "select * from '" + "phrases"
				+ "' WHERE  (english like ?"
				+ " or vietnamese like ?"
				+ " or unsignvietnamese like ?"
				+ ") and tag = ?"
				+ " LIMIT 0," + limit;
		// Wrapping in percent signs makes LIKE a substring match, e.g. the term "cam on" becomes
		// "%cam on%" and is bound to all three text placeholders.
		String pattern = "%" + ketQuaTimKiem + "%";
		String[] args = { pattern, pattern, pattern, String.valueOf(tag) };
		
		System.out.println("search sqlstr====" + sqlStr);
		
		Cursor c = db.rawQuery(sqlStr, args);
		
		System.out.println("cursor====" + c.getCount());
		
		List<E> data = new ArrayList<E>();
		// moveToFirst is false on an empty result, so the loop is skipped and an empty list is
		// returned.
		if (c.moveToFirst()) {
			do {
				E entity = instanceNewEntity(c);
				data.add(entity);
			} while (c.moveToNext());
		}
		db.close();
		c.close();
		return data;
	}

	public List<E> queryAll(String tableName) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Rows come back sorted by the catalog column in descending order, which is text order
		// because the column is declared as char.
		Cursor cursor = db.query("'" + tableName + "'", getColumnsList(), null,
				null, null, null, "catalog DESC");
		List<E> data = new ArrayList<E>();
		if (cursor.moveToFirst()) {
			do {
				E entity = instanceNewEntity(cursor);
				data.add(entity);
			} while (cursor.moveToNext());
		}
		db.close();
		helper.close();
		cursor.close();
		return data;
	}

	public List<E> queryAllDataTest(String tag) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] where = { tag };
		Cursor cursor = db.query("'phrases'", getColumnsList(), "tag=?", where, null,
				null, null);
		List<E> data = new ArrayList<E>();
		if (cursor.moveToFirst()) {
			do {
				E entity = instanceNewEntity(cursor);
				data.add(entity);
			} while (cursor.moveToNext());
		}
		db.close();
		cursor.close();
		return data;
	}

	public void insert(String tableName, E e) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert("'" + tableName + "'", null, e.getContentValues());
		db.close();
		helper.close();
	}

	/**
	 * Saves a word as an upsert keyed on its english text: the table is created if absent, then an
	 * existing row is updated or a new one inserted.
	 */
	public void insertAndUpdateMemo(String tableName, Word e) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		SQLiteDatabase db = helper.getWritableDatabase();
		// When the table already exists the CREATE fails inside createTable, which catches it and
		// returns false, so repeating this call leaves the existing table in place.
		WordDao.createTable(db, tableName);
		int id = findIdByObjec(tableName, e);
		// An id of 0 is what findIdByObjec returns when no row matches, so it selects the insert
		// branch.
		if (id !=0 ) {
			db.update("'" + tableName + "'", e.getContentValues(), WordDao.COL_ID  + "=" + id, null);
		} else {
			db.insert("'" + tableName + "'", null, e.getContentValues());	
		}
		db.close();
		helper.close();
	}

	public void insertDataTest(String tableName, E e) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert("'" + tableName + "'", null, e.getContentValues());
		db.close();
		helper.close();
	}

	public void insertListData(String tableName, List<E> list) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		for (int i = 0; i < list.size(); i++) {
			db.insert("'" + tableName + "'", null, list.get(i).getContentValues());
		}
		db.close();
		helper.close();
	}

	public int countRowOfTable(String table) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		// count(*) always yields exactly one row, so moveToFirst and getInt(0) need no empty
		// check.
		Cursor mCount = db.rawQuery("select count(*) from '" + table + "'", null);
		mCount.moveToFirst();
		int count = mCount.getInt(0);
		mCount.close();
		db.close();
		helper.close();
		return count;
	}

	/**
	 * If the word is absent the lookup gives 0, and deleteById then removes rows whose id is 0.
	 */
	public void deleteByObject(String tableName, Word word) {
		deleteById(tableName, findIdByObjec(tableName, word));
	}

	public void deleteByListObject(String tableName, List<Word> listWord) {
		List<Integer> listId = new ArrayList<Integer>();
		for (Word word : listWord) {
			listId.add(findIdByObjec(tableName, word));
		}

		// All ids are looked up first, each with its own connection, then deleted inside one
		// transaction so the deletes commit together.
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();

		for (Integer id : listId) {
			db.delete("'" + tableName + "'", COL_ID
					+ "=?", new String[] { String.valueOf(id) });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		helper.close();
	}
	
	public void deleteAll(String tableName) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();

		db.delete("'" + tableName + "'", null, null);
		
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		helper.close();
	}

	public void deleteDataTestAll(String tableName) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		db.delete("'" + tableName + "'", null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		helper.close();
	}

	public void deleteDataTestLesson(String tableName) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		// Drops the table itself rather than emptying it, unlike deleteDataTestAll.
		db.execSQL("DROP TABLE IF EXISTS '" + tableName + "'");
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		helper.close();
	}

	public boolean deleteById(String tableName, long id) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();

		int rowDeleted = db.delete("'" + tableName + "'", COL_ID
				+ "=?", new String[] { String.valueOf(id) });
	
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		helper.close();
		// True when at least one row matched the id.
		return rowDeleted != 0;
	}

	/**
	 * Returns the first column of the first row whose english equals the word's, or 0 when none
	 * match; matching ignores every other field.
	 */
	private int findIdByObjec(String tableName, Word word) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		SQLiteDatabase db = helper.getReadableDatabase();

		String sqlStr = "select * from '" + tableName.trim()
				+ "' WHERE  english = ?";

		Cursor c = db.rawQuery(sqlStr, new String[] { String.valueOf(word.english) });
		int id = 0;
		if (c.moveToFirst()) {
			id = c.getInt(0);
		}
		db.close();
		c.close();
		return id;
	}

	/**
	 * Returns one random English or Vietnamese phrase text from the phrases table, chosen by
	 * isSwitch, or an empty string when the table has no rows.
	 */
	public String getRandomRow(String table, boolean isSwitch) {
		String sqlStr;
		
		if (isSwitch) {
			sqlStr = "SELECT english FROM 'phrases' ORDER BY RANDOM() LIMIT 1";			
		} else {
			sqlStr = "SELECT vietnamese FROM 'phrases' ORDER BY RANDOM() LIMIT 1";			
		}
	
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor c = db.rawQuery(sqlStr, null);
		String s = "";
		if (c.moveToFirst()) {
			s = c.getString(0);
		}
		db.close();
		c.close();
		return s;
	}

	public boolean isFavoriteItem(Word word) {
		String sqlStr = "SELECT EXISTS(SELECT word FROM 'favorite' WHERE english=?"
				+ " and content=?"
				+ " LIMIT 1)";
		String english = String.valueOf(word.english);

		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, "favorite");
		SQLiteDatabase db = helper.getReadableDatabase();

		// The word's english text is bound to both the english and content placeholders; EXISTS
		// yields 1 or 0, so any nonzero value means present.
		Cursor c = db.rawQuery(sqlStr, new String[] { english, english });
		int exists = 0;
		if (c.moveToFirst()) {
			exists = c.getInt(0);
		}
		db.close();
		c.close();
		helper.close();
		return exists == 0 ? false : true;
	}

	/**
	 * Columns requested by queryAll and queryAllDataTest; their order fixes the positions in the
	 * cursor handed to instanceNewEntity.
	 */
	public abstract String[] getColumnsList();

	protected abstract E instanceNewEntity(Cursor cursor);
}

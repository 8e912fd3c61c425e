package lorrolin.tienganhgiaotiep.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lorrolin.tienganhgiaotiep.db.dao.WordDao;

/**
 * The user's own database (bookmarks); on first use it makes the table it is opened for.
 */
public class EventDataSQLHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "event_data.db";
	/**
	 * onUpgrade is empty, so raising this version leaves existing tables as they are.
	 */
	private static final int DATABASE_VERSION = 1;
	private String mTableName;

	public EventDataSQLHelper(Context context, String tableName) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// onCreate runs only when the file is first made, so only the first opened helper's table
		// is created.
		mTableName = tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		WordDao.createTable(db, mTableName);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

package lorrolin.tienganhgiaotiep.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lorrolin.tienganhgiaotiep.config.ConfigLib;

/**
 * The phrase database: ConfigLib.DATA_ASSET in the app's databases folder, where
 * MasterDatabaseUtil copies it from the assets at the first start. It ships at version 1 with
 * its table phrases, so there is nothing to create or upgrade.
 */
public class TestDataSQLHelper extends SQLiteOpenHelper {
	/**
	 * Raising this only runs the empty onUpgrade; an already copied file is never replaced,
	 * because MasterDatabaseUtil copies only when it is missing.
	 */
	private static final int DATABASE_VERSION = 1;

	public TestDataSQLHelper(Context context) {
		super(context, ConfigLib.DATA_ASSET, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

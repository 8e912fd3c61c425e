package lorrolin.tienganhgiaotiep.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lorrolin.tienganhgiaotiep.config.ConfigLib;

public class MasterDatabaseUtil {

	/**
	 * Copies the phrase database from the assets to the databases folder when it is not there
	 * yet; returns whether it is there.
	 */
	public static boolean existDatabase(Context context) {
		File database = context.getDatabasePath(ConfigLib.DATA_ASSET);
		if (!database.exists()) {
			// The databases folder may not exist before any database has been opened.
			database.getParentFile().mkdirs();
			try {
				InputStream in = context.getAssets().open(ConfigLib.DATA_ASSET);
				OutputStream out = new FileOutputStream(database);
				byte[] buffer = new byte[8192];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A half-written copy is deleted so the next call copies again rather than opening
				// a broken file.
				database.delete();
			}
		}
		// False only when the copy failed.
		return database.exists();
	}
}

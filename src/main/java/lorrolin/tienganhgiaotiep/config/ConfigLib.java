/*
 * Holds app-wide constants: a free-version flag, an external storage folder, the bundled database
 * asset name, preference keys, dictionary file names and download links, a table name, action type
 * codes and tab indices. All are static finals, so they are read without an instance.
 */
package lorrolin.tienganhgiaotiep.config;

import android.os.Environment;

public class ConfigLib {
	/**
	 * Config
	 */
	public static final boolean VERSION_FREE = true;

	/**
	 * Computed once when the class loads, from the external storage root plus a fixed subfolder
	 * ending in a slash, so file names can be appended directly.
	 */
	public static final String SDCARD_FOLDER = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/MinnanoNihongo/v_vi/";

	public static final String DATA_ASSET = "test_minnano_vi.db";

	/**** Constants ****/
	/** Key */
	public static final String KEY_LANGUAGE_DEFAUFT = "language_default";
	public static final String KEY_KANJI = "kanji_show";
	public static final String KEY_START_FIRST = "start_first_v1";
	public static final String KEY_SPEED_TEST = "speed_test";

	/** Database */
	public static final String KEY_ENCODE_DATA = "ENCODE_DATA_KEY_PLACEHOLDER";
	public static final String DIC_TYPE_FILE = ".zip";
	public static final String DIC_FUNTION_NAME = "dic_funtion";
	public static final String DATABASE_TYPE_FILE = ".db";
	public static final String DIC_NAME = "dic_ja";

	/** Dic Link */
	public static final String LINK_VIET_NHAT = "https://files.example/datadic/viet_nhat.zip";
	public static final String LINK_NHAT_VIET = "https://files.example/datadic/nhat_viet.zip";
	public static final String LINK_HAN_VIET = "https://files.example/datadic/han_viet.zip";
	public static final String LINK_VIET_PHAP = "https://files.example/datadic/viet_phap.zip";
	public static final String LINK_ANH_VIET = "https://files.example/datadic/anh_viet.zip";
	public static final String LINK_VIET_ANH = "https://files.example/datadic/viet_anh.zip";
	public static final String LINK_VIKI = "https://files.example/datadic/viwiki.zip";

	/** Table */
	public static final String TABLE_ANH_VIET = "nhat_viet";

	/** Type action */
	public static final int TYPE_GET_DATA_ONLY_FIRST = 1;
	public static final int TYPE_GET_DATA_ALL = 2;
	public static final int TYPE_INSERT_FAVORITE = 3;
	public static final int TYPE_GET_DATA_FAVORITE = 4;
	public static final int TYPE_DELETE_DATA_FAVORITE = 5;
	public static final int TYPE_DELETE_DATA_FAVORITE_ALL = 6;

	public static final int TYPE_DELETE_TABLE = 9;
	public static final int TYPE_SEARCH = 12;

	/** Show Tab menu constant its key*/
	public static final int TAB_SEARCH = 0;
	public static final int TAB_FAVORITE = 1;
	public static final int TAB_RECENT = 2;
	public static final int TAB_TEST = 3;	
	public static final int TAB_IMPORT = 4;
}

/*
 * One row of the word table, mapped to and from SQLite through the two BaseEntity methods, with
 * column names shared between writing and reading. Separate static helpers convert between strings
 * and encrypted byte arrays through MyCipher. decode and encodeString each call generateKey on the
 * same literal, so both work with the key built from it. Both return null rather than throwing
 * when the cipher or encoding fails, so callers must check for null.
 */
package lorrolin.tienganhgiaotiep.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import lorrolin.tienganhgiaotiep.cipher.MyCipher;
import lorrolin.tienganhgiaotiep.db.dao.WordDao;

public class Word extends BaseEntity {

    public int id;
    public int idphrases;
    public String english = "";
    public String vietnamese = "";
    public String pathaudio = "";
    public String favorite = "";
    public String catalog = "";
    public String tag = "";
    public String unsignvietnamese = "";


    /**
     * Every field is written, including the id under WordDao.COL_ID. The remaining keys are
     * literals that must match those read in updateDataFromCursor.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(WordDao.COL_ID, id);
        values.put("idphrases", idphrases);
        values.put("english", english);
        values.put("vietnamese", vietnamese);
        values.put("pathaudio", pathaudio);
        values.put("favorite", favorite);
        values.put("catalog", catalog);
        values.put("tag", tag);
        values.put("unsignvietnamese", unsignvietnamese);
        return values;
    }

    /**
     * Reads the row the cursor is currently positioned on, so the caller must move the cursor
     * first. String columns are trimmed, so a stored value of " hello " comes back as "hello".
     */
    @Override
    public void updateDataFromCursor(Cursor cursor) {

        id = cursor.getInt(cursor.getColumnIndex(WordDao.COL_ID));
        idphrases = cursor.getInt(cursor.getColumnIndex("idphrases"));
        english = cursor.getString(cursor.getColumnIndex("english")).trim();
        vietnamese = cursor.getString(cursor.getColumnIndex("vietnamese")).trim();
        pathaudio = cursor.getString(cursor.getColumnIndex("pathaudio")).trim();
        favorite = cursor.getString(cursor.getColumnIndex("favorite")).trim();
        catalog = cursor.getString(cursor.getColumnIndex("catalog")).trim();
        tag = cursor.getString(cursor.getColumnIndex("tag")).trim();
        unsignvietnamese = cursor.getString(cursor.getColumnIndex("unsignvietnamese")).trim();
    }

    /**
     * Decrypts with MyCipher and reads the bytes as UTF-8. Any exception is logged and swallowed,
     * which leaves the result null.
     */
    public static String decode(byte[] input) {
        String decrypted = null;
        try {
            byte[] outText = MyCipher.decodeFile(MyCipher.generateKey("YOUR_CIPHER_KEY"), input);
            decrypted = new String(outText, "UTF-8");
        } catch (Exception en) {
            Log.e("DECODE ERROR", "error decode data from databases");
            en.printStackTrace();
        }
        return decrypted;
    }
    private static final String UTF_8 = "UTF-8";
    /**
     * The UnsupportedEncodingException catch must come before the general Exception catch. Java
     * rejects a subclass catch placed after its superclass.
     */
    public static byte[] encodeString(String source) {
        byte[] encrypted = null;
        try {
            encrypted = MyCipher.encodeFile(MyCipher.generateKey("YOUR_CIPHER_KEY"), source.getBytes(UTF_8));
        } catch (UnsupportedEncodingException e) {
            Log.e("ENCODE DATA", "encode data error: UnsupportedEncodingException");
            e.printStackTrace();
        } catch (Exception en) {
            Log.e("ENCODE DATA", "encode data error");
            en.printStackTrace();
        }
        return encrypted;
    }
}

/*
 * Contract for database row objects: each subclass turns its fields into ContentValues and refills
 * them from the current Cursor row.
 */
package lorrolin.tienganhgiaotiep.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class BaseEntity {
    public abstract ContentValues getContentValues();
    public abstract void updateDataFromCursor(Cursor cursor);

}

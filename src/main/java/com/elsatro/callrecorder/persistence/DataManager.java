/*
 * SQLite helper for the single history table: onCreate builds it on first open,
 * getHistoriesByNumber reads rows into History objects, and deleteHistory removes both a row and
 * its recording file. Rows are read by column position, so the CREATE TABLE column order must stay
 * in step with the History constructor's argument order.
 */
package com.elsatro.callrecorder.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elsatro.callrecorder.core.History;
import com.elsatro.callrecorder.util.Constants;
import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataManager extends SQLiteOpenHelper {

    @Inject
    public DataManager(Context context) {
        // Schema version 1; onUpgrade does nothing, so raising this number would leave the old
        // table as it is.
        super(context, "callrecorder.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (object_id TEXT PRIMARY KEY, name TEXT, number TEXT, image_path TEXT,"
                + " date INTEGER, duration INTEGER, coming INTEGER, contact_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteHistory(History history) {
        getWritableDatabase().delete("history", "object_id = ?", new String[]{history.getObjectId()});
        // The recording's path is the folder plus objectId; delete's boolean result is ignored, so
        // a missing file goes unreported.
        new File(Constants.CALL_RECORDER_Folder + history.getObjectId()).delete();
    }

    public List<History> getHistoriesByNumber(String number) {
        List<History> list = new ArrayList<History>();
        // Newest first; an unknown number gives an empty list. The cursor is closed in finally
        // even if building a History throws.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM history WHERE number = ? ORDER BY date DESC",
                new String[]{number});
        try {
            while (c.moveToNext()) {
                list.add(new History(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getLong(4), c.getLong(5), c.getInt(6), c.getLong(7)));
            }
        } finally {
            c.close();
        }
        return list;
    }
}

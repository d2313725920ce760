/*
 * Keeps inspection reports in one SQLite table, supervisor, which has an autoincrement id and ten
 * TEXT columns. InsertSuperVisorData adds one row, GetSuperVisorData reads every row back, and
 * deleteAllFromSuperVisorTable empties the table. SQLiteOpenHelper creates the database on first
 * use through onCreate.
 */
package com.torbetro.gorakhpurpm.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the inspection reports saved while offline, until ActOffline sends them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "gorakhpurpm.db";
    private static final String TABLE_SUPERVISOR = "supervisor";

    public DatabaseHelper(Context context) {
        // Schema version 1. Raising it runs onUpgrade, which drops every saved row.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SUPERVISOR + " (id INTEGER PRIMARY KEY AUTOINCREMENT, assign_id TEXT, project_id TEXT, "
                + "super_id TEXT, date TEXT, time TEXT, lat TEXT, log TEXT, remark TEXT, img_path TEXT, sDist TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUPERVISOR);
        onCreate(db);
    }

    public boolean InsertSuperVisorData(String assignId, String projectId, String superId, String date, String time,
                                        String lat, String log, String remark, String imgPath, String sDist) {
        ContentValues values = new ContentValues();
        values.put("assign_id", assignId);
        values.put("project_id", projectId);
        values.put("super_id", superId);
        values.put("date", date);
        values.put("time", time);
        values.put("lat", lat);
        values.put("log", log);
        values.put("remark", remark);
        values.put("img_path", imgPath);
        values.put("sDist", sDist);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so false means the row
        // was not stored.
        return getWritableDatabase().insert(TABLE_SUPERVISOR, null, values) != -1;
    }

    public Cursor GetSuperVisorData() {
        // Returns all columns ordered by id, which is insertion order because AUTOINCREMENT ids
        // only grow. The caller must close the Cursor.
        return getReadableDatabase().query(TABLE_SUPERVISOR, null, null, null, null, null, "id");
    }

    public void deleteAllFromSuperVisorTable() {
        // A null where clause deletes every row. AUTOINCREMENT keeps its counter, so new rows do
        // not reuse old ids.
        getWritableDatabase().delete(TABLE_SUPERVISOR, null, null);
    }
}

/*
 * Round-trips one supervisor record through DatabaseHelper on a fresh database. The insert must
 * report success, the single row must read back by column name exactly as given, and clearing the
 * table must leave no rows.
 */
package com.torbetro.gorakhpurpm.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.torbetro.gorakhpurpm.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseHelperTest extends AppTestBase {

    @Test
    public void storesReadsBackByColumnNameAndEmpties() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.InsertSuperVisorData("1", "2", "Ramesh", "2024/05/01", "10:00 AM", "26.76", "83.37",
                "Remark", "a.jpg,b.jpg,", "45"));

        Cursor c = db.GetSuperVisorData();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Pairs by index with the values below. getColumnIndexOrThrow fails the test for any
        // column name the table lacks, including "log" and "sDist". img_path must come back with
        // its trailing comma unchanged.
        String[] columns = {"assign_id", "project_id", "super_id", "date", "time", "lat", "log", "remark", "img_path", "sDist"};
        String[] values = {"1", "2", "Ramesh", "2024/05/01", "10:00 AM", "26.76", "83.37", "Remark", "a.jpg,b.jpg,", "45"};
        for (int i = 0; i < columns.length; i++) {
            assertEquals(columns[i], values[i], c.getString(c.getColumnIndexOrThrow(columns[i])));
        }
        // The id is never passed in; the first row written to a new database reads back as "1".
        assertEquals("1", c.getString(c.getColumnIndexOrThrow("id")));
        c.close();

        db.deleteAllFromSuperVisorTable();
        assertEquals(0, db.GetSuperVisorData().getCount());
    }
}

/*
 * Seeds the local database with three supervisor records, each pointing at two real JPEG files. It
 * then opens the offline screen from the home drawer and checks three things: every record reaches
 * the server in insertion order, each carries both its photos, and the local table ends up empty.
 */
package com.torbetro.gorakhpurpm.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.DB.DatabaseHelper;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ActOfflineTest extends AppTestBase {

    @Test
    public void syncsEveryStoredRecordWithAllItsPhotos() throws IOException {
        SupplierProjectActivity home = login("9876543210", "pass123");
        DatabaseHelper db = new DatabaseHelper(home);
        for (int i = 1; i <= 3; i++) {
            // The photo list is comma separated with a trailing comma. For i = 1 it is the a1.jpg
            // path, a comma, the b1.jpg path and a comma, giving two photos per record and six in
            // all.
            String photos = jpeg(home.getFilesDir(), "a" + i + ".jpg") + "," + jpeg(home.getFilesDir(), "b" + i + ".jpg") + ",";
            assertTrue(db.InsertSuperVisorData(String.valueOf(i), String.valueOf(i), "Ramesh Kumar Yadav",
                    "2024/05/0" + i, "10:00 AM", "26.76", "83.37", "Remark " + i, photos, String.valueOf(10 * i)));
        }

        pressDrawerEntry(home, R.id.offline_tv);
        ActOffline offline = next(home, ActOffline.class);

        waitFor(() -> offline.isFinishing());
        JsonArray reports = server.table("reports");
        assertEquals(3, reports.size());
        for (int i = 0; i < 3; i++) {
            assertEquals("Remark " + (i + 1), reports.get(i).getAsJsonObject().get("remarks").getAsString());
            assertEquals(String.valueOf(10 * (i + 1)), reports.get(i).getAsJsonObject().get("percent").getAsString());
        }
        assertEquals(6, server.table("report_photos").size());
        assertEquals(0, db.GetSuperVisorData().getCount());
    }

    /**
     * Writes a 20 by 20 JPEG at quality 90 into dir and returns its path, so each photo entry
     * names a file that exists.
     */
    private static String jpeg(File dir, String name) throws IOException {
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}

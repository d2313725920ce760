/*
 * Checks the engineer profile screen. It shows the session's name, division, city and contact
 * number. A photo picked through a gallery dialog is uploaded, and its stored link appears both in
 * the users table and in Config.IMAGE_LINK. Gallery, a test content provider, answers every query
 * with whatever photoPath holds. A second test checks that a pick with no matching row leaves
 * Config.IMAGE_PATH empty.
 */
package com.torbetro.gorakhpurpm.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.utility.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class EngProfileActivityTest extends AppTestBase {
    /**
     * Read by Gallery.query on every query and set by each test before picking;
     * Act_AddNewProjectTest also sets it, to null.
     */
    static String photoPath;

    /** A gallery (or media store) whose one picture's DATA column holds photoPath; no picture if "". */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            // An empty photoPath gives no row at all; null or any other value gives one row
            // holding it.
            if (!"".equals(photoPath)) c.addRow(new Object[] {photoPath});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        /**
         * Inserts store nothing and return the given Uri.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return u; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void profileShowsSessionAndUploadsPickedPhoto() throws Exception {
        SupplierProjectActivity home = login("9876543210", "pass123");
        pressDrawerEntry(home, R.id.my_eng_profile);
        EngProfileActivity profile = next(home, EngProfileActivity.class);
        // Each shown value carries a leading ": ".
        assertEquals(": Ramesh Kumar Yadav", text(profile, R.id.engName));
        assertEquals(": Gorakhpur", text(profile, R.id.division));
        assertEquals(": Gorakhpur", text(profile, R.id.city));
        assertEquals(": 9876543210", text(profile, R.id.contact_no));

        File photo = new File(profile.getFilesDir(), "me.png");
        photoPath = photo.getPath();
        pickFromGallery(profile);
        // Written only now: previewing a real file closes a ParcelFileDescriptor, which Robolectric
        // cannot do on JDK 17 without --add-opens java.base/java.io (the preview then just fails).
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        profile.findViewById(R.id.lin_update).performClick();
        // The upload completes asynchronously; IMAGE_LINK turning non-empty marks its end.
        waitFor(() -> !Config.IMAGE_LINK.isEmpty());
        String stored = server.table("users").get(0).getAsJsonObject().get("photo").getAsString();
        assertEquals(stored, Config.IMAGE_LINK);
        // The stored link sits under the server's files/ path and keeps the picked file's name.
        assertTrue(stored, stored.startsWith(server.rootUrl() + "files/") && stored.endsWith("me.png"));
    }

    @Test
    public void pickThatTheGalleryCannotFindIsIgnored() {
        EngProfileActivity profile = Robolectric.buildActivity(EngProfileActivity.class).setup().get();
        photoPath = "";
        pickFromGallery(profile);
        // With no row, the picked Uri resolves to no file path, and IMAGE_PATH must be empty.
        assertEquals("", Config.IMAGE_PATH);
    }

    private static void pickFromGallery(EngProfileActivity profile) {
        // Registers Gallery under the authority the returned content Uri names, so the screen's
        // query on that Uri reaches it.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        profile.findViewById(R.id.profile_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_gallery).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
    }
}

/*
 * Turns a Uri into a filesystem path. A file Uri gives its own path. Otherwise the content
 * resolver is asked for the MediaStore DATA column, and if that is absent the content is streamed
 * into a new file in the app's cache folder, named after the provider's display name. The result
 * is null when the copy cannot be made.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finds the file behind a picked file or media Uri; a content Uri with no file path of its own is
 * copied into the cache folder.
 */
public class FileUtils {

    private final Context context;

    public FileUtils(Context context) {
        this.context = context;
    }

    public String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback file name, used when the provider gives no display name.
        String name = "attachment";
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives -1 when the provider lacks the column, so both column reads
                // are guarded.
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data != -1 && cursor.getString(data) != null) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display != -1 && cursor.getString(display) != null) {
                    name = cursor.getString(display);
                }
            }
        }
        // The current-milliseconds prefix keeps copies apart, so two picks of photo.jpg get
        // different names unless they fall in the same millisecond.
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            // Any failure gives null. This includes a null stream from openInputStream, which
            // throws at read and is caught here.
            return null;
        }
    }
}

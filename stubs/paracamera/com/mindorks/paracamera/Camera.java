/*
 * Stand-in for com.mindorks.paracamera.Camera, which no registry here serves: just the members
 * that the app calls, written from those callers. The camera app writes a full-size photo into a
 * file of this class's own; getCameraBitmapPath() scales, turns and re-encodes it as the builder set.
 */
package com.mindorks.paracamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Camera {

    /** The request code of the last built camera; onActivityResult compares against it. */
    public static int REQUEST_TAKE_PHOTO = 1234;

    private final Activity activity;
    private final Builder builder;
    private File photoFile;

    private Camera(Activity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    /** Asks the camera app to write a photo into a new file of this camera's. */
    public void takePicture() throws IOException {
        File dir = new File(activity.getFilesDir(), "paracamera");
        dir.mkdirs();
        photoFile = File.createTempFile("photo_", ".jpg", dir);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".paracamera", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /** The taken photo, scaled, turned and written as set; null when no photo was taken. */
    public String getCameraBitmapPath() throws IOException {
        if (photoFile == null || photoFile.length() == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getPath());
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        float scale = builder.imageHeight > 0 ? (float) builder.imageHeight / bitmap.getHeight() : 1f;
        matrix.postScale(scale, scale);
        if (builder.resetToCorrectOrientation) {
            int orientation = new ExifInterface(photoFile.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        boolean png = "png".equalsIgnoreCase(builder.imageFormat);
        File out = new File(photoFile.getParent(), photoFile.getName().replace(".jpg", png ? "_camera.png" : "_camera.jpg"));
        try (OutputStream stream = new FileOutputStream(out)) {
            result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, builder.compression, stream);
        }
        return out.getPath();
    }

    public static class Builder {
        private boolean resetToCorrectOrientation;
        private int requestCode = REQUEST_TAKE_PHOTO;
        private String imageFormat = "jpeg";
        private int compression = 100;
        private int imageHeight;

        public Builder resetToCorrectOrientation(boolean reset) {
            resetToCorrectOrientation = reset;
            return this;
        }

        public Builder setTakePhotoRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        public Builder setCompression(int compression) {
            this.compression = compression;
            return this;
        }

        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public Camera build(Activity activity) {
            REQUEST_TAKE_PHOTO = requestCode;
            return new Camera(activity, this);
        }
    }
}

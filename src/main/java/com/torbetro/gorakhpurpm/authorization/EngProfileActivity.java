/*
 * Shows the signed-in engineer's profile from the stored session and lets them replace the profile
 * photo. onCreate fills the labels and loads the photo. Tapping the photo opens a dialog that
 * starts the gallery or the camera for a result. onActivityResult turns the picked or captured
 * image into a file path kept in Config.IMAGE_PATH and shows a local preview. Tapping the update
 * row posts that file with the user id as a multipart request, and the returned link is kept in
 * Config.IMAGE_LINK, which onCreate prefers over the session photo.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.torbetro.gorakhpurpm.utility.Config;
import com.torbetro.gorakhpurpm.utility.SessionParam;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngProfileActivity extends BaseActivity {

    Context context;
    SessionParam sessionParam;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    int diff = 0;
    LinearLayout sendImage;
    Dialog dialog = null;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 0 for the
     * camera, 1 for the gallery.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    CircleImageView profile;
    String jsonStringid, jsonStringname, jsonStringPhoto, jsonStringdivision, jsonStringcontact_no, jsonStringaddress, jsonStringcity;
    TextView tname, tdivision, tcity, tcontact_no, taddress, tvUpdate, tnametxt, tdivisiontxt, taddresstxt, tcitytxt, tcontact_notxt;
    BaseRequest baseRequest;
    /**
     * Language code read from the "lag_type" preference; "hin" switches the labels to Hindi, and
     * any other value, including an empty one, keeps English.
     */
    String lanType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eng_profile);
        ButterKnife.bind(this);

        context = this;
        sessionParam = new SessionParam(getApplicationContext());
        // Session values are copied once here, and the labels are filled only in onCreate, so they
        // do not change while the screen stays open.
        jsonStringid = sessionParam.id;
        jsonStringname = sessionParam.name;
        jsonStringPhoto = sessionParam.photo;
        jsonStringdivision = sessionParam.division;
        jsonStringcity = sessionParam.city;
        jsonStringcontact_no = sessionParam.contact_no;
        jsonStringaddress = sessionParam.address;
        Log.e("myy11y111",""+sessionParam.photo);
        Log.e("myy11y", "" + jsonStringid);

        profile = findViewById(R.id.profile_image);
        tname = findViewById(R.id.engName);
        tdivision = findViewById(R.id.division);
        tcity = findViewById(R.id.city);
        tcontact_no = findViewById(R.id.contact_no);
        taddress = findViewById(R.id.address);

        tnametxt = findViewById(R.id.engName1);
        tdivisiontxt = findViewById(R.id.division1);
        tcontact_notxt = findViewById(R.id.contact_no1);
        tcitytxt = findViewById(R.id.city1);
        taddresstxt = findViewById(R.id.address1);
        tvUpdate = findViewById(R.id.tv_update);

        sendImage = findViewById(R.id.lin_update);


        sharedPreferences = getSharedPreferences("mypref_haryana", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        lanType = sharedPreferences.getString("lag_type","");

        // A null session value shows as ": null", because string concatenation turns null into
        // that text.
        tname.setText(": "+jsonStringname);
        tdivision.setText(": "+jsonStringdivision);
        tcity.setText(": "+jsonStringcity);
        tcontact_no.setText(": "+jsonStringcontact_no);
        taddress.setText(": "+jsonStringaddress);
        Log.e("", "edit profile sessionParam.type= " +sessionParam.type);
        // A match that ignores case selects Hindi, so "HIN" counts as well; the city and address
        // captions keep their layout text in both languages.
        if (lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")) {
            setAppBar("प्रोफाइल", true);
            tnametxt.setText(getResources().getString(R.string.tvname1));
            tdivisiontxt.setText(getResources().getString(R.string.vibhag));
            tcontact_notxt.setText(getResources().getString(R.string.tvcontact1));
            tvUpdate.setText(getResources().getString(R.string.edit_update_hin));
        } else {
            setAppBar("Profile", true);
            tnametxt.setText(getResources().getString(R.string.tvname));
            tdivisiontxt.setText(getResources().getString(R.string.divi));
            tcontact_notxt.setText(getResources().getString(R.string.tvcontact));
            tvUpdate.setText(getResources().getString(R.string.edit_update));
        }
        // Both branches show the photo and the update row, so the session type does not change
        // what is visible.
        if(sessionParam.type.equals("SE") || sessionParam.type == "SE"||sessionParam.type.equalsIgnoreCase("SE"))
        {
            profile.setVisibility(View.VISIBLE);
            sendImage.setVisibility(View.VISIBLE);
        }
        else
        {
            profile.setVisibility(View.VISIBLE);
            sendImage.setVisibility(View.VISIBLE);
        }

        // A link stored by an earlier upload, held in a static Config field, takes priority over
        // the session photo; with neither, the view keeps its layout image and no load starts.
        if (TextUtils.isEmpty(Config.IMAGE_LINK)) {
            if (!TextUtils.isEmpty(jsonStringPhoto))
                Picasso
                        .with(this)
                        .load(jsonStringPhoto)
                        .placeholder(getResources().getDrawable(R.drawable.user_male_circle_filled1600))
                        .into(profile);
        } else {
            Picasso
                    .with(this)
                    .load(Config.IMAGE_LINK)
                    .placeholder(getResources().getDrawable(R.drawable.user_male_circle_filled1600))
                    .into(profile);

        }

        // The photo opens the picker dialog, while the update row only uploads whatever image was
        // picked last.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAddProfileImage();
            }
        });
        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi();
            }
        });

    }

    private void callApi() {

        SessionParam sessionParam = new SessionParam(getApplicationContext());
        String user_id = sessionParam.id;
        uploadMedia(user_id);

    }


    public void gotoAddProfileImage() {
        // Dismissing any open dialog first keeps at most one picker dialog on screen when the
        // photo is tapped repeatedly.
        if (dialog != null)
            dialog.dismiss();
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("Upload Image");
        TextView textViewgallery = dialog.findViewById(R.id.upload_gallery);
        textViewgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diff = 1;

                // The picker is launched before the dialog closes; its result arrives later in
                // onActivityResult with request code SELECT_FILE.
                captureGallery();
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        TextView textViewCamera = dialog.findViewById(R.id.take_camera);
        textViewCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while launching the camera, for example when no app handles the
                // capture intent, is reported with a toast instead of ending the activity.
                try {
                    diff = 2;
                    captureImage();
                    if (dialog != null)
                        dialog.dismiss();
                } catch (Exception e) {
                    System.out.print("CAMERAEXCEPTION" + e.toString());
                    Toast.makeText(getApplicationContext(), "Some thing error", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();

    }

    private void captureGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    private void captureImage() {
        // No output Uri is given, so the camera app returns only a small bitmap in the "data"
        // extra, which onCaptureImageResult saves itself.
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePicture, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled picker or camera leaves
        // Config.IMAGE_PATH and the preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The capture is saved first, which sets Config.IMAGE_PATH; the MediaStore query
                // below only logs the DATA path of the last external image row, or toasts when it
                // is empty, and does not change what is uploaded.
                onCaptureImageResult(data);
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToLast();
                try {
                    String filePath = cursor.getString(column_index);
                    if (!TextUtils.isEmpty(filePath)) {
                        Log.e("IMAGEPATH", filePath);

                    } else {
                        Toast.makeText(getApplicationContext(), "Image Not Available", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Please capture Image", Toast.LENGTH_SHORT).show();
            } else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
                String path = getPathFromCameraData(data, getApplicationContext());
                Log.i("PICTURE", "Path: " + path);
                if (path != null) {
                    Config.IMAGE_PATH = path;
                    File file = new File(path);
                    Uri fileUri = Uri.fromFile(file);
                    profile.setImageURI(fileUri);
                }
            }
        }
    }


    /**
     * Resolves a content Uri to a file path through the DATA column, or null when the cursor has
     * no row or no such column. It expects the Uri from data to be non-null.
     */
    public static String getPathFromCameraData(Intent data, Context context) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor c = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        boolean found = c.moveToFirst();
        int columnIndex = c.getColumnIndex(filePathColumn[0]);
        String picturePath = found && columnIndex >= 0 ? c.getString(columnIndex) : null;
        c.close();

        return picturePath;

    }


    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG at quality 90 in memory before anything is written to
        // disk.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The time and the one are added as numbers before the suffix is appended: at time 5000 ms
        // the file is named 5001.jpg, in the root of external storage.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + 1 + ".jpg");
        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            Config.IMAGE_PATH = String.valueOf(destination);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image Not Available", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image Not Available", Toast.LENGTH_SHORT).show();
        } finally {
            // The stream is closed whether or not the write succeeded; a failure while closing is
            // only logged.
            try {
                if (fo != null) fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The preview is set even when the write failed. In that case Config.IMAGE_PATH keeps its
        // earlier value.
        profile.setImageBitmap(thumbnail);

    }

    /**
     * Builds a multipart POST with the image under the part name "uploads" and the user id as a
     * form body, sent with request code 1 through BaseRequest; the listener is set before the call
     * so the response reaches it.
     */
    private void uploadMedia(String userId) {
        baseRequest = new BaseRequest(EngProfileActivity.this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int reqCode, String response, Object object) {
                // The response object is cast to a JSONArray; each element's "engphoto" link is
                // stored and loaded, so with several elements the last one stays in
                // Config.IMAGE_LINK and on screen, and an element without the key is logged and
                // skipped.
                JSONArray jsonArray = (JSONArray) object;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String ImagePath = jsonObject.getString("engphoto");
                        Config.IMAGE_LINK = ImagePath;
                        Picasso.with(getApplicationContext()).load(ImagePath).placeholder(getResources().getDrawable(R.drawable.user_male_circle_filled1600)).into(profile);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int reqCode, String response, String error) {
                // Failures only show a toast; Config.IMAGE_LINK and the preview keep their
                // previous values.
                Toast.makeText(getApplicationContext(), "Some thing error", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNetworkFailure(int reqCode, String error) {
                Toast.makeText(getApplicationContext(), "Please check net connection", Toast.LENGTH_SHORT).show();

            }
        });

        File file = new File(Config.IMAGE_PATH);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploads", file.getName(), requestFile);

        SessionParam sessionParam = new SessionParam(getApplicationContext());
        String user_id = sessionParam.id;


        RequestBody description = RequestBody.create(MultipartBody.FORM, user_id);

        baseRequest.callAPIPostImage(1, body, description);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Uploads visit records that were saved in the local database while offline, one record at a time,
 * and then clears that table. onCreate loads every row into arLocalData through GetDataFromLocal
 * and calls DoSyncData. DoSyncData copies the record at recordCount into the activity's string
 * fields, and callApiSync posts them. Each item in the server's reply supplies an lid, and
 * callApiforImageSync uploads the record's comma-separated image paths against it. Image success
 * callbacks advance recordCount and re-enter DoSyncData, which calls DeletAllData once recordCount
 * reaches totalRecord; DeletAllData empties the table and closes the screen.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torbetro.gorakhpurpm.DB.DatabaseHelper;
import com.torbetro.gorakhpurpm.Model.SuperVisorBean;
import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.Functions;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.torbetro.gorakhpurpm.utility.SessionParam;
import com.torbetro.gorakhpurpm.utility.Support;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActOffline extends BaseActivity implements View.OnClickListener {
    DatabaseHelper db;
    /**
     * Rows read from the supervisor table in cursor order, indexed by recordCount during sync.
     */
    ArrayList<SuperVisorBean> arLocalData;
    /**
     * recordCount is the index of the stored record being synced; it only moves forward once every
     * image upload for that record has succeeded (counted in uploadedCount), so sync runs one
     * record at a time.
     */
    int recordCount = 0, totalRecord = 0, uploadedCount = 0;

    /**
     * Fields of the record being synced, copied in DoSyncData and read by callApiSync and its
     * reply handler; they are overwritten when the next record starts.
     */
    String itemId = "";
    String assignId = "";
    String prodId = "";
    String vistorId = "";
    String date = "";
    String time = "";
    String lat = "";
    String log = "";
    String remark = "";
    String imgPath = "";
    String sDist = "";
    Button btnSync;

    BaseRequest baseRequest;

    private SessionParam sessionParam;
    /**
     * Image paths of the current record; its size is the number of successful uploads needed
     * before recordCount advances. It is replaced for each item in the server reply.
     */
    List<String> items;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_offline);
        ButterKnife.bind(this);
        btnSync = findViewById(R.id.bt_sync);
        sessionParam = new SessionParam(this);
        setAppBar("Offline Task", true);

        db = new DatabaseHelper(this);

        GetDataFromLocal();
        DoSyncData();
    }

    /**
     * Builds a fresh SuperVisorBean for each row of the supervisor table and sets totalRecord to
     * their count; with no rows totalRecord stays 0 and a toast is shown.
     */
    private void GetDataFromLocal() {
        Cursor c = db.GetSuperVisorData();
        SuperVisorBean obj;
        arLocalData = new ArrayList<>();
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                obj = new SuperVisorBean();
                obj.setRecordId(c.getString(c.getColumnIndex("id")));
                obj.setAssignId(c.getString(c.getColumnIndex("assign_id")));
                obj.setProId(c.getString(c.getColumnIndex("project_id")));
                obj.setVistorId(c.getString(c.getColumnIndex("super_id")));
                obj.setDate(c.getString(c.getColumnIndex("date")));
                obj.setTime(c.getString(c.getColumnIndex("time")));
                obj.setLat(c.getString(c.getColumnIndex("lat")));
                obj.setLog(c.getString(c.getColumnIndex("log")));
                obj.setRemark(c.getString(c.getColumnIndex("remark")));
                obj.setImgPath(c.getString(c.getColumnIndex("img_path")));
                obj.setsDist(c.getString(c.getColumnIndex("sDist")));
                arLocalData.add(obj);
            }
            totalRecord = arLocalData.size();
            btnSync.setVisibility(View.GONE);
        } else {
            btnSync.setVisibility(View.GONE);
            Toast.makeText(this, "Offline data not available", Toast.LENGTH_SHORT).show();
        }
        c.close();

        Log.e("", "from db totalRecord= " + totalRecord);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


        }
    }

    /**
     * Runs each step of the sync. With a connection and loaded data it either starts the record at
     * recordCount or, once recordCount equals totalRecord, deletes the local rows. For example,
     * with 3 rows it sends records 0, 1 and 2, and the call made after record 2's last image
     * deletes. Without a connection it only shows a toast and recordCount keeps its value.
     */
    private void DoSyncData() {
        Log.e("", "from db totalRecord= " + totalRecord + " recordCount= " + recordCount);
        if (Support.isConnectingToInternet(ActOffline.this)) {
            if (arLocalData.size() > 0) {
                if (recordCount < totalRecord) {
                    itemId = arLocalData.get(recordCount).getRecordId();
                    assignId = arLocalData.get(recordCount).getAssignId();
                    prodId = arLocalData.get(recordCount).getProId();
                    vistorId = arLocalData.get(recordCount).getVistorId();
                    date = arLocalData.get(recordCount).getDate();
                    time = arLocalData.get(recordCount).getTime();
                    lat = arLocalData.get(recordCount).getLat();
                    log = arLocalData.get(recordCount).getLog();
                    remark = arLocalData.get(recordCount).getRemark();
                    imgPath = arLocalData.get(recordCount).getImgPath();
                    sDist = arLocalData.get(recordCount).getsDist();

                    Log.e("", "itemId= " + itemId + " assignId= " + assignId + " prodId= " + prodId +
                            " vistorId= " + vistorId + " date= " + date + " time=" + time);

                    // recordCount is not advanced here; only the image upload callback moves it
                    // on.
                    callApiSync();
                } else {

                    DeletAllData();

                }


            } else {
                Toast.makeText(this, "Offline data not available", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Removes every row from the supervisor table and the in-memory list, resets recordCount to 0
     * and leaves the screen with onBackPressed.
     */
    public void DeletAllData() {
        db.deleteAllFromSuperVisorTable();

        arLocalData.clear();
        btnSync.setVisibility(View.GONE);
        // This cursor is opened only so the remaining row count can be logged.
        Cursor c = db.GetSuperVisorData();
        Log.e("", "from db totalRecord= " + totalRecord + " recordCount= " + recordCount + " arLocalData.size()= " +
                arLocalData.size() + " c.getCount()= " + c.getCount());
        c.close();
        recordCount = 0;

        onBackPressed();
    }

    /**
     * Posts the current record with the session id and type to api_pro_data.php. Several request
     * keys differ from the column names: log goes out as "longi", lat as "lati" and sDist as
     * "percent".
     */
    private void callApiSync() {
        baseRequest = new BaseRequest(ActOffline.this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int requestCode, String mrssage, Object data) {
                // The reply data is cast to a JSONArray, and the whole image list of the current
                // record is uploaded once for every element.
                JSONArray jsonArray = (JSONArray) data;

                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // An element without an "lid" string throws here, is caught below and
                        // triggers no uploads.
                        String lid = jsonObject.getString("lid");

                        // The split drops whitespace around commas, so "a.jpg , b.jpg" gives two
                        // paths; an empty imgPath gives one empty path.
                        items = Arrays.asList(imgPath.split("\\s*,\\s*"));
                        for (int j = 0; j < items.size(); j++) {
                            String str = items.get(j);
                            // Each image is a separate request; the last success moves on to
                            // the next record.
                            callApiforImageSync(lid, str);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                Log.e("sync DATA json", "" + mrssage.toString());
            }

            @Override
            public void onFailure(int requestCode, String mrssage, String error) {


            }

            @Override
            public void onNetworkFailure(int requestCode, String error) {

            }
        });


        JsonObject jsonObject = Functions.getClient().
                getJsonMapObject("assign_id", assignId,
                        "project_id",
                        prodId,
                        "engid",
                        sessionParam.id,
                        "a_date",
                        date,
                        "a_time",
                        time,
                        "lati",
                        lat,
                        "longi",
                        log,
                        "percent",
                        sDist,
                        "type",
                        sessionParam.type,
                        "remarks",
                        remark);
        Log.e("sync jsonObject", "" + assignId + "," + prodId + "," + vistorId + "," + date + "," + time + "," + lat
                + "," + log + "," + remark + ",imgPath= " + imgPath);
        baseRequest.callAPIPost(1, jsonObject, "api_pro_data.php");
    }

    /**
     * Sends one image file as the multipart part "upload[]" with lid as a form field. A new
     * BaseRequest and listener are created for each upload.
     */
    private void callApiforImageSync(String lid, String str) {
        baseRequest = new BaseRequest(ActOffline.this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int requestCode, String mrssage, Object data) {
                Log.e("upload JSONSTRING= ", "" + mrssage.toString());
                try {
                    JSONArray jsonMainNode = (JSONArray) data;
                    if (!(jsonMainNode == null || jsonMainNode.length() <= 0)) {


                            try {
                                JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);

                                // A reply without a "message" key throws before the count below,
                                // so that upload is not counted.
                                String message = jsonChildNode.getString("message");
                                // move on to the next stored record after its last image
                                if (++uploadedCount == items.size() && recordCount < totalRecord) {
                                    uploadedCount = 0;
                                    recordCount++;
                                    DoSyncData();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                    } else {
                        // An empty reply only shows a toast and is not counted, so recordCount
                        // stays on this record.
                        Toast.makeText(mContext, "Data not found", Toast.LENGTH_SHORT).show();
                    }
                    Log.e("", "image upload Json= " + mrssage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int requestCode, String mrssage, String error) {
                // A failed upload is not counted either, so the sync does not move past this
                // record.
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNetworkFailure(int requestCode, String error) {
                Toast.makeText(getApplicationContext(), "Please check net connection", Toast.LENGTH_SHORT).show();

            }
        });

        // The path string is used directly as the file location, and the part's filename is its
        // last path segment.
        File imageFile = new File(str);
        RequestBody requestBodyId = RequestBody.create(okhttp3.MultipartBody.FORM, lid);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imageFile);

        MultipartBody.Part body = MultipartBody.Part.
                createFormData("upload[]", imageFile.getName(), requestBody);
        baseRequest.callAPIPostImage1(1, body, requestBodyId);
    }

}

/*
 * An Android screen where a signed-in engineer records a site inspection for one project: a
 * work-status value and a quality rating from two spinners, a typed remark, one or more camera
 * photos, and the time and GPS position, which are filled in automatically. onCreate reads the
 * project from the launching intent and the role from SessionParam, then wires the views and
 * listeners. On submit, validation gates the form; with a connection, callApisubmit posts it and
 * callApiforImage uploads each photo against the returned ids; without one, offlinedata stores the
 * record in the local database. DoSyncData later replays stored records one at a time through
 * callApiSync and uploadMedia, indexed by recordCount, and empties the table once all have been
 * sent. The URL field carries the image path into every upload method, and the static
 * Config.latitude and Config.longitude carry the position between methods.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torbetro.gorakhpurpm.DB.DatabaseHelper;
import com.torbetro.gorakhpurpm.Model.MainCat;
import com.torbetro.gorakhpurpm.Model.SuperVisorBean;
import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.intro.GPSTracker;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.Functions;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.torbetro.gorakhpurpm.utility.Config;
import com.torbetro.gorakhpurpm.utility.ErrorLayout;
import com.torbetro.gorakhpurpm.utility.SessionParam;
import com.torbetro.gorakhpurpm.utility.Support;
import com.google.gson.JsonObject;
import com.mindorks.paracamera.Camera;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class holding Supervisor Inspection.
 */

public class ActNewSupervisorInspection extends BaseActivity implements LocationListener, AdapterView.OnItemSelectedListener {

    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult does not compare
     * it and opens the photo dialog for every result.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    TextView TxtRemark;
    /**
     * Snapshot of the local supervisor table, read once by GetDataFromLocal; DoSyncData picks its
     * next record by indexing this list with recordCount.
     */
    ArrayList<SuperVisorBean> arLocalData;
    /**
     * First address line found by getAddress. While it is null or empty, callApisubmit sends a
     * fixed address string in its place.
     */
    String currentadd;
    protected Context context;
    TextView tv_add_img, pro_nm, pro_dateti, tv_selectw, tv_qualitychk;
    EditText name_et;
    Spinner spinner;
    Spinner spinner_qualitychk;
    ImageView ivPic;
    Button update_btn;
    Camera camera;
    GPSTracker gps;
    DatabaseHelper db;
    EditText write_et;
    /**
     * Set once by dateandtime when the screen is created, as "yyyy/MM/dd" and a zero-padded
     * 12-hour "hh:mm AM/PM" string.
     */
    String adate = "", atime = "";
    /**
     * Filled from the intent extras in GetData; stays null when the extra is absent.
     */
    String proId = "";
    String proassignid;
    MyAdapter myadapter;
    TextView proNm_tv;
    String proNm = "";
    int diff = 0;
    private int REQUEST_CAMERA = 0;
    private ErrorLayout errorLayout;
    /**
     * Paths of the photos taken on this screen, in the order taken; MyAdapter displays this same
     * list, and offlinedata clears it after a local save.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    Dialog dialog = null;
    /**
     * Current image path. onActivityResult sets it to the newest photo, validation treats a
     * non-empty value as proof that a photo exists, and callApiforImage and uploadMedia read it at
     * call time, so callers set it before each upload.
     */
    String URL = "";
    ArrayList list;
    RecyclerView rvImages;
    LinearLayoutManager layoutManager;
    RelativeLayout rlMore;
    private SessionParam sessionParam;
    protected LocationManager locationManager;


    /**
     * recordCount is the index in arLocalData of the next record to sync, and totalRecord is how
     * many records were loaded; DoSyncData compares the two.
     */
    int recordCount = 0, totalRecord = 0;
    ArrayList<MainCat> arMainCat = new ArrayList<>();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Value chosen in the 0–100 work-status spinner, sent as "percent". DoSyncData overwrites it
     * with each stored record's value.
     */
    String sDist = "Select Work Status";
    /**
     * Value chosen in the quality spinner; the update button's listener blanks it for the JE role
     * before submitting.
     */
    String qualitychk = "Select Quality Type";
    /**
     * Fields filled by DoSyncData from the record at recordCount and read by callApiSync. The lat
     * and log locals in the click handlers shadow the fields of the same name and do not change
     * them.
     */
    String lanType = "", sWriteTxt = "", itemId = "", assignId = "", prodId = "", vistorId = "", date = "", time = "", lat = "", log = "", remark = "", imgPath = "";

    BaseRequest baseRequest;

    TextView prodatetime, prolatlong;
    LinearLayout ll_checkreport;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_supervisor_inspection);
        ButterKnife.bind(this);
        // Same preferences file that holds the "lag_type" language key read by GetSharedData.
        sharedPreferences = getSharedPreferences("mypref_haryana", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        TxtRemark = findViewById(R.id.TxtRemark);
        tv_qualitychk = findViewById(R.id.tv_qualitychk);

        proNm_tv = findViewById(R.id.pro_nm_tv);
        prolatlong = findViewById(R.id.pro_latlong);
        prodatetime = findViewById(R.id.pro_datetime);
        write_et = findViewById(R.id.name_et);
        update_btn = findViewById(R.id.update_btn);

        rvImages = findViewById(R.id.recycler_view);
        ivPic = findViewById(R.id.img_pic);
        rlMore = findViewById(R.id.rl_more);
        // Writes the time into prodatetime, so it has to run after that view is found on the lines
        // above.
        dateandtime();
        db = new DatabaseHelper(this);
        this.context = this;
        recordCount = 0;

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // If neither fine nor coarse location is granted, onCreate stops here. initViews, GetData,
        // the spinners and every click listener are then skipped, and sessionParam stays null.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // Asks the GPS provider for updates with no minimum time or distance; onLocationChanged
        // only logs them, and the position used by the form comes from GPSTracker through Config.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

        // Must run before the role checks below, because it creates sessionParam.
        initViews();
        GetData();

        ll_checkreport = findViewById(R.id.ll_checkreport);
//        << Codes start ll_checkreport >>
        if (sessionParam.type.equals("JE") || sessionParam.type.equalsIgnoreCase("JE") || sessionParam.type == "JE") {
            ll_checkreport.setVisibility(View.GONE);
        } else {
            if (sessionParam.type.equals("AC") || sessionParam.type.equalsIgnoreCase("AC") || sessionParam.type == "AC")
            {
                ll_checkreport.setVisibility(View.GONE);
            } else {
                ll_checkreport.setVisibility(View.VISIBLE);
            }

        }
//        << Codes End ll_checkreport >>

        // << Codes start Restrict >>
        Log.e("swaaa", sessionParam.type + "");
        // Chooses the app bar title by role: SE, AE, PE and CE get engineer titles (CE shares the
        // PE title), and any other role gets "Sent Report".
        if (sessionParam.type.equals("SE") || sessionParam.type.equalsIgnoreCase("SE") || sessionParam.type == "SE") {
            setAppBar("Sub Engineer", true);

        } else if (sessionParam.type.equals("AE") || sessionParam.type.equalsIgnoreCase("AE") || sessionParam.type == "AE")
        {
            setAppBar("Assistant Engineer", true);
        } else if (sessionParam.type.equals("PE") || sessionParam.type.equalsIgnoreCase("PE") || sessionParam.type == "PE")
        {
            setAppBar("Project Engineer", true);
        }
        else {
            if (sessionParam.type.equals("CE") || sessionParam.type.equalsIgnoreCase("CE") || sessionParam.type == "CE") {
                setAppBar("Project Engineer", true);
            }
            else {
                setAppBar("Sent Report ", true);
            }

        }
        // << Codes End Restrict >>

        if (Config.latitude != 0.0 && Config.longitude != 0.0) {
            getAddress(Config.latitude, Config.longitude);
        }
        rvImages.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(ActNewSupervisorInspection.this, LinearLayoutManager.HORIZONTAL, false);
        rvImages.setLayoutManager(layoutManager);
        // Shows the geocoded address and, if Config.latitude is still 0, stores the GPSTracker
        // position in Config for validation and submit.
        getcurrentlocation();

        // Loads the offline queue once. Records saved by offlinedata while this screen is open are
        // not added to arLocalData, so DoSyncData does not see them until the screen is created
        // again.
        GetDataFromLocal();
//        << Codes Start Listner >>
        Listner();
//        < Codes Start containing Hindi words >>
        tv_add_img = findViewById(R.id.tv_add_img);
        pro_nm = findViewById(R.id.pro_nm);
        pro_dateti = findViewById(R.id.pro_dateti);
        tv_selectw = findViewById(R.id.tv_selectw);
        name_et = findViewById(R.id.name_et);
        update_btn = findViewById(R.id.update_btn);

//        < Codes End containing Hindi words>>
        GetSharedData();

        // Opens the photo dialog when camera permission is held; otherwise it requests the
        // permission, and onRequestPermissionsResult then opens the dialog.
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ActivityCompat.checkSelfPermission(ActNewSupervisorInspection.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ActNewSupervisorInspection.this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CODE_PERMISSION);
                } else {
                    if (ActivityCompat.checkSelfPermission(ActNewSupervisorInspection.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ActNewSupervisorInspection.this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CODE_PERMISSION);
                    } else {
                        gotoAddProfileImage();
                    }
                }
            }
        });


        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // validation shows one alert for the first rule that fails and returns false;
                // nothing is sent or saved in that case.
                if (validation()) {

                    if (Support.isConnectingToInternet(ActNewSupervisorInspection.this)) {

                        // For JE the quality value is blanked, so the "qualitychk" key is posted
                        // as an empty string; every other role posts the spinner choice.
                        if (sessionParam.type.equals("JE") ||
                                sessionParam.type.equalsIgnoreCase("JE") ||
                                sessionParam.type == "JE") {
                            qualitychk = "";
                            callApisubmit();
                        } else {
                            callApisubmit();
                        }
                    } else {


                        // Offline path. Each path is joined with a trailing comma, so photos a.jpg
                        // and b.jpg give "a.jpg,b.jpg,"; callApiSync later splits this string back
                        // apart. The loop also leaves URL at the last path.
                        StringBuilder sb = new StringBuilder();
                        String lat = String.valueOf(Config.latitude);
                        String log = String.valueOf(Config.longitude);

                        for (int i = 0; i < imagePaths.size(); i++) {
                            URL = imagePaths.get(i).toString();
                            Log.d("PRINT", URL);
                            sb.append(imagePaths.get(i).toString() + ",");
                        }

                        Log.e("offlineIMG", sb.toString());
                        String sImage = String.valueOf(sb);
                        // Config.SNAME goes into the name column, and sDist is passed as the last
                        // argument, which offlinedata calls percentage.
                        offlinedata(proassignid, proId, Config.SNAME, adate, atime, lat, log, write_et.getText().toString().trim(), sImage, sDist);
                    }


                }

            }
        });
    }

    /**
     * Builds a new adapter over imagePaths each time a photo is added, so the list always shows every
     * picture taken on this screen.
     */
    public void setReciAdapterValue() {

        Log.e("", "imagePaths.size()= " + imagePaths.size());
        myadapter = new MyAdapter(this, imagePaths);
        rvImages.setAdapter(myadapter);
        myadapter.notifyDataSetChanged();
    }

    /**
     * Shows each photo path in imagePaths as a thumbnail in the horizontal list.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * Holds the caller's list object itself, so any change to imagePaths is what this adapter
         * shows.
         */
        private ArrayList<String> mDataset;
        private Context context;

        public MyAdapter(Context activity, ArrayList<String> myDataset) {
            this.mDataset = myDataset;
            this.context = activity;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_selected_pic, parent, false);
            MyAdapter.ViewHolder vh = new MyAdapter.ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final MyAdapter.ViewHolder holder, final int position) {
            // - get element from your data set at this position
            // - replace the contents of the view with that element
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decodes the whole file at full size on every bind; decodeFile returns null for a
            // path it cannot read, leaving the thumbnail empty.
            Bitmap bitmap = BitmapFactory.decodeFile(mDataset.get(position));
            holder.ivView.setImageBitmap(bitmap);

            Log.e("", "mDataset.size()= " + mDataset.size());

            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        // Return the size of your data set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView ivView;
            LinearLayout rlMain;

            public ViewHolder(View v) {
                super(v);
                ivView = v.findViewById(R.id.img_pic);
                rlMain = v.findViewById(R.id.ly_main);

            }
        }
    }

    /**
     * Reads every row of the supervisor table into SuperVisorBean objects, column by column by
     * name. The "super_id" column becomes the visitor id that callApiSync posts as
     * "supervisor_id".
     */
    private void GetDataFromLocal() {
        Cursor c = db.GetSuperVisorData();
        arLocalData = new ArrayList<>();
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                SuperVisorBean bean = new SuperVisorBean();
                bean.setRecordId(c.getString(c.getColumnIndex("id")));
                bean.setAssignId(c.getString(c.getColumnIndex("assign_id")));
                bean.setProId(c.getString(c.getColumnIndex("project_id")));
                bean.setVistorId(c.getString(c.getColumnIndex("super_id")));
                bean.setDate(c.getString(c.getColumnIndex("date")));
                bean.setTime(c.getString(c.getColumnIndex("time")));
                bean.setLat(c.getString(c.getColumnIndex("lat")));
                bean.setLog(c.getString(c.getColumnIndex("log")));
                bean.setRemark(c.getString(c.getColumnIndex("remark")));
                bean.setImgPath(c.getString(c.getColumnIndex("img_path")));
                bean.setsDist(c.getString(c.getColumnIndex("sDist")));

                arLocalData.add(bean);
            }

            // Updated only when rows exist; for an empty table totalRecord keeps its earlier
            // value, which is 0 on a new screen.
            totalRecord = arLocalData.size();
        }
        // The cursor is closed on both paths, including when the table is empty.
        c.close();
        Log.e("", "from db totalRecord= " + totalRecord);
    }

    public void GetSharedData() {
        lanType = sharedPreferences.getString("lag_type", "");

        Log.e("", "Resume lanType= " + lanType);

        // "hin" in any letter case selects the Hindi string resources; any other value, including
        // the empty default when the key is missing, selects English.
        if (lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")) {

            tv_add_img.setText(getResources().getString(R.string.tv_addmiage1));
            pro_nm.setText(getResources().getString(R.string.tv_pro_nm1));
            pro_dateti.setText(getResources().getString(R.string.tv_time1));
            tv_selectw.setText(getResources().getString(R.string.tv_select1));
            name_et.setHint(getResources().getString(R.string.name_et1));
            update_btn.setText(getResources().getString(R.string.update_btn1));
            tv_qualitychk.setText(getResources().getString(R.string.SelectQualityTypeHindi));
            TxtRemark.setText(getResources().getString(R.string.tv_rmark1));

        } else {
            tv_add_img.setText(getResources().getString(R.string.tv_addmiage));
            pro_nm.setText(getResources().getString(R.string.tv_pro_nm));
            pro_dateti.setText(getResources().getString(R.string.tv_time));
            tv_selectw.setText(getResources().getString(R.string.tv_select));
            name_et.setHint(getResources().getString(R.string.name_et));
            update_btn.setText(getResources().getString(R.string.update_btn));
            tv_qualitychk.setText(getResources().getString(R.string.SelectQualityTypeEng));
            TxtRemark.setText(getResources().getString(R.string.tv_rmark));


        }
    }

    /**
     * Example: at 15:07 HOUR gives 3 and AM_PM gives PM, so atime becomes "03:07 PM". Minutes
     * below 10 are zero-padded, so 9:05 gives "09:05 AM".
     */
    private void dateandtime() {
        Calendar date_1 = Calendar.getInstance();
        System.out.println("Current time => " + date_1.getTime());
        int sec = date_1.get(Calendar.SECOND);
        int min = date_1.get(Calendar.MINUTE);
        // HOUR is the 12-hour field, where noon and midnight read 0; the clock shows them as 12.
        int hour = date_1.get(Calendar.HOUR) == 0 ? 12 : date_1.get(Calendar.HOUR);
        int curAMPM = date_1.get(Calendar.AM_PM);

        String strAmPm = "";

        if (curAMPM == Calendar.AM) {
            strAmPm = "AM";
        } else {
            strAmPm = "PM";
        }

        String ismin = (min < 10) ? "0" + min : "" + min;
        String ishr = (hour < 10) ? "0" + hour : "" + hour;

        // The date pattern uses the device's default locale, and slashes separate year, month and
        // day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String date = df.format(date_1.getTime());

        Log.e("LOGDATA", Config.latitude + "\n" + Config.longitude + "\n" + Config.SID + "\n" + date);
        // Both values are fixed when the screen opens, so a record submitted later carries the
        // time the screen was opened, not the time it was sent.
        adate = date;
        Log.e("", "current AM= " + strAmPm);
        atime = ishr + ":" + ismin + " " + strAmPm;
        prodatetime.setText(atime);


    }

    //    <<Background Location Update >>
    @Override
    public void onLocationChanged(Location location) {
        // Only logs the update; it changes neither Config nor any field.
        Log.d("Lattitute", "lattitute" + location.getLatitude() + "longitute" + location.getLongitude());
    }


    //    <<Current location get data >>
    private void getcurrentlocation() {
        //        <<Calling GPS Tracker>>
        gps = new GPSTracker(ActNewSupervisorInspection.this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            Log.e("LATTITUTE AND LONGITUDE", latitude + "and" + longitude);
            getCompleteAddressString(latitude, longitude);

            if (Config.latitude == 0) {
                callApi(latitude, longitude);
            }
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert(ActNewSupervisorInspection.this);
        }
    }

    /**
     * Stores the position in the static Config fields, which validation, both submit paths and
     * onCreate's getAddress call read.
     */
    private void callApi(double latitude, double longitude) {
        Config.latitude = latitude;
        Config.longitude = longitude;

        Log.e("", "Supervisitor latitude= " + latitude + " longitude= " + longitude);
    }

    //    <<Get Data from access preivious screen>>

    public void GetData() {
        // Expects the extras "sPro_id", "sPro_name" and "assignid"; the project name is shown at
        // once and the ids are sent later.
        Intent intent = getIntent();
        proId = intent.getStringExtra("sPro_id");
        proNm = intent.getStringExtra("sPro_name");
        proassignid = intent.getStringExtra("assignid");

        proNm_tv.setText(proNm);
    }

    private void initViews() {
        sessionParam = new SessionParam(this);
        errorLayout = new ErrorLayout(findViewById(R.id.error_rl));
    }


    /**
     * Validate the form.
     */
    private boolean validation() {

        // String.valueOf(0.0) yields "0.0", which is why both "0" and "0.0" count as having no
        // position below.
        String lat = String.valueOf(Config.latitude);
        String log = String.valueOf(Config.longitude);

        Log.e("", "test lat=" + lat + " lng= " + log);

        sWriteTxt = write_et.getText().toString();
        // Only the exact value "0" counts as no work status here; the initial text in sDist passes
        // this rule.
        if (sDist.equals("0")) {
            errorLayout.showAlert(getAppString(R.string.selecttype), ErrorLayout.MsgType.Error);
        } else if (TextUtils.isEmpty(sWriteTxt)) {
            errorLayout.showAlert(getAppString(R.string.write_here), ErrorLayout.MsgType.Error);
        } else if (TextUtils.isEmpty(URL)) {
            errorLayout.showAlert(getAppString(R.string.sel_image), ErrorLayout.MsgType.Error);
        } else if (lat.equals("0") || lat.equals("0.0") || log.equals("0") || log.equals("0.0")) {
            errorLayout.showAlert(getAppString(R.string.your_location), ErrorLayout.MsgType.Error);
            getcurrentlocation();
        } else {
            return true;
        }
        return false;
    }


    /**
     * Handles four view ids. Its update branch submits without blanking qualitychk for JE, and
     * bt_sync is the only path in this code that reaches DoSyncData.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pic:

                if (ActivityCompat.checkSelfPermission(ActNewSupervisorInspection.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CODE_PERMISSION);
                } else {
                    if (ActivityCompat.checkSelfPermission(ActNewSupervisorInspection.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ActNewSupervisorInspection.this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CODE_PERMISSION);
                    } else {
                        gotoAddProfileImage();
                    }
                }
                break;
            case R.id.update_btn:
                if (validation()) {

                    if (Support.isConnectingToInternet(ActNewSupervisorInspection.this)) {
                        callApisubmit();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        String lat = String.valueOf(Config.latitude);
                        String log = String.valueOf(Config.longitude);

                        for (int i = 0; i < imagePaths.size(); i++) {
                            URL = imagePaths.get(i).toString();
                            Log.d("PRINT", URL);
                            sb.append(imagePaths.get(i).toString() + ",");
                        }

                        Log.e("offlineIMG", sb.toString());
                        String sImage = String.valueOf(sb);
                        offlinedata(proassignid, proId, Config.SNAME, adate, atime, lat, log, write_et.getText().toString().trim(), sImage, sDist);

                    }


                }
                break;
            case R.id.bt_sync:

                DoSyncData();
                break;
            case R.id.rl_more:
                if (ActivityCompat.checkSelfPermission(ActNewSupervisorInspection.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CODE_PERMISSION);
                } else {
                    if (ActivityCompat.checkSelfPermission(ActNewSupervisorInspection.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ActNewSupervisorInspection.this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CODE_PERMISSION);
                    } else {
                        gotoAddProfileImage();
                    }
                }
                break;

        }
    }

    private void offlinedata(String assignid, String proId, String namesuper, String adate, String atime, String lat, String log,
                             String write, String sImage, String percentage) {
        // The remark is trimmed before storing; imgPath is the comma-joined path string built by
        // the caller.
        boolean isInsert = db.InsertSuperVisorData(assignid, proId, namesuper, adate, atime, lat, log, write, sImage, percentage);
        if (isInsert == true) {
            Toast.makeText(ActNewSupervisorInspection.this, "sucessfully save data in your local database", Toast.LENGTH_SHORT).show();
            // After a successful save the photo, remark, image list and URL are reset, but the
            // spinners keep their choices; on failure the form is left as it is.
            ivPic.setImageResource(R.drawable.no_img);
            write_et.setText("");
            imagePaths.clear();
            URL = "";
            setReciAdapterValue();

        } else {
            Toast.makeText(ActNewSupervisorInspection.this, "not saved data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call sends one record. With three stored records, calls one to three send indexes 0, 1
     * and 2, each advancing recordCount only when callApiSync succeeds; the fourth call finds
     * recordCount 3, not below totalRecord 3, and deletes the table. A failed post leaves
     * recordCount unchanged, so the same record is sent again.
     */
    private void DoSyncData() {
        Log.e("", "from db totalRecord= " + totalRecord + " recordCount= " + recordCount);

        if (Support.isConnectingToInternet(ActNewSupervisorInspection.this)) {


            if (arLocalData.size() > 0 && recordCount < totalRecord) {
                itemId = arLocalData.get(recordCount).getRecordId();
                assignId = arLocalData.get(recordCount).getAssignId();
                prodId = arLocalData.get(recordCount).getProId();
                vistorId = arLocalData.get(recordCount).getVistorId();
                date = arLocalData.get(recordCount).getDate();
                time = arLocalData.get(recordCount).getTime();
                lat = arLocalData.get(recordCount).getLat();
                log = arLocalData.get(recordCount).getLog();
                // Replaces the screen's own work-status choice with the stored one, so a later
                // online submit from this screen sends that value unless the spinner is changed
                // again.
                sDist = arLocalData.get(recordCount).getsDist();
                remark = arLocalData.get(recordCount).getRemark();
                remark = arLocalData.get(recordCount).getRemark();
                imgPath = arLocalData.get(recordCount).getImgPath();

                Log.e("", "itemId= " + itemId + " assignId= " + assignId + " prodId= " + prodId + " vistorId= " + vistorId + " date= " + date + " time=" + time);
                callApiSync();

            } else

                if ((arLocalData.size() > 0) && (recordCount >= totalRecord))
                    DeletAllData();
                else
                    Toast.makeText(ActNewSupervisorInspection.this, "data not found", Toast.LENGTH_SHORT).show();

        } else
            Toast.makeText(ActNewSupervisorInspection.this, "Please Check your internet connection", Toast.LENGTH_SHORT).show();

    }

    /**
     * Empties both the table and the in-memory list and resets recordCount; totalRecord keeps its
     * old value, and with the list empty DoSyncData reports "data not found".
     */
    public void DeletAllData() {
        db.deleteAllFromSuperVisorTable();
        arLocalData.clear();
        // This cursor is opened only to log how many rows remain.
        Cursor c = db.GetSuperVisorData();
        Log.e("", "from db totalRecord= " + totalRecord + " recordCount= " + recordCount + " arLocalData.size()= " + arLocalData.size() + " c.getCount()= " + c.getCount());
        c.close();

        recordCount = 0;
    }


    /**
     * Posts the inspection form, then uploads each photo of imagePaths against every "lid" the server
     * returns.
     */
    private void callApisubmit() {
        baseRequest = new BaseRequest<>(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int reqCode, String resp, Object object) {

                // Every element must carry "lid", and each photo is uploaded once per lid: two
                // lids and three photos give six uploads. An element without "lid" throws
                // JSONException, which is caught, and the loop moves on.
                JSONArray Jarray = (JSONArray) object;
                for (int i = 0; i < Jarray.length(); i++) {

                    try {
                        String lid = Jarray.getJSONObject(i).getString("lid");
                        Log.e("", "SubEngineer Inspection Lid= " + lid);
                        for (int j = 0; j < imagePaths.size(); j++) {
                            // callApiforImage reads URL instead of taking the path as an argument,
                            // so URL has to be set just before each call.
                            URL = imagePaths.get(j).toString();
                            Log.d("PRINT=", URL);

                            callApiforImage(lid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                Log.e("DATA", resp.toString());
            }

            @Override
            public void onFailure(int reqCode, String resp, String error) {
                Toast.makeText(getApplicationContext(), "Something error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int reqCode, String resp) {
                Toast.makeText(getApplicationContext(), "Please check net connection", Toast.LENGTH_SHORT).show();
            }
        });

        String lat = String.valueOf(Config.latitude);
        String log = String.valueOf(Config.longitude);

        // The only difference between the two branches is the "address" value: the fixed string
        // when currentadd is null or empty, otherwise the geocoded line.
        if (TextUtils.isEmpty(currentadd)) {
            JsonObject jsonObject = Functions.getClient().getJsonMapObject("assign_id", proassignid, "project_id", proId, "engid", sessionParam.id, "a_date", adate, "a_time", atime, "lati", lat, "longi", log, "percent", sDist, "type", sessionParam.type, "qualitychk", qualitychk, "address", "Bilandpur, Gorakhpur, Uttar Pradesh 273001", "remarks", write_et.getText().toString());
            Log.e("jsonObject", proassignid + proId + "e_id= " + sessionParam.id + adate + atime + lat + log + write_et.getText().toString());

            baseRequest.callAPIPost(1, jsonObject, "api_pro_data.php");
        } else {
            JsonObject jsonObject = Functions.getClient().getJsonMapObject("assign_id", proassignid, "project_id", proId, "engid", sessionParam.id, "a_date", adate, "a_time", atime, "lati", lat, "longi", log, "percent", sDist, "type", sessionParam.type, "qualitychk", qualitychk, "address", currentadd, "remarks", write_et.getText().toString());
            Log.e("jsonObject", proassignid + proId + "e_id= " + sessionParam.id + adate + atime + lat + log + write_et.getText().toString());

            baseRequest.callAPIPost(1, jsonObject, "api_pro_data.php");
        }
    }

    private void callApiforImage(String id) {

        // Each upload replaces the shared baseRequest field with a new request object, so the
        // field refers only to the most recent one.
        baseRequest = new BaseRequest<>(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int reqCode, String resp, Object object) {
                Log.e("JSONSTRING", resp);
                try {
                    JSONArray jsonArray = (JSONArray) object;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        try {
                            JSONObject objJson = jsonArray.getJSONObject(0);
                            String msg = objJson.getString("message");

                            Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT).show();
                            // Each successful upload shows the server's "message" and calls
                            // onBackPressed, so the first upload to succeed closes the screen,
                            // even with more photos in flight.
                            onBackPressed();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, "No Data", Toast.LENGTH_SHORT).show();
                    }
                    Log.e("", "image upload Json= " + resp);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(int reqCode, String resp, String error) {
                Toast.makeText(getApplicationContext(), "Something error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int reqCode, String resp) {
                Toast.makeText(getApplicationContext(), "Please check net connection", Toast.LENGTH_SHORT).show();
            }
        });
        // The file comes from URL as it stands at this moment, so it is the path the caller set
        // just before this call.
        File file = new File(URL);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The photo goes as multipart part "upload[]", and the lid is sent alongside it as a form
        // text body.
        MultipartBody.Part imgFile = MultipartBody.Part.createFormData("upload[]", file.getName(), requestBody);
        RequestBody requestID = RequestBody.create(MultipartBody.FORM, id);
        baseRequest.callAPIPostImage1(1, imgFile, requestID);
    }


    public void gotoAddProfileImage() {
        // Any dialog already open is dismissed first, so only one picker is showing at a time.
        if (dialog != null)
            dialog.dismiss();
        dialog = new Dialog(ActNewSupervisorInspection.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_pic_alert_view);
        dialog.setTitle("Upload Image");
        final TextView tv_take_cam = dialog.findViewById(R.id.take_camera);

        tv_take_cam.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                try {
                    // Choosing the camera sets diff, starts the capture and closes the dialog; an
                    // exception on this path is caught and ignored.
                    diff = 2;
                    captureImage();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {

                }

            }
        });
        dialog.show();
    }

    //    <<Camera Code set >>
    private void captureImage() {
        // Photos are JPEG at compression 75 with a target height of 1000 px; onActivityResult
        // matches the result against Camera.REQUEST_TAKE_PHOTO.
        camera = new Camera.Builder()
                .resetToCorrectOrientation(true)// it will rotate the camera bitmap to the correct orientation from meta data
                .setTakePhotoRequestCode(1)
                .setImageFormat("jpeg")
                .setCompression(75)
                .setImageHeight(1000)// it will try to achieve this height as close as possible maintaining the aspect ratio;
                .build(ActNewSupervisorInspection.this);
        try {
            camera.takePicture();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // camera stuff
        if (requestCode == Camera.REQUEST_TAKE_PHOTO) {
            try {
                String imgPath = camera.getCameraBitmapPath();
                if (imgPath != null) {
                    URL = imgPath;
                    imagePaths.add(imgPath);
                    setReciAdapterValue();


                } else {
                    Toast.makeText(getApplicationContext(),
                            "Picture not taken!", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the photo dialog after any permission result, whether or not it was granted.
        gotoAddProfileImage();
    }

    /**
     * Posts the queued record fields held in the item fields set by DoSyncData, then uploads the
     * record's stored photos (imgPath) for every returned "lid" and moves on to the next record.
     */
    private void callApiSync() {
        baseRequest = new BaseRequest<>(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int reqCode, String resp, Object object) {

                // Shows the raw server response before it is parsed.
                Toast.makeText(getApplicationContext(), "" + object.toString(), Toast.LENGTH_SHORT).show();
                JSONArray Jarray = (JSONArray) object;
                for (int i = 0; i < Jarray.length(); i++) {

                    try {
                        String lid = Jarray.getJSONObject(i).getString("lid");
                        // Splits on commas and any spaces around them; Java's split drops trailing
                        // empty strings, so the stored "a.jpg,b.jpg," yields a.jpg and b.jpg, and
                        // URL is set before each uploadMedia call.
                        for (String path : imgPath.split("\\s*,\\s*")) {
                            URL = path;
                            uploadMedia(lid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Advances to the next record once this post succeeds; the photo uploads started
                // above may still be running.
                recordCount++;
                Log.e("sync DATA json", resp.toString());
            }

            @Override
            public void onFailure(int reqCode, String resp, String error) {
                Toast.makeText(getApplicationContext(), "Some thing error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int reqCode, String resp) {
                Toast.makeText(getApplicationContext(), "Please check net connection", Toast.LENGTH_SHORT).show();
            }
        });

        // Unlike callApisubmit this sends "supervisor_id" instead of "engid" and no address. type
        // comes from the current session, and qualitychk from the screen's current selection
        // rather than from the stored record.
        JsonObject jsonObject = Functions.getClient().getJsonMapObject("assign_id", assignId, "project_id", prodId, "supervisor_id", vistorId, "a_date", date, "a_time", time, "lati", lat, "longi", log, "type", sessionParam.type, "percent", sDist, "qualitychk", qualitychk, "remarks", remark);

        Log.e("sync jsonObject", sDist + "," + prodId + "," + vistorId + "," + date + "," + time + "," + lat + "," + log + "," + remark + ",imgPath= " + imgPath);

        baseRequest.callAPIPost(1, jsonObject, "api_pro_data.php");
    }

    /**
     * Uploads the file at URL as part "upload[]", tagged with the synced record's lid.
     */
    private void uploadMedia(String lid) {

        baseRequest = new BaseRequest<>(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int reqCode, String resp, Object object) {

                Toast.makeText(getApplicationContext(), "JSON" + resp, Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onFailure(int reqCode, String resp, String error) {
                Toast.makeText(getApplicationContext(), "Some thing error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int reqCode, String resp) {
                Toast.makeText(getApplicationContext(), "Please check net connection", Toast.LENGTH_SHORT).show();
            }
        });
        // The path is taken from URL as callApiSync set it just before this call.
        File file = new File(URL);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part imgFile = MultipartBody.Part.createFormData("upload[]", file.getName(), requestBody);

        RequestBody requestID = RequestBody.create(MultipartBody.FORM, lid);
        baseRequest.callAPIPostImage1(1, imgFile, requestID);
    }


    private String getCompleteAddressString(double latitude, double longitude) {
        String strAdd = "";
        // Uses the default locale, so address text follows the device language.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null) {
                // Returns the empty strAdd, via the catch below, when the geocoder yields an empty
                // list, because get(0) then throws.
                Address returnedAddress = addresses.get(0);
//                <<Codes start stradress builder >>
                StringBuilder strReturnedAddress = new StringBuilder("");
                // Address lines are joined with no separator: lines "A" and "B" give "AB".
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i));
                }
                strAdd = strReturnedAddress.toString();
                Log.w("My Current loction", strReturnedAddress.toString());
                prolatlong.setText(strAdd);
            } else {
                Log.w("My Current loction", "" + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current loction", "Canont get Address!");
        }
        return strAdd;
    }

    public void Listner() {
        list = new ArrayList();
        // Fills the work-status spinner with "0" through "100", 101 entries; choosing "0" fails
        // validation.
        for (int i = 0; i <= 100; i++) {
            list.add(String.valueOf(i));

        }
        spinner = findViewById(R.id.spinner_search);
        spinner_qualitychk = findViewById(R.id.spinner_qualitychk);
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(this);

        // Quality choices are four fixed English labels; the chosen text is sent as is in
        // "qualitychk".
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Low");
        spinnerArray.add("Poor");
        spinnerArray.add("Average");
        spinnerArray.add("Good");

        ArrayAdapter adapter1 = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, spinnerArray);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_qualitychk.setAdapter(adapter1);
        spinner_qualitychk.setOnItemSelectedListener(this);

    }


    public void Shiftdata() {
        arMainCat = new ArrayList<MainCat>();
        // Builds 21 entries with ids 1 to 21: index 0 is the placeholder and indexes 1 to 20 are
        // five-point bands, so i = 3 gives id "4" and name "10-15".
        for (int i = 0; i <= 20; i++) {

            MainCat home_image = new MainCat();
            int ii = i + 1;
            home_image.setCatId(String.valueOf(ii));
            switch (i) {

                case 0:
                    home_image.setCatName("Select Work Status");
                    home_image.setCatDsc("Select Work Status");
                    break;
                case 1:
                    home_image.setCatName("0-5");
                    break;

                case 2:
                    home_image.setCatName("5-10");
                    break;

                case 3:
                    home_image.setCatName("10-15");
                    break;

                case 4:
                    home_image.setCatName("15-20");
                    break;

                case 5:
                    home_image.setCatName("20-25");
                    break;

                case 6:
                    home_image.setCatName("25-30");
                    break;

                case 7:
                    home_image.setCatName("30-35");
                    break;

                case 8:
                    home_image.setCatName("35-40");
                    break;

                case 9:
                    home_image.setCatName("40-45");
                    break;

                case 10:
                    home_image.setCatName("45-50");
                    break;

                case 11:
                    home_image.setCatName("50-55");
                    break;
                case 12:
                    home_image.setCatName("55-60");
                    break;

                case 13:
                    home_image.setCatName("60-65");
                    break;

                case 14:
                    home_image.setCatName("65-70");
                    break;

                case 15:
                    home_image.setCatName("70-75");
                    break;

                case 16:
                    home_image.setCatName("75-80");
                    break;

                case 17:
                    home_image.setCatName("80-85");
                    break;

                case 18:
                    home_image.setCatName("85-90");
                    break;
                case 19:
                    home_image.setCatName("90-95");
                    break;
                case 20:
                    home_image.setCatName("95-100");
                    break;

                default:
                    home_image.setCatName("Select Work Status");
                    home_image.setCatDsc("Select Work Status");
                    break;
            }
            arMainCat.add(home_image);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any spinner other than the work-status one is treated as the quality spinner.
        if (parent == spinner) {
            sDist = parent.getItemAtPosition(position).toString();
        } else {
            qualitychk = parent.getItemAtPosition(position).toString();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {

            // Asks for one result; an empty or null list leaves currentadd as it was.
            List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
            // the geocoder may find no address for the position
            if (null != listAddresses && listAddresses.size() > 0) {
                String address = listAddresses.get(0).getAddressLine(0);

                currentadd = address;

                Log.v("IGA", "Address" + address);
            }


        } catch (IOException e) {
            // A geocoder I/O failure is shown to the user as a toast, and currentadd is left
            // unchanged.
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the GPS updates registered in onCreate.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}

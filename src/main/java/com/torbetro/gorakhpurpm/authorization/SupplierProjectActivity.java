/*
 * Home screen for a signed-in user. It fetches the user's projects from the server into a list
 * that the search box filters, shows how many records sit in the local database, and offers a
 * navigation drawer whose entries open other screens, download a project report or log out.
 * Identity comes from SessionParam, whose id and type go into the project request. The chosen
 * language lives in shared preferences, and picking another one saves it and restarts this screen.
 * A profile photo taken by camera or picked from the gallery is shown, its path is kept in
 * Config.IMAGE_PATH, and uploadMedia sends that file. onCreate binds the views before InitIds and
 * GetSharedData use them, and GetSharedData calls setAppBar, which sets the drawer that the click
 * handlers need.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torbetro.gorakhpurpm.DB.DatabaseHelper;
import com.torbetro.gorakhpurpm.Model.StdData10;
import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.adapter.CustomAllProjectAdpt;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.Functions;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.torbetro.gorakhpurpm.utility.Config;
import com.torbetro.gorakhpurpm.utility.ErrorLayout;
import com.torbetro.gorakhpurpm.utility.SessionParam;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

public class SupplierProjectActivity extends BaseActivity {

    long back_pressed = 0;
    int backpress = 0;
    CustomAllProjectAdpt projectAdpt;
    TextView name_tv, changePass, engProfile, aboutUs, my_recharges_tv, countoflinedata, version_tv;
    RecyclerView projectListRv;
    BaseRequest baseRequest;
    SessionParam sessionParam;
    Context context;
    /**
     * Replaced, not refilled, on each project response; the same list goes to the adapter built in
     * SetNewAdapter.
     */
    ArrayList<StdData10> std10List = new ArrayList<>();
    LinearLayout llUpdate;
    AlertDialog.Builder alertDialogBuilder;
    /**
     * Name of a second preference file, read in onCreate only to log whether a "pass" value is
     * stored.
     */
    String MY_PREFS_NAME = "sharepre";
    DatabaseHelper db;
    String userName, userPhoto;
    TextView version_tv1, my_logout, history, offline_tv, my_eng_profile, history_tv, offline_tv1, my_change_password, mdmsg, feedback, my_eng_report, my_about, sup_id, sup_name, sup_divison, sup_city, contact;
    TextView contact_us_tv, share_us_tv, settings_tv, tv_name, tv_contactno;
    RadioGroup radioLanGroup;
    RadioButton radioEng, radioHin;
    String lanType = "";
    SharedPreferences.Editor editor;
    /**
     * sharedPreferences holds the language key "lag_type" and "default_gmail"; editor writes to
     * the same file.
     */
    SharedPreferences sharedPreferences, sharedpreferences;
    Dialog dialog = null;
    Snackbar snackbar;
    EditText searchBox;
    /**
     * diff records the image source last chosen (1 gallery, 2 camera); i holds the latest offline
     * record count.
     */
    int diff = 0, i;
    DrawerLayout drawer;
    ImageView userIv, btn_addProject;
    CircleImageView profile;
    LinearLayout llSnackbar;
    private ErrorLayout errorLayout;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Base address of the report endpoint; CallDownlaodReportAPI appends the session user id.
     */
    String url = "https://www.pm-portal.example/uppm/gaapi/apidashboardexcel.php?userid=";
    String updateStatus = "";
    /**
     * Starts at zero, so the first back press always falls in the snackbar branch of ExitBar.
     */
    private long backPressedTime;
    String defalut_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_supplier_project);
        Log.e("Latlong", Config.latitude + "\n" + Config.longitude);
        ButterKnife.bind(this);
        // GetSharedData reads the language choice and default email from this file, and
        // onRadioButtonClicked writes to it through the editor made here.
        sharedPreferences = getSharedPreferences("mypref_haryana", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sessionParam = new SessionParam(getApplicationContext());
        userName = sessionParam.name;
        userPhoto = sessionParam.photo;
        String type = sessionParam.type;
        Log.e("home id=", " home id= " + sessionParam.id + " type=" + type + "devision= " + sessionParam.division);
        Log.e("SESSION", sessionParam.division);
        Log.e("myyy", userPhoto + " home userName= " + userName + " type= " + type);
        // Both Config fields get the session name, not the id.
        Config.SID = userName;
        Config.SNAME = userName;

        countoflinedata = findViewById(R.id.tv_countofline);
        feedback = findViewById(R.id.my_profile_tv1);
        mdmsg = findViewById(R.id.my_md_msg);
        changePass = findViewById(R.id.my_change_password);
        engProfile = findViewById(R.id.my_eng_profile);
        aboutUs = findViewById(R.id.my_about);
        my_recharges_tv = findViewById(R.id.my_recharges_tv);
        contact_us_tv = findViewById(R.id.contact_us_tv);
        share_us_tv = findViewById(R.id.share_us_tv);
        name_tv = findViewById(R.id.name_tv);
        settings_tv = findViewById(R.id.settings_tv);
        version_tv = findViewById(R.id.version_tv);
        history = findViewById(R.id.history_tv);
        sup_id = findViewById(R.id.sup_id);
        sup_name = findViewById(R.id.sup_name);
        sup_divison = findViewById(R.id.sup_divison);
        sup_city = findViewById(R.id.sup_city);
        contact = findViewById(R.id.sup_contact);
        my_eng_report = findViewById(R.id.my_eng_report);
        offline_tv = findViewById(R.id.offline_tv);
        userIv = findViewById(R.id.user_iv);
        llSnackbar = findViewById(R.id.ll_main_home);
        llUpdate = findViewById(R.id.ll_update_view);
        projectListRv = findViewById(R.id.rc_view_samachar);
        radioLanGroup = findViewById(R.id.radioLan_group);
        radioEng = findViewById(R.id.radioEng);
        radioHin = findViewById(R.id.radioHin);
        searchBox = findViewById(R.id.et_search);
        // Each keystroke is passed to the adapter's filter; until the first project response
        // creates projectAdpt, typing filters nothing.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (projectAdpt != null) {
                    projectAdpt.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets up the list and starts the project request; its success callback later builds the
        // adapter.
        initViews(userName);
        alertDialogBuilder = new AlertDialog.Builder(this);
        // The offline count below reads through this helper, so it must exist before
        // CountOfflineData runs.
        db = new DatabaseHelper(this);
        btn_addProject = findViewById(R.id.btn_addProject);
        profile = findViewById(R.id.profile_image);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAddProfileImage();
            }
        });
        btn_addProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SupplierProjectActivity.this, Act_AddNewProject.class));
            }
        });
        // InitIds attaches listeners to mdmsg, feedback and offline_tv, which are bound above, so
        // it has to run after them; GetSharedData then relabels the views InitIds binds and
        // creates the drawer through setAppBar.
        InitIds();
        GetSharedData();
        CountOfflineData();
        sup_id.setText(sessionParam.id);
        sup_name.setText(sessionParam.name);
        sup_city.setText(sessionParam.city);
        contact.setText(sessionParam.contact_no);
        context = this;
        back_pressed = System.currentTimeMillis();
        backpress = 0;
        // The stored "pass" value and the intent extra are only checked for presence and logged;
        // nothing else here reads them.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String restoredText = prefs.getString("pass", null);
        Log.e("restoredText", "" + (restoredText != null));
        Log.e("pass", "" + (getIntent().getStringExtra("pass") != null));
        // Runs last among the setup steps; it needs llUpdate, bound above.
        ShowUpdate();
    }

    /**
     * Binds the drawer entries and gives each a click handler. Every handler also calls
     * CloseOpenDrawar, which closes the drawer because the entry was tapped while it was open.
     */
    public void InitIds() {
        tv_name = findViewById(R.id.tv_name);
        tv_contactno = findViewById(R.id.tv_contactno);
        my_eng_report = findViewById(R.id.my_eng_report);
        my_about = findViewById(R.id.my_about);
        my_eng_profile = findViewById(R.id.my_eng_profile);
        my_change_password = findViewById(R.id.my_change_password);
        history_tv = findViewById(R.id.history_tv);
        // offline_tv1 and version_tv1 refer to the same views already held in offline_tv and
        // version_tv; labels are set through offline_tv1, the click listener through offline_tv.
        offline_tv1 = findViewById(R.id.offline_tv);
        my_logout = findViewById(R.id.my_logout);
        version_tv1 = findViewById(R.id.version_tv);

        my_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                CloseOpenDrawar();
            }
        });
        history_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), HistoryListActivity.class));
                CloseOpenDrawar();
            }
        });
        my_eng_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SupplierProjectActivity.this, EngProfileActivity.class));
                CloseOpenDrawar();
            }
        });
        my_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
                CloseOpenDrawar();
            }
        });
        mdmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MDMsgActivity.class));
                CloseOpenDrawar();
            }
        });
        // logout only shows a confirmation; the drawer toggles right away, before the user
        // answers.
        my_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
                CloseOpenDrawar();
            }
        });
        my_eng_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the report request; the download prompt appears later from its success
                // callback.
                CallDownlaodReportAPI();
                CloseOpenDrawar();
            }
        });
        offline_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActOffline.class));
                CloseOpenDrawar();
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Feedback.class));
                CloseOpenDrawar();
            }
        });
    }

    /**
     * Shows the update banner only when the stored status is exactly "0"; any other value hides
     * it. Tapping the banner opens the prompt from app_msgUpdate.
     */
    public void ShowUpdate() {
        updateStatus = SessionParam.getUpdateStatus(this);
        Log.e("", "home updateStatus= " + updateStatus);
        if (updateStatus.equals("0")) {
            llUpdate.setVisibility(View.VISIBLE);
        } else {
            llUpdate.setVisibility(View.GONE);
        }
        // The listener is attached in both cases, but a GONE banner cannot be tapped.
        llUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app_msgUpdate(SupplierProjectActivity.this, getResources().getString(R.string.soft_update_txt), "", SupplierProjectActivity.this);
            }
        });
    }

    /**
     * Static prompt. OK opens the store page (or says it can't, with no app to open it) and
     * finishes the given activity; CANCEL only dismisses. Button colours are set after show(),
     * because getButton returns the buttons only once the dialog has been shown.
     */
    public static void app_msgUpdate(final Context context, String title_msg, String msg2, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Html.fromHtml(title_msg + " "));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torbetro.upadministration&hl=en")));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, "Some thing error", Toast.LENGTH_SHORT).show();
                }
                // Placed after the try/catch, so it runs whether the store page opened or the
                // toast was shown.
                activity.finish();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.log_col));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.log_col));
    }

    /**
     * Counts the rows of the cursor from the database helper and shows the number; the cursor is
     * closed right after counting, since only its size is needed. Called from onCreate and again
     * from onResume.
     */
    private void CountOfflineData() {
        Cursor cursor = db.GetSuperVisorData();
        i = cursor.getCount();
        cursor.close();
        Log.e("myoflinecount", String.valueOf(i));
        countoflinedata.setText(String.valueOf(i));
    }

    /**
     * Posts the session id and type to the project endpoint; on success the JSON array is turned
     * into StdData10 objects and a fresh adapter is installed. Both failure callbacks are empty,
     * so the list keeps whatever it showed before.
     */
    private void callApi(String id) {
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int resultCode, String message, Object object) {
                JSONArray jsonArray = (JSONArray) object;
                // The old list is emptied before the field points at the newly parsed one.
                if (std10List != null)
                    std10List.clear();
                std10List = baseRequest.getDataList(jsonArray, StdData10.class);
                SetNewAdapter();
            }

            @Override
            public void onFailure(int appErrorCode, String error, String message) {

            }

            @Override
            public void onNetworkFailure(int netErrorCode, String message) {

            }
        });
        // Arguments alternate key and value: "sid" maps to the session id, "type" to the session
        // type.
        JsonObject jsonObject = Functions.getClient().getJsonMapObject("sid", sessionParam.id,
                "type", sessionParam.type);
        baseRequest.callAPIPost(1, jsonObject, "api_project.php");
    }

    /**
     * Must run after projectListRv and version_tv are bound, since both are used here. The
     * version is shown as "<versionCode>.0", e.g. 12 becomes "Version : 12.0".
     */
    private void initViews(String id) {
        sessionParam = new SessionParam(mContext);
        errorLayout = new ErrorLayout(findViewById(R.id.error_rl));
        try {
            String versionCode = String.valueOf(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
            version_tv.setText("Version : " + versionCode + ".0");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        projectListRv.setLayoutManager(linearLayoutManager);
        projectListRv.setItemAnimator(new DefaultItemAnimator());
        callApi(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from GetSharedData with a title in the chosen language. Besides the toolbar it
     * assigns the drawer field and wires the toggle that shows the menu icon; CloseOpenDrawar and
     * onRadioButtonClicked use that field, so they rely on this having run.
     */
    @Override
    public void setAppBar(String title, boolean backIconVisibility) {
        Toolbar toolbar = findViewById(R.id.toolbar_default);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(backIconVisibility);
        getSupportActionBar().setDisplayShowHomeEnabled(backIconVisibility);
        getSupportActionBar().setTitle(title);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the on-screen keyboard, which may still be up from the search box, each
                // time the drawer opens.
                hideSoftKeyboard();
            }
        };
        drawer.setDrawerListener(toggle);
        // Matches the toggle icon to the drawer's current open or closed state.
        toggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, a back press only closes it; only a press with the drawer closed
        // reaches the exit check.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            ExitBar();
        }
    }

    /**
     * Toggles the drawer for the contact and share views; any other view id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_us_tv:
                CloseOpenDrawar();
                break;
            case R.id.share_us_tv:
                CloseOpenDrawar();
                break;
        }
    }

    /**
     * Sends a GET to the report address plus the session id. Each element of the returned array
     * supplies a "url", and each one opens its own download prompt; both failure callbacks show
     * the given message in a toast.
     */
    private void CallDownlaodReportAPI() {
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int resultCode, String message, Object object) {
                JSONArray jsonArray = (JSONArray) object;
                for (int i = 0; i < jsonArray.length(); i++) {
                    String content = jsonArray.optJSONObject(i).optString("url");
                    CallPopup(content);
                }
            }

            @Override
            public void onFailure(int appErrorCode, String error, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int netErrorCode, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        // Empty map: the user id travels in the address, not as a parameter.
        ArrayMap<String, String> map = new ArrayMap<>();
        baseRequest.callAPIGET(1, map, url + sessionParam.id);
    }

    /**
     * Reuses the one builder field, so each call overwrites its message and positive button before
     * creating the dialog. The only button added starts DownloadFile with the given url.
     */
    private void CallPopup(final String url) {
        alertDialogBuilder.setMessage("Downlaod Project Report");
        alertDialogBuilder.setPositiveButton("Download Now",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        DownloadFile(url);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Queues an .xls download into the "UP" folder of the public Downloads directory. The file
     * name carries the current millis, so repeated downloads do not overwrite each other. Any
     * failure is only logged.
     */
    public void DownloadFile(String url) {
        try {
            // This folder is made at the root of external storage, while the download itself goes
            // to a folder of the same name inside Downloads.
            File pdfFolder = new File(Environment.getExternalStorageDirectory() + "/UP");
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
            }
            DownloadManager downloadManager;
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Allowed on both Wi-Fi and mobile data, and the next step allows roaming as well.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            // The millis follow the text directly, e.g. 1234567 gives "UP/Project
            // Monitoring1234567.xls".
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "UP/Project Monitoring" + System.currentTimeMillis() + ".xls");
            request.setAllowedOverRoaming(true);
            request.allowScanningByMediaScanner();
            // The notification stays visible after the file finishes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // enqueue hands the request to the system download service; progress and completion
            // are handled there, outside this activity.
            downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the English header labels and checks the English radio button so the selector shows the
     * stored choice; the Hindi variant below does the same with the Hindi strings.
     */
    public void SetDataViaShareEng() {
        tv_name.setText(getResources().getString(R.string.tvname));
        tv_contactno.setText(getResources().getString(R.string.tvcontact));
        radioEng.setChecked(true);
    }

    public void SetDataViaShareHin() {
        tv_name.setText(getResources().getString(R.string.tvname1));
        tv_contactno.setText(getResources().getString(R.string.tvcontact1));
        radioHin.setChecked(true);
    }

    /**
     * setCancelable(false) keeps the dialog from closing on back or an outside tap, so the user
     * must pick Yes or No. Yes clears the stored session, opens the login screen and closes the
     * open activities through finishAllActivities; No passes no listener and just closes the
     * dialog.
     */
    private void logout() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sessionParam.clearPreferences(getApplicationContext());
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                finishAllActivities();
                            }
                        }).setNegativeButton("No", null).show();
    }

    /**
     * Toggles rather than closes. The drawer field is only assigned in setAppBar, so this depends
     * on GetSharedData having run in onCreate.
     */
    public void CloseOpenDrawar() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Two back presses within two seconds leave the app. A press at 10000 ms stores that time and
     * shows the snackbar; a second press at 11500 ms gives a difference of 1500, not over 2000, so
     * finishAllActivities runs. Had it come at 12500 ms, the difference of 2500 would show the
     * snackbar again and restart the window.
     */
    public void ExitBar() {
        long t = System.currentTimeMillis();
        Log.e("", "" + (t - backPressedTime));
        if (t - backPressedTime > 2000) {    // 2 secs
            backPressedTime = t;
            snackbar = Snackbar.make(llSnackbar,
                    "press back again to exit", Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.WHITE);
            // The message text and background are styled through the snackbar's own view;
            // setActionTextColor affects only an action, and none is added here.
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            sbView.setBackgroundResource(R.color.colorPrimary);
            snackbar.show();
        } else {
            finishAllActivities();
        }
    }

    /**
     * Builds a new adapter from the current list and the stored language code, replacing any
     * earlier one; the search box then filters whichever adapter is current.
     */
    public void SetNewAdapter() {
        projectAdpt = new CustomAllProjectAdpt(std10List, context, this, lanType);
        projectAdpt.setList(std10List);
        projectListRv.setAdapter(projectAdpt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts so the shown number follows records changed on other screens.
        CountOfflineData();
    }

    /**
     * The Hindi branch runs when "lag_type" equals "hin", ignoring case; any other value,
     * including no stored value, takes the English branch. Each branch relabels the drawer entries
     * and calls setAppBar, so this call also creates the drawer and must come after InitIds has
     * bound the labels.
     */
    public void GetSharedData() {
        lanType = sharedPreferences.getString("lag_type", "");
        defalut_email = sharedPreferences.getString("default_gmail", "");
        Log.e("", "Resume lanType= " + lanType);
        if (lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")) {
            SetDataViaShareHin();
            tv_name.setText(getResources().getString(R.string.tvname1));
            tv_contactno.setText(getResources().getString(R.string.tvcontact1));
            my_about.setText(getResources().getString(R.string.tv_about1));
            my_eng_profile.setText(getResources().getString(R.string.tv_profile1));
            my_change_password.setText(getResources().getString(R.string.tv_change1));
            history_tv.setText(getResources().getString(R.string.tv_history1));
            offline_tv1.setText(getResources().getString(R.string.tv_ofline1));
            my_logout.setText(getResources().getString(R.string.tv_logout1));
            my_eng_report.setText(getResources().getString(R.string.downlaod_report));
            setAppBar("प्रोजेक्ट मॉनिटरिंग गोरखपुर", true);
        } else {
            SetDataViaShareEng();
            tv_name.setText(getResources().getString(R.string.tvname));
            tv_contactno.setText(getResources().getString(R.string.tvcontact));
            my_eng_report.setText(getResources().getString(R.string.downlaod_report_eng));
            my_about.setText(getResources().getString(R.string.tv_about));
            my_eng_profile.setText(getResources().getString(R.string.tv_profile));
            my_change_password.setText(getResources().getString(R.string.tv_change));
            history_tv.setText(getResources().getString(R.string.tv_history));
            offline_tv1.setText(getResources().getString(R.string.tv_ofline));
            my_logout.setText(getResources().getString(R.string.tv_logout));
            setAppBar("Project Monitoring Gorakhpur", true);
        }
    }

    /**
     * Choosing a language stores it and restarts this screen, so onCreate relabels everything from
     * the saved value; any other view id only closes the drawer.
     */
    public void onRadioButtonClicked(View view) {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        switch (view.getId()) {
            case R.id.radioEng:
                editor.putString("lag_type", "eng");
                // commit writes synchronously, so the instance started next reads the new value in
                // GetSharedData.
                editor.commit();
                // Finishing before startActivity drops this instance, leaving only the fresh one
                // on the stack.
                finish();
                startActivity(new Intent(this, SupplierProjectActivity.class));
                break;
            case R.id.radioHin:
                editor.putString("lag_type", "hin");
                editor.commit();
                finish();
                startActivity(new Intent(this, SupplierProjectActivity.class));
                break;
        }
    }

    /**
     * Shows the source chooser for the profile photo. Any chooser still showing is dismissed
     * first, so repeated taps do not stack dialogs; the gallery entry sets diff to 1 and the
     * camera entry to 2 before launching the matching picker.
     */
    public void gotoAddProfileImage() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("Upload Image");
        TextView txt_gallery = dialog.findViewById(R.id.upload_gallery);
        txt_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                diff = 1;
                captureGallery();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        TextView txt_camRollFile = dialog.findViewById(R.id.take_camera);
        txt_camRollFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // If launching the camera throws, a toast appears and the chooser stays open,
                // since the dismiss is skipped.
                try {
                    diff = 2;
                    captureImage();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    System.out.print("CAMERAEXCEPTION" + e.toString());
                    Toast.makeText(getApplicationContext(), "Some thing error", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * The pick result returns to onActivityResult under SELECT_FILE with a content Uri in the
     * intent data.
     */
    private void captureGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    /**
     * No output file is given to the camera, so the result carries only a small bitmap under the
     * "data" extra, which onCaptureImageResult reads.
     */
    private void captureImage() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(i, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // For a camera result the thumbnail is saved first, which sets Config.IMAGE_PATH;
                // the media query below only decides whether an upload happens.
                onCaptureImageResult(data);
                String[] filePath = {MediaStore.Images.Media.DATA};
                // Queries the images on external storage and moves to the last row, taking its
                // path as the picture path; an empty path shows a toast instead of uploading.
                Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePath, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(filePath[0]);
                cursor.moveToLast();
                try {
                    String picturePath = cursor.getString(columnIndex);
                    if (TextUtils.isEmpty(picturePath)) {
                        Toast.makeText(getApplicationContext(), "Image Not Available", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("IMAGEPATH", picturePath);
                        // uploadMedia sends the file at Config.IMAGE_PATH, not the path read from
                        // the cursor.
                        uploadMedia(new SessionParam(getApplicationContext()).id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Please capture Image", Toast.LENGTH_SHORT).show();
            } else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
                // For a gallery pick, the chosen image's path is resolved, shown in the avatar and
                // stored in Config.IMAGE_PATH for uploadMedia; a null path skips all three.
                String picturePath = getPathFromCameraData(data, getApplicationContext());
                Log.i("PICTURE", "Path: " + picturePath);
                if (picturePath != null) {
                    Config.IMAGE_PATH = picturePath;
                    Uri fileUri = Uri.fromFile(new File(picturePath));
                    profile.setImageURI(fileUri);
                    uploadMedia(new SessionParam(getApplicationContext()).id);
                }

            }
        }
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column, reading only the
     * first row, or null when there is no row or no such column. The cursor is closed before
     * returning.
     */
    public static String getPathFromCameraData(Intent data, Context context) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        boolean found = cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        cursor.close();
        return picturePath;
    }

    /**
     * Writes the camera thumbnail to a JPEG file in the external storage root, then shows the
     * bitmap in the avatar.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 90 on the 0 to 100 scale.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The + is evaluated left to right, so the millis are incremented before becoming text:
        // 5000 ms gives "5001.jpg".
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + 1 + ".jpg");
        // Set before the write, so the path is recorded even if writing fails and only a stack
        // trace is printed.
        Config.IMAGE_PATH = String.valueOf(destination);
        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the stream on both success and failure.
                if (fo != null) fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        profile.setImageBitmap(thumbnail);
    }

    /**
     * Sends a multipart request with the image file as part "uploads" and the session id as a form
     * body. On success each array element's "engphoto" address is stored in Config.IMAGE_LINK and
     * loaded into the avatar, so the last element wins; a malformed element is logged and the loop
     * goes on.
     */
    private void uploadMedia(String id) {
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int resultCode, String message, Object object) {
                JSONArray jsonArray = (JSONArray) object;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        String pic = jsonArray.getJSONObject(i).getString("engphoto");
                        Config.IMAGE_LINK = pic;
                        // Picasso shows the placeholder drawable until the image has loaded.
                        Picasso.with(getApplicationContext()).load(pic).placeholder(getResources().getDrawable(R.drawable.user_male_circle_filled1600)).into(profile);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int appErrorCode, String error, String message) {
                Toast.makeText(getApplicationContext(), "Some thing error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int netErrorCode, String message) {
                Toast.makeText(getApplicationContext(), "Please check net connection", Toast.LENGTH_SHORT).show();
            }
        });
        // The file comes from Config.IMAGE_PATH, set either by onCaptureImageResult or by the
        // gallery branch of onActivityResult.
        File imgFile = new File(Config.IMAGE_PATH);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imgFile);
        MultipartBody.Part uploadImage = MultipartBody.Part.createFormData("uploads", imgFile.getName(), requestFile);
        RequestBody enc = RequestBody.create(MultipartBody.FORM, new SessionParam(getApplicationContext()).id);
        baseRequest.callAPIPostImage(1, uploadImage, enc);
    }
}

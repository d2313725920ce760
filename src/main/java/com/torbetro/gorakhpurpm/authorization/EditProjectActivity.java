/*
 * Shows a form for editing an existing project. The form is prefilled from the launching Intent's
 * extras, and its labels and hints come in Hindi or English depending on a stored preference. On
 * submit, validation() copies the trimmed field text into string fields and checks them, then
 * callAPI() posts the project id, user id, start-date text and release-fund text to the edit
 * endpoint; a successful reply opens SupplierProjectActivity and finishes this screen. Separately,
 * a dialog lets the user take a photo, pick a gallery image or pick any file. onActivityResult
 * turns each result into a filesystem path, appends it to imagePaths and rebuilds the horizontal
 * thumbnail strip through MyAdapter.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.Functions;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.torbetro.gorakhpurpm.utility.SessionParam;
import com.torbetro.gorakhpurpm.utility.Support;
import com.google.gson.JsonObject;
import com.mindorks.paracamera.Camera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies mContext, setAppBar and getAppString; they are used here
 * but not declared in this class.
 */
public class EditProjectActivity extends BaseActivity {
    /**
     * Request code for the any-file chooser; it differs from SELECT_PICTURE (4) and
     * REQUEST_CAMERA_PROFILE (100), so onActivityResult can tell the three kinds of result apart
     * by code alone.
     */
    private static final int FILE_SELECT_CODE = 0;
    EditText input_ProjectName, input_ProjectDescription;
    TextView input_StartDate, input_EndDate;
    TextView TxtDepartmentName, TxtPName, TxtEpanddate, TxtTotalFund, TxtProjectDescription, TxtReleaseFund, TxtTakePhoto;
    EditText input_expenditure, input_actualCost, Edtupcomingamount;
    Button rl_AddProject;

    /**
     * Filled from the launching Intent's string extras in InitIDs; sPro_id is the key that
     * callAPI() sends as pro_id, so the server knows which project to edit.
     */
    String sPro_id, sPro_name, Pro_division, Pro_cost, End_date, Pro_des;
    TextView editDepartmentname;
    LinearLayout btnupload;
    public static int SELECT_PICTURE = 4;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Snapshot of the trimmed form text, written by validation() and read afterwards by callAPI();
     * callAPI() sees only values captured by the last validation() call.
     */
    String ProjectName, StartDate, EndDate, ProjectDescription, sDist, actualCost, expenditure,reseasefund;
    String sDistId = "";
    private SessionParam sessionParam;
    BaseRequest baseRequest;
    /**
     * lanType holds the language code read from preferences; "hin" in any letter case selects
     * Hindi text, and anything else, including the empty default, selects English.
     */
    String filepath, lanType = "";
    ArrayList<String> namedepartment = new ArrayList<>();
    ArrayList<String> iddepartment = new ArrayList<>();
    LinearLayout btnAdd;
    RecyclerView rvImages;
    Camera camera;
    private int REQUEST_CAMERA_PROFILE = 100;
    String URL = "";
    /**
     * Every successfully resolved attachment path is appended here; each MyAdapter built in
     * setReciAdapterValue() reads this same list.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    RelativeLayout show_image;

    CardView cv_add_more;
    DatePickerDialog.OnDateSetListener enddate;
    DatePickerDialog.OnDateSetListener stardatee;
    /**
     * One Calendar shared by both date dialogs, so each dialog opens on whichever date was picked
     * last in either field.
     */
    Calendar myCalendar;
   MyAdapter myadapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_project);
        // The "lag_type" key in this private preferences file decides the display language in
        // GetSharedData().
        sharedPreferences = getSharedPreferences("mypref_haryana", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sessionParam =new SessionParam(this);
        // InitIDs() has to run before GetSharedData(), because GetSharedData() sets text on
        // input_ProjectName, rl_AddProject, TxtTakePhoto and others that InitIDs() looks up; in
        // the reverse order those fields would still be null.
        InitIDs();
        TxtDepartmentName = findViewById(R.id.TxtDepartmentName);
        TxtPName = findViewById(R.id.TxtPName);
        TxtEpanddate = findViewById(R.id.TxtEpanddate);
        TxtTotalFund = findViewById(R.id.TxtTotalFund);
        TxtProjectDescription = findViewById(R.id.TxtProjectDescription);
        TxtReleaseFund = findViewById(R.id.TxtReleaseFund);
        cv_add_more = findViewById(R.id.cv_add_more);
        show_image = findViewById(R.id.show_image);
        btnupload = findViewById(R.id.btnupload);
        rvImages = findViewById(R.id.recycler_view);
        btnAdd = findViewById(R.id.addimage);
        rvImages.setHasFixedSize(false);
        // A horizontal LinearLayoutManager lays the picked attachments out as a single scrolling
        // row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvImages.setLayoutManager(mLayoutManager);
        // Starts at the current date, so the first dialog opened from either field shows today.
        myCalendar = Calendar.getInstance();

        // GetSharedData() also writes localized prompt text into both date fields, and this
        // replaces the End_date text that InitIDs() put into input_EndDate.
        GetSharedData();

        btnupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        // The stardatee listener is read only when the field is tapped, which happens after
        // onCreate has assigned it further down, so the listener can safely be created after this
        // click handler.
        input_StartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(EditProjectActivity.this, stardatee, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        input_EndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(EditProjectActivity.this, enddate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Stores the picked date in the shared Calendar and shows it as dd-MM-yyyy; monthOfYear is
        // zero-based, so day 7 with month 0 is shown as 07-01 followed by the year.
        enddate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                // Locale.US keeps the formatted digits in ASCII whatever the device locale is.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                input_EndDate.setText(sdf.format(myCalendar.getTime()));
            }
        };

        // Same as the end-date listener but writes into input_StartDate; because both share
        // myCalendar, picking here also moves the date the end-date dialog will open on.
        stardatee = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                input_StartDate.setText(sdf.format(myCalendar.getTime()));
            }
        };
        // The submit button runs three steps in order: local validation, then a connectivity
        // check, and only then the network call, so callAPI() always sees freshly captured field
        // values.
        rl_AddProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validation()) {
                    if (Support.isConnectingToInternet(EditProjectActivity.this)) {
                        callAPI();
                    } else {
                        Toast.makeText(EditProjectActivity.this, "Please Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }

    /**
     * Picks Hindi or English for hints, labels, date prompts, button text and the app-bar title;
     * the Hindi branch runs when lanType matches "hin" ignoring case.
     */
    public void GetSharedData() {
        lanType = sharedPreferences.getString("lag_type", "");
        Log.e("", "Resume lanType= " + lanType);
        if (lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")) {
            input_ProjectName.setHint(getResources().getString(R.string.ed_project1));
            input_actualCost.setHint(getResources().getString(R.string.ed_projectcost1));
            Edtupcomingamount.setHint(getResources().getString(R.string.ed_releasefundhindi));
            input_expenditure.setHint(getResources().getString(R.string.ed_projectecost1));
            input_ProjectDescription.setHint(getResources().getString(R.string.ed_projectd1));
            rl_AddProject.setText(getResources().getString(R.string.ed_projectedithindi));
            input_StartDate.setText(getResources().getString(R.string.tv_expanddatehindi));
            input_EndDate.setText(getResources().getString(R.string.tv_edate1));
            TxtTakePhoto.setText(getResources().getString(R.string.tv_takepgotohindi));
            TxtDepartmentName.setText(getResources().getString(R.string.department_nameHin));
            TxtPName.setText(getResources().getString(R.string.tv_pro_nm1));
            TxtEpanddate.setText(getResources().getString(R.string.tv_expanddatehindi));
            TxtTotalFund.setText(getResources().getString(R.string.TotalProjectFundHin));
            TxtReleaseFund.setText(getResources().getString(R.string.ed_releasefundhindi));
            TxtProjectDescription.setText(getResources().getString(R.string.tv_projectd1));
            // The second argument to setAppBar is true in both language branches, so both show the
            // same app-bar setup and differ only in title text.
            setAppBar("एडिट प्रोजेक्ट", true);
        } else {
            input_ProjectName.setHint(getResources().getString(R.string.ed_project));
            input_actualCost.setHint(getResources().getString(R.string.ed_projectcost));
            Edtupcomingamount.setHint(getResources().getString(R.string.ed_releasefund));
            input_expenditure.setHint(getResources().getString(R.string.ed_projectecost));
            input_ProjectDescription.setHint(getResources().getString(R.string.ed_projectd));
            rl_AddProject.setText(getResources().getString(R.string.ed_projectedit));
            input_StartDate.setText(getResources().getString(R.string.tv_expanddate));
            input_EndDate.setText(getResources().getString(R.string.tv_edate));
            TxtTakePhoto.setText(getResources().getString(R.string.tv_takepgoto));
            TxtDepartmentName.setText(getResources().getString(R.string.department_name));
            TxtPName.setText(getResources().getString(R.string.tv_pro_nm));
            TxtEpanddate.setText(getResources().getString(R.string.tv_expanddate));
            TxtTotalFund.setText(getResources().getString(R.string.TotalProjectFundEng));
            TxtReleaseFund.setText(getResources().getString(R.string.ed_releasefund));
            TxtProjectDescription.setText(getResources().getString(R.string.tv_projectd));
            setAppBar("Edit Project", true);
        }
    }

    /**
     * Reads six string extras and prefills the name, description, cost, end date and department
     * views; getStringExtra returns null for any extra the caller did not put in.
     */
    private void InitIDs() {
        Intent intent=getIntent();
        sPro_id=intent.getStringExtra("sPro_id");
        sPro_name=intent.getStringExtra("sPro_name");
        Pro_division=intent.getStringExtra("Pro_division");
        Pro_cost=intent.getStringExtra("Pro_cost");
        End_date=intent.getStringExtra("End_date");
        Pro_des=intent.getStringExtra("Pro_des");
        input_ProjectName = findViewById(R.id.input_ProjectName);
        input_ProjectName.setText(sPro_name);
        input_ProjectDescription = findViewById(R.id.input_ProjectDescription);
        input_ProjectDescription.setText(Pro_des);
        input_actualCost = findViewById(R.id.input_actualCost);
        input_actualCost.setText(Pro_cost);
        Edtupcomingamount= findViewById(R.id.Edtupcomingamount);
        // The release-fund and expenditure fields get no prefill, so the user has to type the
        // release fund, which validation() requires.
        input_expenditure = findViewById(R.id.input_expenditure);
        input_StartDate = findViewById(R.id.input_StartDate);
        input_EndDate = findViewById(R.id.input_EndDate);
        input_EndDate.setText(End_date);
        rl_AddProject = findViewById(R.id.rl_AddProject);
        TxtTakePhoto = findViewById(R.id.TxtTakePhoto);
        editDepartmentname=findViewById(R.id.editDepartmentname);
        editDepartmentname.setText(Pro_division);
    }

    /**
     * Copies the seven fields into the string fields, then checks them in a fixed order: name,
     * start date, total cost, release fund, description. The first failure shows a message in the
     * current language and returns false, so only one message appears per tap.
     */
    private boolean validation() {
        ProjectName = input_ProjectName.getText().toString().trim();
        StartDate = input_StartDate.getText().toString().trim();
        EndDate = input_EndDate.getText().toString().trim();
        actualCost = input_actualCost.getText().toString().trim();
        reseasefund = Edtupcomingamount.getText().toString().trim();
        expenditure = input_expenditure.getText().toString().trim();
        ProjectDescription = input_ProjectDescription.getText().toString().trim();


        if (TextUtils.isEmpty(ProjectName)) {
            if (lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")) {
                Toast.makeText(mContext, getResources().getString(R.string.ed_project1), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.ed_project), Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (StartDate.equals("Please Select Expand Date") || StartDate.equals("कृपया विस्तार तिथि का चयन करें")) {
            if (lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")) {
                Toast.makeText(mContext, "कृपया विस्तार तिथि का चयन करें", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please Select Expand Date", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        else if (TextUtils.isEmpty(actualCost)) {
            if (lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")) {
                Toast.makeText(mContext, "कृपया कुल लागत दर्ज करें", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please Enter Total Cost", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        else if (TextUtils.isEmpty(reseasefund)) {
            if (lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")) {
                Toast.makeText(mContext, "कृपया अवमुक्त धनराशि दर्ज करें", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please Enter Release Fund", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        else if (TextUtils.isEmpty(ProjectDescription)) {
            if (lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")) {
                Toast.makeText(mContext, "वकृपया परियोजना विवरण दर्ज करें", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please Enter Project Description", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Requires validation() to have run just before, since it sends the captured StartDate and
     * reseasefund rather than reading the views again.
     */
    private void callAPI() {
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int requestCode, String data, Object obj) {
                // The result is cast to JSONArray, so this request's success payload has to arrive
                // as an array; element 0 is logged before the loop.
                JSONArray profileJson = (JSONArray) obj;
                Log.e("", "log jsobj= " + profileJson.optJSONObject(0).toString());

                for (int i = 0; i < profileJson.length(); i++) {
                    try {
                        JSONObject jsonObj = profileJson.getJSONObject(i);
                        String message = jsonObj.optString("message");
                        Toast.makeText(getApplicationContext(), "Data Edit Succesfully", Toast.LENGTH_SHORT).show();
                        Intent i1=new Intent(EditProjectActivity.this,SupplierProjectActivity.class);
                        startActivity(i1);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String data, String error) {
                // Failure and network-failure callbacks only show the text they receive; the form
                // stays as it is, so the user can tap submit again.
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int requestCode, String data) {
                Toast.makeText(mContext, data, Toast.LENGTH_SHORT).show();
            }
        });

        // The arguments are alternating key and value strings: the session user id, the project
        // id, the start-date text under "enddate" and the release-fund text under "expenditure".
        JsonObject postData = Functions.getClient().getJsonMapObject(
                "userid", sessionParam.id,
                "pro_id", sPro_id ,
                "enddate", StartDate,
                "expenditure", reseasefund
        );


        // Request code 1 is passed through and comes back as requestCode in the listener; the
        // endpoint path comes from the api_editproject string resource.
        baseRequest.callAPIPost(1, postData, getAppString(R.string.api_editproject));
    }

    private void callApiforImage(String postParam) {
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int requestCode, String data, Object obj) {
                Log.e("JSONSTRING", data);
                Toast.makeText(getApplicationContext(), "Data Upload Succesfully", Toast.LENGTH_SHORT).show();
                Intent i1 = new Intent(EditProjectActivity.this, SupplierProjectActivity.class);
                startActivity(i1);
                finish();
                try {
                    JSONObject jObj = new JSONObject(data);
                    String message = jObj.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int requestCode, String data, String error) {
                Toast.makeText(getApplicationContext(), "Something error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int requestCode, String data) {
                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
            }


        });
        File file = new File(URL);
        Log.e("swappbb", "" + filepath);
        Log.e("swappbb1", "" + URL);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        RequestBody json = RequestBody.create(okhttp3.MultipartBody.FORM, postParam);
        baseRequest.callAPIPostPDF(1, body, json);
    }



    /**
     * Offers four actions in a list dialog; the click handler matches on the label text, so a
     * label changed in items has to be changed in the matching comparison too.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo",
                "Choose from Library", "Choose File",
                "Cancel"};

        // A plain TextView styled as white on black is used as the custom dialog title in place of
        // the default title.
        TextView title = new TextView(getApplicationContext());

        title.setText("Add Photo!");
        title.setBackgroundColor(Color.BLACK);
        title.setPadding(10, 15, 15, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);

        AlertDialog.Builder builder = new AlertDialog.Builder(EditProjectActivity.this);
        builder.setCustomTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no app can handle image capture; in that
                    // case the tap does nothing and the dialog simply closes.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, REQUEST_CAMERA_PROFILE);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // Wraps the gallery pick in a chooser; its result comes back under
                    // SELECT_PICTURE (4).
                    startActivityForResult(
                            Intent.createChooser(intent, "Select Picture"),
                            SELECT_PICTURE);
                } else if (items[item].equals("Choose File")) {
                    showFileChooser();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Each successful branch follows the same steps: resolve a path, store it in URL, append it to
     * imagePaths, rebuild the strip, then show show_image and hide the add and upload controls. A
     * null path reverses those visibilities and shows "Picture not taken!".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // This camera-cancel check stands on its own, outside the if/else-if chain below, so that
        // chain is still evaluated for the same result.
        if (requestCode == REQUEST_CAMERA_PROFILE &&
                resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(getApplicationContext(), "try Again", Toast.LENGTH_SHORT).show();
        }


        if (requestCode == SELECT_PICTURE &&
                resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(getApplicationContext(), "try Again", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CAMERA_PROFILE) {
            if (data != null) {
                // ACTION_IMAGE_CAPTURE started without an output Uri returns only a small bitmap
                // in the "data" extra; it is saved into MediaStore to get a content Uri, and then
                // that Uri is mapped to a file path.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                Uri tempUri = getImageUri(getApplicationContext(), photo);

                // CALL THIS METHOD TO GET THE ACTUAL PATH
                try {
                    String path = getRealPathFromURI(tempUri);
                    if (path != null) {
                        File finalFile = new File(path);
                        // URL keeps only the most recent path and is the file that
                        // callApiforImage() uploads. imagePaths collects every pick so the strip can
                        // show all of them.
                        URL = path;
                        imagePaths.add(URL);
                        setReciAdapterValue();
                        cv_add_more.setVisibility(View.GONE);
                        show_image.setVisibility(View.VISIBLE);
                        btnupload.setVisibility(View.GONE);
                    } else {
                        cv_add_more.setVisibility(View.GONE);
                        show_image.setVisibility(View.GONE);
                        btnupload.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Picture not taken!", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Picture not taken!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Capture Again.00000000000000000000000000000", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == SELECT_PICTURE) {
            // The gallery result carries the chosen item's content Uri; the catch below turns any
            // failure while resolving it into a toast.
            Uri selectedImageUri = data.getData();
            //  CALL THIS METHOD TO GET THE ACTUAL PATH
            try {
                String path = getRealPathFromURI(selectedImageUri);
                if (path != null) {
                    URL = path;
                    imagePaths.add(URL);
                    setReciAdapterValue();
                    cv_add_more.setVisibility(View.GONE);
                    show_image.setVisibility(View.VISIBLE);
                    btnupload.setVisibility(View.GONE);
                } else {
                    cv_add_more.setVisibility(View.GONE);
                    show_image.setVisibility(View.GONE);
                    btnupload.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "Picture not taken!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Picture not taken!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == FILE_SELECT_CODE) { //PDF AND IMAGE SELECT
            try {
                // FileUtils turns the chooser's Uri into a path string; a null result takes the
                // same failure layout as the image branches.
                FileUtils fileUtils = new FileUtils(getApplicationContext());
                String path = fileUtils.getPath(data.getData());
                if (path != null) {
                    URL = path;
                    imagePaths.add(URL);
                    setReciAdapterValue();
                    cv_add_more.setVisibility(View.GONE);
                    show_image.setVisibility(View.VISIBLE);
                    btnupload.setVisibility(View.GONE);
                } else {
                    cv_add_more.setVisibility(View.GONE);
                    show_image.setVisibility(View.GONE);
                    btnupload.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "Picture not taken!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == -1) {
            finish();
        }
    }

    /**
     * Inserts the bitmap into MediaStore with the title "Title" and returns the content Uri that
     * insertImage reports as a string.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row the query returns. The finally block closes the
     * cursor even when reading throws, and the callers' try/catch turns such exceptions into a
     * toast.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    /**
     * A new adapter is created on every pick, over the same imagePaths list, so the strip always
     * shows every path added so far.
     */
    public void setReciAdapterValue() {
        // Logs the current count of collected paths each time the strip is rebuilt.
        Log.e("", "imagePaths.size()= " + imagePaths.size());
        myadapter = new MyAdapter(this, imagePaths);
        rvImages.setAdapter(myadapter);
        myadapter.notifyDataSetChanged();
    }
    /**
     * Binds path strings from the shared list to row_custom_selected_pic rows; it keeps a
     * reference to the list it is given, so its item count tracks every later append.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private ArrayList<String> mDataset;
        private Context context;


        // Provide a reference to the views for each data item
        public class ViewHolder extends RecyclerView.ViewHolder {
            // each data item is just a string in this case
            public ImageView ivView;
            /**
             * rlMain is the row's root container, looked up by ly_main so a click listener can be
             * attached in onBindViewHolder.
             */
            LinearLayout rlMain;

            public ViewHolder(View v) {
                super(v);
                ivView = v.findViewById(R.id.addimg);
                rlMain = v.findViewById(R.id.ly_main);
            }
        }

        /**
         * Keeps the caller's list as the dataset; it does not copy it.
         */
        public MyAdapter(Context context, ArrayList<String> myDataset) {
            mDataset = myDataset;
            this.context = context;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflates without attaching, as RecyclerView needs, because the RecyclerView adds the
            // row itself.
            View v = inflater.inflate(R.layout.row_custom_selected_pic, parent, false);
            MyAdapter.ViewHolder vh = new MyAdapter.ViewHolder(v);
            return vh;

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The thumbnail-or-icon choice is a case-sensitive substring test anywhere in the
            // path: "/a/scan.jpg" is decoded as an image, while "/a/doc.pdf" gets the ic_pdf
            // drawable.
            if (mDataset.get(position).contains(".jpg") || mDataset.get(position).contains(".png")
                    || mDataset.get(position).contains(".JPEG") || mDataset.get(position).contains(".PNG")) {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // decodeFile reads the whole file at full size; it returns null for data it cannot
                // decode, and setting a null bitmap leaves the view empty.
                Bitmap bitmap = BitmapFactory.decodeFile(mDataset.get(position));
                holder.ivView.setImageBitmap(bitmap);
            } else {
                holder.ivView.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
            }
            Log.e("", "mDataset.size()= " + mDataset.size());
            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }


        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it grows with each successful pick.
            return mDataset.size();
        }
    }
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), FILE_SELECT_CODE);
    }
}

/*
 * Lets the user create a project by picking a department, entering a name, start and end dates,
 * three amounts and a description, and attaching photos or files. onCreate wires the views,
 * applies Hindi or English text from the "lag_type" preference and loads the department list into
 * the spinner. The submit button runs validation, which copies the trimmed inputs into fields, and
 * then callAPI posts them as JSON. When the post succeeds, each path collected in imagePaths is
 * uploaded as a multipart request tagged with the returned lid, and any upload callback opens
 * SupplierProjectActivity. The picker results, the upload loop and the thumbnail strip all share
 * the fields URL and imagePaths.
 */
package com.torbetro.gorakhpurpm.authorization;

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
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.gorakhpurpm.Model.MainCat;
import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.adapter.CustomSpinnerAdapternew;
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
 * Extends BaseActivity, which supplies the inherited mContext, setAppBar and getAppString used
 * below.
 */
public class Act_AddNewProject extends BaseActivity {

    EditText Edtupcomingamount;
    /**
     * Department list backing the spinner. Index 0 is always a placeholder with id "0", so a
     * spinner position is used directly as an index into this list.
     */
    ArrayList<MainCat> arMainCat = new ArrayList<>();
    Spinner spDist;
    /**
     * sDistId starts empty and holds the id of the selected department, which callAPI sends as
     * "did". lanType equal to "hin", in any letter case, switches every label and message to
     * Hindi.
     */
    String sDist, sDistId = "", lanType = "";
    EditText input_ProjectName, input_ProjectDescription, input_expenditure;
    EditText input_actualCost;
    TextView input_StartDate, input_EndDate;
    Button rl_AddProject;
    RecyclerView rvImages;
    MyAdapter myadapter;
    LinearLayout btnupload;
    RelativeLayout show_image;
    CardView cv_add_more;
    /**
     * These snapshots are filled only by validation and read by callAPI, so validation must run
     * before every post.
     */
    String ProjectName, StartDate, EndDate, actualCost, reseasefund, expenditure, ProjectDescription;
    BaseRequest baseRequest;
    public static int SELECT_PICTURE = 4;
    Camera camera;
    private SessionParam sessionParam;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Request code 0 is the generic file chooser. REQUEST_CAMERA_PROFILE is 100 and SELECT_PICTURE
     * is 4; onActivityResult tells the three apart, so they must stay distinct.
     */
    private static final int FILE_SELECT_CODE = 0;
    LinearLayout btnAdd;
    TextView TxtTakePhoto;
    /**
     * URL holds the path of the most recently picked attachment, and an empty value means nothing
     * was picked. During the upload loop it is overwritten with each path in turn just before
     * callApiforImage reads it.
     */
    String filepath, URL = "";
    private int REQUEST_CAMERA_PROFILE = 100;
    /**
     * Every picked path in pick order. MyAdapter is handed this same list object, so appending
     * here is what grows the thumbnail strip.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * A single calendar shared by both date pickers, so either dialog opens on whichever date was
     * set last.
     */
    Calendar myCalendar;//Date field
    DatePickerDialog.OnDateSetListener enddate, stardatee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, including the ones in InitIDs.
        setContentView(R.layout.atc_newproject);

        sharedPreferences = getSharedPreferences("mypref_haryana", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sessionParam = new SessionParam(this);

        // Must run before GetSharedData, which sets hints and text on the views found here.
        InitIDs();

        cv_add_more = findViewById(R.id.cv_add_more);
        show_image = findViewById(R.id.show_image);
        btnupload = findViewById(R.id.btnupload);
        rvImages = findViewById(R.id.recycler_view);
        btnAdd = findViewById(R.id.addimage);
        // TxtTakePhoto has to be found before GetSharedData sets its text.
        TxtTakePhoto = findViewById(R.id.TxtTakePhoto);
        rvImages.setHasFixedSize(false);
        // Lays out the attachments as a horizontal strip.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvImages.setLayoutManager(manager);


        myCalendar = Calendar.getInstance();//Date field

        // GetSharedData sets lanType before callLogTypeAPI's callback reads it to choose the
        // placeholder label. Listner only attaches a listener, so it does not depend on the list
        // having arrived.
        GetSharedData();
        callLogTypeAPI();
        Listner();

        btnupload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectImage();
            }
        });
        // The dialog is built on click, so it picks up stardatee even though that listener is
        // assigned further down. onCreate finishes before any click can be handled.
        input_StartDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new DatePickerDialog(Act_AddNewProject.this, stardatee, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }

        });
        input_EndDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new DatePickerDialog(Act_AddNewProject.this, enddate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // monthOfYear is zero-based, like Calendar.MONTH, so it is stored as given. The
        // "dd-MM-yyyy" format prints it one higher, so a day of 5 in monthOfYear 2 shows as
        // "05-03-" followed by the year.
        enddate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                input_EndDate.setText(sdf.format(myCalendar.getTime()));
            }
        };
        stardatee = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                input_StartDate.setText(sdf.format(myCalendar.getTime()));
            }
        };

        // Nothing happens if validation fails or the device is offline, and the button stays
        // visible. Once callAPI has been dispatched, the button is hidden so a second tap cannot
        // post the project twice.
        rl_AddProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()) {
                    if (Support.isConnectingToInternet(Act_AddNewProject.this)) {
                        callAPI();
                        rl_AddProject.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    //Shared Preferance
    public void GetSharedData() {
        // A missing preference yields "", which falls to the English branch.
        lanType = sharedPreferences.getString("lag_type", "");
        Log.e("", "Resume lanType= " + lanType);

        // The date fields get label text through setText rather than a hint. Validation treats the
        // literal labels "Start Date" and "प्रारंभ तिथि", and the matching end-date labels, as
        // meaning no date has been picked yet.
        if (lanType.equals("hin") || (lanType == "hin") || (lanType.equalsIgnoreCase("hin"))) {
            input_ProjectName.setHint(getResources().getString(R.string.ed_project1));
            input_actualCost.setHint(getResources().getString(R.string.ed_projectcost1));
            Edtupcomingamount.setHint(getResources().getString(R.string.ed_releasefundhindi));
            input_expenditure.setHint(getResources().getString(R.string.ed_projectecost1));
            input_ProjectDescription.setHint(getResources().getString(R.string.ed_projectd1));
            rl_AddProject.setText(getResources().getString(R.string.ed_projectadd1));

            input_StartDate.setText(getResources().getString(R.string.tv_sdate1));
            input_EndDate.setText(getResources().getString(R.string.tv_edate1));
            TxtTakePhoto.setText(getResources().getString(R.string.tv_takepgotohindi));
            setAppBar("नई परियोजना जोड़ें", true);

        } else {
            input_ProjectName.setHint(getResources().getString(R.string.ed_project));
            input_actualCost.setHint(getResources().getString(R.string.ed_projectcost));
            Edtupcomingamount.setHint(getResources().getString(R.string.ed_releasefund));
            input_expenditure.setHint(getResources().getString(R.string.ed_projectecost));
            input_ProjectDescription.setHint(getResources().getString(R.string.ed_projectd));
            rl_AddProject.setText(getResources().getString(R.string.ed_projectadd));

            input_StartDate.setText(getResources().getString(R.string.tv_sdate));
            input_EndDate.setText(getResources().getString(R.string.tv_edate));
            TxtTakePhoto.setText(getResources().getString(R.string.tv_takepgoto));
            setAppBar("Add New Project", true);
        }
    }

    private void InitIDs() {
        spDist = findViewById(R.id.spi_state);
        input_ProjectName = findViewById(R.id.input_ProjectName);
        input_ProjectDescription = findViewById(R.id.input_ProjectDescription);
        input_actualCost = findViewById(R.id.input_actualCost);
        Edtupcomingamount = findViewById(R.id.Edtupcomingamount);
        input_expenditure = findViewById(R.id.input_expenditure);
        input_StartDate = findViewById(R.id.input_StartDate);
        input_EndDate = findViewById(R.id.input_EndDate);
        rl_AddProject = findViewById(R.id.rl_AddProject);

    }

    private void Listner() {
        spDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder, so selecting it sets sDistId to "0".
                sDist = arMainCat.get(position).getDname();
                sDistId = arMainCat.get(position).getDid();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Fetches the departments with a GET request, tag 1 and no parameters, and rebuilds arMainCat
     * from the JSON array that BaseRequest passes as the response object.
     */
    private void callLogTypeAPI() {
        baseRequest = new BaseRequest<>(Act_AddNewProject.this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int tag, String responseBody, Object response) {

                // Starts a new list so that a repeated load cannot duplicate entries. The
                // placeholder goes in first so that it sits at position 0.
                arMainCat = new ArrayList<>();

                JSONArray jsobj = (JSONArray) response;
                Log.e("", "log type jsobj= " + jsobj.optJSONObject(0).toString());

                MainCat valueAll = new MainCat();
                if (lanType.equals("hin") || (lanType == "hin") || (lanType.equalsIgnoreCase("hin"))) {
                    valueAll.setDid("0");
                    valueAll.setDname("अपने विभाग का चयन करें");
                    arMainCat.add(valueAll);
                } else {
                    valueAll.setDid("0");
                    valueAll.setDname("Select Your Department");
                    arMainCat.add(valueAll);
                }


                // Reads "id" and "name" from each element. optString returns "" for a missing key,
                // and an element that is not an object is skipped by the catch.
                for (int i = 0; i < jsobj.length(); i++) {
                    try {
                        JSONObject c = jsobj.getJSONObject(i);
                        MainCat product = new MainCat();

                        String did = c.optString("id");
                        String dname = c.optString("name");

                        product.setDid(did);
                        product.setDname(dname);

                        arMainCat.add(product);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                DistAdapter();

            }

            @Override
            public void onFailure(int tag, String status_code, String errorBody) {
                // On failure the spinner gets no adapter, so sDistId stays empty unless a later
                // load succeeds.
                Toast.makeText(mContext, errorBody, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int tag, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
        baseRequest.callAPIGET(1, new ArrayMap<>(), getAppString(R.string.api_department));

    }

    public void DistAdapter() {
        // When called from callLogTypeAPI the list holds at least the placeholder, so the "No
        // Data" toast only shows if the method is called with an empty list.
        if (arMainCat.size() > 0) {
            CustomSpinnerAdapternew CSA = new CustomSpinnerAdapternew(this, android.R.layout.simple_spinner_item, arMainCat);
            spDist.setAdapter(CSA);
        } else {
            Toast.makeText(this, "No Data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures every field, then checks them in a fixed order: name, start date, end date, total
     * cost, release fund, expenditure, description. The first failure shows a message in the
     * chosen language and returns false. The amounts are only tested for being non-empty, and the
     * department choice is not checked.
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
            if (lanType.equals("hin") || (lanType == "hin") || (lanType.equalsIgnoreCase("hin"))) {
                Toast.makeText(mContext, getResources().getString(R.string.ed_project1), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.ed_project), Toast.LENGTH_SHORT).show();
            }
            return false;

        } else if (StartDate.equals("Start Date") || (StartDate.equals("प्रारंभ तिथि"))) {
            if (lanType.equals("hin") || (lanType == "hin") || (lanType.equalsIgnoreCase("hin"))) {
                Toast.makeText(mContext, "कृपया प्रारंभ तिथि का चयन करें", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please Select Start Date", Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (EndDate.equals("End Date") || (EndDate.equals("समाप्ति तिथि"))) {
            if (lanType.equals("hin") || (lanType == "hin") || (lanType.equalsIgnoreCase("hin"))) {
                Toast.makeText(mContext, "कृपया समाप्ति तिथि का चयन करें", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please Select End Date", Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (TextUtils.isEmpty(actualCost)) {
            if (lanType.equals("hin") || (lanType == "hin") || (lanType.equalsIgnoreCase("hin"))) {
                Toast.makeText(mContext, "कृपया कुल लागत दर्ज करें", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please Enter Total Cost", Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (TextUtils.isEmpty(reseasefund)) {
            if (lanType.equals("hin") || (lanType == "hin") || (lanType.equalsIgnoreCase("hin"))) {
                Toast.makeText(mContext, "कृपया अवमुक्त धनराशि दर्ज करें", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please Enter Release Fund", Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (TextUtils.isEmpty(expenditure)) {
            if (lanType.equals("hin") || (lanType == "hin") || (lanType.equalsIgnoreCase("hin"))) {
                Toast.makeText(mContext, "व्यय लागत दर्ज करें", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please Enter Expenditure", Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (TextUtils.isEmpty(ProjectDescription)) {
            if (lanType.equals("hin") || (lanType == "hin") || (lanType.equalsIgnoreCase("hin"))) {
                Toast.makeText(mContext, "वकृपया परियोजना विवरण दर्ज करें", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please Enter Project Description", Toast.LENGTH_SHORT).show();
            }
            return false;
        } else {
            return true;
        }

    }

    /**
     * Posts the captured fields to the add-project endpoint. The success callback expects a JSON
     * array whose elements carry the new project's "lid".
     */
    private void callAPI() {
        baseRequest = new BaseRequest<>(Act_AddNewProject.this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int tag, String responseBody, Object response) {

                // Assumes BaseRequest delivers the parsed body as a JSONArray. The log line reads
                // element 0.
                JSONArray jsobj = (JSONArray) response;
                Log.e("", "log jsobj= " + jsobj.optJSONObject(0).toString());

                // Handles each returned element. With one element, that is a single project id
                // either finishing the screen or triggering the attachment uploads.
                for (int i = 0; i < jsobj.length(); i++) {
                    try {
                        JSONObject c = jsobj.getJSONObject(i);
                        String lid = c.optString("lid");

                        Log.d("PRINT1=", URL);
                        // An empty URL means no attachment was ever picked, because every
                        // successful pick sets it.
                        if (URL.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Project Add Succesfully", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Act_AddNewProject.this, SupplierProjectActivity.class));
                            finish();

                        } else {
                            // upload every selected attachment for the new project id
                            for (int i2 = 0; i2 < imagePaths.size(); i2++) {
                                // callApiforImage reads the URL field, not a parameter, and builds
                                // its File synchronously before returning. Setting URL here
                                // therefore gives each request its own path: with two picks, the
                                // loop sends path 0 and then path 1, both under the same lid.
                                URL = imagePaths.get(i2).toString();
                                Log.d("PRINT=", URL);
                                callApiforImage(lid);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(int tag, String status_code, String errorBody) {
                Toast.makeText(mContext, errorBody, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int tag, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

            }
        });
        // The arguments alternate between key and value. The department comes from the spinner,
        // the user id from the stored session, and the other values are the strings captured by
        // validation.
        JsonObject jsonObject = Functions.getClient().getJsonMapObject(
                "did", sDistId, "uid", sessionParam.id, "proname", ProjectName, "startsate", StartDate,
                "enddate", EndDate, "actualcost", actualCost, "upcomingamount", reseasefund, "expenditure", expenditure,
                "pro_des", ProjectDescription

        );
        // Sent with tag 1. The success handler above does not inspect the tag.
        baseRequest.callAPIPost(1, jsonObject, getAppString(R.string.api_addnewpro));
    }

    /**
     * Uploads the file at the current URL as multipart form data, with the project id as a
     * separate part, through BaseRequest.callAPIPostPDF.
     */
    private void callApiforImage(String lid) {

        baseRequest = new BaseRequest<>(Act_AddNewProject.this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            public void onSuccess(int tag, String status_msg, Object response) {
                Log.e("JSONSTRING", status_msg);

                // Any upload callback, whether success, failure or network failure, opens the project
                // list and finishes, so the first upload to return ends the screen; a failed upload
                // shows its error instead of the success message.
                Toast.makeText(getApplicationContext(), "Project Add Succesfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Act_AddNewProject.this, SupplierProjectActivity.class));
                finish();
                try {
                    JSONObject jsonObject = new JSONObject(status_msg);
                    String finaljason = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int tag, String status_code, String error_msg) {
                Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Act_AddNewProject.this, SupplierProjectActivity.class));
                finish();
            }

            @Override
            public void onNetworkFailure(int tag, String error_msg) {
                Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Act_AddNewProject.this, SupplierProjectActivity.class));
                finish();
            }
        });

        // The path is taken from the field at call time, so the caller must set URL first.
        File file = new File(URL);
        Log.e("swappbb", filepath + "");
        Log.e("swappbb1", URL + "");

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);

        // The server receives the file under the form field "image", using the file's own name.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        // The project id travels as a plain form body alongside the file part.
        RequestBody name =
                RequestBody.create(MultipartBody.FORM, lid);

        baseRequest.callAPIPostPDF(1, body, name);
    }

    //    Image Select
    private void selectImage() {
        // The click handler matches on these label strings, so changing a label here also means
        // changing the comparisons below.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Choose File", "Cancel"};
        TextView myMsg = new TextView(getApplicationContext());
        myMsg.setText("Add Photo!");
        myMsg.setBackgroundColor(Color.BLACK);
        myMsg.setPadding(10, 15, 15, 10);
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextColor(Color.WHITE);
        myMsg.setTextSize(22);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(myMsg);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Launches the camera only if some app can handle the capture intent, so with
                    // no camera app the tap does nothing.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, REQUEST_CAMERA_PROFILE);
                    }

                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // The result comes back in onActivityResult under SELECT_PICTURE.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), Act_AddNewProject.SELECT_PICTURE);
                } else if (items[item].equals("Choose File")) {
                    showFileChooser();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera still falls into the camera branch below, because the chain that
        // follows checks only SELECT_PICTURE for cancellation.
        if (requestCode == REQUEST_CAMERA_PROFILE && resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplicationContext(), "try Again", Toast.LENGTH_SHORT).show();
        }

        if (requestCode == SELECT_PICTURE && resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplicationContext(), "try Again", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CAMERA_PROFILE) {

            // With the plain capture intent, the result carries only a thumbnail bitmap in the
            // "data" extra.
            if (data != null) {

                // The thumbnail is saved into the MediaStore to obtain a content Uri, and that Uri
                // is then resolved to a file path so it can be uploaded like the other picks.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                Uri tempUri = getImageUri(getApplicationContext(), photo);

                // CALL THIS METHOD TO GET THE ACTUAL PATH
                try {
                    String realPath = getRealPathFromURI(tempUri);
                    if (realPath != null) {
                        File finalFile = new File(realPath);
                        // Every successful pick both appends to imagePaths and sets URL. A non-empty
                        // URL is what later tells callAPI that there are attachments to upload.
                        URL = realPath;
                        imagePaths.add(realPath);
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
            // Gallery result: the content Uri is resolved through the MediaStore DATA column, the
            // same way as the camera path.
            Uri selectedImage = data.getData();
            try {

                String realPath = getRealPathFromURI(selectedImage);
                if (realPath != null) {
                    URL = realPath;
                    imagePaths.add(realPath);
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
        } else if (requestCode == FILE_SELECT_CODE) {
            // Result from the generic chooser, whose code is 0. Here FileUtils resolves the Uri to
            // a path, and an exception is only logged, with no message to the user.
            try {
                FileUtils fileUtils;
                fileUtils = new FileUtils(getApplicationContext());

                String path = fileUtils.getPath(data.getData());
                if (path != null) {
                    URL = path;
                    imagePaths.add(path);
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
        } else if (requestCode == -1) {
            finish();
        }
    }

    /**
     * Inserts the bitmap into the device image store under the title "Title" and returns the Uri
     * string that insertImage gives back, parsed as a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first
     * row. The finally block closes the cursor on both the normal and the exception path.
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
     * A new adapter is built over the same imagePaths list on each call, so the strip always shows
     * every file picked so far.
     */
    public void setReciAdapterValue() {
        Log.e("", "imagePaths.size()= " + imagePaths.size());
        // The adapter wraps the same imagePaths object rather than a copy.
        myadapter = new MyAdapter(Act_AddNewProject.this, imagePaths);
        rvImages.setAdapter(myadapter);
        myadapter.notifyDataSetChanged();

    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), FILE_SELECT_CODE);
    }

    /**
     * Shows one thumbnail per attachment path in the horizontal strip. It reads the list it is
     * given on each bind.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private ArrayList<String> mDataset;
        private Context context;

        public MyAdapter(Context context, ArrayList<String> mDataset) {
            this.mDataset = mDataset;
            this.context = context;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_custom_selected_pic, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Decodes the file as a bitmap only if the path contains ".jpg", ".png", ".JPEG" or
            // ".PNG" anywhere. The match is case-sensitive, so a path ending in ".JPG" or ".jpeg"
            // gets the PDF icon like any other file.
            if (mDataset.get(position).contains(".jpg") || mDataset.get(position).contains(".png") || mDataset.get(position).contains(".JPEG") || mDataset.get(position).contains(".PNG")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                holder.ivView.setImageBitmap(BitmapFactory.decodeFile(mDataset.get(position)));
            } else {
                holder.ivView.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
            }
            Log.e("", "mDataset.size()= " + mDataset.size());
            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it equals the number of successful picks.
            return mDataset.size();
        }


        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * The views are looked up once per inflated row by their ids in
             * row_custom_selected_pic.
             */
            LinearLayout rlMain;
            public ImageView ivView;

            public ViewHolder(View itemView) {
                super(itemView);
                ivView = itemView.findViewById(R.id.addimg);
                rlMain = itemView.findViewById(R.id.ly_main);
            }
        }

    }

}

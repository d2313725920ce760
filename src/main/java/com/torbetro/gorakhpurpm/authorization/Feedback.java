/*
 * Lets a logged-in user pick one of their assigned projects and send a text remark about it. On
 * create it makes two posts with the session id and type. The response from api_project.php fills
 * the project spinner behind a "Select Project" placeholder. The records from
 * api_project_history.php supply the latitude and longitude later sent with the remark. Picking a
 * spinner row sets pro_id, and the submit button posts project, session id, coordinates, remark
 * and type to api_feedback.php once a project and a non-empty message are given; all three
 * requests share the baseRequest field, which each call replaces with a new BaseRequest.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.torbetro.gorakhpurpm.Model.HistoryDetails;
import com.torbetro.gorakhpurpm.Model.StdData10;
import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.Functions;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.torbetro.gorakhpurpm.utility.SessionParam;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;

public class Feedback extends BaseActivity implements AdapterView.OnItemSelectedListener {
    BaseRequest baseRequest;
    /**
     * Projects from api_project.php, in the same order as spinner rows 1 onward; row r maps to
     * index r - 1 because row 0 is the placeholder.
     */
    ArrayList<StdData10> std10List = new ArrayList<>();
    ArrayList<String> categories;
    /**
     * pro_id is the project id for the current spinner row, or null while the placeholder is
     * selected; sp holds the selected row text when submit is pressed.
     */
    String assign_id, pro_id, sp, pro_name, supervisor_id;
    /**
     * Coordinates sent with each remark; only the history response sets them, so they stay null if
     * it has not arrived or returned no records.
     */
    String lati;
    String longi;
    String adate, atime;
    String value[];
    Spinner spinner;
    int item;

    TextInputEditText textInputEditText;
    ArrayList<HistoryDetails> historyDetailses;
    Button Submitsg;
    String feedbackMsg;
    String userId;

    SessionParam sessionParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setAppBar("Feedback", true);
        sessionParam = new SessionParam(getApplicationContext());
        // The session id serves both as sid for the two lookups and as supervisor_id in the
        // feedback post.
        userId = sessionParam.id;
        // The spinner is filled only when this project response arrives, so until then it has no
        // rows.
        callApi(userId);
        callProjectHisty();
        spinner = findViewById(R.id.spinner);
        textInputEditText = findViewById(R.id.editmsg);
        Submitsg = findViewById(R.id.Submitfeed);
        Submitsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code here executes on main thread after user presses button
                sp = String.valueOf(spinner.getSelectedItem()).trim();
                feedbackMsg = textInputEditText.getText().toString().trim();
                Log.e("swaaaaaaa", ""+ feedbackMsg);
                // Position 0 is the "Select Project" placeholder, and a spinner with no adapter
                // yet reports a negative position, so both count as no project chosen.
                if (spinner.getSelectedItemPosition() <= 0) {
                    Toast.makeText(Feedback.this, "Please Select Project", Toast.LENGTH_SHORT).show();

                } else if (feedbackMsg.isEmpty()) {
                    Toast.makeText(Feedback.this, "Please Enter Your Message", Toast.LENGTH_SHORT).show();
                } else {
                    callFeedApi();
                }
            }
        });

        spinner.setOnItemSelectedListener(this);

    }


    /**
     * Posts the remark with the chosen project and the stored coordinates; the progress dialog
     * stays up until one of the three callbacks dismisses it. On success the message box is
     * emptied, so another tap is rejected by the empty-message check until new text is typed,
     * while the spinner choice is kept.
     */
    private void callFeedApi() {
        final ProgressDialog progressDialog = new ProgressDialog(Feedback.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(final int requestCode, String message, Object customMessage) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                JSONArray jsonArray = (JSONArray) customMessage;

                if (historyDetailses != null) {
                    historyDetailses.clear();
                }

                Toast.makeText(Feedback.this, "Your Query Submit", Toast.LENGTH_SHORT).show();
                textInputEditText.setText("");
            }

            @Override
            public void onFailure(int requestCode, String message, String customMessage) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(Feedback.this, "Somthing Wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int requestCode, String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(Feedback.this, "Please Check Network Connection", Toast.LENGTH_SHORT).show();
            }
        });

        // supervisor_id is the session user id, not a value from the project list; lati and longi
        // are whatever the history loop last stored.
        JsonObject jsonObject = Functions.getClient().getJsonMapObject("project_id", pro_id, "supervisor_id", sessionParam.id, "lati", lati,"longi",longi,"remarks", feedbackMsg,"type",sessionParam.type);

        baseRequest.callAPIPost(1, jsonObject, "api_feedback.php");
    }

    /**
     * Fetches the user's project history and keeps only the last record's coordinates, date and
     * time. Example: records A then B leave lati and longi equal to B's, and an empty array leaves
     * them unchanged.
     */
    private void callProjectHisty() {
        final ProgressDialog progressDialog = new ProgressDialog(Feedback.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(final int requestCode, String message, Object customMessage) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                JSONArray jsonArray = (JSONArray) customMessage;
                if (historyDetailses != null) {
                    historyDetailses.clear();
                }

                // getDataList maps each JSON element to a HistoryDetails and the result replaces
                // the earlier list object.
                historyDetailses = baseRequest.getDataList(jsonArray, HistoryDetails.class);

                for (int i = 0; i < historyDetailses.size(); i++) {

                    lati = historyDetailses.get(i).getLati();
                    longi = historyDetailses.get(i).getLongi();
                    adate = historyDetailses.get(i).getAdate();
                    atime = historyDetailses.get(i).getAtime();
                    Log.e("swapnil1", "" +
                            lati + " " + longi + " " + adate + " " + atime);

                }
            }

            @Override
            public void onFailure(int requestCode, String message, String customMessage) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(Feedback.this, "Somthing Wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int requestCode, String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(Feedback.this, "Please Check Network Connection", Toast.LENGTH_SHORT).show();
            }
        });
        JsonObject jsonObject = Functions.getClient().getJsonMapObject("sid", sessionParam.id, "type", sessionParam.type);
        baseRequest.callAPIPost(1, jsonObject, "api_project_history.php");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Read from the spinner itself rather than the callback's i argument; both name the same
        // row here.
        item = spinner.getSelectedItemPosition();
        Log.e("POSITION", "" + item);
        // Row r maps to std10List index r - 1. Example: row 2 picks the second project (index 1),
        // and row 0 sets pro_id back to null.
        pro_id = item > 0 ? std10List.get(item - 1).getPro_id() : null;

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Replaces the spinner adapter with one built from value, so the selection starts again at row
     * 0, the placeholder.
     */
    public void spinnerdetails(String[] value) {

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, value);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter1);
    }

    /**
     * Loads the projects assigned to Id and turns them into spinner labels. value has one more
     * slot than the list: slot 0 holds the placeholder and slot i + 1 holds project i's name, so
     * two projects give [Select Project, name0, name1].
     */
    private void callApi(String Id) {
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(final int requestCode, String message, Object customMessage) {

                JSONArray jsonArray = (JSONArray) customMessage;
                if (std10List != null) {
                    std10List.clear();
                }


                std10List = baseRequest.getDataList(jsonArray, StdData10.class);

                value = new String[std10List.size() + 1];
                value[0] = "Select Project";
                for (int i = 0; i < std10List.size(); i++) {

                    // assign_id, pro_name and supervisor_id are overwritten on each pass, so after
                    // the loop they hold the last project's values.
                    assign_id = std10List.get(i).getAssign_id();
                    pro_name = std10List.get(i).getPro_name();
                    supervisor_id = std10List.get(i).getAssign_id();
                    value[i + 1] = pro_name;

                    Log.e("swapnil", "" +
                            assign_id + " " + pro_id + " " + "swa= " + supervisor_id);
                }


                spinnerdetails(value);
            }

            @Override
            public void onFailure(int requestCode, String message, String customMessage) {
                Toast.makeText(Feedback.this, "Somthing Wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int requestCode, String message) {
                Toast.makeText(Feedback.this, "Please Check Network Connection", Toast.LENGTH_SHORT).show();
            }
        });

        JsonObject jsonObject = Functions.getClient().getJsonMapObject("sid", Id, "type", sessionParam.type);
        baseRequest.callAPIPost(1, jsonObject, "api_project.php");
    }

    private void initViews(String id) {
        sessionParam = new SessionParam(mContext);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

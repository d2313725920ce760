/*
 * Shows the details and assigned engineers of one project. onCreate takes the project id from the
 * "Project_Id" extra, binds the views and posts the id as "pid" to the project details endpoint.
 * The success callback copies each returned object's fields into the labels and hides the row of
 * every engineer role whose name is empty. Server and network errors are shown as a toast.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.Functions;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class EngneerInfoActivity extends BaseActivity {

    Context context;
    BaseRequest baseRequest;
    /**
     * Set from the launching intent, and null when the "Project_Id" extra is absent.
     */
    String Project_Id;
    TextView tv_pro_nm, tv_from, tv_costofproject, tv_regno, tv_EndDate, tv_extenddate, TXT_EnginerName, tv_to, TXT_JuniorEngineer, TXT_ProjectManager, TXT_AssistantEngineer, TXT_ChiefEngineer, TXT_SeniorEngineer;
    String pro_name, pro_des, pro_division, pro_cost, start_date, end_date, extend_date, je_name, pm_name, ae_name, ce_name, se_name;
    /**
     * Row containers for the five engineer roles, each hidden when its matching name is empty.
     */
    LinearLayout LLAE, LLCE, LLSE, LLJE, LLPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eng_info);
        context = this;
        setAppBar("Engineer Info", true);
        Project_Id = getIntent().getStringExtra("Project_Id");
        tv_pro_nm = findViewById(R.id.tv_pro_nm);
        tv_from = findViewById(R.id.tv_from);
        tv_costofproject = findViewById(R.id.tv_costofproject);
        tv_regno = findViewById(R.id.tv_regno);
        tv_EndDate = findViewById(R.id.tv_EndDate);
        tv_extenddate = findViewById(R.id.tv_extenddate);
        TXT_EnginerName = findViewById(R.id.TXT_EnginerName);
        tv_to = findViewById(R.id.tv_to);
        TXT_JuniorEngineer = findViewById(R.id.TXT_JuniorEngineer);
        TXT_ProjectManager = findViewById(R.id.TXT_ProjectManager);
        TXT_AssistantEngineer = findViewById(R.id.TXT_AssistantEngineer);
        TXT_ChiefEngineer = findViewById(R.id.TXT_ChiefEngineer);
        TXT_SeniorEngineer = findViewById(R.id.TXT_SeniorEngineer);
        TXT_SeniorEngineer = findViewById(R.id.TXT_SeniorEngineer);

        LLJE = findViewById(R.id.LLJE);
        LLPM = findViewById(R.id.LLPM);
        LLAE = findViewById(R.id.LLAE);
        LLCE = findViewById(R.id.LLCE);
        LLSE = findViewById(R.id.LLSE);
        // The request is sent once for each creation of the activity; nothing sends it again on
        // resume.
        CallInfoAPI();
    }

    private void CallInfoAPI() {
        baseRequest = new BaseRequest(context);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int reqCode, String response, Object object) {
                // Each array element overwrites the same fields and views, so with several
                // elements the last one is what stays on screen.
                JSONArray jsonArray = (JSONArray) object;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);

                    // optString gives an empty string for a missing key, so an absent name hides
                    // its row below instead of showing text.
                    pro_name = obj.optString("pro_name");
                    pro_des = obj.optString("pro_des");
                    pro_division = obj.optString("pro_division");
                    pro_cost = obj.optString("pro_cost");
                    start_date = obj.optString("start_date");
                    end_date= obj.optString("end_date");
                    extend_date= obj.optString("extend_date");
                    je_name= obj.optString("je_name");
                    pm_name= obj.optString("pm_name");
                    ae_name= obj.optString("ae_name");
                    ce_name= obj.optString("ce_name");
                    se_name= obj.optString("se_name");

                    // The labels do not follow their ids: tv_from shows the division, tv_to the
                    // cost, tv_regno the start date and TXT_EnginerName the description.
                    tv_pro_nm.setText(pro_name);
                    tv_from.setText(pro_division);
                    tv_to.setText(pro_cost);
                    tv_regno.setText(start_date);
                    tv_EndDate.setText(end_date);
                    tv_extenddate.setText(extend_date);
                    TXT_EnginerName.setText(pro_des);
                    // A row is only ever hidden here and never shown again, so a name that is
                    // empty in any element keeps that row hidden for later elements too.
                    if (TextUtils.isEmpty(je_name)) {
                        LLJE.setVisibility(View.GONE);
                    }
                    else
                    {
                        TXT_JuniorEngineer.setText(je_name);
                    }

                    if (TextUtils.isEmpty(pm_name))
                    {
                        LLPM.setVisibility(View.GONE);
                    }
                    else {

                        TXT_ProjectManager.setText(pm_name);
                    }

                    if(TextUtils.isEmpty(ae_name))
                    {
                        LLAE.setVisibility(View.GONE);
                    }
                    else
                    {
                        TXT_AssistantEngineer.setText(ae_name);
                    }
                    if(TextUtils.isEmpty(ce_name)){
                        LLCE.setVisibility(View.GONE);
                    }
                    else {
                        TXT_ChiefEngineer.setText(ce_name);
                    }
                    if(TextUtils.isEmpty(se_name))
                    {
                        LLSE.setVisibility(View.GONE);
                    }
                    else
                    {
                        TXT_SeniorEngineer.setText(se_name);
                    }

                }
            }

            @Override
            public void onFailure(int reqCode, String response, String error) {
                // The error text passed in by BaseRequest is shown as it is.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNetworkFailure(int reqCode, String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });

        // The request body is a JSON object holding the project id under "pid"; the response
        // arrives in the listener above with request code 1.
        JsonObject jsonObject = Functions.getClient().getJsonMapObject("pid", Project_Id);
        baseRequest.callAPIPost(1, jsonObject, "api_project_details.php");
    }


}

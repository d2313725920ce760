/*
 * Lets the signed-in user change their password. onCreate labels the two input fields and the
 * button in Hindi or English from the saved "lag_type" preference. A button click checks that both
 * trimmed fields are non-empty, then CallChangAPI posts the session id and type with the old and
 * new passwords to chang_pass.php. Success opens SupplierProjectActivity, any server failure is
 * reported as a password mismatch, and a network failure gets its own toast.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.Functions;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.torbetro.gorakhpurpm.utility.SessionParam;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.json.JSONArray;

public class ChangePasswordActivity extends BaseActivity {
    TextInputEditText currentpass, newpass;
    TextInputLayout tvInLay, tvInNewPassLay;
    BaseRequest baseRequest;
    /**
     * restoredText holds the "pass" value from the "sharepre" preferences, or null when none was
     * saved; only validation reads it.
     */
    String mycurrpass, mynewpas, userId, restoredText;
    Button changepass;
    SessionParam sessionParam;
    ProgressDialog pDialog;
    Context context;
    String MY_PREFS_NAME = "sharepre";
    String lanType = "";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        context = this;

        sessionParam = new SessionParam(getApplicationContext());

        userId = sessionParam.id;
        Log.e("userId", "" + userId);


        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, context.MODE_PRIVATE);
        restoredText = prefs.getString("pass", null);

        sharedPreferences = getSharedPreferences("mypref_haryana", context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        lanType = sharedPreferences.getString("lag_type", "");

        currentpass = findViewById(R.id.editcurrentpass);
        newpass = findViewById(R.id.editnewpass);
        tvInLay = findViewById(R.id.textlay);
        tvInNewPassLay = findViewById(R.id.textnewlay);

        changepass = findViewById(R.id.Submitpassword);

        // Matches any case variant of "hin" for Hindi; every other value, including the empty
        // default, gives English.
        if (lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")) {
            setAppBar("पासवर्ड बदलें", true);

            tvInLay.setHint(getResources().getString(R.string.cur_pass_hin));
            tvInNewPassLay.setHint(getResources().getString(R.string.new_pass_hin));

            changepass.setText(getResources().getString(R.string.submit_pass_hin));

        } else {
            setAppBar("Change Password", true);


            tvInLay.setHint(getResources().getString(R.string.cur_pass));
            tvInNewPassLay.setHint(getResources().getString(R.string.new_pass));

            changepass.setText(getResources().getString(R.string.submit_pass));

        }

        changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The trimmed values are kept in fields because CallChangAPI reads them when it
                // builds the request; whitespace-only input therefore counts as empty.
                mycurrpass = currentpass.getText().toString().trim();
                mynewpas = newpass.getText().toString().trim();

                if (mycurrpass.isEmpty()) {
                    Toast.makeText(ChangePasswordActivity.this, "Enter current password", Toast.LENGTH_SHORT).show();
                } else if (mynewpas.isEmpty()) {
                    Toast.makeText(ChangePasswordActivity.this, "Enter new password", Toast.LENGTH_SHORT).show();
                } else {
                    CallChangAPI();
                }
            }
        });


    }

    /**
     * Each click creates a new dialog and BaseRequest. The listener captures this call's dialog,
     * so every callback dismisses the one it opened.
     */
    private void CallChangAPI() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int requestCode, String mrssage, Object data) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                JSONArray jsonMainNode = (JSONArray) data;
                Toast.makeText(ChangePasswordActivity.this, "Your Password Change Successfully", Toast.LENGTH_SHORT).show();
                // The next screen is started without finishing this one, so Back returns here.
                startActivity(new Intent(ChangePasswordActivity.this, SupplierProjectActivity.class));
            }

            @Override
            public void onFailure(int requestCode, String mrssage, String error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // This message is shown for every server failure, whatever the error text says.
                Toast.makeText(ChangePasswordActivity.this, "Current Password Not Matched", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNetworkFailure(int requestCode, String error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(ChangePasswordActivity.this, "Please Check Network Connection", Toast.LENGTH_SHORT).show();

            }
        });


        // Keys and values are passed to getJsonMapObject as alternating arguments, each key
        // followed by its value.
        JsonObject jsonObject = Functions.getClient().
                getJsonMapObject("id", sessionParam.id,
                        "oldpass",
                        mycurrpass,
                        "newpass",
                        mynewpas,
                        "type",
                        sessionParam.type);
        baseRequest.callAPIPost(1, jsonObject, "chang_pass.php");
    }

    /**
     * Checks in order: an empty current field, the trimmed current text compared to restoredText
     * with ==, then an empty new field. It shows a toast and returns false at the first match.
     * Unlike the click handler, its empty checks do not trim the input.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(currentpass.getText().toString())) {
            Toast.makeText(ChangePasswordActivity.this, "Enter Your Current Password", Toast.LENGTH_SHORT).show();

            return false;
        } else if (currentpass.getText().toString().trim() == restoredText) {
            Toast.makeText(ChangePasswordActivity.this, "Current Password Not Matched", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(newpass.getText().toString())) {
            Toast.makeText(ChangePasswordActivity.this, "Enter Your New Password", Toast.LENGTH_SHORT).show();

            return false;
        } else {
            return true;
        }


    }
}

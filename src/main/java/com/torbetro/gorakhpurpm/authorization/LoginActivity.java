/*
 * Launcher screen. When fine location is not granted, it asks for the location and storage
 * permissions; then it skips to SupplierProjectActivity if SessionParam holds a user id. Otherwise
 * the login button posts mobno, password and the app's versionCode to login.php, stores the
 * reply's first user object through SessionParam.saveUser and opens the project list. The forgot
 * link posts mobno to forgot_pass.php and hands the reply's user fields to ForgotOTP. Both calls
 * show the server's message on failure and the net_connection string when the exchange fails.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.Functions;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.torbetro.gorakhpurpm.utility.SessionParam;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: a stored session goes straight to the project list; otherwise the engineer logs in
 * with mobile number and password, or asks for an OTP to reset a forgotten password.
 */
public class LoginActivity extends BaseActivity {
    EditText etMobile, etPassword;
    Button btnLogin;
    TextView tvForgot;
    /**
     * Replaced by a new BaseRequest on every call, so each click gets its own listener.
     */
    BaseRequest baseRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because BaseActivity sets mContext there and the listeners below use it.
        super.onCreate(savedInstanceState);
        // The location and storage permissions are asked here, since the screens that need them
        // don't ask.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // An empty id means no one is logged in. SessionParam reads "" for absent keys.
        if (!TextUtils.isEmpty(new SessionParam(this).id)) {
            startActivity(new Intent(this, SupplierProjectActivity.class));
            finish();
            // finish removes the launcher from the back stack. The return skips setContentView and
            // the view lookups for a screen that is closing.
            return;
        }
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_login);
        etMobile = findViewById(R.id.et_mobile);
        etPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);
        tvForgot = findViewById(R.id.tv_forgot);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so a mobile number of only spaces counts as empty.
                if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
                    Toast.makeText(mContext, getAppString(R.string.enter_mobile), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    Toast.makeText(mContext, getAppString(R.string.enter_password), Toast.LENGTH_SHORT).show();
                } else {
                    callLoginAPI();
                }
            }
        });
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mobile number is needed to request a reset.
                if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
                    Toast.makeText(mContext, getAppString(R.string.enter_mobile), Toast.LENGTH_SHORT).show();
                } else {
                    callForgotAPI();
                }
            }
        });
    }

    private void callLoginAPI() {
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int requestCode, String response, Object data) {
                // data is the reply's data array, and its first object is the user. It is saved
                // before the next screen starts, so the SessionParam built there sees the id.
                SessionParam.saveUser(mContext, ((JSONArray) data).optJSONObject(0));
                startActivity(new Intent(mContext, SupplierProjectActivity.class));
                // Closing the login screen keeps Back from returning to it.
                finish();
            }

            @Override
            public void onFailure(int requestCode, String response, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int requestCode, String error) {
                Toast.makeText(mContext, getAppString(R.string.net_connection), Toast.LENGTH_SHORT).show();
            }
        });
        // Sent as an empty string when the package lookup fails.
        String version = "";
        try {
            // versionCode is an int and is sent as text, like the other fields.
            version = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The body is {"mobno":..., "password":..., "version":...}, all strings.
        JsonObject jsonObject = Functions.getClient().getJsonMapObject("mobno", etMobile.getText().toString().trim(),
                "password", etPassword.getText().toString().trim(), "version", version);
        // Request code 1. The listener does not read it, and callForgotAPI uses 1 too.
        baseRequest.callAPIPost(1, jsonObject, "login.php");
    }

    private void callForgotAPI() {
        // Read once and kept final, so the success callback forwards the number that was sent even
        // if the field is edited meanwhile.
        final String mobno = etMobile.getText().toString().trim();
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int requestCode, String response, Object data) {
                JSONObject user = ((JSONArray) data).optJSONObject(0);
                // finish is not called here, so the login screen stays under ForgotOTP. "id" and
                // "supid" both carry the user's id, and "json" carries the whole user object as
                // text.
                startActivity(new Intent(mContext, ForgotOTP.class)
                        .putExtra("mobno", mobno)
                        .putExtra("Mobile", user.optString("contact_no"))
                        .putExtra("otp", user.optString("OTP"))
                        .putExtra("id", user.optString("id"))
                        .putExtra("supid", user.optString("id"))
                        .putExtra("name", user.optString("name"))
                        .putExtra("city", user.optString("city"))
                        .putExtra("type", user.optString("type"))
                        .putExtra("json", user.toString()));
            }

            @Override
            public void onFailure(int requestCode, String response, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int requestCode, String error) {
                Toast.makeText(mContext, getAppString(R.string.net_connection), Toast.LENGTH_SHORT).show();
            }
        });
        // The body is {"mobno": ...}, trimmed like in login.
        baseRequest.callAPIPost(1, Functions.getClient().getJsonMapObject("mobno", mobno), "forgot_pass.php");
    }
}

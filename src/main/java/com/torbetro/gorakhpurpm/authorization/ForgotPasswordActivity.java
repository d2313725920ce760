/*
 * Lets a user who passed the forgot-password code check set a new password for the user id
 * received in the intent. The submit button first runs Validation, which trims both fields,
 * rejects either one if empty and requires them to match. Only then is the id posted with the
 * confirmed password to update_pass.php. A successful response and the back button both open
 * LoginActivity and call finishAllActivities.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.content.Context;
import android.content.Intent;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity  {
    BaseRequest baseRequest;
    TextInputEditText NewPassword;
    TextInputEditText ConfirmPassword;
    Button changepass;
    Context context;

    String confiPass, newPass, mycurrpass, mynewpas;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fotgot_password);
        context = this;
        ButterKnife.bind(this);
        setAppBar("Change Password", true);

        id = getIntent().getStringExtra("id");
        Log.e("swapnid", ""+ id );

        NewPassword = findViewById(R.id.NewPassword);
        ConfirmPassword = findViewById(R.id.ConfirmPassword);
        changepass = findViewById(R.id.Submitpassword);

        changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation must run first because it is what fills confiPass, which
                // CallUpdateAPassword sends.
                if (Validation()) {
                    CallUpdateAPassword();
                }
            }
        });


    }

    /**
     * The response is an array, and each element triggers the success toast and the move to login,
     * so an empty array shows nothing and stays on this screen. Server errors show customMessage,
     * and network errors show message.
     */
    private void CallUpdateAPassword() {
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(final int requestCode, String message, Object customMessage) {
                JSONArray jsonArray = (JSONArray) customMessage;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String msg1 = jsonObject.optString("message");

                    Toast.makeText(context, "Password change successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context,LoginActivity.class));
                    finishAllActivities();
                }
            }

            @Override
            public void onFailure(int requestCode, String message, String customMessage) {
                Toast.makeText(context, customMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int requestCode, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        // Sending confiPass is the same as sending newPass, since Validation passes only when they
        // are equal after trimming.
        JsonObject jsonObject = Functions.getClient().getJsonMapObject("id",id, "newpass",confiPass);
        baseRequest.callAPIPost(1, jsonObject, "update_pass.php");
    }



    /**
     * Returns false at the first failing check, with a toast naming it; surrounding spaces are
     * trimmed, so "abc " and "abc" count as matching.
     */
    private boolean Validation() {

        newPass = NewPassword.getText().toString().trim();
        confiPass = ConfirmPassword.getText().toString().trim();

        if (TextUtils.isEmpty(newPass)) {
            Toast.makeText(context, "Enter New Password", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(confiPass)) {
            Toast.makeText(context, "Enter Confirm Password", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!confiPass.equals(newPass)) {
            Toast.makeText(context, "Passwords do not match.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super closes this screen, LoginActivity is started, so back always leads to the
        // login screen.
        startActivity(new Intent(context, LoginActivity.class));
        finishAllActivities();
    }

}

/*
 * Checks a one-time code in the forgot-password flow, then opens ForgotPasswordActivity with the
 * user id. The expected code, mobile number and user id arrive as intent extras, and the entered
 * code must be exactly four characters and equal the stored code. A two-minute MyCountDownTimer
 * shows the seconds left; when it ends it blanks the stored code and shows the resend button.
 * Resend posts mobno to forgot_pass.php and restarts the timer with the returned code. While the
 * activity is resumed, an SMS receiver reads incoming texts, fills the code field and checks it
 * automatically.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.Functions;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.torbetro.gorakhpurpm.utility.Support;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotOTP extends BaseActivity {
    TextView otpTv;
    TextView tvRemain;
    String pass, Mobile, name, city, id, supid, otp, mobno;
    EditText otpEt;
    String usrType = "";
    Button btnResend;
    MyCountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds: 1 * 2 * 60 * 1000 = 120000, two minutes; interval makes
     * the timer tick once per second.
     */
    private final long startTime = 1 * 2 * 60 * 1000;
    private final long interval = 1 * 1000;
    Toolbar toolbar;
    Button verifyBtn;
    JSONObject jsObj = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_otp_forgot);


        toolbar = findViewById(R.id.toolbar_default);
        setAppBar(getAppString(R.string.verification), true);

        otpTv = findViewById(R.id.otp_tv);
        tvRemain = findViewById(R.id.tv_remain);
        otpEt = findViewById(R.id.otp_et);
        verifyBtn = findViewById(R.id.verify_btn);
        btnResend = findViewById(R.id.btn_resend);

        getIntentData();

        // The timer starts as the screen opens, so the resend button stays hidden for the first
        // two minutes.
        countDownTimer = new MyCountDownTimer(startTime, interval);
        countDownTimer.start();

        btnResend.setVisibility(View.INVISIBLE);

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both length 4 and equality are required; after the timer ends otp is empty, so
                // no entry can pass until a resend supplies a new code.
                if (otpEt.getText().toString().length() == 4 && otpEt.getText().toString().equals(otp)) {

                    startActivity(new Intent(mContext, ForgotPasswordActivity.class).putExtra("id", id));
                    finishAllActivities();
                } else {
                    Toast.makeText(mContext, "Wrong Otp", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Support.isConnectingToInternet(ForgotOTP.this)) {
                    Log.e("", " otp supid= " + supid + " usrType= " + usrType);
                    callResendAPI();
                } else {
                    Toast.makeText(ForgotOTP.this, getResources().getString(R.string.net_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Copies the extras into fields. The otp extra must be present because it is trimmed without a
     * null check, and a JSONException from parsing the json extra is only logged. division,
     * address and photo are read into locals and not kept.
     */
    public void getIntentData() {

        mobno = getIntent().getStringExtra("mobno");
        Mobile = getIntent().getStringExtra("Mobile");
        pass = getIntent().getStringExtra("pass");
        name = getIntent().getStringExtra("name");
        city = getIntent().getStringExtra("city");
        otp = getIntent().getStringExtra("otp");
        supid = getIntent().getStringExtra("supid");
        usrType = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        String division = getIntent().getStringExtra("division");
        String address = getIntent().getStringExtra("address");
        String photo = getIntent().getStringExtra("photo");
        try {
            jsObj = new JSONObject(getIntent().getStringExtra("json"));
            Log.e("", "jsObj.toString()= " + jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        otp = otp.trim();
        // Shows only the last four digits. Example: Mobile 9876543210 gives substring(6, 10) =
        // 3210 after the ###### mask; numbers of five characters or fewer show no hint.
        if (!TextUtils.isEmpty(Mobile) && Mobile.length() > 5) {
            otpTv.setText("One time verification code has been sent on ######" + Mobile.substring(Mobile.length() - 4, Mobile.length()));
            Toast.makeText(this, "Please check your register mobile number also for otp", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Handles the same two actions as the listeners set in onCreate, chosen by view id. this.id is
     * needed here because the local id holds the view id and shadows the user id field.
     */
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.verify_btn:
                if (otpEt.getText().toString().length() == 4 && otpEt.getText().toString().equals(otp)) {
                    startActivity(new Intent(mContext, ForgotPasswordActivity.class).putExtra("id", this.id));
                    finishAllActivities();


                } else {
                    Toast.makeText(mContext, "Wrong Otp", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_resend:
                if (Support.isConnectingToInternet(ForgotOTP.this)) {
                    Log.e("", " otp supid= " + supid + " usrType= " + usrType);
                    callResendAPI();
                } else {
                    Toast.makeText(ForgotOTP.this, getResources().getString(R.string.net_connection), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads each PDU of an incoming SMS and takes the code as the second space-separated token
     * after the first colon. Example: body "Code: 1234" splits on ':' into "Code" and " 1234";
     * splitting " 1234" on ' ' gives ["", "1234"], so mVal[1] is 1234. A body with no colon or too
     * few tokens throws, and the empty catch drops that message and every PDU after it.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final Bundle bundle = intent.getExtras();
            try {
                if (bundle != null) {
                    final Object[] pdusObj = (Object[]) bundle.get("pdus");
                    for (int i = 0; i < pdusObj.length; i++) {
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                        String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                        String message = currentMessage.getDisplayMessageBody();
                        String codePart = message.split(":")[1];

                        String[] mVal = codePart.split(" ");
                        String codePart1 = mVal[0];
                        String codePart2 = mVal[1];
                        Log.e("", "codePart= " + codePart1 + " codePart2= " + codePart2);
                        otpEt.setText(codePart2.toString().trim());

                        // Uses the same rule as the verify button, and also requires a network
                        // connection before moving on.
                        if (otpEt.getText().toString().length() == 4 && otpEt.getText().toString().equals(otp)) {

                            if (Support.isConnectingToInternet(ForgotOTP.this)) {

                                startActivity(new Intent(mContext, ForgotPasswordActivity.class).putExtra("id", id));
                                finishAllActivities();


                            } else {
                                Toast.makeText(ForgotOTP.this, getResources().getString(R.string.net_connection), Toast.LENGTH_SHORT).show();
                            }

                        }

                    } // end for loop
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so codes are read only while this screen is
        // resumed.
        registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer update this activity's views after it is
        // destroyed.
        countDownTimer.cancel();
    }

    BaseRequest baseRequest;

    /**
     * Asks the server to send a new code for mobno. On success jsObj becomes the first returned
     * object and otp takes each element's OTP field, so with several elements the last one wins;
     * each element also restarts the countdown and hides resend. Resend is visible only after
     * onFinish, so the timer being replaced has already run out.
     */
    private void callResendAPI() {
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(final int requestCode, String message, Object customMessage) {
                JSONArray jsonArray = (JSONArray) customMessage;
                JSONObject jo = jsonArray.optJSONObject(0);
                jsObj = jo;
                Log.e("", "resend jsobj= " + jsObj);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String id = jsonObject.optString("id");
                        String name = jsonObject.optString("name");
                        String division = jsonObject.optString("division");
                        String city = jsonObject.optString("city");
                        String contact_no = jsonObject.optString("contact_no");
                        String address = jsonObject.optString("address");
                        String photo = jsonObject.optString("photo");
                        otp = jsonObject.optString("OTP");

                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        countDownTimer.start();

                        btnResend.setVisibility(View.INVISIBLE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onFailure(int requestCode, String message, String customMessage) {
                // Shows the server-supplied customMessage as the error text.
                Toast.makeText(ForgotOTP.this, customMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int requestCode, String message) {
                Toast.makeText(ForgotOTP.this, getResources().getString(R.string.net_connection), Toast.LENGTH_SHORT).show();
            }
        });

        JsonObject jsonObject = Functions.getClient().getJsonMapObject("mobno", mobno);
        baseRequest.callAPIPost(1, jsonObject, "forgot_pass.php");
    }

    /**
     * Inner, non-static class, so its callbacks can update tvRemain, btnResend and otp of the
     * enclosing activity.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            tvRemain.setVisibility(View.GONE);
            btnResend.setVisibility(View.VISIBLE);
            // Expires the code: an empty otp can never equal a four-character entry.
            otp = "";
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 119500 ms shows 119.
            tvRemain.setText("Time Remaining:" + millisUntilFinished / 1000);
            tvRemain.setVisibility(View.VISIBLE);
            btnResend.setVisibility(View.INVISIBLE);
        }
    }


}

/*
 * Shows a static about screen whose app-bar title and three text views are filled in Hindi or
 * English. The language is read once in onCreate from the "lag_type" value in the "mypref_haryana"
 * preferences, so a change made elsewhere shows only when the screen is recreated.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.utility.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    Context context;

    TextView tvWel, tvCome, tvDsc;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String lanType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        ButterKnife.bind(this);

        context = this;

        sharedPreferences = getSharedPreferences("mypref_haryana", context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // With no language saved, the default empty string sends the screen down the English
        // branch.
        lanType = sharedPreferences.getString("lag_type", "");

        tvWel = findViewById(R.id.wee);
        tvCome = findViewById(R.id.wee1);
        tvDsc = findViewById(R.id.tv_dsc);

        // Any case variant of "hin" selects Hindi; every other value, including empty, falls
        // through to English.
        if (lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")) {
            setAppBar("हमारे बारे में", true);

            // In both branches a trailing space is appended to the first greeting text only.
            tvWel.setText(getResources().getString(R.string.wel_hindi)+" ");
            tvCome.setText(getResources().getString(R.string.come_hindi));
            tvDsc.setText(getResources().getString(R.string.about_hindi));
        } else {
            setAppBar("About Us", true);

            tvWel.setText(getResources().getString(R.string.wel)+" ");
            tvCome.setText(getResources().getString(R.string.come));
            tvDsc.setText(getResources().getString(R.string.about));
        }
    }
}

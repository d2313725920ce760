/*
 * Shows one message screen whose title and text come from string resources. The choice depends on
 * lag_type in the mypref_haryana preferences: "hin" in any letter case selects the Hindi pair, and
 * any other value, including a missing one, selects the default pair.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.utility.BaseActivity;

/**
 * Shows the MD's message in the chosen language.
 */
public class MDMsgActivity extends BaseActivity {
    TextView tvMsg;
    SharedPreferences sharedPreferences;
    String lanType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md_msg);
        sharedPreferences = getSharedPreferences("mypref_haryana", MODE_PRIVATE);
        lanType = sharedPreferences.getString("lag_type", "");
        tvMsg = findViewById(R.id.tv_md_msg);

        if (lanType.equalsIgnoreCase("hin")) {
            // setAppBar runs after setContentView because it looks up toolbar_default in the
            // layout.
            setAppBar(getAppString(R.string.md_title_hindi), true);
            tvMsg.setText(getAppString(R.string.md_msg_hindi));
        } else {
            setAppBar(getAppString(R.string.md_title), true);
            tvMsg.setText(getAppString(R.string.md_msg));
        }
    }
}

/*
 * Subclasses must call super.onCreate before using mContext. setAppBar must come after
 * setContentView with a layout holding toolbar_default. The other helpers wrap resource lookup,
 * finishAffinity and the input method manager.
 */
package com.torbetro.gorakhpurpm.utility;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torbetro.gorakhpurpm.R;

/**
 * Base of every screen: mContext is set before the screen's own onCreate code runs, and the
 * toolbar_default of the screen's layout becomes its app bar.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void setAppBar(String title, boolean backIconVisibility) {
        Toolbar toolbar = findViewById(R.id.toolbar_default);
        setSupportActionBar(toolbar);
        // backIconVisibility controls both the up arrow and the home icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(backIconVisibility);
        getSupportActionBar().setDisplayShowHomeEnabled(backIconVisibility);
        getSupportActionBar().setTitle(title);
        // The arrow calls onBackPressed, so it behaves exactly like the Back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public String getAppString(int id) {
        return getResources().getString(id);
    }

    public void finishAllActivities() {
        // Finishes this activity and every activity below it in the task that shares its affinity.
        finishAffinity();
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // With nothing focused there is no window token to hide from, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

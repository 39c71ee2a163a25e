/*
 * Shows a static explanation screen with a toolbar whose up arrow returns like the back button,
 * and logs one "Screen" analytics event with the value "How" each time the activity is created.
 */
package com.lorvanix.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.R;

/**
 * Explains how posting and voting work.
 */
public class HowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_how));

        // Sent in onCreate, so it is logged again whenever a configuration change recreates the
        // activity.
        LorvanixApplication.trackScreen("How");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

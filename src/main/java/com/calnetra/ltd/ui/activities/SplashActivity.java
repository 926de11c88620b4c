/*
 * Launch screen that runs the base setup, initializes the item catalog, opens MainActivity and
 * finishes itself, so Back from the main screen does not return here.
 */
package com.calnetra.ltd.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.calnetra.ltd.R;
import com.calnetra.ltd.helpers.ItemCatalog;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_splash);

        ItemCatalog.initialize();

        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }
}

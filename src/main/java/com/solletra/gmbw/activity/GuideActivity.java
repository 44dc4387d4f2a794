/*
 * Finishes itself right after starting LoginActivity, so pressing Back on the login screen never
 * comes back to this activity.
 */
package com.solletra.gmbw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: goes straight on to LoginActivity, which moves on to MainActivity when a session is
 * saved.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}

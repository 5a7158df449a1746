/*
 * A plain activity that puts SettingsFragment into its content view and offers a start helper.
 */
package com.garvevel.darwin.ui.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvevel.darwin.R;

/**
 * The app-lock settings screen: hosts SettingsFragment.
 */
public class LockPreferenceActivity extends Activity {

    /**
     * Works from any Context; a non-activity context may need a new-task flag to start this.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LockPreferenceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lock_settings_title);
        // On a restore, the fragment manager brings back the earlier SettingsFragment, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}

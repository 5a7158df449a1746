/*
 * A preference screen, built from an XML resource, whose fragment instance survives configuration
 * changes.
 */
package com.garvevel.darwin.ui.lock;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.garvevel.darwin.R;

public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retains the instance, so a rotation keeps this object instead of creating it again.
        setRetainInstance(true);
        addPreferencesFromResource(R.xml.preferences);
    }
}

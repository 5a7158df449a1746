/*
 * Applies the saved language and shows a screen with one button that opens HomeActivity.
 */
package com.garvevel.darwin.ui.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvevel.darwin.R;
import com.garvevel.darwin.language.LanguageManager;

public class StartupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the layout is inflated only after the
        // language has been applied.
        LanguageManager.getInstance().applyLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.startBtn)
    public void onClick() {
        HomeActivity.start(this);
        // Finishing removes this screen from the back stack, so back from HomeActivity does not
        // return here.
        finish();
    }
}

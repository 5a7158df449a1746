package com.garvevel.darwin.ui.app;

import android.os.Bundle;
import android.support.v7.app.f;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvevel.darwin.R;

public class StartupActivity extends f {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.startBtn)
    public void onClick() {
        HomeActivity.start(this);
        finish();
    }
}

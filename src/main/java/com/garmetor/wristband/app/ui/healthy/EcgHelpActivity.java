/*
 * A static help screen: it sets the toolbar title and inflates the activity_ecg_help layout, and
 * it has no other logic or state.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

/**
 * How to take an ECG test: steps with pictures.
 */
public class EcgHelpActivity extends AppToolbarActivity {

    @Override
    protected int toolbarTitleRes() {
        return R.string.ecg_help_title;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_help);
    }
}

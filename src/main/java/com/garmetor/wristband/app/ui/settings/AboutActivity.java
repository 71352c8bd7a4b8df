/*
 * Sets the About title and fills the version line by passing Utils.getVersionName into the
 * about_version format string; it keeps no state beyond the layout.
 */
package com.garmetor.wristband.app.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView versionTv = findViewById(R.id.about_version_tv);
        versionTv.setText(getString(R.string.about_version, Utils.getVersionName(this)));
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.about;
    }
}

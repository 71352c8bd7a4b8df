package cn.lorrovel.htwatch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;
import com.garmetor.wristband.app.utils.NavHelper;

/**
 * The step after a new account is set up: pair a watch now, or skip to the main screen. Pairing
 * from here is not "from setting", so PairActivity opens the main screen once the watch is bound.
 */
public class BeforeScanActivity extends AppToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_scan);
        findViewById(R.id.before_scan_pair_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndPermissionHelper.mainActivityRequest(BeforeScanActivity.this, new AndPermissionHelper.AndPermissionHelperListener1() {
                    @Override
                    public void onSuccess() {
                        if (Utils.checkLocationEnabled(BeforeScanActivity.this)) {
                            Intent intent = new Intent(BeforeScanActivity.this, PairActivity.class);
                            intent.putExtra("from_setting", false);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        findViewById(R.id.before_scan_skip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.toMain(BeforeScanActivity.this, true);
            }
        });
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.bind_device;
    }
}

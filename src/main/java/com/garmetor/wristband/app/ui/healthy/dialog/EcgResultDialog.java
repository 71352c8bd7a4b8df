package com.garmetor.wristband.app.ui.healthy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

/**
 * Shown after a live test has been saved: the test is done and the record is in the list. The
 * button closes it.
 */
public class EcgResultDialog extends Dialog {

    public EcgResultDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ecg_result);
        TextView sureTv = findViewById(R.id.tv_sure);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Shows a prompt that the location service is off. The positive button opens the system location
 * settings through SystemUtils, and the negative button has no listener, so it only closes the
 * dialog.
 */
package com.garmetor.wristband.app.ui.sport.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.compat.util.SystemUtils;

public class GPSDisabledDialogFragment extends PreventRestoreDialogFragment {

    public static GPSDisabledDialogFragment newInstance() {
        return new GPSDisabledDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object lock) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.global_prompt)
                .setMessage(R.string.sport_gps_disabled_msg)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getContext is read when the button is tapped, not when the dialog is
                        // built.
                        SystemUtils.openLocationSetting(getContext());
                    }
                })
                .create();
    }
}

/*
 * Prompt shown when GPS is switched off: cancel only closes the dialog, while the confirm button
 * calls SystemUtils to open the location settings.
 */
package com.garmetor.wristband.app.ui.run.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.utils.SystemUtils;

public class GPSDisabledDialogFragment extends PreventRestoreDialogFragment {

    public static GPSDisabledDialogFragment newInstance() {
        return new GPSDisabledDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle restoreState, Object state) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.global_prompt)
                .setMessage(R.string.run_gps_disabled_msg)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getContext() is read when the button is clicked, not when the dialog is
                        // built.
                        SystemUtils.openLocationSetting(getContext());
                    }
                })
                .create();
    }
}

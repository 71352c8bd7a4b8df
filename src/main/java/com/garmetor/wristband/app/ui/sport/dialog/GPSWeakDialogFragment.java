/*
 * Shows a warning that the GPS signal is weak. The negative button only closes the dialog, and the
 * positive "continue" button runs whatever listener the caller set beforehand.
 */
package com.garmetor.wristband.app.ui.sport.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;

public class GPSWeakDialogFragment extends PreventRestoreDialogFragment {

    private DialogInterface.OnClickListener mPositiveListener;

    public static GPSWeakDialogFragment newInstance() {
        return new GPSWeakDialogFragment();
    }

    /**
     * Returns this so it can be chained after newInstance, and it must be called before
     * onCreateDialog runs; the listener lives only in this field, not in the arguments Bundle, so
     * only the instance it was set on has it.
     */
    public GPSWeakDialogFragment setPositiveListener(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object lock) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.global_prompt)
                .setMessage(R.string.sport_gps_weak_msg)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.sport_continue, mPositiveListener)
                .create();
    }
}

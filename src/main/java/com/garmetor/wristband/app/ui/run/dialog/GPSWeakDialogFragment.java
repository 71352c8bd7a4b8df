/*
 * Warns that the GPS signal is weak and leaves it to the caller to decide what continuing means:
 * the listener given to setPositiveListener runs on the continue button, while cancel just closes
 * the dialog.
 */
package com.garmetor.wristband.app.ui.run.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;

public class GPSWeakDialogFragment extends PreventRestoreDialogFragment {

    private DialogInterface.OnClickListener mPositiveListener;

    public static GPSWeakDialogFragment newInstance() {
        return new GPSWeakDialogFragment();
    }

    /**
     * Returns this for chaining. The listener is read in onCreateDialog, so it must be set before
     * show creates the dialog; a null listener leaves continue as a plain dismiss.
     */
    public GPSWeakDialogFragment setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        mPositiveListener = positiveListener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle restoreState, Object state) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.global_prompt)
                .setMessage(R.string.run_gps_weak_msg)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.run_continue, mPositiveListener)
                .create();
    }
}

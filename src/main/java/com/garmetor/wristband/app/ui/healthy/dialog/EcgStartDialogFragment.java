/*
 * Builds a tips dialog with the ECG start title image and message. The cancel button is given no
 * listener, and the confirm button calls the listener passed to setPositiveListener.
 * onCreateDialog reads that field when the dialog is built, so the listener must be set before the
 * dialog is shown.
 */
package com.garmetor.wristband.app.ui.healthy.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.dialog.CustomTipsDialog;

public class EcgStartDialogFragment extends PreventRestoreDialogFragment {

    public DialogInterface.OnClickListener mPositiveListener;

    public static EcgStartDialogFragment newInstance() {
        return new EcgStartDialogFragment();
    }

    /**
     * Returns this, so it can be chained after newInstance().
     */
    public EcgStartDialogFragment setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        mPositiveListener = positiveListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object state) {
        return new CustomTipsDialog.Builder(getContext())
                .setTitleImgRes(R.drawable.ic_ecg_start_dialog_title)
                .setMessageTextRes(R.string.ecg_start_dialog_message)
                .setNegativeBtnText(getString(R.string.global_cancel), null)
                .setPositiveBtnText(getString(R.string.global_sure), mPositiveListener)
                .create();
    }
}

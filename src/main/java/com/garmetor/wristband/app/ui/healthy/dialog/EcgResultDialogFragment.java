/*
 * Wraps EcgResultDialog in a PreventRestoreDialogFragment and builds a new dialog with the
 * fragment's context each time a dialog is created.
 */
package com.garmetor.wristband.app.ui.healthy.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;

public class EcgResultDialogFragment extends PreventRestoreDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object state) {
        return new EcgResultDialog(getContext());
    }
}

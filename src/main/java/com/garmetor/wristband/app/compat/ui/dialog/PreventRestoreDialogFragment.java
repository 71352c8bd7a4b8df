package com.garmetor.wristband.app.compat.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog fragment that is not brought back after its host was recreated: its listeners were set
 * by the old host and are gone, so a restored instance dismisses itself instead of showing.
 * Subclasses override the Object overloads of onCreate / onCreateDialog / onResume, which run only
 * for an instance that was really shown; the Object carries nothing.
 */
public abstract class PreventRestoreDialogFragment extends AppCompatDialogFragment {

    private static final Object LOCK = new Object();

    private boolean mRestored;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRestored = savedInstanceState != null;
        if (mRestored) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return;
        }
        onCreate(savedInstanceState, LOCK);
    }

    public void onCreate(@Nullable Bundle savedInstanceState, Object lock) {
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mRestored) {
            return super.onCreateDialog(savedInstanceState);
        }
        return onCreateDialog(savedInstanceState, LOCK);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState, Object lock) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!mRestored) {
            onResume(LOCK);
        }
    }

    public void onResume(Object lock) {
    }

    /**
     * Like show, but also allowed after the host saved its state.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}

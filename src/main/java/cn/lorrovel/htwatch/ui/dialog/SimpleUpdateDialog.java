/*
 * The outer class only launches the dialog. show puts the message, url and current listener
 * straight into fields of a new UpdateDialogFragment and shows it under TAG, allowing state loss.
 * The fragment asks first and downloads only after the positive button is pressed. A
 * SimpleFileDownloader then writes its progress into the dialog message, and completion or an
 * error dismisses the dialog and is passed on to the listener. The downloader is released when the
 * fragment is destroyed.
 */
package cn.lorrovel.htwatch.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.file.SimpleFileDownloader;
import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;

/**
 * Asks whether to update, then downloads the file at the given url and shows the progress. The
 * listener gets the local file when the download completes, or the downloader's error code.
 */
public class SimpleUpdateDialog {

    /**
     * Fragment tag under which show adds the dialog.
     */
    private static final String TAG = "SimpleUpdateDialog";

    private FragmentManager mFragmentManager;
    private SimpleFileDownloader.SimpleListener mListener;

    public SimpleUpdateDialog(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setListener(SimpleFileDownloader.SimpleListener listener) {
        mListener = listener;
    }

    public void show(String msg, String url) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.mMsg = msg;
        fragment.mUrl = url;
        // The listener is copied when show runs, so a later setListener call does not reach a
        // dialog that is already shown.
        fragment.mListener = mListener;
        fragment.showAllowingStateLoss(mFragmentManager, TAG);
    }

    public static class UpdateDialogFragment extends PreventRestoreDialogFragment {

        private String mMsg;
        private String mUrl;
        private SimpleFileDownloader.SimpleListener mListener;
        private SimpleFileDownloader mDownloader;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState, Object lock) {
            // Back presses and outside touches do nothing, so only the buttons close the dialog;
            // Cancel closes it through AlertDialog's default dismiss.
            setCancelable(false);
            final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.update_prompt)
                    .setMessage(mMsg)
                    .setNegativeButton(R.string.global_cancel, null)
                    .setPositiveButton(R.string.global_sure, null)
                    .create();
            // The button views exist only once the dialog is shown, so the positive button's
            // listener can only be swapped here.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // Replaces the default listener so that the dialog stays open while downloading.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabling the button stops a second tap from starting another
                            // downloader, while Cancel stays usable.
                            v.setEnabled(false);
                            startDownload(dialog);
                        }
                    });
                }
            });
            return dialog;
        }

        private void startDownload(final AlertDialog dialog) {
            // The message shows 0 until the first progress callback arrives.
            dialog.setMessage(getString(R.string.update_downloading, 0));
            mDownloader = new SimpleFileDownloader(requireContext());
            mDownloader.setListener(new SimpleFileDownloader.Listener() {
                @Override
                public void onCompleted(String filePath) {
                    // The dialog is dismissed before the listener hears of the file, and the same
                    // on error; with a null listener the dialog only closes.
                    dismissAllowingStateLoss();
                    if (mListener != null) mListener.onCompleted(filePath);
                }

                @Override
                public void onError(int error) {
                    dismissAllowingStateLoss();
                    if (mListener != null) mListener.onError(error);
                }

                @Override
                public void onProgress(int progress) {
                    dialog.setMessage(getString(R.string.update_downloading, progress));
                }

                @Override
                public void onCanceled() {
                    // A cancelled download closes the dialog without telling the listener.
                    dismissAllowingStateLoss();
                }
            });
            mDownloader.start(mUrl);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Leaving the screen cancels a running download; its listener is dropped first.
            if (mDownloader != null) {
                mDownloader.release();
            }
        }
    }
}

package cn.lorrovel.htwatch.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.dialog.OnObjectSelectListener;

/**
 * Picks the user's sex: 0 male, 1 female, the values the profile and the avatar use. Choosing an
 * item closes the dialog and reports it to the listener.
 */
public class SexDialog {

    private Context mContext;
    private OnObjectSelectListener<Integer> mListener;

    public SexDialog(Context context) {
        mContext = context;
    }

    public void setOnObjectSelectListener(OnObjectSelectListener<Integer> listener) {
        mListener = listener;
    }

    /**
     * Shows the choice with sex checked.
     */
    public void show(int sex) {
        CharSequence[] items = new CharSequence[]{mContext.getString(R.string.man), mContext.getString(R.string.woman)};
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.sex)
                .setSingleChoiceItems(items, sex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onSelect(which);
                        }
                    }
                })
                .setNegativeButton(R.string.global_cancel, null)
                .show();
    }
}

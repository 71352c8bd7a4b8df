/*
 * Builds a small confirmation dialog entirely in code, with no layout file. The Builder collects
 * an optional image, an optional message resource and up to two buttons. create() assembles the
 * view tree, sets it on a new dialog and sizes the window. A click reports
 * DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE to that button's listener. The constructor is
 * private, so the Builder is the only way to get an instance.
 */
package com.garmetor.wristband.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tips dialog: a title image, a message and a cancel and a confirm button. Either button closes
 * the dialog and then runs its listener, if one was given.
 */
public class CustomTipsDialog extends Dialog {

    /**
     * The title bar has to be removed before any content is set, which create() does afterwards.
     */
    private CustomTipsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context mContext;
        /**
         * 0 means no image; Android never hands out 0 as a resource id, so create() can treat 0 as
         * unset.
         */
        private int mTitleImgRes;
        private int mMessageTextRes;
        /**
         * null leaves the button out entirely; an empty string still adds a blank button.
         */
        private String mNegativeBtnText;
        private DialogInterface.OnClickListener mNegativeListener;
        private String mPositiveBtnText;
        private DialogInterface.OnClickListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitleImgRes(int titleImgRes) {
            mTitleImgRes = titleImgRes;
            return this;
        }

        public Builder setMessageTextRes(int messageTextRes) {
            mMessageTextRes = messageTextRes;
            return this;
        }

        /**
         * The listener may be null; the button then only closes the dialog.
         */
        public Builder setNegativeBtnText(String text, DialogInterface.OnClickListener listener) {
            mNegativeBtnText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveBtnText(String text, DialogInterface.OnClickListener listener) {
            mPositiveBtnText = text;
            mPositiveListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog and new views from the current settings, so one Builder can
         * create several dialogs.
         */
        public CustomTipsDialog create() {
            final CustomTipsDialog dialog = new CustomTipsDialog(mContext);
            // 16 dp in pixels, truncated by the cast: density 2.0 gives 32, and 2.625 gives 42.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(0, padding, 0, 0);

            // The image and the message are each skipped when unset, so a dialog with neither has
            // only the button row.
            if (mTitleImgRes != 0) {
                ImageView titleImg = new ImageView(mContext);
                titleImg.setImageResource(mTitleImgRes);
                root.addView(titleImg, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (mMessageTextRes != 0) {
                TextView messageTv = new TextView(mContext);
                messageTv.setText(mMessageTextRes);
                messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                messageTv.setGravity(Gravity.CENTER);
                messageTv.setPadding(padding, padding, padding, padding);
                root.addView(messageTv, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first so it sits on the left; each button has width 0
            // and weight 1, so two buttons split the row in half and a lone button fills it.
            if (mNegativeBtnText != null) {
                buttons.addView(createButton(dialog, mNegativeBtnText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (mPositiveBtnText != null) {
                buttons.addView(createButton(dialog, mPositiveBtnText, mPositiveListener, DialogInterface.BUTTON_POSITIVE),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(root);
            // A wrap-content window would shrink to the title image: the message and the buttons
            // only fill the width they are given.
            dialog.getWindow().setLayout(mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The dialog is returned unshown; the caller still has to call show().
            return dialog;
        }

        /**
         * which is the DialogInterface constant passed on to the listener, so one listener can
         * tell the two buttons apart.
         */
        private Button createButton(final CustomTipsDialog dialog, String text,
                                    final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(mContext, null, android.R.attr.borderlessButtonStyle);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the dialog closes even when the listener throws.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return button;
        }
    }
}

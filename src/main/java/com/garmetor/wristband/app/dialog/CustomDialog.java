package com.garmetor.wristband.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the picker dialogs: a title, the content the subclass builds in initContentView, and a
 * cancel and an OK button. The views are created in onCreate, that is on the first show().
 */
public abstract class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The title, or null for none.
     */
    public abstract String getTitle();

    /**
     * The cancel button text, or null for the system's "Cancel".
     */
    public abstract String getNegativeBtnText();

    /**
     * The OK button text, or null for the system's "OK".
     */
    public abstract String getPositiveBtnText();

    /**
     * Builds the content; it is added to contentContainer by this class.
     */
    public abstract View initContentView(ViewGroup contentContainer);

    /**
     * Called when OK is pressed.
     *
     * @return true to close the dialog
     */
    public abstract boolean onSureClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setPadding(padding, padding, padding, padding);
            root.addView(titleTv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        FrameLayout contentContainer = new FrameLayout(context);
        root.addView(contentContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(initContentView(contentContainer));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button negativeBtn = new Button(context, null, android.R.attr.borderlessButtonStyle);
        negativeBtn.setText(getNegativeBtnText() != null ? getNegativeBtnText() : context.getString(android.R.string.cancel));
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        Button positiveBtn = new Button(context, null, android.R.attr.borderlessButtonStyle);
        positiveBtn.setText(getPositiveBtnText() != null ? getPositiveBtnText() : context.getString(android.R.string.ok));
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureClick()) {
                    dismiss();
                }
            }
        });
        buttons.addView(negativeBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}

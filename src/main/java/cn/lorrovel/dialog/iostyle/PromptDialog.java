/*
 * Builds its whole layout in code: a vertical box holding a spinner, a drawn mark icon and a text
 * line, on a transparent window so only the rounded dark background shows. Every public show
 * method resolves its string and default delay and then calls the private show. That method picks
 * the icon by type, updates the text and the cancelable flag, shows the dialog only if it is
 * hidden, and schedules an auto-dismiss on the main-thread handler. The pending dismiss is shared
 * state: show and dismiss both remove it first, so a delay left by an earlier call cannot close a
 * later message. MarkDrawable reads the current type each time it draws.
 */
package cn.lorrovel.dialog.iostyle;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark rounded box in the middle of the screen with an icon and one line of text: a
 * spinner while something runs, or an info, failed or success mark that goes away by itself.
 * One instance is reused: each show call replaces what the box shows.
 */
public class PromptDialog extends Dialog {

    /**
     * Milliseconds that info, failed and success boxes stay up when the caller gives no delay.
     */
    private static final long DEFAULT_DISMISS_DELAY = 1500;

    /**
     * Type codes shared by show and MarkDrawable: PROGRESS shows the spinner, and the other three
     * choose which mark is drawn.
     */
    private static final int TYPE_INFO = 0;
    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_FAILED = 2;
    private static final int TYPE_SUCCESS = 3;

    /**
     * Corner radius of the box in dp, for every dialog created afterwards.
     */
    private static float sDefaultBackgroundCorner = 8f;

    private int mType = TYPE_INFO;
    private ProgressBar mProgressBar;
    private ImageView mIconImg;
    private MarkDrawable mMarkDrawable;
    private TextView mTextTv;
    /**
     * Runs the auto-dismiss on the main thread, where the dialog's views live.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static void setDefaultBackgroundCorner(float corner) {
        sDefaultBackgroundCorner = corner;
    }

    public PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes below are given in dp, multiplied by this factor and truncated to pixels; e.g. 16
        // dp at density 2.75 gives 44 px.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, padding);
        // Keeps the box at least 120 dp wide, so a short text does not shrink it below that.
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC is 204 of 255, so the black is about 80% opaque.
        background.setColor(0xCC000000);
        // The static default is read only here, so changing it later does not affect an existing
        // dialog.
        background.setCornerRadius(sDefaultBackgroundCorner * density);
        layout.setBackground(background);

        // The spinner and the mark use the same 40 dp size, and show makes one of them visible, so
        // the box height does not change between types.
        int iconSize = (int) (40 * density);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
        layout.addView(mProgressBar, new LinearLayout.LayoutParams(iconSize, iconSize));

        // Sets a 2 dp stroke for the ring and for the lines of the mark.
        mMarkDrawable = new MarkDrawable(2 * density);
        mIconImg = new ImageView(context);
        mIconImg.setImageDrawable(mMarkDrawable);
        layout.addView(mIconImg, new LinearLayout.LayoutParams(iconSize, iconSize));

        mTextTv = new TextView(context);
        mTextTv.setTextColor(Color.WHITE);
        mTextTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextTv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 10 dp gap between the icon and the text.
        textParams.topMargin = (int) (10 * density);
        layout.addView(mTextTv, textParams);

        setContentView(layout);
        // Makes the window background transparent, so only the rounded layout background is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside never close the box; the back key closes it only when the last show call
        // passed cancelable.
        setCanceledOnTouchOutside(false);
    }

    public void showInfo(int resId) {
        showInfo(getContext().getString(resId), true, DEFAULT_DISMISS_DELAY);
    }

    public void showInfo(int resId, boolean cancelable, long dismissDelay) {
        showInfo(getContext().getString(resId), cancelable, dismissDelay);
    }

    public void showInfo(String text, boolean cancelable, long dismissDelay) {
        show(TYPE_INFO, text, cancelable, dismissDelay);
    }

    /**
     * Stays until dismissed; cancelable lets the back key close it.
     */
    public void showProgress(int resId, boolean cancelable) {
        showProgress(getContext().getString(resId), cancelable);
    }

    public void showProgress(String text, boolean cancelable) {
        // A delay of 0 posts no auto-dismiss, so the spinner stays until dismiss is called or a
        // later show replaces it.
        show(TYPE_PROGRESS, text, cancelable, 0);
    }

    public void showFailed(int resId) {
        showFailed(getContext().getString(resId), true, DEFAULT_DISMISS_DELAY);
    }

    public void showFailed(String text, boolean cancelable) {
        showFailed(text, cancelable, DEFAULT_DISMISS_DELAY);
    }

    public void showFailed(int resId, boolean cancelable, long dismissDelay) {
        showFailed(getContext().getString(resId), cancelable, dismissDelay);
    }

    public void showFailed(String text, boolean cancelable, long dismissDelay) {
        show(TYPE_FAILED, text, cancelable, dismissDelay);
    }

    public void showSuccess(int resId) {
        showSuccess(resId, true);
    }

    public void showSuccess(int resId, boolean cancelable) {
        showSuccess(resId, cancelable, DEFAULT_DISMISS_DELAY);
    }

    public void showSuccess(int resId, boolean cancelable, long dismissDelay) {
        showSuccess(getContext().getString(resId), cancelable, dismissDelay);
    }

    public void showSuccess(String text, boolean cancelable, long dismissDelay) {
        show(TYPE_SUCCESS, text, cancelable, dismissDelay);
    }

    public boolean isShowingProgress() {
        // mType keeps its value after dismiss, so isShowing must also be checked.
        return isShowing() && mType == TYPE_PROGRESS;
    }

    /**
     * Replaces the text and keeps the rest as it is.
     */
    public void setText(String text) {
        mTextTv.setText(text);
    }

    /**
     * @param dismissDelay milliseconds until the box closes by itself; 0 keeps it open
     */
    private void show(int type, String text, boolean cancelable, long dismissDelay) {
        // Drops a pending auto-dismiss from an earlier call; e.g. showInfo with 1500 ms followed
        // 1000 ms later by showProgress would otherwise close the spinner 500 ms after it appears.
        mHandler.removeCallbacks(mDismissRunnable);
        mType = type;
        mProgressBar.setVisibility(type == TYPE_PROGRESS ? View.VISIBLE : View.GONE);
        mIconImg.setVisibility(type == TYPE_PROGRESS ? View.GONE : View.VISIBLE);
        mMarkDrawable.setType(type);
        mTextTv.setText(text);
        // Each call sets the cancelable flag afresh, so it never carries over from the previous
        // message.
        setCancelable(cancelable);
        // Only the first call opens the window; calls made while it is visible change its content
        // in place.
        if (!isShowing()) {
            show();
        }
        // A delay of zero or less leaves the box open.
        if (dismissDelay > 0) {
            mHandler.postDelayed(mDismissRunnable, dismissDelay);
        }
    }

    @Override
    public void dismiss() {
        // Removes the pending run on every dismiss, so a stale run cannot close a box that is
        // shown again later.
        mHandler.removeCallbacks(mDismissRunnable);
        super.dismiss();
    }

    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The box may already be closed when the delay ends.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /**
     * A white ring with an "i", a cross or a tick inside.
     */
    private static class MarkDrawable extends Drawable {
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mType = TYPE_INFO;

        MarkDrawable(float strokeWidth) {
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(strokeWidth);
        }

        void setType(int type) {
            mType = type;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Fits the drawing into the smaller side of the bounds, centred on them.
            float size = Math.min(bounds.width(), bounds.height());
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            // Subtracts one stroke width from the radius so the ring stays inside the bounds; e.g.
            // 110 px bounds with a 5.5 px stroke give r = 49.5.
            float r = size / 2 - mPaint.getStrokeWidth();
            canvas.drawCircle(cx, cy, r, mPaint);
            // u is half the radius and scales the inner marks so they stay inside the ring; with r
            // = 49.5, u = 24.75.
            float u = r / 2;
            if (mType == TYPE_SUCCESS) {
                // Tick: a short stroke from left of centre down to a point just below and left of
                // the centre, then a longer stroke up to the right.
                canvas.drawLine(cx - u, cy, cx - u / 4, cy + u * 3 / 4, mPaint);
                canvas.drawLine(cx - u / 4, cy + u * 3 / 4, cx + u, cy - u / 2, mPaint);
            } else if (mType == TYPE_FAILED) {
                // Cross: two diagonals that reach 3u/4 from the centre along each axis.
                canvas.drawLine(cx - u * 3 / 4, cy - u * 3 / 4, cx + u * 3 / 4, cy + u * 3 / 4, mPaint);
                canvas.drawLine(cx + u * 3 / 4, cy - u * 3 / 4, cx - u * 3 / 4, cy + u * 3 / 4, mPaint);
            } else {
                // Any other type draws an "i": the round cap turns the point into a dot above the
                // centre, and the stem runs from u/3 above the centre down to u below it.
                canvas.drawPoint(cx, cy - u, mPaint);
                canvas.drawLine(cx, cy - u / 3, cx, cy + u, mPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reports translucent because outside the ring and the marks the bounds stay
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

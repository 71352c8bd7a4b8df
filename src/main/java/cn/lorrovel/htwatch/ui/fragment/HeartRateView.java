/*
 * Draws a scrolling heartbeat-style line, a flat run followed by one sine period repeated across
 * the width, with a dot at its right end. onSizeChanged precomputes one vertical displacement per
 * pixel into mPartPosition. While it runs, a background thread lowers mOffset by mUpdateSpeed
 * every 10 ms and posts an invalidate. onDraw then rebuilds the path from mOffset. The ratio and
 * spacing setters only change the table at the next size change, and startAnim relies on mWidth,
 * which is set only after the first size change.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.htwatch.R;

public class HeartRateView extends View{
    /**
     * Milliseconds the animation thread sleeps between offset steps.
     */
    private static final int UPDATE_INTERVAL = 10;
    /**
     * Amplitude as a fraction of the view height.
     */
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.15f;
    /**
     * Width of one sine period as a multiple of twice the amplitude.
     */
    private static final float DEFAULT_SINUSOID_RATIO = 1.3f;

    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    private float mSinusoidRatio = DEFAULT_SINUSOID_RATIO;
    private Path mPath;
    private int mUpdateSpeed;
    private int mWidth;
    private int mHeight;
    /**
     * Volatile because the UI thread writes these fields and the animation thread reads them.
     */
    private volatile AnimThread mAnimThread;
    private volatile int mOffset = 0;
    /**
     * End point of the last path, where onDraw places the dot.
     */
    private PointF mTempPoint = new PointF();
    private int mSpaceLength;
    private volatile boolean mRunning =false;
    private int mPointCircleRadius;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Displacement from the vertical centre for each pixel of one repetition: mSpaceLength flat
     * pixels, then one sine period.
     */
    private float[] mPartPosition;

    public HeartRateView(Context context) {
        this(context, null);
    }

    public HeartRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartRateView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        // The stroke is 2.5dp, and the dot radius reuses the same pixel value.
        int lineStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
        mPaint.setStrokeWidth(lineStrokeWidth);
        mPaint.setColor(getContext().getResources().getColor(R.color.healthy_color_accent));

        mPath = new Path();
        // Pixels the line moves per animation tick.
        mUpdateSpeed =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        mPointCircleRadius = lineStrokeWidth;
        mSpaceLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    }

    public void setLineColor(int lineColor){
        mPaint.setColor(lineColor);
    }

    /**
     * 设置线后面间隔
     */
    public void setSpaceLength(int spaceLength) {
        // The displacement table is built only in onSizeChanged, so this and the two ratio setters
        // below have no effect until the view's size changes again.
        mSpaceLength = spaceLength;
    }

    /**
     * 设置振幅与控件高度比
     */
    public void setAmplitudeRatio(float ratio) {
        mAmplitudeRatio = ratio;
    }

    /**
     * 设置正弦函数因子与振幅的比
     */
    public void setSinusoidRatio(float ratio){
        mSinusoidRatio = ratio;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        // For example, a height of 200 gives an amplitude of 30 and a period of 78 pixels; with a
        // 150-pixel space the table holds 228 entries.
        int amplitude = (int) (mAmplitudeRatio * mHeight);
        int part = (int) (2 * amplitude * mSinusoidRatio);
        mPartPosition = new float[part + mSpaceLength];
        for (int i = 0; i < mPartPosition.length; i++) {
            // Entries 0 through mSpaceLength are zero, which makes the flat gap; the rest trace
            // one full sine period starting from zero.
            if(i <= mSpaceLength) {
                mPartPosition[i] = 0;
            }else{
                mPartPosition[i] =  (float) (amplitude  * Math.sin(Math.PI * 2 * (i - mSpaceLength) / part));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every frame from the current mOffset.
        resetPath();

        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mTempPoint.x, mTempPoint.y, mPointCircleRadius, mPaint);
    }

    private void resetPath() {
        mPath.reset();

        int startX = getPaddingLeft();
        int endX = mWidth - getPaddingRight() - mPointCircleRadius;

        int startIndex = 0;
        // If the offset is right of the left padding, the line starts at the offset with index 0,
        // so after startAnim it grows in from the right. Otherwise it starts at the padding,
        // skipping startX minus mOffset entries.
        if(startX > mOffset){
            startIndex = startX - mOffset;
        }else{
            startX = mOffset;
        }
        // An index past the table falls back to 0 and shows a toast.
        if(startIndex >= mPartPosition.length){
            ToastSingle.show(getContext(), "位置错误");
            startIndex = 0;
        }

        mPath.moveTo(startX, mHeight / 2 - mPartPosition[startIndex]);
        // One segment per pixel up to endX, with the index wrapping to 0 so the pattern repeats
        // across the width.
        while (startX <= endX){
            startIndex++;
            if (startIndex >= mPartPosition.length) {
                startIndex = 0;
            }
            mPath.lineTo(startX, mHeight / 2 - mPartPosition[startIndex]);
            startX++;
        }

        // The dot sits at endX, at the height of the last index used.
        mTempPoint.set(endX, mHeight / 2 - mPartPosition[startIndex]);
    }

    public void startAnim() {
        // Any earlier thread is stopped first; a replaced thread also exits because its loop
        // checks that mAnimThread is itself.
        stopAnim();
        // Starting at the right end means the line first appears at the right edge; this uses
        // mWidth, so the view must already be sized.
        mOffset = mWidth - getPaddingRight() - mPointCircleRadius;
        mRunning = true;
        mAnimThread = new AnimThread();
        mAnimThread.start();
    }

    public void stopAnim(){
        // Clearing the flag ends the loop, and interrupt cuts the current sleep short so the
        // thread exits sooner.
        mRunning = false;
        if(mAnimThread != null){
           if(mAnimThread.isAlive()){
               mAnimThread.interrupt();
           }
        }
    }

    private class AnimThread extends Thread {
        private int dest;
        public AnimThread(){
            dest = getPaddingLeft();
        }

        @Override
        public void run() {
            while (mRunning && mAnimThread == this){
                mOffset -= mUpdateSpeed;
                // Once the offset has moved a full table length left of the padding, it jumps back
                // to the padding.
                if(mOffset <= dest - mPartPosition.length){
                    mOffset = dest;
                }

                try {
                    Thread.sleep(UPDATE_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // postInvalidate is used because this runs off the UI thread.
                postInvalidate();
            }
        }
    }
}

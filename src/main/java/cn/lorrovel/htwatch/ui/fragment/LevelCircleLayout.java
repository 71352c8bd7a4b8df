/*
 * Draws a progress ring behind a FrameLayout's children. The setters only store a colour or level
 * and call invalidate, and onDraw rebuilds the geometry from the current size on every pass. The
 * paints and the rect are reused across draws, and the ring paint's colour is switched between the
 * track and the level arc.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.util.AttrUtils;

/**
 * A ring behind its children: a grey track, an arc in the accent colour from the top clockwise
 * over the current level (0 to 100 percent of the ring), and an inner disc in the inner colour
 * (transparent until set).
 */
public class LevelCircleLayout extends FrameLayout {
    private static final int TRACK_COLOR = 0xFFE0E0E0;

    private Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRingRect = new RectF();
    private float mRingWidth;
    private int mLevelColor;
    private int mInnerColor;
    private int mCurrentLevel;

    public LevelCircleLayout(Context context) {
        this(context, null);
    }

    public LevelCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default, so without this the ring would never be drawn.
        setWillNotDraw(false);
        // The stroke is 8dp wide, e.g. 16 px at density 2.
        mRingWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mLevelColor = AttrUtils.getColor(context, R.attr.colorAccent);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mInnerPaint.setStyle(Paint.Style.FILL);
    }

    public void setInnerColor(int color) {
        mInnerColor = color;
        invalidate();
    }

    /**
     * Percent of the ring drawn in the accent colour, kept within 0..100.
     */
    public void setCurrentLevel(int level) {
        mCurrentLevel = Math.max(0, Math.min(100, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius runs to the stroke's centre so the whole stroke fits within the shorter side,
        // e.g. a 200x300 view with a 16 px stroke gives radius 92, outer edge 100.
        float radius = (size - mRingWidth) / 2f;
        // A view no larger than the stroke width draws nothing.
        if (radius <= 0) {
            return;
        }
        mRingRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mInnerPaint.setColor(mInnerColor);
        // The disc ends at the stroke's inner edge, radius 84 in that example.
        canvas.drawCircle(cx, cy, radius - mRingWidth / 2f, mInnerPaint);

        mRingPaint.setColor(TRACK_COLOR);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        // At level 0 only the grey track shows.
        if (mCurrentLevel > 0) {
            mRingPaint.setColor(mLevelColor);
            // Starting at -90 degrees puts the arc's start at the top, e.g. level 25 sweeps 90
            // degrees clockwise to the right side.
            canvas.drawArc(mRingRect, -90, 360f * mCurrentLevel / 100f, false, mRingPaint);
        }
    }
}

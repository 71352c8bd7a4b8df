/*
 * Draws a row of dots for a ViewPager's pages, with the selected page's dot darker. setupViewPager
 * adds two listeners to the pager. The page listener moves the highlight. The adapter listener
 * sends each new adapter through setAdapter, which moves the DataSetObserver onto that adapter and
 * ends in updateCount. updateCount rereads the page count and the current item, then asks for a
 * new layout and a redraw. onMeasure and onDraw use the same geometry: dots of radius 3 dp with 10
 * dp gaps between them.
 */
package com.garmetor.wristband.app.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot highlighted. It follows
 * page changes and adapter changes, so it may be set up before the pager gets its adapter.
 */
public class DotViewPagerIndicator extends View {

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF666666;

    /**
     * The radius and the gap are converted to pixels once, in the constructor. At density 2, the
     * radius is 6 px and the gap is 20 px.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    /**
     * Only updateCount and the page listener write mCount and mCurrent. While mCount is 0, nothing
     * is drawn.
     */
    private int mCount;
    private int mCurrent;

    /**
     * This observer is registered only on the adapter that setAdapter last received, so calling
     * notifyDataSetChanged on that adapter refreshes the dot count.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    public DotViewPagerIndicator(Context context) {
        this(context, null);
    }

    public DotViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 10 * density;
    }

    public void setupViewPager(ViewPager viewPager) {
        // Each call adds another page listener and another adapter listener to the pager, and
        // neither is ever removed.
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                invalidate();
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter,
                                         @Nullable PagerAdapter newAdapter) {
                setAdapter(newAdapter);
            }
        });
        // This picks up an adapter the pager already has. If it has none yet, the adapter listener
        // handles the adapter when it is set later.
        setAdapter(viewPager.getAdapter());
    }

    private void setAdapter(PagerAdapter adapter) {
        // The old adapter is unregistered first, so at most one adapter feeds the observer. A null
        // adapter leaves nothing registered and gives a count of 0.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        updateCount();
    }

    private void updateCount() {
        mCount = mAdapter == null ? 0 : mAdapter.getCount();
        // The current item is read again because a new adapter or a new data set can move the
        // pager's selection.
        mCurrent = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        // The measured width depends on the count, so a redraw alone would keep the old size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 dots with radius 6 and gap 20 give 3*12 + 2*20 = 76 px, plus padding.
        // Math.max keeps the width at padding only when there are 0 dots.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * 2 * mRadius
                + Math.max(0, mCount - 1) * mSpacing);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        // This is the same row width as in onMeasure, centred in the real width. Example: a width
        // of 100 and a total of 76 put the first centre at (100-76)/2 + 6 = 18, and the next ones
        // at 50 and 82.
        float total = mCount * 2 * mRadius + (mCount - 1) * mSpacing;
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // Only index mCurrent is highlighted. A current item outside 0..mCount-1 highlights no
            // dot.
            mPaint.setColor(i == mCurrent ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}

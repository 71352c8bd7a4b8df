package cn.lorrovel.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.lorrovel.wheelview.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the adapter's rows are drawn one under another and the row between
 * the two lines in the middle is the current item. The user drags or flings the rows; when they
 * stop, the wheel settles on the nearest row and tells the scrolling listeners.
 */
public class WheelView extends View {

    private static final int JUSTIFY_DURATION = 300;

    private AbstractWheelAdapter mViewAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem;
    /**
     * How far, in px, the rows are moved down from where the current item sits at rest. Stays
     * within one row height: a larger move changes the current item instead.
     */
    private int mScrollingOffset;
    private int mItemHeight;

    /**
     * Parent handed to the adapter so that inflated rows get layout params; never shown.
     */
    private LinearLayout mItemsParent;
    private SparseArray<View> mItemViews = new SparseArray<>();
    private List<View> mRecycledViews = new ArrayList<>();

    private GestureDetector mGestureDetector;
    private Scroller mScroller;
    private int mLastScrollerY;
    private boolean mJustifying;
    private boolean mScrolling;
    private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    private Paint mLinePaint;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsParent = new LinearLayout(context);
        mItemsParent.setOrientation(LinearLayout.VERTICAL);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mGestureDetector.setIsLongpressEnabled(false);
        mScroller = new Scroller(context);
        mLinePaint = new Paint();
        mLinePaint.setColor(0xFFD0D0D0);
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * The number of rows the wheel is tall when its height wraps its content; odd, so the current
     * item is in the middle.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * The current item index is kept as it is, even when the new adapter has fewer items.
     */
    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        mItemViews.clear();
        mRecycledViews.clear();
        mItemHeight = 0;
        requestLayout();
        invalidate();
    }

    public AbstractWheelAdapter getViewAdapter() {
        return mViewAdapter;
    }

    /**
     * Moves to the item at once, without animation or listener calls. The index is clamped to the
     * adapter's range.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        stopAnimation();
        mCurrentItem = Math.max(0, Math.min(index, count - 1));
        mScrollingOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mViewAdapter != null ? mViewAdapter.getItemsCount() : 0;
    }

    private int getItemHeight() {
        if (mItemHeight == 0 && getItemsCount() > 0) {
            View view = getItemView(0);
            if (view != null) {
                measureItem(view, getWidth() - getPaddingLeft() - getPaddingRight());
                mItemHeight = view.getMeasuredHeight();
            }
        }
        if (mItemHeight == 0 && getHeight() > 0) {
            return getHeight() / mVisibleItems;
        }
        return mItemHeight;
    }

    /**
     * @param width the row width, or 0 to let the row take its own width
     */
    private void measureItem(View view, int width) {
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private View getItemView(int index) {
        View view = mItemViews.get(index);
        if (view == null && mViewAdapter != null) {
            View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.remove(mRecycledViews.size() - 1);
            view = mViewAdapter.getItem(index, convertView, mItemsParent);
            if (view == null) {
                if (convertView != null) {
                    mRecycledViews.add(convertView);
                }
                return null;
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mItemViews.put(index, view);
        }
        return view;
    }

    /**
     * Rows outside first..last go back to the pool for the adapter to reuse.
     */
    private void recycleItemViews(int first, int last) {
        for (int i = mItemViews.size() - 1; i >= 0; i--) {
            int index = mItemViews.keyAt(i);
            if (index < first || index > last) {
                mRecycledViews.add(mItemViews.valueAt(i));
                mItemViews.removeAt(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemWidth = 0;
        if (getItemsCount() > 0) {
            View view = getItemView(0);
            if (view != null) {
                measureItem(view, 0);
                itemWidth = view.getMeasuredWidth();
            }
        }
        int width = resolveSize(itemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        mItemHeight = 0;
        if (getItemsCount() > 0) {
            View view = getItemView(0);
            if (view != null) {
                measureItem(view, width - getPaddingLeft() - getPaddingRight());
                mItemHeight = view.getMeasuredHeight();
            }
        }
        int height = resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        if (itemHeight == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerTop = (getHeight() - itemHeight) / 2;
        // One extra row at each end so a row sliding in is drawn too.
        int half = mVisibleItems / 2 + 1;
        int first = mCurrentItem - half;
        int last = mCurrentItem + half;
        recycleItemViews(first, last);
        for (int i = first; i <= last; i++) {
            View view = getItemView(i);
            if (view == null) {
                continue;
            }
            measureItem(view, width);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            int top = centerTop + (i - mCurrentItem) * itemHeight + mScrollingOffset
                    + (itemHeight - view.getMeasuredHeight()) / 2;
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling keeps the wheel moving; otherwise it settles as soon as the finger lifts.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            stopAnimation();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            mLastScrollerY = 0;
            mJustifying = false;
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            postOnAnimation(mAnimationRunnable);
            return true;
        }
    };

    /**
     * Moves the rows by delta px (positive is down, towards the earlier items).
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        if (itemHeight == 0 || count == 0) {
            return;
        }
        int offset = mScrollingOffset + delta;
        int steps = offset / itemHeight;
        int position = mCurrentItem - steps;
        if (position < 0) {
            position = 0;
        } else if (position > count - 1) {
            position = count - 1;
        }
        offset -= (mCurrentItem - position) * itemHeight;
        // Past either end the rows may move by at most one row; they spring back in justify.
        if (position == 0 && offset > itemHeight) {
            offset = itemHeight;
        } else if (position == count - 1 && offset < -itemHeight) {
            offset = -itemHeight;
        }
        mCurrentItem = position;
        mScrollingOffset = offset;
        invalidate();
    }

    private boolean isOverEnd() {
        return (mCurrentItem == 0 && mScrollingOffset > 0)
                || (mCurrentItem == getItemsCount() - 1 && mScrollingOffset < 0);
    }

    /**
     * Animates to the nearest row, or finishes at once if already there.
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int target = 0;
        if (itemHeight > 0 && Math.abs(mScrollingOffset) > itemHeight / 2 && !isOverEnd()) {
            target = mScrollingOffset > 0 ? itemHeight : -itemHeight;
        }
        if (target == mScrollingOffset) {
            finishScrolling();
            return;
        }
        mLastScrollerY = 0;
        mJustifying = true;
        mScroller.startScroll(0, 0, 0, target - mScrollingOffset, JUSTIFY_DURATION);
        postOnAnimation(mAnimationRunnable);
    }

    private void stopAnimation() {
        mScroller.forceFinished(true);
        removeCallbacks(mAnimationRunnable);
        mJustifying = false;
    }

    private Runnable mAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollerY;
            mLastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (!mJustifying && isOverEnd()) {
                // A fling that hits an end stops there.
                mScroller.forceFinished(true);
                more = false;
            }
            if (more) {
                postOnAnimation(this);
            } else if (mJustifying) {
                mJustifying = false;
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        mScrollingOffset = 0;
        invalidate();
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }
}

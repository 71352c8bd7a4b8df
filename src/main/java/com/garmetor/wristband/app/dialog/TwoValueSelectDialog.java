/*
 * Shows two integer wheels side by side and hands the chosen pair to an OnTwoObjectSelectListener
 * when the user confirms. The value on one wheel can narrow the range of the other. The Builder
 * collects the two limits, formatters, captions and linkage patterns, and the constructor turns
 * the limits into default adapters. When a wheel stops scrolling, its value is looked up in that
 * wheel's pattern map, and the other wheel gets an adapter for the matching range, or its default
 * if none matches. Its position is then pulled back inside that range. On confirm, each value is
 * clamped again to the range implied by the other wheel.
 */
package com.garmetor.wristband.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrovel.wheelview.OnWheelScrollListener;
import cn.lorrovel.wheelview.WheelView;

import com.garmetor.wristband.app.R;
import com.garmetor.wristband.app.dialog.ValueSelectDialog.ValueSelectAdapter;

import java.util.HashMap;
import java.util.Map;

public class TwoValueSelectDialog extends CustomDialog {

    private String mTitle;
    private String mNegativeBtnText;
    private String mPositiveBtnText;
    private String mDes;
    private String mDesTwo;

    /**
     * Built from the builder's first limits and formatter. It is used when no linkage pattern
     * applies, and it supplies the formatter for every linked adapter of wheel 1.
     */
    private ValueSelectAdapter mDefaultAdapter1;
    /**
     * Adapter currently shown on wheel 1. Every value read adds its min to the wheel's item index,
     * so it must always be the adapter the wheel holds.
     */
    ValueSelectAdapter mAdapter1;
    private ValueSelectAdapter mDefaultAdapter2;
    ValueSelectAdapter mAdapter2;

    /**
     * Linked adapters built lazily, keyed by the pattern object that selected them, so returning
     * to the same value reuses the adapter instead of building a new one.
     */
    private Map<LinkagePattern, ValueSelectAdapter> mCacheAdapter1;
    private Map<LinkagePattern, ValueSelectAdapter> mCacheAdapter2;

    /**
     * mPattern1 maps a value on wheel 1 to the range wheel 2 may show, and mPattern2 maps a wheel
     * 2 value to wheel 1's range. Either is null when the builder added no pattern of that kind.
     */
    private SparseArray<LinkagePattern> mPattern1;
    private SparseArray<LinkagePattern> mPattern2;

    WheelView mWheelView1;
    WheelView mWheelView2;

    private OnTwoObjectSelectListener<Integer> mListener;

    public TwoValueSelectDialog(Builder builder) {
        super(builder.context);
        this.mTitle = builder.title;
        this.mNegativeBtnText = builder.negativeBtnText;
        this.mPositiveBtnText = builder.positiveBtnText;
        this.mDes = builder.des;
        this.mDesTwo = builder.desTwo;
        this.mListener = builder.listener;
        this.mDefaultAdapter1 = new ValueSelectAdapter(
                getLayoutInflater(), builder.min, builder.max, builder.formatter);
        this.mAdapter1 = mDefaultAdapter1;
        this.mDefaultAdapter2 = new ValueSelectAdapter(
                getLayoutInflater(), builder.minTwo, builder.maxTwo, builder.formatterTwo);
        this.mAdapter2 = mDefaultAdapter2;
        this.mPattern1 = builder.pattern1;
        this.mPattern2 = builder.pattern2;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getNegativeBtnText() {
        return mNegativeBtnText;
    }

    @Override
    public String getPositiveBtnText() {
        return mPositiveBtnText;
    }

    @Override
    public View initContentView(ViewGroup contentContainer) {
        View view = getLayoutInflater().inflate(
                R.layout.dialog_double_wheel_view, contentContainer, false);
        ViewGroup layoutWheelView1 = view.findViewById(R.id.layout_wheel_view1);
        mWheelView1 = layoutWheelView1.findViewById(R.id.wheel_view);
        mWheelView1.setVisibleItems(5);//奇数
        mWheelView1.setWheelBackground(android.R.color.white);
        mWheelView1.setViewAdapter(this.mAdapter1);

        TextView tvPlaceHolder1 = layoutWheelView1.findViewById(R.id.tv_place_holder);
        TextView tvDes1 = layoutWheelView1.findViewById(R.id.tv_des);
        // The placeholder stays INVISIBLE, which still takes layout space. Given the max value's
        // text, it reserves width matching that label beside the caption.
        if (!TextUtils.isEmpty(mDes)) {
            tvPlaceHolder1.setVisibility(View.INVISIBLE);
            tvDes1.setVisibility(View.VISIBLE);
            tvPlaceHolder1.setText(mAdapter1.getValueText(mAdapter1.getMax()));
            tvDes1.setText(mDes);
        }

        ViewGroup layoutWheelView2 = view.findViewById(R.id.layout_wheel_view2);
        mWheelView2 = layoutWheelView2.findViewById(R.id.wheel_view);
        mWheelView2.setVisibleItems(5);//奇数
        mWheelView2.setWheelBackground(android.R.color.white);
        mWheelView2.setViewAdapter(this.mAdapter2);

        TextView tvPlaceHolder2 = layoutWheelView2.findViewById(R.id.tv_place_holder);
        TextView tvDes2 = layoutWheelView2.findViewById(R.id.tv_des);
        if (!TextUtils.isEmpty(mDesTwo)) {
            tvPlaceHolder2.setVisibility(View.INVISIBLE);
            tvDes2.setVisibility(View.VISIBLE);
            tvPlaceHolder2.setText(mAdapter2.getValueText(mAdapter2.getMax()));
            tvDes2.setText(mDesTwo);
        }

        // Only a finished scroll counts, so wheel 2's range changes once the user lets go of wheel
        // 1, not on every intermediate item.
        mWheelView1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                adjustWheelView2();
            }
        });
        mWheelView2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Without wheel 2 patterns, wheel 1 keeps its current adapter and position
                // untouched.
                if (mPattern2 == null) {
                    return;
                }
                // Converts the item index back to a value. For example, with wheel 2 at min 1 and
                // item 1, key 2 is looked up.
                LinkagePattern pattern = mPattern2.get(mWheelView2.getCurrentItem() + mAdapter2.getMin());
                ValueSelectAdapter adapter;
                if (pattern == null) {
                    adapter = mDefaultAdapter1;
                } else {
                    adapter = getCacheAdapter1(pattern);
                }
                if (adapter == null) {
                    adapter = mDefaultAdapter1;
                }
                if (adapter != mWheelView1.getViewAdapter()) {
                    mWheelView1.setViewAdapter(adapter);
                    mAdapter1 = adapter;
                }
                // A shorter range can leave the old index past the end, so the wheel is pulled
                // back to the last valid item.
                adjustWheelViewToCorrectPosition(mWheelView1);
            }
        });

        return view;
    }

    /**
     * Mirror of wheel 2's scroll handler. For example, with limits 1..12 and 1..31 and
     * addPattern1(2, 1, 28), stopping wheel 1 on value 2 gives wheel 2 a 1..28 adapter. If wheel 2
     * stood on index 30 (value 31), it is moved to index 27, which is value 28.
     */
    private void adjustWheelView2() {
        if (mPattern1 == null) {
            return;
        }
        LinkagePattern pattern = mPattern1.get(mWheelView1.getCurrentItem() + mAdapter1.getMin());
        ValueSelectAdapter adapter;
        if (pattern == null) {
            adapter = mDefaultAdapter2;
        } else {
            adapter = getCacheAdapter2(pattern);
        }
        if (adapter == null) {
            adapter = mDefaultAdapter2;
        }
        if (adapter != mWheelView2.getViewAdapter()) {
            mWheelView2.setViewAdapter(adapter);
            mAdapter2 = adapter;
        }
        adjustWheelViewToCorrectPosition(mWheelView2);
    }

    /**
     * Returns null when there are no wheel 2 patterns, and callers fall back to the default
     * adapter. A new adapter takes the pattern's bounds but keeps the default adapter's formatter,
     * so labels look the same across ranges.
     */
    private ValueSelectAdapter getCacheAdapter1(LinkagePattern pattern) {
        if (mPattern2 == null) {
            return null;
        }
        if (mCacheAdapter1 == null) {
            mCacheAdapter1 = new HashMap<>(mPattern2.size());
        }
        ValueSelectAdapter adapter = mCacheAdapter1.get(pattern);
        if (adapter == null) {
            adapter = new ValueSelectAdapter(getLayoutInflater(),
                    pattern.linkageMin, pattern.linkageMax, mDefaultAdapter1.getFormatter());
        }
        mCacheAdapter1.put(pattern, adapter);
        return adapter;
    }

    private ValueSelectAdapter getCacheAdapter2(LinkagePattern pattern) {
        if (mPattern1 == null) {
            return null;
        }
        if (mCacheAdapter2 == null) {
            mCacheAdapter2 = new HashMap<>(mPattern1.size());
        }
        ValueSelectAdapter adapter = mCacheAdapter2.get(pattern);
        if (adapter == null) {
            adapter = new ValueSelectAdapter(getLayoutInflater(),
                    pattern.linkageMin, pattern.linkageMax, mDefaultAdapter2.getFormatter());
        }
        mCacheAdapter2.put(pattern, adapter);
        return adapter;
    }

    /**
     * Only clamps an out-of-range index to the nearest end. An index already in range is left as
     * it is.
     */
    private void adjustWheelViewToCorrectPosition(WheelView wheelView) {
        int position = wheelView.getCurrentItem();
        if (position < 0) {
            wheelView.setCurrentItem(0);
        } else if (position >= wheelView.getViewAdapter().getItemsCount()) {
            wheelView.setCurrentItem(wheelView.getViewAdapter().getItemsCount() - 1);
        }
    }

    /**
     * Shows the dialog first, then sets both values.
     */
    @Deprecated
    public void show(int currentValue1, int currentValue2) {
        show();
        setCurrentValue(currentValue1, currentValue2);
    }

    /**
     * Does nothing until initContentView has created both wheels. Each value is clamped to the
     * adapter its wheel currently holds; for example, 40 on a 1..31 wheel becomes 31, which is
     * index 30.
     */
    public void setCurrentValue(int currentValue1, int currentValue2) {
        if (mWheelView1 != null && mWheelView2 != null) {
            if (currentValue1 < mAdapter1.getMin()) {
                currentValue1 = mAdapter1.getMin();
            } else if (currentValue1 > mAdapter1.getMax()) {
                currentValue1 = mAdapter1.getMax();
            }
            mWheelView1.setCurrentItem(currentValue1 - mAdapter1.getMin());

            // Wheel 2's adapter must follow wheel 1's new value before value 2 is clamped,
            // otherwise it would be clamped against the old range.
            adjustWheelView2();

            if (currentValue2 < mAdapter2.getMin()) {
                currentValue2 = mAdapter2.getMin();
            } else if (currentValue2 > mAdapter2.getMax()) {
                currentValue2 = mAdapter2.getMax();
            }
            mWheelView2.setCurrentItem(currentValue2 - mAdapter2.getMin());
        }
    }

    @Override
    public boolean onSureClick() {
        if (mListener != null) {
            mListener.onSelect(getAdapter1CurrentValue(), getAdapter2CurrentValue());
        }
        return true;
    }

    /**
     * Reads wheel 1 and clamps it to the range that wheel 2's current value selects, or to the
     * builder limits when no pattern matches. This holds even if wheel 1's adapter was not
     * swapped, for instance right after setCurrentValue.
     */
    int getAdapter1CurrentValue() {
        int value = mWheelView1.getCurrentItem() + mAdapter1.getMin();
        if (mPattern2 == null) {
            return value;
        }
        int position = mWheelView2.getCurrentItem() + mAdapter2.getMin();
        LinkagePattern pattern = mPattern2.get(position);
        int linkageMin;
        int linkageMax;
        if (pattern == null) {
            linkageMin = mDefaultAdapter1.getMin();
            linkageMax = mDefaultAdapter1.getMax();
        } else {
            linkageMin = pattern.linkageMin;
            linkageMax = pattern.linkageMax;
        }
        if (value < linkageMin) {
            value = linkageMin;
        } else if (value > linkageMax) {
            value = linkageMax;
        }
        return value;
    }

    /**
     * Same as the wheel 1 read with the roles swapped: the wheel 1 value picks the pattern, and
     * the wheel 2 value is clamped to it.
     */
    int getAdapter2CurrentValue() {
        int value = mWheelView2.getCurrentItem() + mAdapter2.getMin();
        if (mPattern1 == null) {
            return value;
        }
        int position = mWheelView1.getCurrentItem() + mAdapter1.getMin();
        LinkagePattern pattern = mPattern1.get(position);
        int linkageMin;
        int linkageMax;
        if (pattern == null) {
            linkageMin = mDefaultAdapter2.getMin();
            linkageMax = mDefaultAdapter2.getMax();
        } else {
            linkageMin = pattern.linkageMin;
            linkageMax = pattern.linkageMax;
        }
        if (value < linkageMin) {
            value = linkageMin;
        } else if (value > linkageMax) {
            value = linkageMax;
        }
        return value;
    }

    /**
     * Collects settings for create(). Limits left unset stay 0, giving a single 0 item.
     */
    public static class Builder {

        private Context context;
        private String title;
        private int min;
        private int max;
        private String formatter;
        private int minTwo;
        private int maxTwo;
        private String formatterTwo;
        private String des;
        private String desTwo;
        private SparseArray<LinkagePattern> pattern1;
        private SparseArray<LinkagePattern> pattern2;
        private String negativeBtnText;
        private String positiveBtnText;

        private OnTwoObjectSelectListener<Integer> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLimit(int min, int max) {
            this.min = min;
            this.max = max;
            return this;
        }

        public Builder setDes(String des) {
            this.des = des;
            return this;
        }

        public Builder setFormatter(String formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder setLimitTwo(int min, int max) {
            this.minTwo = min;
            this.maxTwo = max;
            return this;
        }

        public Builder setDesTwo(String desTwo) {
            this.desTwo = desTwo;
            return this;
        }

        public Builder setFormatterTwo(String formatterTwo) {
            this.formatterTwo = formatterTwo;
            return this;
        }

        public Builder setOnSelectListener(OnTwoObjectSelectListener<Integer> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Registers the range wheel 2 takes while wheel 1 shows the given value. Adding the same
         * value again replaces the earlier range, and bounds in the wrong order throw at once.
         */
        public Builder addPattern1(int value, int linkageMin, int linkageMax) {
            if (pattern1 == null) {
                pattern1 = new SparseArray<>(2);
            }
            pattern1.put(value, new LinkagePattern(linkageMin, linkageMax));
            return this;
        }

        public Builder addPattern2(int value, int linkageMin, int linkageMax) {
            if (pattern2 == null) {
                pattern2 = new SparseArray<>(2);
            }
            pattern2.put(value, new LinkagePattern(linkageMin, linkageMax));
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            this.negativeBtnText = text;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            this.positiveBtnText = text;
            return this;
        }

        /**
         * Equal min and max are accepted and give a one-item wheel; only a reversed pair on either
         * wheel throws.
         */
        public TwoValueSelectDialog create() {
            if (this.min > this.max || this.minTwo > this.maxTwo) {
                throw new IllegalArgumentException("min should small than max");
            }
            return new TwoValueSelectDialog(this);
        }
    }

    /**
     * An inclusive value range that one wheel imposes on the other.
     */
    private static class LinkagePattern {
        private int linkageMin;
        private int linkageMax;

        private LinkagePattern(int linkageMin, int linkageMax) {
            if (linkageMin > linkageMax) {
                throw new IllegalArgumentException("min should small than max");
            }
            this.linkageMin = linkageMin;
            this.linkageMax = linkageMax;
        }

        /**
         * Two patterns are equal when both bounds match.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof LinkagePattern)) {
                return false;
            }
            LinkagePattern pattern = (LinkagePattern) obj;
            return pattern.linkageMin == this.linkageMin && pattern.linkageMax == this.linkageMax;
        }
    }
}

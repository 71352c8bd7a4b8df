/*
 * Shows one integer wheel bounded by a min and max and reports the chosen value to an
 * OnObjectSelectListener on confirm. The wheel index and the value are tied by value = min +
 * index, and ValueSelectAdapter keeps that mapping while rendering each row through an optional
 * formatter. The two-wheel dialog reuses the same adapter. A ViewHolder caches row child views in
 * each row's tag.
 */
package com.garmetor.wristband.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrovel.wheelview.WheelView;
import cn.lorrovel.wheelview.adapters.AbstractWheelAdapter;

import com.garmetor.wristband.app.R;

import java.util.Locale;

public class ValueSelectDialog extends CustomDialog {

    private String mTitle;
    private String mNegativeBtnText;
    private String mPositiveBtnText;
    private String mDes;
    private ValueSelectAdapter mAdapter;

    private WheelView mWheelView;

    private OnObjectSelectListener<Integer> mListener;

    /**
     * A ValueFormatter, when set, takes precedence over the format string. With neither set,
     * values show as plain numbers.
     */
    private ValueSelectDialog(Builder builder) {
        super(builder.context);
        this.mTitle = builder.title;
        this.mNegativeBtnText = builder.negativeBtnText;
        this.mPositiveBtnText = builder.positiveBtnText;
        this.mDes = builder.des;
        this.mListener = builder.listener;
        if (builder.valueFormatter != null) {
            this.mAdapter = new ValueSelectAdapter(
                    getLayoutInflater(), builder.min, builder.max, builder.valueFormatter);
        } else {
            this.mAdapter = new ValueSelectAdapter(
                    getLayoutInflater(), builder.min, builder.max, builder.formatter);
        }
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
                R.layout.dialog_single_wheel_view, contentContainer, false);
        mWheelView = view.findViewById(R.id.wheel_view);
        mWheelView.setVisibleItems(5);//奇数
        mWheelView.setWheelBackground(android.R.color.white);
        mWheelView.setViewAdapter(this.mAdapter);

        TextView tvPlaceHolder = view.findViewById(R.id.tv_place_holder);
        TextView tvDes = view.findViewById(R.id.tv_des);
        // Keeping the invisible placeholder in layout reserves room for the widest expected label,
        // the max value's text, next to the caption.
        if (!TextUtils.isEmpty(mDes)) {
            tvPlaceHolder.setVisibility(View.INVISIBLE);
            tvDes.setVisibility(View.VISIBLE);
            tvPlaceHolder.setText(mAdapter.getValueText(mAdapter.getMax()));
            tvDes.setText(mDes);
        }

        return view;
    }

    public void show(int currentValue) {
        show();
        setCurrentValue(currentValue);
    }

    /**
     * Ignored before initContentView creates the wheel. For example, with limits 30..200, 10
     * becomes 30 at index 0, and 250 becomes 200 at index 170.
     */
    public void setCurrentValue(int currentValue) {
        if (mWheelView != null) {
            if (currentValue < mAdapter.getMin()) {
                currentValue = mAdapter.getMin();
            } else if (currentValue > mAdapter.getMax()) {
                currentValue = mAdapter.getMax();
            }
            mWheelView.setCurrentItem(currentValue - mAdapter.getMin());
        }
    }

    @Override
    public boolean onSureClick() {
        if (mListener != null) {
            mListener.onSelect(getAdapterCurrentValue());
        }
        return true;
    }

    /**
     * Inverse of the mapping in setCurrentValue, so the value returned always lies within min..max
     * for an index inside the adapter.
     */
    private int getAdapterCurrentValue() {
        return mWheelView.getCurrentItem() + mAdapter.getMin();
    }

    public static class Builder {

        private Context context;
        private String title;
        private int min;
        private int max;
        private String formatter;
        private ValueFormatter valueFormatter;
        private String des;
        private String negativeBtnText;
        private String positiveBtnText;

        private OnObjectSelectListener<Integer> listener;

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

        public Builder setValueFormatter(ValueFormatter valueFormatter) {
            this.valueFormatter = valueFormatter;
            return this;
        }

        public Builder setOnSelectListener(OnObjectSelectListener<Integer> listener) {
            this.listener = listener;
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
         * Rejects only a reversed range; min equal to max yields one item.
         */
        public ValueSelectDialog create() {
            if (this.min > this.max) {
                throw new IllegalArgumentException("min should small than max");
            }
            return new ValueSelectDialog(this);
        }
    }

    /**
     * Renders every integer from min to max inclusive, one row per value, with row index 0 holding
     * min.
     */
    public static class ValueSelectAdapter extends AbstractWheelAdapter {

        private LayoutInflater inflater;
        private int min;
        private int max;
        private ValueFormatter valueFormatter;

        /**
         * Wraps a format string such as "%d cm", so 170 renders as "170 cm" in the default locale.
         * The string must take one int argument, or String.format throws when a row is drawn.
         */
        public ValueSelectAdapter(LayoutInflater inflater, int min, int max, final String formatter) {
            this(inflater, min, max, formatter == null ? null : new ValueFormatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.getDefault(), formatter, value);
                }
            });
        }

        public ValueSelectAdapter(LayoutInflater inflater, int min, int max, ValueFormatter valueFormatter) {
            this.inflater = inflater;
            this.min = min;
            this.max = max;
            this.valueFormatter = valueFormatter;
        }

        public String getValueText(int value) {
            if (this.valueFormatter != null) {
                return this.valueFormatter.format(value);
            }
            return String.valueOf(value);
        }

        /**
         * For example, 30..200 gives 171 rows.
         */
        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        /**
         * Returns null for an index outside the range; otherwise it reuses convertView when given
         * and writes the label for min + index.
         */
        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            if (index >= 0 && index < getItemsCount()) {
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.item_wheel_view_text, parent, false);
                }
                TextView textView = ViewHolder.get(convertView, R.id.tv_item_value);
                textView.setText(getValueText(min + index));
                return convertView;
            }
            return null;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        public ValueFormatter getFormatter() {
            return valueFormatter;
        }
    }

    /**
     * Stores a SparseArray of child views in the row's tag, so findViewById runs once per id per
     * row view. The tag must be unset or already such an array, or the cast fails.
     */
    private static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Turns a wheel value into its display label.
     */
    public interface ValueFormatter {
        String format(int value);
    }
}

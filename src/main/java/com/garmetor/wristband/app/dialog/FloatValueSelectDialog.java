/*
 * The Builder gathers the texts, the limits, the mode and a listener. create() rejects min above
 * max, and the constructor turns the limits into whole tenths for a ValueSelectAdapter that
 * formats each value with one decimal. CustomDialog calls initContentView on the first show, which
 * binds the wheel to that adapter and can show a description. show(float) or setCurrentValue then
 * positions the wheel, and OK turns the selected index back into a Float for the listener.
 */
package com.garmetor.wristband.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrovel.wheelview.WheelView;

import com.garmetor.wristband.app.R;

import java.util.Locale;

/**
 * Single-wheel picker for a value with one decimal, in steps of 0.1. In strict mode the wheel runs
 * exactly from min to max (0.5 to 35 gives 0.5, 0.6 … 35.0); otherwise it covers the whole numbers
 * of the range, each with all ten tenths (0.5 to 35 gives 0.0 … 35.9). The wheel index counts
 * tenths from the first value.
 */
public class FloatValueSelectDialog extends CustomDialog {

    private String mTitle;
    private String mNegativeBtnText;
    private String mPositiveBtnText;
    private String mDes;
    private ValueSelectDialog.ValueSelectAdapter mAdapter;

    private WheelView mWheelView;

    private OnObjectSelectListener<Float> mListener;

    private FloatValueSelectDialog(Builder builder) {
        super(builder.context);
        this.mTitle = builder.title;
        this.mNegativeBtnText = builder.negativeBtnText;
        this.mPositiveBtnText = builder.positiveBtnText;
        this.mDes = builder.des;
        this.mListener = builder.listener;
        int minTenths;
        int maxTenths;
        if (builder.strictMode) {
            // Math.round of the limit times ten: min 0.5 and max 35 give an adapter from 5 to 350.
            minTenths = Math.round(builder.min * 10);
            maxTenths = Math.round(builder.max * 10);
        } else {
            // floor, not truncation, so a negative min of -0.5 starts at -1.0 (value -10), and the
            // top always ends on the max's whole number plus .9.
            minTenths = (int) Math.floor(builder.min) * 10;
            maxTenths = (int) Math.floor(builder.max) * 10 + 9;
        }
        // The adapter holds integer tenths so no float error builds up along the wheel; format
        // divides by ten only for display, so 57 shows as 5.7, with the default locale's decimal
        // separator.
        this.mAdapter = new ValueSelectDialog.ValueSelectAdapter(getLayoutInflater(), minTenths, maxTenths,
                new ValueSelectDialog.ValueFormatter() {
                    @Override
                    public String format(int value) {
                        return String.format(Locale.getDefault(), "%.1f", value / 10f);
                    }
                });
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
        mWheelView.setVisibleItems(5);
        mWheelView.setWheelBackground(android.R.color.white);
        mWheelView.setViewAdapter(this.mAdapter);

        TextView tvPlaceHolder = view.findViewById(R.id.tv_place_holder);
        TextView tvDes = view.findViewById(R.id.tv_des);
        // An invisible view still takes up space; the placeholder gets the text of the largest
        // value. Without a description, both views keep the visibility given in the layout.
        if (!TextUtils.isEmpty(mDes)) {
            tvPlaceHolder.setVisibility(View.INVISIBLE);
            tvDes.setVisibility(View.VISIBLE);
            tvPlaceHolder.setText(mAdapter.getValueText(mAdapter.getMax()));
            tvDes.setText(mDes);
        }
        return view;
    }

    /**
     * show() runs first so the wheel exists.
     */
    public void show(float currentValue) {
        show();
        setCurrentValue(currentValue);
    }

    /**
     * Moves the wheel to the nearest tenth, clamped to the wheel's range. No effect before the
     * content view exists.
     */
    public void setCurrentValue(float currentValue) {
        if (mWheelView != null) {
            // Example: 7.25 gives 72.5, which rounds to 73; with min 5 the wheel goes to item 68.
            // A value of 40 with max 350 is clamped to 350, item 345.
            int tenths = Math.round(currentValue * 10);
            if (tenths < mAdapter.getMin()) {
                tenths = mAdapter.getMin();
            } else if (tenths > mAdapter.getMax()) {
                tenths = mAdapter.getMax();
            }
            mWheelView.setCurrentItem(tenths - mAdapter.getMin());
        }
    }

    @Override
    public boolean onSureClick() {
        // Item plus min gives the tenths back: item 68 with min 5 is 73, reported as 7.3. The
        // dialog closes whether or not a listener is set.
        if (mListener != null) {
            mListener.onSelect((mWheelView.getCurrentItem() + mAdapter.getMin()) / 10f);
        }
        return true;
    }

    public static class Builder {

        private Context context;
        private String title;
        private float min;
        private float max;
        /**
         * false unless set, which gives the whole-number range.
         */
        private boolean strictMode;
        private String des;
        private String negativeBtnText;
        private String positiveBtnText;

        private OnObjectSelectListener<Float> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Both limits default to 0, so without this call the wheel holds only 0.0 in strict mode,
         * or 0.0 to 0.9 otherwise.
         */
        public Builder setLimit(float min, float max) {
            this.min = min;
            this.max = max;
            return this;
        }

        public Builder setStrictMode(boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }

        public Builder setDes(String des) {
            this.des = des;
            return this;
        }

        public Builder setOnSelectListener(OnObjectSelectListener<Float> listener) {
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

        public FloatValueSelectDialog create() {
            // Equal limits pass this check and give a one-item wheel in strict mode.
            if (this.min > this.max) {
                throw new IllegalArgumentException("min should small than max");
            }
            return new FloatValueSelectDialog(this);
        }
    }
}

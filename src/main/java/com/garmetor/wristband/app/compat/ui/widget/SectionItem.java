package com.garmetor.wristband.app.compat.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.garmetor.wristband.app.R;

/**
 * One row of a settings list: a title with an optional subtitle on the left, and on the right a
 * value text and, with sectionSwitch, a switch. Attributes: sectionTitle, sectionSubTitle,
 * sectionText, sectionSwitch. Disabling the row disables its children too.
 */
public class SectionItem extends LinearLayout {

    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mTextView;
    private SwitchCompat mSwitchView;

    public SectionItem(Context context) {
        this(context, null);
    }

    public SectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.compat_section_item, this, true);
        mTitleView = findViewById(R.id.section_item_title);
        mSubTitleView = findViewById(R.id.section_item_sub_title);
        mTextView = findViewById(R.id.section_item_text);
        mSwitchView = findViewById(R.id.section_item_switch);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SectionItem);
        mTitleView.setText(a.getString(R.styleable.SectionItem_sectionTitle));
        String subTitle = a.getString(R.styleable.SectionItem_sectionSubTitle);
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleView.setText(subTitle);
            mSubTitleView.setVisibility(View.VISIBLE);
        }
        mTextView.setText(a.getString(R.styleable.SectionItem_sectionText));
        mSwitchView.setVisibility(a.getBoolean(R.styleable.SectionItem_sectionSwitch, false) ? View.VISIBLE : View.GONE);
        a.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTitleView.setEnabled(enabled);
        mSubTitleView.setEnabled(enabled);
        mTextView.setEnabled(enabled);
        mSwitchView.setEnabled(enabled);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getSubTitleView() {
        return mSubTitleView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public SwitchCompat getSwitchView() {
        return mSwitchView;
    }
}

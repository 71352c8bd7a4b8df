package com.garmetor.wristband.app.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.garmetor.wristband.app.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * App-wide fonts. The sport typeface (figures of the sport screens) is loaded from res/font on
 * first use and then shared.
 */
@Singleton
public class FontsHelper {

    private final Context mContext;
    private Typeface mSportTypeFace;

    @Inject
    public FontsHelper(Context context) {
        this.mContext = context;
    }

    public Typeface getSportTypeFace() {
        if (mSportTypeFace == null) {
            mSportTypeFace = ResourcesCompat.getFont(mContext, R.font.sport_typeface);
        }
        return mSportTypeFace;
    }
}

package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * The look of the main tabs' toolbar titles, set after their text appearance: the title is bold
 * and centred in its Toolbar. The tabs share one look.
 */
public class FragmentTitleStyle {

    public static void setExerciseFragmentTitle(TextView titleTv, Context context) {
        setTabTitle(titleTv);
    }

    public static void setSleepFragmentTitle(TextView titleTv, Context context) {
        setTabTitle(titleTv);
    }

    public static void setSettingFragmentTitle(TextView titleTv, Context context) {
        setTabTitle(titleTv);
    }

    private static void setTabTitle(TextView titleTv) {
        titleTv.getPaint().setFakeBoldText(true);
        ViewGroup.LayoutParams params = titleTv.getLayoutParams();
        // Only a Toolbar child's layout params carry a gravity.
        if (params instanceof Toolbar.LayoutParams) {
            ((Toolbar.LayoutParams) params).gravity = Gravity.CENTER;
            titleTv.setLayoutParams(params);
        }
    }
}

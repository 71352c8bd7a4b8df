/*
 * Static navigation helpers that build Intents for the app's screens, attach sport data under the
 * EXTRA_ key constants, and start them from the given Activity or Context. Most helpers only start
 * the target. toMain also finishes the caller, and the task flags are set only in toMain, toSplash
 * and toSportKeyguard.
 */
package com.garmetor.wristband.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.lorrovel.htwatch.ui.activity.LoginActivity;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.activity.RegisterActivity;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.ui.main.SplashActivity;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;
import com.garmetor.wristband.app.ui.sport.SportKeyguardActivity;
import com.garmetor.wristband.app.ui.sport.SportingActivity;

public class NavHelper {

    /**
     * Keys for the extras set below: sport_type carries an int, sport_goal a SportGoalEntity,
     * sport_entity a SportEntity and sport_id an int.
     */
    public static final String EXTRA_SPORT_TYPE = "sport_type";
    public static final String EXTRA_SPORT_GOAL = "sport_goal";

    public static final String EXTRA_SPORT_ENTITY = "sport_entity";

    public static final String EXTRA_SPORT_ID = "sport_id";

    /**
     * With clearTask set, NEW_TASK plus CLEAR_TASK wipes the existing task so that MainActivity
     * becomes its root. In either case the calling activity is finished, so pressing back does not
     * return to it.
     */
    public static void toMain(Activity activity, boolean clearTask) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void toRegister(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    public static void toSplash(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // setFlags replaces any flags already on the intent, and SplashActivity starts as the root
        // of a cleared task; unlike toMain, the caller is not finished explicitly.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void toSportHomePage(Activity activity) {
        activity.startActivity(new Intent(activity, SportHomePageActivity.class));
    }

    public static void toSportHistory(Activity activity) {
        activity.startActivity(new Intent(activity, SportHistoryActivity.class));
    }

    public static void toSporting(Activity activity, int sportType) {
        Intent intent = getSportingActivityIntent(activity, sportType);
        activity.startActivity(intent);
    }

    /**
     * Returns the Intent without starting it and takes a plain Context rather than an Activity;
     * toSporting starts exactly this Intent.
     */
    public static Intent getSportingActivityIntent(Context mContext, int sportType) {
        Intent intent = new Intent(mContext, SportingActivity.class);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);
        return intent;
    }

    public static void toGoalSetting(Activity activity, int sportType, SportGoalEntity entity) {
        Intent intent = new Intent(activity, SportGoalSettingActivity.class);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);
        // The entity goes through the putExtra overload that matches its type, so SportGoalEntity
        // has to be Parcelable or Serializable.
        intent.putExtra(EXTRA_SPORT_GOAL, entity);
        activity.startActivity(intent);
    }

    /**
     * Both overloads open the same detail screen. This one sets only the int id under sport_id,
     * while the other sets the whole entity under sport_entity, so each launch carries just one of
     * the two extras.
     */
    public static void toSportDetail(Context context, int sportId) {
        Intent intent = new Intent(context, SportDetailActivity.class);
        intent.putExtra(EXTRA_SPORT_ID, sportId);
        context.startActivity(intent);
    }

    public static void toSportDetail(Context context, SportEntity entity) {
        Intent intent = new Intent(context, SportDetailActivity.class);
        intent.putExtra(EXTRA_SPORT_ENTITY, entity);
        context.startActivity(intent);
    }

    public static void toSportKeyguard(Context context, int sportType) {
        Intent intent = new Intent(context, SportKeyguardActivity.class);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);
        // NEW_TASK is added because Android requires it when startActivity is called from a
        // non-Activity Context; addFlags keeps any other flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}

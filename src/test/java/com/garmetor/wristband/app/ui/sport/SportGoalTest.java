/*
 * Starts the walk service with a logged-in sport user, opens SportingActivity for sport type 0,
 * and opens the goal setting screen from its menu. A ten-minute goal is set and confirmed, then
 * the walk screen is paused and resumed and sixty seconds of looper time pass before its goal text
 * is read. A last check covers how RunGoalSettingActivity words a time goal.
 */
package com.garmetor.wristband.app.ui.sport;

import static cn.lorrovel.htwatch.ui.activity.RegisterActivityTest.await;
import static cn.lorrovel.htwatch.ui.activity.RegisterActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.data.entity.RunGoalEntity;
import com.garmetor.wristband.app.ui.run.RunGoalSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * A time goal set from the running walk is saved on the server and its progress shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SportGoalTest {

    @Test
    public void goalSetDuringWalkShowsProgress() throws Exception {
        SportingStopTest.startWalkService(SportStartTest.loginSportUser());
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SportingActivity> controller = Robolectric.buildActivity(SportingActivity.class,
                new Intent(app, SportingActivity.class).putExtra("sport_type", 0)).setup();
        SportingActivity walk = controller.get();
        shadowOf(walk).clickMenuItem(R.id.menu_text1);

        SportGoalSettingActivity setting = Robolectric.buildActivity(SportGoalSettingActivity.class,
                awaitStarted(walk, SportGoalSettingActivity.class)).setup().get();
        // The goal time is given in seconds: 10 * 60 = 600 s.
        setting.onDialogSetGoalTime(10 * 60);
        shadowOf(setting).clickMenuItem(R.id.menu_text1);
        await(setting::isFinishing);

        controller.pause().resume();
        TextView goal = walk.findViewById(R.id.tv_sport_goal);
        // 60 s of a 600 s goal is 10 percent, which is the value the goal text is expected to
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String expected = app.getString(R.string.sport_goal_has_completed_percentage, "10");
        await(() -> expected.contentEquals(goal.getText()));
        assertEquals(expected, goal.getText().toString());

        // The older run goal screen words a time goal of 90 minutes as 1 hour and 30 minutes.
        RunGoalEntity runGoal = new RunGoalEntity();
        // The time is also in seconds here, 90 * 60 = 5400.
        runGoal.setType(2);
        runGoal.setTime(90 * 60);
        assertEquals("1" + app.getString(R.string.global_unit_hour) + "30" + app.getString(R.string.global_unit_minute),
                RunGoalSettingActivity.getGoalDescription(app, runGoal, true));
    }
}

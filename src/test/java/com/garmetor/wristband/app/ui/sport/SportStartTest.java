/*
 * Shared sign-in and start-up path for the sport tests. loginSportUser fixes the clock, starts
 * StubServer, grants location and turns GPS on, registers a user with StubServer.post and stores
 * it as the app's login user. The other sport tests call it first. runIconStartsWalk then goes
 * from MainActivity's Exercise tab to the sport home, picks a walk, accepts the weak-signal dialog
 * and checks that the sporting screen started SportService and shows the walk title.
 */
package com.garmetor.wristband.app.ui.sport;

import static cn.lorrovel.htwatch.ui.activity.RegisterActivityTest.await;
import static cn.lorrovel.htwatch.ui.activity.RegisterActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StubServer.post;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.fragment.ExerciseFragment;

import com.garmetor.wristband.app.sport.SportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/**
 * From the Exercise tab's run icon through the sport home to a walk whose service is started.
 */
@RunWith(RobolectricTestRunner.class)
public class SportStartTest {

    /** A user registered on the server stand-in and logged in, with location granted and GPS on. */
    public static User loginSportUser() throws Exception {
        // Sets SystemClock to the real current time, so anything the app reads from
        // currentTimeMillis is the present.
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions and an enabled GPS provider are set before any screen checks
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The reply's "data" object becomes the User. Its height 175 and weight 70 match what
        // startSportService passes to SportManager.
        User user = post("registUser2.action", "userName", "runner@mail.example", "password", "pw1234",
                "nickName", "Runner", "sex", "0", "birthDate", "1990/1", "height", "175", "weight", "70",
                "systolicNum", "0", "diastolicNum", "0").getJSONObject("data").toJavaObject(User.class);
        MyApplication.getInstance().setLoginUser(user);
        // Returns what the app stored rather than the posted object, so callers use the same user
        // the screens see.
        return MyApplication.getInstance().getLoginUser();
    }

    @Test
    public void runIconStartsWalk() throws Exception {
        loginSportUser();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Keeps the last ExerciseFragment found. If there is none, exercise stays null and
        // requireView below throws.
        Fragment exercise = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExerciseFragment) {
                exercise = fragment;
            }
        }
        ViewGroup toolbar = exercise.requireView().findViewById(R.id.tool_bar);
        // The run icon has no id to look up, so every ImageButton in the tab's toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }

        // awaitStarted gives the intent MainActivity started, and the sport home is built on it.
        Activity home = Robolectric.buildActivity(SportHomePageActivity.class,
                awaitStarted(main, SportHomePageActivity.class)).setup().get();
        home.findViewById(R.id.tv_sport_type_walk).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // No satellites yet: the weak-signal warning, whose positive button goes on.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Sport type 0 is the walk picked above.
        Intent sporting = awaitStarted(home, SportingActivity.class);
        assertEquals(0, sporting.getIntExtra("sport_type", -1));
        Activity walk = Robolectric.buildActivity(SportingActivity.class, sporting).setup().get();
        // A one-element array lets the lambda keep its result between polls.
        boolean[] started = new boolean[1];
        await(() -> {
            Intent service;
            // Each getNextStartedService call removes one intent from the queue, so the loop stops
            // at the first SportService start or at an empty queue. A later poll then goes on from
            // where this one stopped.
            while (!started[0] && (service = shadowOf(walk).getNextStartedService()) != null) {
                started[0] = SportService.class.getName().equals(service.getComponent().getClassName());
            }
            return started[0];
        });
        assertTrue("no sport service started after the countdown", started[0]);
        assertEquals(MyApplication.getInstance().getString(R.string.sport_type_walk),
                ((android.widget.TextView) walk.findViewById(R.id.tool_bar_title_tv)).getText().toString());
    }
}

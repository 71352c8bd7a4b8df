package com.garmetor.wristband.app.ui.healthy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StubServer.post;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.lorrovel.basic.widget.DividerRadioGroup;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.MainActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.ui.healthy.adapter.EcgSimpleEntityAdapter;
import com.garmetor.wristband.app.ui.healthy.dialog.EcgResultDialogFragment;
import com.garmetor.wristband.app.ui.healthy.dialog.EcgStartDialogFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;
import stubs.watch.WatchRun;
import stubs.watch.WatchStandIn;

/**
 * The ECG page of the Healthy tab with a bound watch: a record the watch holds is synced into the
 * list, then a 30 s live test of the watch's samples beeps, is saved, listed and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgLiveTestTest {
    private static final String ADDRESS = "C0:11:22:33:44:12";

    @Test
    public void syncedRecordListed_liveTestSavedListedUploaded() throws Exception {
        // Aligns the Robolectric clock with the wall clock, because the watch record below is
        // dated from System.currentTimeMillis.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        User user = registeredUser("ecg-live");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WatchStandIn watch = WatchStandIn.install(ADDRESS);
        watch.setBoundUserId(user.getGuestId());
        watch.addRecord(WatchStandIn.TYPE_ECG, System.currentTimeMillis() - 3600000L, 4, 500, 520, 900, 480, 500);
        // The first five ECG values stored on the server are expected to be these, in this order.
        watch.setEcgLiveSamples(600, 610, 2000, 590, 600);
        user.setDeviceAddress(ADDRESS);
        MyApplication.getInstance().setLoginUser(user);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> MyApplication.getDeviceManager().isConnect());
        EcgFragment ecg = showEcgPage(activity);
        RecyclerView list = ecg.requireView().findViewById(R.id.recycler_view_ecg_times);
        EcgSimpleEntityAdapter records = (EcgSimpleEntityAdapter) list.getAdapter();
        // the watch's record, synced after the login
        await(() -> records.getSelectEntity() != null);

        // With a TestScheduler as the computation scheduler, timers on it move only through
        // advanceTimeBy. It is installed before the start, so timers created when the test starts
        // run on it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ecg.requireView().findViewById(R.id.tv_start_test).performClick();
        idle();
        EcgStartDialogFragment start = find(ecg.getChildFragmentManager().getFragments(), EcgStartDialogFragment.class);
        // Confirms the start dialog by calling its positive listener directly, which stands for
        // tapping the confirm button.
        start.mPositiveListener.onClick(start.getDialog(), DialogInterface.BUTTON_POSITIVE);
        TextView button = ecg.requireView().findViewById(R.id.tv_start_test);
        await(() -> activity.getString(R.string.global_end_test).equals(button.getText().toString()));
        // the watch streams 250 samples a second in real time
        Thread.sleep(1000);
        // Thirty one-second steps, with the main looper idled after each so that work posted back
        // to it runs. The test is expected to be over after the thirtieth step.
        for (int second = 0; second < 30; second++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
        }
        // Restores the default schedulers so that later code and later tests do not run on the
        // frozen clock.
        RxJavaPlugins.reset();
        assertEquals(activity.getString(R.string.global_start_test), button.getText().toString());

        // beeps every 750 ms while the test ran
        SoundPoolManager sounds = MyApplication.getInstance().getSoundPoolManager();
        // The pool field is private, so it is read by reflection in order to ask Robolectric's
        // shadow whether the ECG sound was played.
        Field pool = SoundPoolManager.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(sounds)).wasResourcePlayed(R.raw.sound_ecg));

        // Two entries: the record synced from the watch and the one just saved.
        await(() -> records.getItemCount() == 2);
        assertTrue(find(ecg.getFragmentManager().getFragments(), EcgResultDialogFragment.class) != null);
        // The selected entry is expected to be the new record, and its uuid is the ecgId used to
        // query the server.
        String uuid = records.getSelectEntity().getUuid().toString();
        // the saved record went to the server with the watch's samples
        await(() -> post("findEcgDetail.action", "ecgId", uuid).toJSONString().contains("ecgData"));
        JSONObject record = post("findEcgDetail.action", "ecgId", uuid).getJSONObject("data");
        JSONArray items = JSON.parseArray(record.getString("ecgData"));
        assertTrue(items.size() >= 6);
        // Takes the ecg value of each of the first six items, in order.
        int[] first = new int[6];
        for (int i = 0; i < first.length; i++) {
            first[i] = items.getJSONObject(i).getIntValue("ecg");
        }
        assertArrayEquals(new int[]{600, 610, 2000, 590, 600, 600}, first);
    }

    /**
     * Checks the fourth main tab, then moves the Healthy pager to its last page, idling after each
     * step so the fragments get attached. Returns null if no EcgFragment is among the pager's
     * child fragments.
     */
    static EcgFragment showEcgPage(MainActivity activity) {
        ((DividerRadioGroup) activity.findViewById(R.id.main_tab_radio_group)).check(R.id.main_tab_four);
        idle();
        Fragment healthy = activity.getSupportFragmentManager().findFragmentByTag("Healthy");
        ViewPager pager = healthy.requireView().findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        return find(healthy.getChildFragmentManager().getFragments(), EcgFragment.class);
    }

    /** A user registered on the server stand-in, whose watch has the ECG feature. */
    static User registeredUser(String name) {
        // The stub server is started before the first post. Only the guestId is taken from its
        // answer; the rest of the user is set locally to match the registration.
        StubServer.start();
        JSONObject answer = post("registUser2.action", "userName", name, "password", "pw", "nickName", name,
                "sex", "0", "birthDate", "1990-01-01", "height", "170", "weight", "60", "systolicNum", "120",
                "diastolicNum", "80");
        User user = new User();
        user.setGuestId(answer.getJSONObject("data").getIntValue("guestId"));
        user.setName(name);
        user.setHeight(170);
        user.setWeight(60);
        user.setFlagHR(true);
        user.setFlagEcg(true);
        return user;
    }

    /**
     * Returns the first fragment of the given type, or null when none matches.
     */
    static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Runs the tasks queued on the main looper that are due now; delayed tasks wait until the
     * clock reaches them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition) {
        WatchRun.await(condition, 15000);
    }
}

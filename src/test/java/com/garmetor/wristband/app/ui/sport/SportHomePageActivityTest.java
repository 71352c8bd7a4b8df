/*
 * Logs a newly registered user in and takes the local sport store and the upload task from that
 * user's component. It sets up one uploaded record and one local record before the home screen
 * opens. The base activity's private mPresenter is read by reflection to check its class. The
 * screen must then show a count of 2 and a distance of 2.5 + 1.25 = 3.75, formatted with
 * NumberDisplayUtil.
 */
package com.garmetor.wristband.app.ui.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StubServer.post;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity;
import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;
import com.garmetor.wristband.app.extensions.DbSportDataStore;
import com.garmetor.wristband.app.mvp.presenter.SportHomePagePresenter;
import com.garmetor.wristband.app.utils.NumberDisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * After a login the sport home screen gets its presenter from the user's component and shows the
 * server's total (an uploaded record) added to the local one (a record not yet uploaded).
 */
@RunWith(RobolectricTestRunner.class)
public class SportHomePageActivityTest {

    /**
     * Registers on the stub server and maps the returned data object to a User. StubServer.start
     * must have run before this is called.
     */
    private static User register(String userName) {
        return post("registUser2.action", "userName", userName, "password", "pw1234", "nickName", "Sam",
                "sex", "0", "birthDate", "1990/1", "height", "175", "weight", "70", "systolicNum", "0",
                "diastolicNum", "0").getJSONObject("data").toJavaObject(User.class);
    }

    /**
     * A record with only a date and a distance, with no location points or heart rates.
     */
    private static SportEntity sport(long date, double distance) {
        SportEntity entity = new SportEntity();
        entity.setDate(date);
        entity.setDistance(distance);
        return entity;
    }

    /**
     * Polls for up to 10 s, idling the main looper and sleeping 20 ms between checks, then asserts
     * the condition so that a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void presenterInjectedAfterLoginShowsServerPlusLocalTotal() throws Exception {
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        StubServer.start();
        User user = register("sam@mail.example");
        MyApplication app = MyApplication.getInstance();
        // setLoginUser must return true, and the user component read next is taken only after that
        // call.
        assertTrue(app.setLoginUser(user));
        UserComponent component = app.getUserComponent();
        DbSportDataStore store = (DbSportDataStore) component.provideLocalRunDataStore();

        // one record goes to the server as the sync does it, a second one stays local
        store.syncDataSave(Collections.singletonList(sport(1_709_632_800_000L, 2.5)), user.getGuestId());
        // Holds the upload result. It stays null until onNext runs, so the await below waits for
        // the task to report.
        AtomicReference<Boolean> uploaded = new AtomicReference<>();
        TaskUploadSportData.Params params = new TaskUploadSportData.Params();
        params.userId = user.getGuestId();
        component.provideTaskUploadSportData().execute(new DefaultObserver<Boolean>() {
            @Override
            public void onNext(Boolean value) {
                uploaded.set(value);
            }
        }, params);
        await(() -> uploaded.get() != null);
        // After the upload the user has no local records left, so the 2.5 can only come into the
        // total through the server.
        assertEquals(0, store.getSportTotal(user.getGuestId()).blockingFirst().getCount());
        // This second record, 1.25, is saved after the upload and so stays local.
        store.syncDataSave(Collections.singletonList(sport(1_709_719_200_000L, 1.25)), user.getGuestId());

        SportHomePageActivity activity = Robolectric.buildActivity(SportHomePageActivity.class).setup().get();
        // mPresenter is declared on CompatMvpToolbarActivity, so the field is looked up there and
        // read from the activity.
        Field presenter = CompatMvpToolbarActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        assertEquals(SportHomePagePresenter.class, presenter.get(activity).getClass());
        TextView count = activity.findViewById(R.id.tv_sport_cumulative);
        // The count is one server record plus one local record.
        String expected = activity.getString(R.string.sport_cumulative, 2);
        await(() -> expected.contentEquals(count.getText()));
        // 3.75 is 2.5 from the server plus 1.25 held locally, formatted with
        // NumberDisplayUtil.distanceStr.
        assertEquals(NumberDisplayUtil.distanceStr(3.75f, true),
                ((TextView) activity.findViewById(R.id.tv_sport_total_distance)).getText().toString());
    }
}

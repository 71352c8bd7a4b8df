package com.garmetor.wristband.app.ui.healthy;

import static com.garmetor.wristband.app.ui.healthy.EcgLiveTestTest.await;
import static com.garmetor.wristband.app.ui.healthy.EcgLiveTestTest.find;
import static com.garmetor.wristband.app.ui.healthy.EcgLiveTestTest.idle;
import static com.garmetor.wristband.app.ui.healthy.EcgLiveTestTest.registeredUser;
import static com.garmetor.wristband.app.ui.healthy.EcgLiveTestTest.showEcgPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StubServer.post;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.MainActivity;

import com.garmetor.wristband.app.ui.healthy.adapter.EcgSimpleEntityAdapter;
import com.garmetor.wristband.app.ui.healthy.dialog.EcgStartDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.util.UUID;

/**
 * The ECG page without a watch: the list comes from the server stand-in, a start fails with the
 * not-connected prompt, and the selected record opens its record and report screens; help opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgRecordsTest {

    @Test
    public void serverRecordListedAndOpened_startWithoutWatchFails() throws Exception {
        // Aligns the Robolectric clock with the wall clock before the app runs.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        User user = registeredUser("ecg-records");
        UUID uuid = UUID.randomUUID();
        // ecgData holds three samples as a JSON array escaped inside the record's string.
        String record = "{\"uuid\":\"" + uuid + "\",\"userId\":" + user.getGuestId() + ",\"date\":1700000000000,"
                + "\"uploadFlag\":1,\"ecgData\":\"[{\\\"ecg\\\":500},{\\\"ecg\\\":900},{\\\"ecg\\\":480}]\"}";
        post("updateEcg.action", "guestId", String.valueOf(user.getGuestId()), "messageInfo", record);
        MyApplication.getInstance().setLoginUser(user);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EcgFragment ecg = showEcgPage(activity);
        RecyclerView list = ecg.requireView().findViewById(R.id.recycler_view_ecg_times);
        EcgSimpleEntityAdapter records = (EcgSimpleEntityAdapter) list.getAdapter();
        await(() -> records.getSelectEntity() != null);
        // The only record is selected, and it must be the one just posted.
        assertEquals(uuid, records.getSelectEntity().getUuid());

        // no watch connected: the start is refused with a prompt and the test does not begin
        ecg.requireView().findViewById(R.id.tv_start_test).performClick();
        idle();
        EcgStartDialogFragment start = find(ecg.getChildFragmentManager().getFragments(), EcgStartDialogFragment.class);
        // Calls the positive listener directly, which stands for tapping confirm.
        start.mPositiveListener.onClick(start.getDialog(), DialogInterface.BUTTON_POSITIVE);
        idle();
        // getLatestDialog returns the last dialog shown, so the prompt must be the newest dialog
        // after the start attempt.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.device_not_connected)));
        assertEquals(activity.getString(R.string.global_start_test),
                ((TextView) ecg.requireView().findViewById(R.id.tv_start_test)).getText().toString());

        // a tap on the trace opens the selected record by its id
        View trace = ecg.requireView().findViewById(R.id.ecg_view);
        // A down and an up at the same point 10 ms apart, sent straight to the view, which takes
        // them as a tap.
        trace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        trace.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity screen = open(activity, EcgRecordActivity.class);
        TextView date = screen.findViewById(R.id.tv_ecg_date);
        // The record screen shows its date only once the record has been read.
        await(() -> date.getText().length() > 0);

        ecg.requireView().findViewById(R.id.tv_health_report).performClick();
        screen = open(activity, EcgHealthReportActivity.class);
        // The report screen must show the registered name in its user info.
        assertTrue(((TextView) screen.findViewById(R.id.tv_user_info)).getText().toString().contains("ecg-records"));
        TextView reportDate = screen.findViewById(R.id.tv_ecg_date);
        await(() -> reportDate.getText().length() > 0);

        ecg.requireView().findViewById(R.id.tv_help_info).performClick();
        open(activity, EcgHelpActivity.class);
    }

    /**
     * Takes the next activity the source started, checks its class and builds that class from the
     * same intent. Each call uses up one started intent, so the calls must follow the order in
     * which the screens were opened.
     */
    private static Activity open(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Searches the view tree depth first for a TextView whose whole text equals the given string,
     * and returns false if none is found.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

package cn.lorrovel.htwatch.ui.fragment;

import static cn.lorrovel.htwatch.ui.fragment.MainTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.lorrovel.basic.widget.DividerRadioGroup;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.ui.SettingsRun;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.v4.OxygenRecordActivity;
import cn.lorrovel.htwatch.ui.v4.RespiratoryRateRecordActivity;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubs.watch.WatchRun;
import stubs.watch.WatchStandIn;

/**
 * The Healthy tab of an oxygen and respiratory-rate watch: a page each listing the synced days,
 * and the record screen a day opens, charting that day's minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthyRecordPagesTest {
    static final String ADDRESS = "C0:11:22:33:44:38";

    @Test
    public void oxygenAndRespiratoryRatePagesListDaysAndOpenRecords() throws Exception {
        int guestId = SettingsRun.register("o2");
        // Epoch seconds of local midnight times 1000, giving the milliseconds addRecord takes
        // here.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000;
        long yesterday = LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000;
        WatchStandIn watch = WatchRun.install(ADDRESS);
        watch.setBoundUserId(guestId);
        watch.setFeatureFlags(WatchStandIn.FLAG_OXYGEN | WatchStandIn.FLAG_RESPIRATORY_RATE);
        // Oxygen yesterday: 97 and 95, so the day average is 96. Today's 98 and 96 average to 97.
        watch.addRecord(WatchStandIn.TYPE_OXYGEN, yesterday, 5, 97, 95);
        watch.addRecord(WatchStandIn.TYPE_OXYGEN, midnight, 5, 98, 96);
        // Rate yesterday: 16 and 18, averaging 17. Today's 14 and 16 average to 15.
        watch.addRecord(WatchStandIn.TYPE_RESPIRATORY_RATE, yesterday, 5, 16, 18);
        watch.addRecord(WatchStandIn.TYPE_RESPIRATORY_RATE, midnight, 5, 14, 16);
        User user = new User();
        user.setGuestId(guestId);
        user.setName("o2");
        user.setDeviceAddress(ADDRESS);
        user.setFlagOxygen(true);
        user.setFlagRespiratoryRate(true);
        MyApplication.getInstance().setLoginUser(user);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DividerRadioGroup) activity.findViewById(R.id.main_tab_radio_group)).check(R.id.main_tab_four);
        shadowOf(Looper.getMainLooper()).idle();
        StickyListHeadersListView oxygen = null;
        StickyListHeadersListView rate = null;
        // Any child whose type is not oxygen is taken as the rate page. The cast expects every
        // child to be a HealthyRecordFragment.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentByTag("Healthy").getChildFragmentManager().getFragments()) {
            if (((HealthyRecordFragment) f).getType() == DataManager.TYPE_OXYGEN) {
                oxygen = f.requireView().findViewById(R.id.list_view);
            } else {
                rate = f.requireView().findViewById(R.id.list_view);
            }
        }
        // Effectively-final copies so the waitFor lambda can read them.
        StickyListHeadersListView oxygenList = oxygen;
        StickyListHeadersListView rateList = rate;
        // newest day first: the days' averages
        waitFor(() -> "97%".equals(row(oxygenList, 0)) && "15 breaths/min".equals(row(rateList, 0)));
        // Row 1 is yesterday: (97 + 95) / 2 = 96 and (16 + 18) / 2 = 17.
        assertEquals("96%", row(oxygenList, 1));
        assertEquals("17 breaths/min", row(rateList, 1));

        // Taking this intent clears it, so the next getNextStartedActivity returns the one from
        // the oxygen click.
        rateList.getWrappedList().performItemClick(null, 0, 0);
        assertEquals(RespiratoryRateRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Position 1 is yesterday, so the record screen opens on that day.
        oxygenList.getWrappedList().performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        OxygenRecordActivity record = Robolectric.buildActivity(OxygenRecordActivity.class, next).setup().get();
        LineChart chart = record.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        // yesterday's two readings
        assertEquals(2, chart.getData().getEntryCount());
        // Yesterday's readings 97 and 95 give the minimum of 95; num_tv shows their average, 96.
        assertEquals(95f, chart.getData().getYMin(), 0);
        assertEquals("96", ((TextView) record.findViewById(R.id.num_tv)).getText().toString());
    }

    /**
     * Renders the adapter's view for the row and reads its value text. It returns null while the
     * list has no such row, so waitFor retries instead of throwing.
     */
    private static String row(StickyListHeadersListView list, int position) {
        return list.getCount() <= position ? null : ((TextView) list.getAdapter().getView(position, null, list.getWrappedList())
                .findViewById(R.id.record_value_tv)).getText().toString();
    }
}

/*
 * Checks the run history list built from two sources: runs uploaded to the stub server for a
 * freshly registered user, and a run saved in the local database. The server holds one run from 60
 * days ago and one from 400 days ago; the phone holds one from yesterday. The list is expected to
 * contain a header row and a run row for each month, oldest month first, and the 400-day run must
 * not appear. The await helper polls until the adapter has rows, because loading runs in the
 * background.
 */
package cn.lorrovel.htwatch.ui.run;

import static cn.lorrovel.htwatch.ui.activity.RegisterActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.server.StubServer.post;

import android.os.SystemClock;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.RunBeanDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.server.StubServer;

/**
 * The run history lists the server's runs of the past year merged with the runs saved on the
 * phone, one section a month, oldest month first.
 */
@RunWith(RobolectricTestRunner.class)
public class RunHistoryActivityTest {

    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;

    /**
     * Builds the row at position with no view to reuse and returns the text of the child view id.
     * This reads a header without depending on what the ListView has laid out.
     */
    private static String section(ListAdapter adapter, ListView list, int position, int id) {
        View header = adapter.getView(position, null, list);
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    @Test
    public void serverRunsOfThePastYearAreMergedWithSavedRuns() throws Exception {
        // Syncs Robolectric's fake clock to real time, so the dates computed from now agree with
        // the app's idea of the past year.
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        long now = System.currentTimeMillis();
        StubServer.start();
        // Registers through the stub server and turns the reply's data object into the User, whose
        // guestId keys both the upload and the saved run.
        User user = post("registUser2.action", "userName", "ron@mail.example", "password", "pw1234",
                "nickName", "Ron", "sex", "0", "birthDate", "1990/1", "height", "175", "weight", "70",
                "systolicNum", "0", "diastolicNum", "0").getJSONObject("data").toJavaObject(User.class);
        assertTrue(MyApplication.getInstance().setLoginUser(user));
        // 60 days ago falls inside the past year and 400 days ago falls outside it, so only the
        // first may be listed.
        String runs = "[{\"date\":" + (now - 60 * DAY) + ",\"distance\":2.5},"
                + "{\"date\":" + (now - 400 * DAY) + ",\"distance\":9}]";
        post("uploadRun.action", "guestId", String.valueOf(user.getGuestId()), "runInfo", runs);
        RunBean saved = new RunBean();
        saved.setUserId(user.getGuestId());
        saved.setDate(now - DAY);
        saved.setDistance(1.25);
        // The saved run from yesterday is at least 59 days from the server run, so the two land in
        // different months.
        RunBeanDao.getInstance().saveRunBean(saved);

        RunHistoryActivity activity = Robolectric.buildActivity(RunHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() > 0);

        // two month headers, each with its one run; the run older than a year is left out
        ListAdapter adapter = list.getAdapter();
        // 4 = two month headers + one run under each. Positions 0 and 2 are the headers.
        assertEquals(4, adapter.getCount());
        SimpleDateFormat month = new SimpleDateFormat(activity.getString(R.string.run_date_year_format), Locale.getDefault());
        // The month 60 days back comes first, its header showing the 2.5 distance. Yesterday's
        // month follows at position 2.
        assertEquals(month.format(new Date(now - 60 * DAY)), section(adapter, list, 0, R.id.date_tv));
        assertEquals("2.5", section(adapter, list, 0, R.id.distance_tv));
        assertEquals(month.format(new Date(now - DAY)), section(adapter, list, 2, R.id.date_tv));
        assertEquals("1.25", section(adapter, list, 2, R.id.distance_tv));
    }
}

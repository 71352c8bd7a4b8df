/*
 * Checks two jobs of DataSp. First, today's totals survive a save and read only while their stored
 * date is today: a stored record dated yesterday reads back as null. Second, the length and
 * temperature units are read by FunctionConfig only when fixFlowUserSetting runs. The default
 * units leave both unit flags off, and after both units are set to 2, a fresh fixFlowUserSetting
 * turns both flags on.
 */
package cn.lorrovel.htwatch.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Today's totals of the watch last only for today; the units start metric and reach the watch's
 * function config.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSpTest {

    @Test
    public void todayTotalsExpireAndUnitsReachTheWatchConfig() {
        DataSp sp = DataSp.getInstance();
        DataSp.TodayTotalData total = new DataSp.TodayTotalData();
        total.step = 4321;
        total.deep_sleep = 90;
        // The save stamps the totals with today's date, so they read back unchanged.
        sp.setTodayTotalData(total);
        assertEquals(4321, sp.getTodayTotalData().step);
        assertEquals(90, sp.getTodayTotalData().deep_sleep);
        // the totals the watch sent yesterday
        String yesterday = Utils.getDateStr((int) (System.currentTimeMillis() / 1000) - 24 * 3600);
        // Overwrites the stored totals directly with a record dated one day (86400 s) back,
        // bypassing setTodayTotalData. The read must then discard it as stale.
        MyApplication.getInstance().getSharedPreferences("DataSp", Context.MODE_PRIVATE).edit()
                .putString("today_total_data", "{\"step\":4321,\"date\":\"" + yesterday + "\"}").apply();
        assertNull(sp.getTodayTotalData());

        FunctionConfig config = new FunctionConfig();
        config.fixFlowUserSetting();
        assertFalse(config.isFlagEnable(FunctionConfig.IMPERIAL_UNITS));
        assertFalse(config.isFlagEnable(FunctionConfig.TEMPERATURE_UNITS));
        sp.setLengthUnit(2);
        sp.setTemperatureUnit(2);
        config.fixFlowUserSetting();
        assertTrue(config.isFlagEnable(FunctionConfig.IMPERIAL_UNITS));
        assertTrue(config.isFlagEnable(FunctionConfig.TEMPERATURE_UNITS));
    }
}

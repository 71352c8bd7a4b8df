/*
 * Saves a display config with the step and weather flags on, and a sedentary config enabled from
 * 10:00 to 20:00, both for user 5. Both are read back and compared by their raw value arrays, and
 * user 6 must still get a fresh ShowConfig's defaults. Saving again for user 5 must replace the
 * stored config: weather then reads off and step still on.
 */
package cn.lorrovel.htwatch.db.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrovel.htwatch.comm.impl.config.SedentaryConfig;
import cn.lorrovel.htwatch.comm.impl.config.ShowConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A watch config saved for one user comes back as saved, a later save replaces it, and another
 * user still gets the defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigDaoTest {

    @Test
    public void savedConfigComesBackPerUser() {
        DeviceConfigDao dao = DeviceConfigDao.getInstance();
        ShowConfig show = new ShowConfig();
        show.setFlagEnable(ShowConfig.STEP, true);
        show.setFlagEnable(ShowConfig.WEATHER, true);
        dao.saveShowConfig(5, show);
        SedentaryConfig sedentary = new SedentaryConfig();
        sedentary.setEnable(true);
        // Start and end are minutes since midnight: 600 is 10:00 and 1200 is 20:00.
        sedentary.setStart(10 * 60);
        sedentary.setEnd(20 * 60);
        dao.saveSedentaryConfig(5, sedentary);

        assertArrayEquals(show.getValues(), dao.getShowConfig(5).getValues());
        assertTrue(dao.getShowConfig(5).isFlagEnable(ShowConfig.WEATHER));
        assertArrayEquals(sedentary.getValues(), dao.getSedentaryConfig(5).getValues());
        // User 6 saved nothing, so its values equal a new ShowConfig's.
        assertArrayEquals(new ShowConfig().getValues(), dao.getShowConfig(6).getValues());

        show.setFlagEnable(ShowConfig.WEATHER, false);
        dao.saveShowConfig(5, show);
        // The second save with weather off replaced the first one.
        assertFalse(dao.getShowConfig(5).isFlagEnable(ShowConfig.WEATHER));
        assertTrue(dao.getShowConfig(5).isFlagEnable(ShowConfig.STEP));
    }
}

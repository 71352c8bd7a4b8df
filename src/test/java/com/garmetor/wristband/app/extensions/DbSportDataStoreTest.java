/*
 * Runs the local sport store under Robolectric with the application context, saving records for
 * two users and checking what each query returns. One test drives the cycle in order: save, total,
 * history in a date range, the upload list, delete, then the other user's data. Each record
 * carries one location point and one heart-rate sample, so the test can check they survive the
 * save and load.
 */
package com.garmetor.wristband.app.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportHeartRate;
import com.garmetor.wristband.app.data.entity.SportLatLng;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Records synced from the wristband are kept per user with their points, summed per user, and
 * deleted with their points once uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbSportDataStoreTest {

    /**
     * Builds an unsaved record at the given time and distance with one location point and one
     * heart-rate value of 120. The test reads these values back to check that child rows are
     * stored with their record.
     */
    private static SportEntity sport(long date, double distance) {
        SportLatLng latLng = new SportLatLng();
        latLng.setLat(31.2);
        latLng.setLng(121.5);
        SportHeartRate heartRate = new SportHeartRate();
        heartRate.setValue(120);
        SportEntity entity = new SportEntity();
        entity.setDate(date);
        entity.setDistance(distance);
        entity.setLatLngs(Arrays.asList(latLng));
        entity.setHeartRates(Arrays.asList(heartRate));
        return entity;
    }

    @Test
    public void savedRecordsAreSummedPerUserAndDeletedWithTheirPoints() {
        DbSportDataStore store = new DbSportDataStore(RuntimeEnvironment.getApplication());
        // User 4 gets 1.5 + 2.25 = 3.75 over two records. User 5's single record of 9 must not
        // leak into user 4's count or distance.
        store.syncDataSave(Arrays.asList(sport(1000L, 1.5), sport(2000L, 2.25)), 4);
        store.syncDataSave(Collections.singletonList(sport(1500L, 9)), 5);

        SportTotalEntity total = store.getSportTotal(4).blockingFirst();
        assertEquals(2, total.getCount());
        assertEquals(3.75, total.getDistance(), 1e-9);
        // The range 500 to 1200 holds only the record dated 1000, not the one dated 2000, so
        // exactly one record with its point and heart rate is expected.
        List<SportEntity> history = store.getSportHistory(4, 500L, 1200L).blockingFirst();
        assertEquals(1, history.size());
        assertEquals(121.5, history.get(0).getLatLngs().get(0).getLng(), 1e-9);
        assertEquals(120, history.get(0).getHeartRates().get(0).getValue());

        // Both of user 4's records are expected in the upload list. Deleting them must leave user
        // 4 at zero while user 5 keeps its record and that record's location point.
        List<SportEntity> upload = store.getUploadSportHistory(4).blockingFirst();
        assertEquals(2, upload.size());
        store.deleteSportEntity(upload).blockingFirst();
        assertEquals(0, store.getSportTotal(4).blockingFirst().getCount());
        assertEquals(0.0, store.getSportTotal(4).blockingFirst().getDistance(), 0);
        // The deleted record can no longer be loaded by its id.
        assertNull(store.getSportEntity(upload.get(0).getId()));
        assertEquals(1, store.getSportTotal(5).blockingFirst().getCount());
        assertEquals(1, store.getSportEntity(store.getUploadSportHistory(5).blockingFirst().get(0).getId())
                .getLatLngs().size());
    }
}

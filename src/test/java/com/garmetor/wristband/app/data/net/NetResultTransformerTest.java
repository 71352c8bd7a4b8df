/*
 * Feeds single results into NetResultTransformer's executeBoolean, executeObject and executeList,
 * then inspects the resulting Observables with test observers. A status of 0 must end the stream
 * with a NetResultStatusException that carries the errCode and the msg, and it does so even when
 * data is also missing. A status of 1 with no data must end it with a NetResultDataException. Only
 * status 1 with data emits that data and completes.
 */
package com.garmetor.wristband.app.data.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garmetor.wristband.app.data.entity.BaseResult;
import com.garmetor.wristband.app.data.entity.ListResult;
import com.garmetor.wristband.app.data.entity.ObjectResult;
import com.garmetor.wristband.app.data.exception.NetResultDataException;
import com.garmetor.wristband.app.data.exception.NetResultStatusException;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A refused answer and an answer without its data arrive as errors of the Observable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetResultTransformerTest {

    /**
     * Sets the status, code and message on any result subtype and returns the same object, so each
     * caller keeps its own type.
     */
    private static <T extends BaseResult> T result(T result, int status, int errCode) {
        result.setStatus(status);
        result.setErrCode(errCode);
        result.setMsg("no user with this guestId");
        return result;
    }

    @Test
    public void refusedStatusIsStatusError() {
        // test() subscribes at once. The stream must emit nothing, and its first error is taken.
        Throwable error = NetResultTransformer.executeBoolean(Observable.just(result(new BaseResult(), 0, 3)))
                .test().assertNoValues().errors().get(0);
        // The exact class is compared, so a subclass of the status error would fail here.
        assertEquals(NetResultStatusException.class, error.getClass());
        assertEquals(3, ((NetResultStatusException) error).getErrCode());
        // The exception's message is the result's msg.
        assertEquals("no user with this guestId", error.getMessage());
        // the status is checked before the data
        NetResultTransformer.executeObject(Observable.just(result(new ObjectResult<String>(), 0, 1)))
                .test().assertError(NetResultStatusException.class);
    }

    @Test
    public void missingDataIsDataError() {
        // Status 1 without data fails the same way for the object and the list variants.
        NetResultTransformer.executeObject(Observable.just(result(new ObjectResult<String>(), 1, 0)))
                .test().assertNoValues().assertError(NetResultDataException.class);
        NetResultTransformer.executeList(Observable.just(result(new ListResult<String>(), 1, 0)))
                .test().assertNoValues().assertError(NetResultDataException.class);
        ObjectResult<String> done = result(new ObjectResult<String>(), 1, 0);
        done.setData("data");
        // assertResult requires exactly the value "data", then completion.
        NetResultTransformer.executeObject(Observable.just(done)).test().assertResult("data");
    }
}

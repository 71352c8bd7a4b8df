package stubs.server;

import android.app.Application;
import android.os.Looper;

import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.bean.User;

import com.android.volley.Request;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Round trips through the server stand-in (stubs/server) with the app's own network classes: a
 * FastVolley register and user-name check, and a Retrofit sport upload and history fetch. The
 * server names resolve to 127.0.0.1 through stubs/hosts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerStandInTest {

    @Test
    public void registerThenCheckUserName_uploadThenFetchSportHistory() throws Exception {
        // Started in the test's sandbox, so its TLS comes from the same provider as the app's.
        StubServer.start();
        FastVolley.init(RuntimeEnvironment.getApplication());
        String userName = "round.trip" + System.nanoTime() + "@mail.example";

        // FastVolley, as UserInfoActivity.register sends it
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", "secret1");
        params.put("nickName", "Ann");
        params.put("flag", "0");
        params.put("sex", "1");
        params.put("birthDate", "1990/5");
        params.put("height", "168.0");
        params.put("weight", "58.5");
        params.put("systolicNum", "120");
        params.put("diastolicNum", "80");
        AtomicReference<GenericObjectResult<User>> registered = new AtomicReference<>();
        FastVolley.getInstance().oneShotRequest(new FvGenericObjectRequest<>(Request.Method.POST,
                "https://api.example:8380/open/registUser2.action",
                error -> fail("register: " + error), registered::set, User.class, params));
        awaitMainLooper(registered);
        assertEquals(1, registered.get().getStatus());
        User user = registered.get().getData();
        assertTrue(user.isValid());
        assertEquals(userName, user.getName());
        assertEquals("Ann", user.getNickName());
        assertEquals(58.5f, user.getWeight(), 0.001f);

        // then the name is taken, as RegisterActivity.nextStep asks
        Map<String, String> check = new HashMap<>();
        check.put("userName", userName);
        AtomicReference<GenericObjectResult<Void>> checked = new AtomicReference<>();
        FastVolley.getInstance().oneShotRequest(new FvGenericObjectRequest<>(Request.Method.GET,
                "https://dl.vendor.example:8380/open/checkRegist.action",
                error -> fail("checkRegist: " + error), checked::set, Void.class, check));
        awaitMainLooper(checked);
        assertEquals(1, checked.get().getStatus());
        assertEquals(2, checked.get().getErrCode());

        // Retrofit: upload one sport record, then fetch the history around it
        long date = 1_709_632_800_000L;
        SportEntity sport = new SportEntity();
        sport.setUserId(user.getGuestId());
        sport.setDate(date);
        sport.setTime(1500);
        sport.setDistance(3.5);
        sport.setStepNum(4200);
        UserApiClient client = new UserApiClient();
        assertTrue(client.uploadSportRecord(user.getGuestId(), Collections.singletonList(sport)).blockingFirst());
        List<SportEntity> history = client.getSportHistory(user.getGuestId(), date - 60_000, date + 60_000).blockingFirst();
        assertEquals(1, history.size());
        assertEquals(date, history.get(0).getDate());
        assertEquals(3.5, history.get(0).getDistance(), 1e-9);
        assertEquals(4200, history.get(0).getStepNum());
    }

    /**
     * Volley answers on the main looper, which Robolectric runs only when the test idles it.
     */
    private static void awaitMainLooper(AtomicReference<?> answer) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer from the server stand-in", answer.get());
    }
}

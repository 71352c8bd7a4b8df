/*
 * Posts an ECG record of 3000 samples to the stub server, opens EcgRecordActivity on it by uuid,
 * and checks the drawn trace pixel by pixel. Native graphics mode makes the view really draw into
 * the bitmap, and the column count below depends on that.
 */
package com.garmetor.wristband.app.ui.healthy;

import static com.garmetor.wristband.app.ui.healthy.EcgLiveTestTest.await;
import static com.garmetor.wristband.app.ui.healthy.EcgLiveTestTest.registeredUser;
import static org.junit.Assert.assertTrue;
import static stubs.server.StubServer.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.UUID;

/** The record screen draws the end of the record's trace as it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgRecordActivityTest {

    @Test
    public void traceDrawnOnOpening() {
        User user = registeredUser("ecg-trace");
        UUID uuid = UUID.randomUUID();
        StringBuilder samples = new StringBuilder("[");
        // Samples climb in steps of 20 from 0 to 980 and restart every 50 samples (i = 51 gives 1
        // * 20 = 20), forming a sawtooth. The quotes are escaped with backslashes so the array can
        // sit inside the record's ecgData string.
        for (int i = 0; i < 3000; i++) {
            samples.append(i == 0 ? "" : ",").append("{\\\"ecg\\\":").append(i % 50 * 20).append('}');
        }
        String record = "{\"uuid\":\"" + uuid + "\",\"userId\":" + user.getGuestId() + ",\"date\":1700000000000,"
                + "\"uploadFlag\":1,\"ecgData\":\"" + samples + "]\"}";
        // Stores the record on the server for this user, so it is there when the screen asks for
        // it.
        post("updateEcg.action", "guestId", String.valueOf(user.getGuestId()), "messageInfo", record);
        MyApplication.getInstance().setLoginUser(user);

        Intent intent = new Intent(MyApplication.getInstance(), EcgRecordActivity.class)
                .putExtra(EcgRecordActivity.EXTRA_ECG_ID, uuid);
        EcgRecordActivity screen = Robolectric.buildActivity(EcgRecordActivity.class, intent).setup().get();
        TextView date = screen.findViewById(R.id.tv_ecg_date);
        // The date text is filled once the record has loaded, and the trace is drawn only after
        // that.
        await(() -> date.getText().length() > 0);

        View trace = screen.findViewById(R.id.ecg_view);
        Bitmap picture = Bitmap.createBitmap(trace.getWidth(), trace.getHeight(), Bitmap.Config.ARGB_8888);
        trace.draw(new Canvas(picture));
        // the trace (black) crosses the whole width
        int columns = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                // A column counts once it has any visible pixel whose red is below 80, taken as
                // the dark trace. The break stops that column's scan at the first such pixel.
                if (Color.alpha(picture.getPixel(x, y)) > 0 && Color.red(picture.getPixel(x, y)) < 80) {
                    columns++;
                    break;
                }
            }
        }
        // More than nine tenths of the width must hold the trace, for example over 900 of 1000
        // columns. Integer division rounds the threshold down.
        assertTrue(columns > picture.getWidth() * 9 / 10);
    }
}

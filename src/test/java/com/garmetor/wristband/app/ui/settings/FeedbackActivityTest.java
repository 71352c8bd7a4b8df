/*
 * Checks feedback sending against the stub server and reads the server's stored feedback list by
 * reflection. A registered user is logged in, and a first commit with only a contact must send
 * nothing and show no toast. A PNG is then written to app storage and returned as the result of
 * the picker the image slot starts. A second commit with text must finish the screen and send the
 * picture as base64.
 */
package com.garmetor.wristband.app.ui.settings;

import static cn.lorrovel.htwatch.ui.activity.RegisterActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StubServer.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.widget.EditText;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/**
 * Feedback with a picked picture reaches the server stand-in; one without content is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Reads the stub server's private static sInstance and its mFeedback list. Each entry is one
     * feedback request, held as a map of its fields.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> serverFeedback() throws Exception {
        Field instance = StubServer.class.getDeclaredField("sInstance");
        Field feedback = StubServer.class.getDeclaredField("mFeedback");
        instance.setAccessible(true);
        feedback.setAccessible(true);
        return (List<Map<String, Object>>) feedback.get(instance.get(null));
    }

    @Test
    public void feedbackWithImageReachesServer() throws Exception {
        // Aligns the Robolectric clock with the wall clock before anything is sent.
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        StubServer.start();
        // The data object the server returns for the new account is turned into the User that gets
        // logged in.
        MyApplication.getInstance().setLoginUser(post("registUser2.action", "userName", "fb@mail.example",
                "password", "pw1234", "nickName", "Fb", "sex", "1", "birthDate", "1990/1", "height", "170",
                "weight", "55", "systolicNum", "0", "diastolicNum", "0").getJSONObject("data").toJavaObject(User.class));

        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_contact_edit)).setText("fb@mail.example");
        activity.findViewById(R.id.feedback_commit_btn).performClick();
        // The content is empty at this point, so nothing may be sent and no toast may appear.
        assertTrue(serverFeedback().isEmpty());
        assertNull(ShadowToast.getLatestToast());

        File picture = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 64 by 48 PNG is enough to serve as the attached image.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.feedback_img_1).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Hands the file's URI back as the picker's result, the way a gallery app would.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) activity.findViewById(R.id.feedback_content_edit)).setText("The strap is loose");
        activity.findViewById(R.id.feedback_commit_btn).performClick();
        await(activity::isFinishing);

        Map<String, Object> sent = serverFeedback().get(0);
        assertEquals("The strap is loose", sent.get("content"));
        byte[] jpeg = Base64.decode((String) sent.get("imgBase64str1"), Base64.DEFAULT);
        // The sent image is JPEG data, since JPEG data starts with byte 0xFF, so the PNG was
        // encoded again before it was sent.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals(activity.getString(R.string.feedback_committed), ShadowToast.getTextOfLatestToast());
    }
}

package cn.lorrovel.htwatch.ui.activity;

import static cn.lorrovel.htwatch.ui.activity.RegisterActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StubServer.post;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.EditText;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StubServer;

/**
 * A logged-in user edits the profile (nickname, new avatar picked and cropped): the server
 * stand-in keeps the profile, the local user the avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void editProfileReachesServer() throws Exception {
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        StubServer.start();
        // The reply's data object is the full user record, turned into the logged-in User below.
        JSONObject registered = post("registUser2.action", "userName", "edit@mail.example",
                "password", "pw1234", "nickName", "Old", "sex", "1", "birthDate", "1990/1",
                "height", "170", "weight", "55", "systolicNum", "0", "diastolicNum", "0").getJSONObject("data");
        MyApplication.getInstance().setLoginUser(registered.toJavaObject(User.class));
        // Granted before the screen is built, together with the avatar flow below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Activity info = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup().get();
        ShadowActivity shadow = shadowOf(info);
        info.findViewById(R.id.img_avatar).performClick();
        // The avatar click must first start a pick request with ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answering the pick with an image content URI makes the screen start the crop request
        // read next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The URI the crop request writes to; the local user's headImg must end up equal to it.
        Uri avatar = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop answer carries no data intent; only the EXTRA_OUTPUT URI ties the result to the
        // avatar.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

        ((EditText) info.findViewById(R.id.edit_nick_name)).setText("New Name");
        shadow.clickMenuItem(R.id.menu_text1);
        // RegisterActivityTest.await polls for up to 10 s without failing; the asserts below
        // report a timeout.
        await(() -> "New Name".equals(MyApplication.getInstance().getLoginUser().getNickName()));

        assertEquals("New Name", post("login.action", "userName", "edit@mail.example",
                "passWord", "pw1234").getJSONObject("data").getString("nickName"));
        assertEquals(avatar.toString(), MyApplication.getInstance().getLoginUser().getHeadImg());
    }
}

package cn.lorrovel.htwatch.ui.activity;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.SettingsRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Emergency contacts saved to the server and read back when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class SeekHelpActivityTest {

    @Test
    public void contactsAreSavedAndReadBack() throws Exception {
        int guestId = SettingsRun.register("help1");
        SettingsRun.login(guestId);
        String server = "https://127.0.0.1:8380/open/";
        // Seeds one number with the switch on (isOn=1), so the first screen has a row to load.
        read(server + "bindAidPhones.action?guestId=" + guestId + "&isOn=1&phoneNums=5550100&content=Call");
        SeekHelpActivity first = Robolectric.buildActivity(SeekHelpActivity.class).setup().get();
        ListView firstList = first.findViewById(R.id.list_view);
        // The list fills asynchronously; one row means the seeded number was loaded.
        SettingsRun.await(() -> firstList.getAdapter().getCount() == 1, 10000);

        first.findViewById(R.id.add_number_tv).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) add.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("5550111");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Without this idle, the positive button's callback would not have run before the message
        // is typed and the form saved.
        shadowOf(Looper.getMainLooper()).idle(); // the dialog posts its button callback
        ((EditText) first.findViewById(R.id.msg_edit)).setText("Help me");
        shadowOf(first).clickMenuItem(R.id.menu_text1);
        // Checks the server's stored record, not the screen, so the save is confirmed end to end.
        SettingsRun.await(() -> read(server + "findAidPhones.action?guestId=" + guestId).contains("5550111"), 10000);

        SeekHelpActivity again = Robolectric.buildActivity(SeekHelpActivity.class).setup().get();
        ListView list = again.findViewById(R.id.list_view);
        // Both numbers load in server order; the added one is expected at position 1, after the
        // seeded one.
        SettingsRun.await(() -> list.getAdapter().getCount() == 2, 10000);
        assertEquals("5550111", list.getAdapter().getItem(1));
        assertEquals("Help me", ((EditText) again.findViewById(R.id.msg_edit)).getText().toString());
        assertTrue(((CompoundButton) again.findViewById(R.id.open_switch)).isChecked());
    }

    /**
     * Reads the whole response as UTF-8. Any IO error becomes an AssertionError, so callers such
     * as lambdas need no checked exception.
     */
    private static String read(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

package cn.lorrovel.htwatch.ui.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;
import cn.lorrovel.htwatch.ui.SettingsRun;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import stubs.watch.WatchStandIn;

import static org.junit.Assert.assertEquals;

/** A notice switch is saved and the notice table pushed to the watch. */
@RunWith(RobolectricTestRunner.class)
public class NoticeConfigActivityTest {

    @Test
    public void smsSwitchIsSavedAndPushed() {
        WatchStandIn watch = SettingsRun.connect(903);
        NoticeConfigActivity activity = Robolectric.buildActivity(NoticeConfigActivity.class).setup().get();
        // Messages received so far; the wait below only passes once something new has arrived.
        int before = watch.received().size();

        SectionItem message = activity.findViewById(R.id.section_item_notice_message);
        boolean on = !message.getSwitchView().isChecked();
        message.getSwitchView().setChecked(on);

        assertEquals(on, NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.msg"));
        SettingsRun.await(() -> watch.received().size() > before && watch.lastReceived(0x02, 0x30) != null, 10000);
        // Bit 1 of config byte 3 must match the new state. For example, turning it on needs (b >>
        // 1) & 1 == 1.
        assertEquals(on ? 1 : 0, (watch.configBlock()[3] >> 1) & 1);
    }
}

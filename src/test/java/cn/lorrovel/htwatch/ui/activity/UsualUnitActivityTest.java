package cn.lorrovel.htwatch.ui.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.SettingsRun;
import cn.lorrovel.htwatch.utils.DataSp;
import stubs.watch.WatchStandIn;

import static org.junit.Assert.assertEquals;

/** An imperial length unit is kept and sent to the watch with the function config. */
@RunWith(RobolectricTestRunner.class)
public class UsualUnitActivityTest {

    @Test
    public void imperialLengthIsKeptAndSent() {
        WatchStandIn watch = SettingsRun.connect(904);
        UsualUnitActivity activity = Robolectric.buildActivity(UsualUnitActivity.class).setup().get();
        // Index where new messages start; the sublist below ignores anything sent before the
        // click.
        int before = watch.received().size();

        activity.findViewById(R.id.section_item_unit_length_imperial).performClick();

        // Asserted without waiting, so the unit must be stored during the click itself.
        assertEquals(2, DataSp.getInstance().getLengthUnit());
        SettingsRun.await(() -> watch.received().subList(before, watch.received().size()).stream()
                .anyMatch(r -> r.cmd == 0x02 && r.key == 0x1B), 10000);
    }
}

package cn.lorrovel.htwatch.ui.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.DebugSp;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

/**
 * The hidden debug settings, reached from the settings tab once debug mode is on: the numbered
 * options of DebugSp (2 local firmware file, 3 toasts for SMS and calls, 4 store version info,
 * 5 BLE status overlay, 6 force the Google map), the pairing scan's name filter with its mode
 * (0 prefix, 1 substring, 2 exact name) and the weather city. Options are stored when switched,
 * the texts when the screen is left. The overlay option takes effect at the next app start.
 */
public class DebugActivity extends AppToolbarActivity {

    private static final int[] OPTION_IDS = {
            R.id.debug_option_2, R.id.debug_option_3, R.id.debug_option_4, R.id.debug_option_5, R.id.debug_option_6
    };
    private static final int FIRST_OPTION = 2;

    private static final int[] FILTER_POSITION_IDS = {
            R.id.debug_filter_prefix, R.id.debug_filter_contains, R.id.debug_filter_exact
    };

    private EditText mFilterTextEdit;
    private EditText mWeatherCityEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        final DebugSp debugSp = DebugSp.getInstance();
        for (int i = 0; i < OPTION_IDS.length; i++) {
            final int option = FIRST_OPTION + i;
            CheckBox checkBox = findViewById(OPTION_IDS[i]);
            checkBox.setChecked(debugSp.getOption(option));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    debugSp.setOption(option, isChecked);
                }
            });
        }

        mFilterTextEdit = findViewById(R.id.debug_filter_text_edit);
        mFilterTextEdit.setText(debugSp.getDeviceFilterText());

        RadioGroup positionGroup = findViewById(R.id.debug_filter_position_group);
        int position = debugSp.getDeviceFilterPosition();
        if (position >= 0 && position < FILTER_POSITION_IDS.length) {
            positionGroup.check(FILTER_POSITION_IDS[position]);
        }
        positionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < FILTER_POSITION_IDS.length; i++) {
                    if (FILTER_POSITION_IDS[i] == checkedId) {
                        debugSp.setDeviceFilterPosition(i);
                    }
                }
            }
        });

        mWeatherCityEdit = findViewById(R.id.debug_weather_city_edit);
        mWeatherCityEdit.setText(debugSp.getWeatherCity());
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugSp.getInstance().setDeviceFilterText(mFilterTextEdit.getText().toString().trim());
        DebugSp.getInstance().setWeatherCity(mWeatherCityEdit.getText().toString().trim());
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.debug_title;
    }
}

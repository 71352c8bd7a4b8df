/*
 * Shows the watch's alarms and lets the user add, edit, switch and delete them. mAlarms is the one
 * list the adapter reads, and it is only ever replaced, never changed in place, because every edit
 * builds a copy and hands it to saveAlarms. An add or edit runs through a chain of dialogs:
 * editAlarm's time picker, then editRepeat's day list, then saveAlarms. The device-manager
 * callback is registered in onCreate and removed in onDestroy, and it closes the progress dialog
 * when the watch replies. Repeat days are a seven-bit mask, bit 0 for Monday up to bit 6 for
 * Sunday.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The watch's alarms. The list is read from the watch (requestAlarmList, answered by
 * onRepAlarmList); every add, edit, switch or delete sends the whole new list (setAlarmList). When
 * the watch does not take a list, it is read again so the screen shows what the watch holds.
 */
public class AlarmListActivity extends AppToolbarActivity {

    /**
     * The command number onCommandSend reports for setAlarmList.
     */
    private static final int COMMAND_SET_ALARM_LIST = 6;

    private TextView mEmptyTv;
    private AlarmAdapter mAdapter;
    private PromptDialog mPromptDialog;
    /**
     * Starts empty so that the adapter and the empty text work before the watch answers.
     */
    private List<Alarm> mAlarms = new ArrayList<>();

    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onRepAlarmList(List<Alarm> list) {
            Utils.dialogDismiss(mPromptDialog);
            mAlarms = list != null ? list : new ArrayList<Alarm>();
            updateList();
        }

        @Override
        public void onCommandSend(boolean success, int command) {
            if (command == COMMAND_SET_ALARM_LIST) {
                Utils.dialogDismiss(mPromptDialog);
                if (!success) {
                    requestAlarms();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);
        mPromptDialog = new PromptDialog(this);
        mEmptyTv = findViewById(R.id.alarm_empty_tv);
        ListView listView = findViewById(R.id.alarm_list_view);
        mAdapter = new AlarmAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editAlarm(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteAlarm(position);
                return true;
            }
        });
        findViewById(R.id.alarm_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAlarm(-1);
            }
        });
        // Runs before the request so that the empty text shows while the watch has not answered.
        updateList();

        // Registered before requestAlarms so that the reply is not missed.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
        requestAlarms();
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that is still showing, so it does not outlive the activity's
        // window.
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.alarm_clock;
    }

    private void requestAlarms() {
        // The wait dialog shows only if the request went out; otherwise the list stays as it is.
        if (MyApplication.getDeviceManager().requestAlarmList()) {
            mPromptDialog.showProgress(R.string.global_please_wait, true);
        }
    }

    /**
     * Sends list; the screen shows it once it went out.
     */
    private void saveAlarms(List<Alarm> list) {
        // If the list cannot be sent, mAlarms and the screen keep the old alarms. If it is sent,
        // the screen changes at once, before the watch confirms, and a failed send later triggers
        // a fresh read.
        if (MyApplication.getDeviceManager().setAlarmList(list)) {
            mPromptDialog.showProgress(R.string.global_please_wait, true);
            mAlarms = list;
            updateList();
        }
    }

    private void updateList() {
        mEmptyTv.setVisibility(mAlarms.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the time, then the repeat days, of the alarm at position, or of a new alarm for -1.
     */
    private void editAlarm(final int position) {
        // Always edits a fresh Alarm, so cancelling either dialog leaves the stored alarm
        // untouched. The stored alarm is replaced only in editRepeat's OK handler.
        final Alarm alarm = new Alarm();
        if (position >= 0) {
            Alarm old = mAlarms.get(position);
            alarm.setHour(old.getHour());
            alarm.setMinute(old.getMinute());
            alarm.setRepeat(old.getRepeat());
        } else {
            // A new alarm starts at the current hour and minute, with repeat left at Alarm's
            // default.
            Calendar calendar = Calendar.getInstance();
            alarm.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            alarm.setMinute(calendar.get(Calendar.MINUTE));
        }
        // Saving an edit also switches the alarm on, even if it was off.
        alarm.setEnable(true);
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                alarm.setHour(hourOfDay);
                alarm.setMinute(minute);
                // Only a picked time moves on to the repeat days; cancelling the picker ends the
                // edit.
                editRepeat(position, alarm);
            }
        }, alarm.getHour(), alarm.getMinute(), DateFormat.is24HourFormat(this)).show();
    }

    private void editRepeat(final int position, final Alarm alarm) {
        String[] names = new String[7];
        final boolean[] checked = new boolean[7];
        for (int i = 0; i < 7; i++) {
            names[i] = getWeekdayName(i);
            // Bit i of the mask ticks day i. For example, repeat 5 (binary 101) ticks Monday and
            // Wednesday.
            checked[i] = (alarm.getRepeat() & (1 << i)) != 0;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.alarm_repeat)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The dialog edits this array in place, and the mask is built from it only
                        // when OK is pressed.
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilds the mask from the ticks. Monday and Friday ticked give 1 | 16 =
                        // 17, and no tick gives 0, which shows as a one-time alarm.
                        int repeat = 0;
                        for (int i = 0; i < 7; i++) {
                            if (checked[i]) repeat |= 1 << i;
                        }
                        alarm.setRepeat(repeat);
                        // position was fixed when the dialog opened; the copy is patched at that
                        // index, or extended when position is -1.
                        List<Alarm> list = new ArrayList<>(mAlarms);
                        if (position >= 0) {
                            list.set(position, alarm);
                        } else {
                            list.add(alarm);
                        }
                        saveAlarms(list);
                    }
                })
                .show();
    }

    private void deleteAlarm(final int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.global_prompt)
                .setMessage(R.string.alarm_delete_prompt)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Alarm> list = new ArrayList<>(mAlarms);
                        // Removes by index from the copy, so mAlarms stays as it was if the send
                        // fails.
                        list.remove(position);
                        saveAlarms(list);
                    }
                })
                .show();
    }

    private void setAlarmEnable(int position, boolean enable) {
        // Returns early when the switch already matches the stored alarm, so rebinding a row does
        // not resend the list.
        Alarm old = mAlarms.get(position);
        if (old.isEnable() == enable) return;
        // Copies the stored alarm with only the enable flag changed, leaving the stored object as
        // it is.
        Alarm alarm = new Alarm();
        alarm.setHour(old.getHour());
        alarm.setMinute(old.getMinute());
        alarm.setRepeat(old.getRepeat());
        alarm.setEnable(enable);
        List<Alarm> list = new ArrayList<>(mAlarms);
        list.set(position, alarm);
        saveAlarms(list);
        // A list that could not be sent leaves the switch where the stored alarm is.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Repeat bit i is Monday for 0 up to Sunday for 6.
     */
    private static String getWeekdayName(int bit) {
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        // DateFormatSymbols indexes weekdays by Calendar constants, Sunday 1 to Saturday 7. Bit 0
        // maps to MONDAY (2), bit 5 to SATURDAY (7), and bit 6 wraps to SUNDAY (1). The names
        // follow the default locale.
        return weekdays[bit == 6 ? Calendar.SUNDAY : Calendar.MONDAY + bit];
    }

    private String getRepeatText(int repeat) {
        // A mask of 0 shows the one-time label instead of an empty line.
        if (repeat == 0) {
            return getString(R.string.alarm_once);
        }
        StringBuilder builder = new StringBuilder();
        // Names are joined with spaces in Monday-to-Sunday order; for example, mask 65 (bits 0 and
        // 6) gives the short names of Monday and Sunday.
        for (int i = 0; i < 7; i++) {
            if ((repeat & (1 << i)) != 0) {
                if (builder.length() > 0) builder.append(' ');
                builder.append(getWeekdayName(i));
            }
        }
        return builder.toString();
    }

    private class AlarmAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAlarms.size();
        }

        @Override
        public Alarm getItem(int position) {
            return mAlarms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_alarm, parent, false);
            }
            Alarm alarm = getItem(position);
            TextView timeTv = convertView.findViewById(R.id.alarm_time_tv);
            TextView repeatTv = convertView.findViewById(R.id.alarm_repeat_tv);
            Switch enableSwitch = convertView.findViewById(R.id.alarm_enable_switch);
            timeTv.setText(String.format(Locale.getDefault(), "%02d:%02d", alarm.getHour(), alarm.getMinute()));
            repeatTv.setText(getRepeatText(alarm.getRepeat()));
            // The listener is cleared before setChecked, so rebinding a recycled row does not fire
            // the previous row's listener and send a list. A listener bound to this position is
            // then attached.
            enableSwitch.setOnCheckedChangeListener(null);
            enableSwitch.setChecked(alarm.isEnable());
            enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setAlarmEnable(position, isChecked);
                }
            });
            return convertView;
        }
    }
}

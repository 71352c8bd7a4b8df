package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import cn.lorrovel.htwatch.bean.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * Key data of KEY_SET_ALARM_LIST and KEY_REP_ALARM_LIST: four bytes per alarm, hour, minute,
 * repeat days (bit 0 Monday to bit 6 Sunday, 0 for once) and 1 when enabled, else 0.
 */
public class AlarmsPacket {

    private static final int ALARM_LENGTH = 4;

    /**
     * A null or short array gives an empty list; bytes past the last whole alarm are ignored.
     */
    public static List<Alarm> parseDataToAlarmList(byte[] data) {
        int count = data == null ? 0 : data.length / ALARM_LENGTH;
        List<Alarm> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int offset = i * ALARM_LENGTH;
            Alarm alarm = new Alarm();
            alarm.setHour(data[offset] & 0xFF);
            alarm.setMinute(data[offset + 1] & 0xFF);
            alarm.setRepeat(data[offset + 2] & 0x7F);
            alarm.setEnable(data[offset + 3] == 1);
            result.add(alarm);
        }
        return result;
    }

    public static byte[] parseAlarmListToData(List<Alarm> alarmList) {
        int count = alarmList == null ? 0 : alarmList.size();
        byte[] result = new byte[count * ALARM_LENGTH];
        for (int i = 0; i < count; i++) {
            Alarm alarm = alarmList.get(i);
            int offset = i * ALARM_LENGTH;
            result[offset] = (byte) alarm.getHour();
            result[offset + 1] = (byte) alarm.getMinute();
            result[offset + 2] = (byte) (alarm.getRepeat() & 0x7F);
            result[offset + 3] = (byte) (alarm.isEnable() ? 1 : 0);
        }
        return result;
    }
}

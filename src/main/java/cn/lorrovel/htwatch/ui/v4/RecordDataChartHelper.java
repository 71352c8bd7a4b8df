package cn.lorrovel.htwatch.ui.v4;

import cn.lorrovel.htwatch.data.net.NetDisplayData;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.data.Entry;

import java.util.Date;
import java.util.List;

/**
 * Turns time-ordered samples into x-axis labels and chart entries, with one slot per minute.
 */
public class RecordDataChartHelper {

    /**
     * The first and last samples set the minute range, so datas must be sorted by getValueTime in
     * ascending order. The times are read as seconds since the epoch. Example: samples at 120 s,
     * 125 s and 300 s give minutes 2 to 5 and four labels, with entries at x=0 and x=3. The 125 s
     * sample is skipped because minute 2 already used the sample at 120 s.
     */
    public static void parserData(int today, List<? extends NetDisplayData> datas, List<String> xVals, List<Entry> mainEntries, List<Entry> secondaryEntries) {
        if (datas != null && datas.size() > 0) {
            int minStSecond = datas.get(0).getValueTime();
            int maxEdSecond = datas.get(datas.size() - 1).getValueTime();

            int minStMinute = minStSecond / 60;
            int maxEdMinute = maxEdSecond / 60;
            int dataIndex = 0;
            Date date = new Date();
            for (int minute = minStMinute; minute <= maxEdMinute; minute++) {
                // The long literal keeps minute * 60 * 1000 from overflowing int for current epoch
                // minutes.
                date.setTime(minute * 60L * 1000);
                xVals.add(Utils.HourFormat.format(date));
                // Skips every sample from an earlier minute, including extra samples in a minute
                // that was already plotted.
                while (dataIndex < datas.size() && datas.get(dataIndex).getValueTime() / 60 < minute) {
                    dataIndex++;
                }
                if (dataIndex < datas.size()) {
                    NetDisplayData data = datas.get(dataIndex);
                    if (data.getValueTime() / 60 == minute) {
                        //添加主数据
                        if (mainEntries != null) {
                            // x is the offset from the first minute, which matches the index of
                            // this minute's label in xVals.
                            mainEntries.add(new Entry(minute - minStMinute, data.getMainValue()));
                        }
                        //添加次数据
                        if (secondaryEntries != null) {
                            secondaryEntries.add(new Entry(minute - minStMinute, data.getExtraValue()));
                        }
                        // Moving past the used sample keeps a later minute from matching it again.
                        dataIndex++;
                    }
                }
            }
        }
    }

}

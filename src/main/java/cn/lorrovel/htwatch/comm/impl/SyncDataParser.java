/*
 * Rebuilds fixed-size nodes from a watch sync byte stream that arrives split over several arrays,
 * and turns them into app entities. Each record is an 8-byte header (item count, packed date,
 * minute of day, sample interval) followed by itemCount items. parserToRunEntity sums the items of
 * a sport record into one SportEntity. The private parser turns sample items into timestamped
 * DataItems, which parserToOriginalData and parserToEcgEntity then map. The node buffer, fill
 * index and header/item flag carry over from one array to the next, so a node may span two arrays.
 */
package cn.lorrovel.htwatch.comm.impl;

import android.util.Log;

import cn.lorrovel.htwatch.data.OriginalData;
import cn.lorrovel.htwatch.utils.BytesUtil;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportHeartRate;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.domain.entity.EcgItemEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

class SyncDataParser {

    /**
     * Bytes in every record header; parserHeader reads exactly this many.
     */
    private static final int DATA_HEADER_LENGTH = 8;
    /**
     * Buffer size for parser: a header takes 8 bytes and its items only 1 or 2.
     */
    private static final int DATA_NODE_MAX_LENGTH = 8;

    /**
     * Returns null for any type other than 16 or for an empty list; otherwise a list that may be
     * empty when every record is filtered out.
     */
    public static List<SportEntity> parserToRunEntity(int dataType, List<byte[]> dataList, boolean hasHr) {
        if (dataType != 16) {
            return null;
        }

        if (dataList == null || dataList.size() <= 0) {
            return null;
        }
        for (int i = 0; i < dataList.size(); i++) {
            Log.e("SyncDataParser", Arrays.toString(dataList.get(i)));
        }
        List<SportEntity> result = new ArrayList<>(5);
        long timeStart = System.currentTimeMillis();
        // Items are 12 bytes, plus a heart-rate byte at offset 12 when hasHr is set.
        int nodeLen = hasHr ? 13 : 12;

        // Sized for the longest item (13); a header only fills the first 8 bytes.
        byte[] node = new byte[13];

        int nodeIndex = 0;
        int nodeExpectLen = DATA_HEADER_LENGTH;

        boolean expectedHeader = true;
        DataHeader header = null;

        List<SportHeartRate> tmpHrList = new ArrayList<>();
        int sportType = 0;
        int time = 0;
        int stepSum = 0;
        double distance = 0;
        double calories = 0;

        for (byte[] sourceData : dataList) {
            if (sourceData == null || sourceData.length == 0) {
                continue;
            }
            // Bytes accumulate until nodeExpectLen is reached, then the node is a header or an
            // item depending on expectedHeader.
            for (byte b : sourceData) {
                node[nodeIndex] = b;

                nodeIndex++;
                if (nodeIndex == nodeExpectLen) {
                    if (expectedHeader) {
                        header = parserHeader(node, dataType);
                        // A header with zero items leaves the parser expecting a header, so the
                        // next 8 bytes are read as another header.
                        if (header.itemCount != 0) {
                            expectedHeader = false;
                            nodeExpectLen = nodeLen;
                        }

                    } else if (header != null) {
                        // Item layout is five 2-byte fields at offsets 0, 2, 4, 6 and 8: sport
                        // type, time, steps, distance and calories.
                        int itemSportType = BytesUtil.bytesToInt(node, 0, 2, true);
                        // The first item of a record fixes its sport type; later items of another
                        // type still count towards itemIndex but add nothing to the sums.
                        if (sportType == 0) {
                            sportType = itemSportType;
                        }
                        if (sportType == itemSportType) {
                            // time is overwritten, not summed, so the record keeps the value of
                            // its last matching item.
                            time = BytesUtil.bytesToInt(node, 2, 2, true);
                            int itemStepSum = BytesUtil.bytesToInt(node, 4, 2, true);
                            // Distance and calories arrive scaled by 1000, e.g. a raw 1500 becomes
                            // 1.5.
                            float itemDistance = BytesUtil.bytesToInt(node, 6, 2, true) / 1000f;
                            float itemCalories = BytesUtil.bytesToInt(node, 8, 2, true) / 1000f;

                            stepSum += itemStepSum;
                            distance += itemDistance;
                            calories += itemCalories;

                            if (hasHr) {
                                SportHeartRate hr = new SportHeartRate();
                                hr.setTime(time);
                                // Masked so the heart rate reads as 0 to 255 instead of a negative
                                // byte.
                                hr.setValue((int) (node[12] & 0xFF));
                                tmpHrList.add(hr);
                            }
                        }


                        // Counting every item, matching or not, is what tells when the record
                        // ends.
                        header.itemIndex++;
                        if (header.itemIndex == header.itemCount) {
                            int mark = SportEntity.getSportMask(sportType);

                            //空数据
                            boolean nothing = sportType == 0;
                            if (!nothing) {
                                // A record whose time is 300 or less is dropped, e.g. time 300 is
                                // discarded and 301 goes on to the next check.
                                nothing = time <= 5 * 60;
                            }
                            if (!nothing) {
                                // Sport mask 1 is judged by calories above 5 and stores no
                                // distance; every other mask needs distance above 0.1, i.e. a raw
                                // distance sum above 100.
                                if (mark == 1) {
                                    nothing = calories <= 5;
                                } else {
                                    nothing = distance <= 0.1;
                                }
                            }
                            if (!nothing) {
                                SportEntity entity = new SportEntity();
                                entity.setDate(header.timeStamp);
                                entity.setTime(time);
                                if (mark != 1) {
                                    entity.setDistance(distance);
                                }
                                entity.setCalorie(calories);
                                entity.setStepNum(stepSum);
                                entity.setSportType(sportType);
                                entity.setHeartRates(tmpHrList);
                                result.add(entity);
                            }

                            // A new heart-rate list is needed because the old one now belongs to
                            // the stored entity; all sums restart for the next record.
                            tmpHrList = new ArrayList<>();
                            sportType = 0;
                            time = 0;
                            stepSum = 0;
                            distance = 0;
                            calories = 0;

                            expectedHeader = true;
                            nodeExpectLen = DATA_HEADER_LENGTH;
                        }
                    }

                    // Runs after every complete node, header or item, so the next byte starts a
                    // new node.
                    nodeIndex = 0;
                }
            }
        }

        // A trailing partial node or an unfinished record is discarded.
        return result;
    }

    /**
     * Runs parser first, then maps the device type to an OriginalData type: 1 to 0, 2 to 2, 3 to
     * 3, 4 to 4, 5 to 1, 10 to 5, 11 to 6; any other type returns null.
     */
    public static List<OriginalData> parserToOriginalData(int dataType, List<byte[]> dataList) {
        List<DataItem> dataItems = parser(dataType, dataList);
        if (dataItems == null || dataItems.size() <= 0) {
            return null;
        }

        int type;
        switch (dataType) {
            case 1:
                type = 0;
                break;

            case 2:
                type = 2;
                break;

            case 3:
                type = 3;
                break;

            case 4:
                type = 4;
                break;

            case 5:
                type = 1;
                break;

            case 10:
                type = 5;
                break;

            case 11:
                type = 6;
                break;

            default:
                return null;
        }

        List<OriginalData> result = new ArrayList<>(dataItems.size());
        for (DataItem dataItem : dataItems) {
            OriginalData data = new OriginalData();
            // Item times are epoch milliseconds and are stored here as whole seconds.
            data.setTimeStamp((int) (dataItem.timeStamp / 1000));
            data.setValue(dataItem.value);
            data.setValue2(dataItem.value2);
            data.setType(type);

            result.add(data);
        }

        return result;
    }

    /**
     * The entity takes the first item's time as its date and every item's value as a sample;
     * value2 is not used.
     */
    public static EcgEntity parserToEcgEntity(int dataType, List<byte[]> dataList) {
        List<DataItem> dataItems = parser(dataType, dataList);
        if (dataItems == null || dataItems.size() <= 0) {
            return null;
        }

        EcgEntity ecgEntity = new EcgEntity();
        ecgEntity.setDate(dataItems.get(0).timeStamp);

        List<EcgItemEntity> items = new ArrayList<>(dataItems.size());
        for (DataItem dataItem : dataItems) {
            EcgItemEntity item = new EcgItemEntity();
            item.setDate(dataItem.timeStamp);
            item.setEcg(dataItem.value);
            items.add(item);
        }
        ecgEntity.setItems(items);

        return ecgEntity;
    }

    /**
     * Returns null on an empty input list; otherwise the accepted items, in stream order.
     */
    private static List<DataItem> parser(int dataType, List<byte[]> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            return null;
        }
        long timeStart = System.currentTimeMillis();
        // Types 1, 10 and 12 use 2-byte items; every other type uses 1 byte.
        int valueLen = 1;
        if (dataType == 1
                || dataType == 10
                || dataType == 12) {
            valueLen = 2;
        }

        byte[] node = new byte[DATA_NODE_MAX_LENGTH];

        int nodeIndex = 0;
        int nodeExpectLen = DATA_HEADER_LENGTH;

        boolean expectedHeader = true;
        DataHeader header = null;

        List<DataItem> dataItems;
        if (dataType == 12) {
            dataItems = new ArrayList<>(10000);
        } else {
            dataItems = new ArrayList<>(1000);
        }

        // Items whose computed time is not earlier than this moment are dropped.
        long timeNow = System.currentTimeMillis();

        // Both bounds are exclusive, so every listed type drops v1 of 0. Type 1 keeps only 1 to
        // 3000, type 10 also needs v2 above 0, and for any other type both ranges stay 0 to 0,
        // which no value passes.
        int v1Threshold[] = new int[2];
        int v2Threshold[] = new int[2];
        if (dataType == 2
                || dataType == 3
                || dataType == 4
                || dataType == 11
                || dataType == 5
                || dataType == 12) {

            v1Threshold[0] = 0;
            v1Threshold[1] = Integer.MAX_VALUE;
            v2Threshold[0] = Integer.MIN_VALUE;
            v2Threshold[1] = Integer.MAX_VALUE;
        } else if (dataType == 10) {
            v1Threshold[0] = 0;
            v1Threshold[1] = Integer.MAX_VALUE;
            v2Threshold[0] = 0;
            v2Threshold[1] = Integer.MAX_VALUE;
        } else if (dataType == 1) {
            v1Threshold[0] = 0;
            v1Threshold[1] = 3000 + 1;
            v2Threshold[0] = Integer.MIN_VALUE;
            v2Threshold[1] = Integer.MAX_VALUE;
        }

        for (byte[] sourceData : dataList) {
            if (sourceData == null || sourceData.length == 0) {
                continue;
            }
            for (byte b : sourceData) {
                node[nodeIndex] = b;

                nodeIndex++;
                if (nodeIndex == nodeExpectLen) {
                    if (expectedHeader) {
                        header = parserHeader(node, dataType);
                        if (header.itemCount != 0) {
                            expectedHeader = false;
                            nodeExpectLen = valueLen;
                        }

                    } else if (header != null) {

                        int v1;
                        int v2;

                        if (valueLen == 1) {
                            // One unsigned byte, 0 to 255.
                            v1 = node[0] & 0xFF;
                            v2 = 0;
                        } else if (valueLen == 2) {
                            if (dataType == 1
                                    || dataType == 12) {
                                //高字节在前
                                v1 = (node[0] & 0xFF) << 8 | (node[1] & 0xFF);
                                v2 = 0;
                            } else if (dataType == 10) {
                                //两个单字节值
                                v1 = node[0] & 0xFF;
                                v2 = node[1] & 0xFF;
                            } else {
                                v1 = 0;
                                v2 = 0;
                            }
                        } else {
                            v1 = 0;
                            v2 = 0;
                        }

                        // Item time is the header time plus itemIndex intervals; see
                        // DataHeader.getIndexTime.
                        long timeStamp = header.getIndexTime();
                        if (timeStamp < timeNow
                                && v1 > v1Threshold[0]
                                && v1 < v1Threshold[1]
                                && v2 > v2Threshold[0]
                                && v2 < v2Threshold[1]) {
                            DataItem item = new DataItem();
                            item.timeStamp = timeStamp;
                            item.value = v1;
                            item.value2 = v2;

                            dataItems.add(item);
                        }

                        // Advances for rejected items too, so later items keep their correct time
                        // slots.
                        header.itemIndex++;
                        if (header.itemIndex == header.itemCount) {

                            //类型12只解析第一条记录
                            if (dataType == 12) {
                                // Any bytes left after this first record are ignored.
                                return dataItems;
                            }

                            expectedHeader = true;
                            nodeExpectLen = DATA_HEADER_LENGTH;
                        }
                    }

                    nodeIndex = 0;
                }
            }
        }

        return dataItems;
    }

    /**
     * Header layout: bytes 0-1 item count, high byte first; bytes 2-3 the packed date; bytes 4-5
     * minute of day; bytes 6-7 interval.
     */
    private static DataHeader parserHeader(byte[] node, int dataType) {
        DataHeader header = new DataHeader();
        // E.g. 0x00 0x05 gives 5 items.
        header.itemCount = ((node[0] & 0xFF) << 8) | (node[1] & 0xFF);


        //固定好8个字节，获取时间戳
        int year = (node[2] & 0x7E) >> 1;
        // The shift of node[3] carries the sign, but the 0x07 mask keeps only the three month
        // bits; e.g. a 1 in bit 0 of byte 2 and top bits 010 give month 8 | 2 = 10.
        int month = ((node[2] & 0x01) << 3) | ((node[3] >> 5) & 0x07);
        int day = (node[3] & 0x1F);//后五位

//          time code: 当天的分钟数
        int timeCode = ((node[4] & 0xFF) << 8) | (node[5] & 0xFF);

        // The calendar starts at the current time in the device's default time zone; every field
        // below is set, so none of the current time is left over.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.YEAR, year + 2000);
        calendar.set(GregorianCalendar.MONTH, month - 1);//转化 1-12月到 0-11月
        calendar.set(GregorianCalendar.DAY_OF_MONTH, day);
        // E.g. time code 605 becomes 10:05.
        calendar.set(GregorianCalendar.HOUR_OF_DAY, timeCode / 60);
        calendar.set(GregorianCalendar.MINUTE, timeCode % 60);
        calendar.set(GregorianCalendar.SECOND, 0);
        calendar.set(GregorianCalendar.MILLISECOND, 0);

        header.timeStamp = calendar.getTimeInMillis();

//          time interval, 单位: 分钟 (类型12为毫秒)
        int timeInterval = ((node[6] & 0xFF) << 8) | (node[7] & 0xFF);

        if (dataType == 12) {
            header.timeInterval = timeInterval;
        } else {
            // Minutes become milliseconds, e.g. 5 becomes 300000.
            header.timeInterval = timeInterval * 60 * 1000;
        }
        header.itemIndex = 0;

        return header;
    }

    /**
     * Holds one record's start time, item spacing in milliseconds, and how many of its items have
     * been read.
     */
    private static class DataHeader {
        long timeStamp;
        long timeInterval;
        int itemIndex;
        int itemCount;

        public long getIndexTime() {
            // E.g. start T, interval 300000 and itemIndex 2 give T + 600000; the int index is
            // widened to long before the multiply.
            return timeStamp + itemIndex * timeInterval;
        }
    }

    /**
     * One accepted sample; value2 is nonzero only for type 10, which carries two byte values.
     */
    private static class DataItem {
        private long timeStamp;
        private int value;
        private int value2;
    }
}

/*
 * Converts per-app notification switches into a bit mask for the watch and back, and builds the
 * frame that carries one notification's text. prepareData sets one bit per enabled known id, from
 * 0x1 up to 0x100000, and encodes the mask with BytesUtil. parseData decodes four or more bytes
 * with the same BytesUtil flag and expands the mask into a fixed list of NoticeStatus entries, one
 * per known id, in bit order. noticeContentPacket lays out a 20-byte space-padded name, a 2-byte
 * length and at most 400 bytes of content.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.htwatch.ancs.NoticeContent;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.utils.BytesUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticePacket {
    private static final String TAG = "NoticePacket";
    private static final boolean D = true;

    public static byte[] prepareData(List<NoticeStatus> data) {
        // Starts with no bits set, so a null or empty list encodes a mask of 0.
        int hex = 0x0000;
        if (data != null && data.size() >= 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isOpen()) {
                    // Only open entries add a bit; unknown ids add nothing and a repeated id sets
                    // the same bit again.
                    switch (data.get(i).getId()) {
                        case "cn.lorrovel.custom.phone":
                            hex |= 0x0001;
                            break;
                        case "cn.lorrovel.custom.msg":
                            hex |= 0x0002;
                            break;
                        case "com.tencent.mobileqq":
                            hex |= 0x0004;
                            break;
                        case "com.tencent.mm":
                            hex |= 0x0008;
                            break;
                        case "com.facebook.katana":
                            hex |= 0x0010;
                            break;
                        case "com.twitter.android":
                            hex |= 0x0020;
                            break;
                        case "com.linkedin.android":
                            hex |= 0x0040;
                            break;
                        case "com.instagram.android":
                            hex |= 0x0080;
                            break;
                        case "com.pinterest":
                            hex |= 0x0100;
                            break;
                        case "com.whatsapp":
                            hex |= 0x0200;
                            break;
                        case "jp.naver.line.android":
                            hex |= 0x0400;
                            break;
                        case "com.facebook.orca":
                            hex |= 0x0800;
                            break;
                        case "cn.lorrovel.custom.reserve":
                            hex |= 0x1000;
                            break;
                        case "cn.lorrovel.custom.other_apps":
                            hex |= 0x2000;
                            break;
                        case "cn.lorrovel.custom.phone_waring":
                            hex |= 0x4000;
                            break;
                        case "cn.lorrovel.custom.device_waring":
                            hex |= 0x8000;
                            break;
                        case "com.kakao.talk":
                            hex |= 0x10000;
                            break;
                        case "com.skype.raider":
                            hex |= 0x20000;
                            break;
                        case "cn.lorrovel.custom.email":
                            hex |= 0x40000;
                            break;
                        case "org.telegram.messenger":
                            hex |= 0x80000;
                            break;
                        case "com.viber.voip":
                            hex |= 0x100000;
                            break;
                        default:
                            break;
                    }
                }
            }

        }
        byte[] result;
        // The true flag matches the one parseData passes to BytesUtil.bytesToInt, so the mask
        // decodes back with the same bit order.
        result = BytesUtil.intToBytes(hex, true);
        Log.e(TAG, BytesUtil.byte2HexStr(result));

        return result;
    }

    public static List<NoticeStatus> parseData(byte[] rawData) {
        // Fewer than 4 bytes returns null instead of a partial list.
        if (rawData == null || rawData.length < 4) {
            return null;
        }

        boolean isOk;
        int data = BytesUtil.bytesToInt(rawData, true);
        Log.e(TAG, BytesUtil.byte2HexStr(rawData));
        // The list always holds 21 entries in this fixed order, whatever bits are set.
        List<NoticeStatus> result = new ArrayList<>();
        //电话
        isOk = (data & 0x01) > 0;
        addNoticeStatus(result, "cn.lorrovel.custom.phone", isOk);

        //短信
        isOk = (data & 0x02) > 0;
        addNoticeStatus(result, "cn.lorrovel.custom.msg", isOk);

        //QQ
        isOk = (data & 0x04) > 0;
        addNoticeStatus(result, "com.tencent.mobileqq", isOk);

        //微信
        isOk = (data & 0x08) > 0;
        addNoticeStatus(result, "com.tencent.mm", isOk);

        //Facebook
        isOk = (data & 0x10) > 0;
        addNoticeStatus(result, "com.facebook.katana", isOk);

        //Twitter
        isOk = (data & 0x20) > 0;
        addNoticeStatus(result, "com.twitter.android", isOk);

        //LinkedIn
        isOk = (data & 0x40) > 0;
        addNoticeStatus(result, "com.linkedin.android", isOk);

        //Instagram
        isOk = (data & 0x80) > 0;
        addNoticeStatus(result, "com.instagram.android", isOk);

        //Pinterest
        isOk = (data & 0x100) > 0;
        addNoticeStatus(result, "com.pinterest", isOk);

        //Whatsapp
        isOk = (data & 0x200) > 0;
        addNoticeStatus(result, "com.whatsapp", isOk);

        //Line
        isOk = (data & 0x400) > 0;
        addNoticeStatus(result, "jp.naver.line.android", isOk);

        //FB Messenger
        isOk = (data & 0x800) > 0;
        addNoticeStatus(result, "com.facebook.orca", isOk);

        //保留
        isOk = (data & 0x1000) > 0;
        addNoticeStatus(result, "cn.lorrovel.custom.reserve", isOk);

        //其他应用
        isOk = true;
        addNoticeStatus(result, "cn.lorrovel.custom.other_apps", isOk);

        //手机报警
        isOk = (data & 0x4000) > 0;
        addNoticeStatus(result, "cn.lorrovel.custom.phone_waring", isOk);

        //设备报警
        isOk = (data & 0x8000) > 0;
        addNoticeStatus(result, "cn.lorrovel.custom.device_waring", isOk);

        //KakaoTalk
        isOk = (data & 0x10000) > 0;
        addNoticeStatus(result, "com.kakao.talk", isOk);

        //Skype
        isOk = (data & 0x20000) > 0;
        addNoticeStatus(result, "com.skype.raider", isOk);

        //邮件
        isOk = (data & 0x40000) > 0;
        addNoticeStatus(result, "cn.lorrovel.custom.email", isOk);

        //Telegram
        isOk = (data & 0x80000) > 0;
        addNoticeStatus(result, "org.telegram.messenger", isOk);

        //Viber
        isOk = (data & 0x100000) > 0;
        addNoticeStatus(result, "com.viber.voip", isOk);

        return result;
    }

    /**
     * Appends a new NoticeStatus with the given id and switch state.
     */
    private static void addNoticeStatus(List<NoticeStatus> list, String id, boolean isOk) {
        NoticeStatus status = new NoticeStatus();
        status.setId(id);
        status.setOpen(isOk);
        list.add(status);
    }

    //通知内容数据包: 20字节名称 + 2字节长度 + 内容
    public static byte[] noticeContentPacket(NoticeContent content) {
        byte[] nameB = null;
        byte[] contentB = null;
        // An empty or null content string leaves contentB null, which gives a zero length and no
        // content bytes.
        if (!TextUtils.isEmpty(content.getContent())) {
            // String.getBytes uses the platform default charset, which is UTF-8 on Android.
            contentB = content.getContent().getBytes();
        }
        int cLen = contentB == null ? 0 : contentB.length;
        // Content is capped at 400 bytes, so a longer text is cut at byte 400.
        if (cLen > 400) {
            cLen = 400;
        }
        // Bytes 0-19 hold the name, 20-21 the content length and the rest the content; e.g. 5
        // content bytes give a 27-byte array.
        byte[] ret = new byte[22 + cLen];
        if (!TextUtils.isEmpty(content.getName())) {
            nameB = content.getName().getBytes();
        }
        // With no name the first 20 bytes stay 0 rather than spaces.
        if (nameB != null) {
            int nL = nameB.length;
            if (nL > 20) {
                nL = 20;
            }
            System.arraycopy(nameB, 0, ret, 0, nL);
            // E.g. a 3-byte name fills bytes 0-2 and bytes 3-19 become spaces.
            if (nL < 20) {
                for (int i = nL; i < 20; i++) {
                    ret[i] = ' ';
                }
            }
        }
        // Length goes high byte first; e.g. 400 becomes 0x01 0x90.
        ret[20] = (byte) ((cLen >> 8) & 0xFF);
        ret[21] = (byte) (cLen & 0xFF);
        if (contentB != null) {
            // Copies only cLen bytes, so the 400-byte cap also holds here.
            System.arraycopy(contentB, 0, ret, 22, cLen);
        }
        return ret;
    }

}

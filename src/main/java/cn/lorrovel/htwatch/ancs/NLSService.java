/*
 * Listens for posted notifications, extracts one line of text per notification and forwards it to
 * NLSReceiver as a broadcast. onNotificationPosted drops packages not in PG_LIST, then picks a
 * per-package extractor. That is either parserNotification, driven by flag bits and an ordered
 * priority list, or one of the dedicated WhatsApp, QQ/WeChat and Gmail parsers. The static CACHES
 * map holds the last text per package to suppress repeats, and PG_MAP renames mail packages to one
 * shared name before sending. mGmailIdMap is filled by parserGmail and cleared per id by
 * onNotificationRemoved.
 */
package cn.lorrovel.htwatch.ancs;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import cn.lorrovel.htwatch.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NLSService extends NotificationListenerService {

    /**
     * Ids of Gmail notifications already forwarded; parserGmail marks an id true and
     * onNotificationRemoved deletes it, so each id is forwarded at most once while its
     * notification is showing.
     */
    private SparseBooleanArray mGmailIdMap;
    public NLSService(){
        mGmailIdMap=new SparseBooleanArray(5);
    }

    // Properties
    private static final int FLAG_NONE = 0;
    /**
     * Bits for parserNotification's ignoreFlags: each set bit makes it return null when that field
     * is empty. For example FLAG_TICKER_TEXT (8) with an empty tickerText gives null before any
     * priority is tried; combine bits with bitwise OR.
     */
    private static final int FLAG_EXTRA_TITLE = 1;
    private static final int FLAG_EXTRA_TEXT = 1 << 1;
    private static final int FLAG_EXTRA_TEXT_LINES = 1 << 2;
    private static final int FLAG_TICKER_TEXT = 1 << 3;
    /**
     * A priority's tens band picks the source: 0-9 tickerText, 10-19 android.text, 20-29
     * android.textLines, 30 and up android.bigText. Any offset above the band base puts the title
     * in front, except 22 and 23, which add it only for exactly one line or only for more than one
     * line.
     */
    private static final int PRIORITY_TICKER_TEXT = 0;
    private static final int PRIORITY_TICKER_TEXT_ADD_TITLE = PRIORITY_TICKER_TEXT + 1;
    private static final int PRIORITY_EXTRA_TEXT = 10;
    private static final int PRIORITY_EXTRA_TEXT_ADD_TITLE = PRIORITY_EXTRA_TEXT + 1;
    private static final int PRIORITY_EXTRA_TEXT_LINES = 20;
    private static final int PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE = PRIORITY_EXTRA_TEXT_LINES + 1;
    private static final int PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_SINGLE_LINE = PRIORITY_EXTRA_TEXT_LINES + 2;
    private static final int PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_MULTIPLE_LINE = PRIORITY_EXTRA_TEXT_LINES + 3;
    private static final int PRIORITY_EXTRA_BIG_TEXT = 30;
    private static final int PRIORITY_EXTRA_BIG_TEXT_ADD_TITLE = PRIORITY_EXTRA_BIG_TEXT + 1;
    private static final String ID_SKYPE_EXTRA = "com.skype.rover";
    private static final String ID_EMAIL_1 = "com.google.android.gm";
    private static final String ID_EMAIL_2 = "com.tencent.androidqqmail";
    private static final String ID_EMAIL_3 = "com.netease.mail";
    private static final String ID_EMAIL_4 = "com.netease.mobimail";
    private static final String ID_EMAIL_5 = "com.yahoo.mobile.client.android.mail";
    private static final String ID_EMAIL_6 = "com.microsoft.office.outlook";
    private static final String ID_EMAIL_7 = "com.my.mail";
    private static final String ID_EMAIL_8 = "com.mailbox.email";
    private static final String ID_EMAIL_9 = "com.appple.app.email";
    private static final String ID_EMAIL_10 = "com.tohsoft.mail.email.emailclient";
    private static final String ID_EMAIL_11 = "ru.mail.mailapp";
    private static final String ID_EMAIL_12 = "me.bluemail.mail";
    private static final String ID_EMAIL_13 = "net.daum.android.solmail";
    private static final String ID_EMAIL_14 = "ch.protonmail.android";
    private static final String ID_EMAIL_15 = "park.outlook.sign.in.clint";
    private static final String ID_EMAIL_16 = "park.yahoo.sign.in.app";
    private static final String ID_EMAIL_17 = "com.google.android.apps.inbox";
    private static final String ID_EMAIL_18 = "com.android.email";

    /**
     * Gate for both callbacks: a notification from any package not listed here is ignored before
     * any parsing, so a switch case below only takes effect for a package also listed here.
     */
    private static final List<String> PG_LIST = new ArrayList<>();

    static {
        PG_LIST.add("com.tencent.mobileqq");
        PG_LIST.add("jp.naver.line.android");
        PG_LIST.add("com.kakao.talk");
        PG_LIST.add("com.tencent.mm");
        PG_LIST.add("com.facebook.katana");
        PG_LIST.add("com.whatsapp");
        PG_LIST.add("com.facebook.orca");
        PG_LIST.add("com.twitter.android");
    }

    /**
     * Last text extracted for a package, sent or not, with its post time in milliseconds.
     */
    private final static class CacheText {
        String text;
        long timStamp;

        public CacheText(String text, long timStamp) {
            this.text = text;
            this.timStamp = timStamp;
        }
    }

    /**
     * Keyed by the source package name before renaming; static, so it is shared by every instance
     * of the service in the process.
     */
    private static final Map<String, CacheText> CACHES = new HashMap<>(PG_LIST.size());

    /**
     * Every mail package maps to one shared name, so NLSReceiver checks a single switch and type
     * code for all of them; a package not in the map is sent under its own name.
     */
    private static final Map<String, String> PG_MAP = new HashMap<>();

    static {
        PG_MAP.put(ID_EMAIL_1, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_2, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_3, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_4, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_5, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_6, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_7, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_8, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_9, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_10, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_11, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_12, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_13, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_14, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_15, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_16, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_17, "cn.lorrovel.custom.email");
        PG_MAP.put(ID_EMAIL_18, "cn.lorrovel.custom.email");
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.e("Rennelio", "NLSService onNotificationPosted");
        if (sbn == null)
            return;

        // Get the Notification from the StatusBarNotification
        Notification notification = sbn.getNotification();
        if (notification == null) {
            return;
        }
        String pg = sbn.getPackageName();
        if (TextUtils.isEmpty(pg) || !PG_LIST.contains(pg)) {
            return;
        }
        String content;

        // Each case chooses which sources are tried and in what order; for example Line tries
        // android.text first and falls back to tickerText, while packages without a case try
        // tickerText then android.text.
        switch (pg) {
            case ID_SKYPE_EXTRA:
            case "com.skype.raider":
                // Skype: first entry of android.textLines, else android.text with the title in
                // front; the true argument selects the first line instead of the last.
                content = parserNotification(notification, FLAG_NONE, new int[]{PRIORITY_EXTRA_TEXT_LINES, PRIORITY_EXTRA_TEXT_ADD_TITLE}, true);
                break;
            case ID_EMAIL_1:
                content = parserGmail(sbn);
                break;
            case "com.facebook.orca":
            case "com.twitter.android":
            case "org.telegram.messenger":
            case ID_EMAIL_2:
                // Ticker text only; FLAG_TICKER_TEXT makes an empty ticker return null at once.
                content = parserNotification(notification, FLAG_TICKER_TEXT, new int[]{PRIORITY_TICKER_TEXT}, false);
                break;
            case ID_EMAIL_3:
            case ID_EMAIL_4:
                // Needs a non-empty ticker, then takes the last text line and adds the title only
                // when there is exactly one line.
                content = parserNotification(notification, FLAG_TICKER_TEXT, new int[]{PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_SINGLE_LINE}, false);
                break;
            case ID_EMAIL_6:
                // Expanded big text with the title first, then android.text with the title if
                // there is no big text.
                content = parserNotification(notification, FLAG_NONE, new int[]{PRIORITY_EXTRA_BIG_TEXT_ADD_TITLE, PRIORITY_EXTRA_TEXT_ADD_TITLE}, false);
                break;
            case "com.whatsapp":
                content = whatsapp_content(notification);
                break;
            case "jp.naver.line.android":
                content = parserNotification(notification, FLAG_NONE, new int[]{PRIORITY_EXTRA_TEXT, PRIORITY_TICKER_TEXT}, false);
                break;
            case "com.tencent.mm":
            case "com.tencent.mobileqq":
                content = qq_wechat_content(notification);
                break;
            default:
                content = parserNotification(notification, FLAG_NONE, new int[]{PRIORITY_TICKER_TEXT, PRIORITY_EXTRA_TEXT}, false);
                break;
        }
        // Nothing extracted: no broadcast, and the cache keeps its previous entry.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The cache is overwritten before comparing, so each post is compared with the one just
        // before it. Example: the same text posted at 1000, 1300 and 1600 ms is sent once, since
        // each gap is 300 ms; a post at 2100 ms would be sent, as would any changed text.
        CacheText newText = new CacheText(content, sbn.getPostTime());
        CacheText oldText = CACHES.get(pg);
        CACHES.put(pg, newText);
        if (oldText == null
                || !oldText.text.equals(newText.text)
                || Math.abs(oldText.timStamp - newText.timStamp) >= 500) {
            String dstPg = PG_MAP.get(pg);
            if (TextUtils.isEmpty(dstPg)) {
                dstPg = pg;
            }
            // Explicit intent, so only NLSReceiver gets it; the extra keys must match what
            // NLSReceiver reads.
            Intent nlsIntent = new Intent(this, NLSReceiver.class);
            nlsIntent.putExtra("packageName", dstPg);
            nlsIntent.putExtra("content", content);
            sendBroadcast(nlsIntent);
        }
    }

    /**
     * WhatsApp: a null category gives null. Otherwise it takes the last android.textLines entry,
     * falls back to android.text, and puts the title in front unless it is exactly "WhatsApp";
     * tickerText, with no title, is the last fallback. Example: title "Team" and lines ["hi",
     * "ok"] give "Team: ok".
     */
    private String whatsapp_content(Notification notification) {
        String category = notification.category;//消息级别状态
        if (category == null) {
            return null;
        }
        Bundle bundle = notification.extras;
        String content = null;
        if (bundle != null) {
            //拿到所有聊天消息记录
            CharSequence[] textArray = bundle.getCharSequenceArray("android.textLines");
            if (textArray != null && textArray.length > 0) {
                //拿到当前最前出现的聊天消息内容
                CharSequence c = textArray[textArray.length - 1];
                if (c != null) {
                    content = c.toString();
                }
            }
            if (TextUtils.isEmpty(content)) {
                content = bundle.getString("android.text");
            }
            if (!TextUtils.isEmpty(content)) {
                String title = bundle.getString("android.title");
                if (title != null && !"WhatsApp".equals(title)) {
                    content = title + ": " + content;
                }
            }
        }
        if (TextUtils.isEmpty(content)) {
            content = notification.tickerText != null ? notification.tickerText.toString() : null;
        }

        return content;
    }

    /**
     * Returns the ticker text, but only when both android.title and android.text are non-empty;
     * title and text are not part of the result, and any other case gives null.
     */
    private String qq_wechat_content(Notification notification) {
        Bundle bundle = notification.extras;
        if (bundle != null) {
            String title = bundle.getString("android.title");
            String text = bundle.getString("android.text");
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
                if (notification.tickerText != null) {
                    return notification.tickerText.toString();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Tries the priorities in order. Each step overwrites content from its source when that source
     * is present and may add the title, and the loop stops at the first non-empty result. Returns
     * null if an ignoreFlags check fails or every source is empty. Example: priorities {11} with
     * title "Team" and text "hello" give "Team:hello".
     */
    private String parserNotification(Notification notification, int ignoreFlags, int[] priorities, boolean extraBeforeFirst) {
        Bundle bundle = notification.extras;
        String title = bundle.getString("android.title");
        CharSequence extra_text = bundle.getCharSequence("android.text");
        CharSequence[] extra_lines = bundle.getCharSequenceArray("android.textLines");

        String content = null;
        boolean handle;

        // Precondition checks: each flag bit set in ignoreFlags demands that its field be
        // non-empty.
        if (Utils.isFlagEnable(ignoreFlags, FLAG_EXTRA_TITLE) && TextUtils.isEmpty(title)) {
            return null;
        }
        if (Utils.isFlagEnable(ignoreFlags, FLAG_EXTRA_TEXT) && TextUtils.isEmpty(extra_text)) {
            return null;
        }
        if (Utils.isFlagEnable(ignoreFlags, FLAG_EXTRA_TEXT_LINES)
                && (extra_lines == null || extra_lines.length <= 0)) {
            return null;
        }
        if (Utils.isFlagEnable(ignoreFlags, FLAG_TICKER_TEXT)
                && TextUtils.isEmpty(notification.tickerText)) {
            return null;
        }
        for (int priority : priorities) {
            handle = false;
            if (priority >= PRIORITY_TICKER_TEXT && priority < PRIORITY_EXTRA_TEXT) {
                if (notification.tickerText != null) {
                    content = notification.tickerText.toString();
                }
                if ((priority - PRIORITY_TICKER_TEXT) > 0) {
                    handle = true;
                }
            } else if (priority >= PRIORITY_EXTRA_TEXT && priority < PRIORITY_EXTRA_TEXT_LINES) {
                if (extra_text != null) {
                    content = extra_text.toString();
                }
                if ((priority - PRIORITY_EXTRA_TEXT) > 0) {
                    handle = true;
                }
            } else if (priority >= PRIORITY_EXTRA_TEXT_LINES && priority < PRIORITY_EXTRA_BIG_TEXT) {
                if (extra_lines != null && extra_lines.length > 0) {
                    CharSequence c;
                    // extraBeforeFirst picks index 0; otherwise the last index is used.
                    if (extraBeforeFirst) {
                        c = extra_lines[0];
                    } else {//Default
                        c = extra_lines[extra_lines.length - 1];
                    }
                    if (c != null) {
                        content = c.toString();
                    }
                }
                // 22 adds the title only for a single line and 23 only for several lines; 20 never
                // adds it and 21 always does.
                if (priority == PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_SINGLE_LINE) {
                    handle = extra_lines != null && extra_lines.length == 1;
                } else if (priority == PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_MULTIPLE_LINE) {
                    handle = extra_lines != null && extra_lines.length > 1;
                } else {
                    if ((priority - PRIORITY_EXTRA_TEXT_LINES) > 0) {
                        handle = true;
                    }
                }
            } else if (priority >= PRIORITY_EXTRA_BIG_TEXT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CharSequence bigText = bundle.getCharSequence("android.bigText");
                if (TextUtils.isEmpty(bigText)) {
                    continue;
                }
                content = bigText.toString();
                if ((priority - PRIORITY_EXTRA_BIG_TEXT) > 0) {
                    handle = true;
                }
            }
            // Title and text are joined by ":" with no space; an empty title leaves content
            // unchanged.
            if (handle && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                content = title + ":" + content;
            }
            if (!TextUtils.isEmpty(content)) {
                break;
            }
        }
        return content;
    }

    /**
     * Only Gmail keeps per-id state; removing its notification frees the id, so a later post with
     * the same id is parsed again.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null)
            return;

        // Get the Notification from the StatusBarNotification
        Notification notification = sbn.getNotification();
        if (notification == null) {
            return;
        }
        String pg = sbn.getPackageName();
        if (TextUtils.isEmpty(pg) || !PG_LIST.contains(pg)) {
            return;
        }
        switch (pg) {
            case ID_EMAIL_1:
                mGmailIdMap.delete(sbn.getId());
                break;
        }
    }


    /**
     * Forwards a Gmail notification at most once per id, skips any that carry android.textLines,
     * and needs both title and text, joined by a space. Example: title "Team" and text "hello"
     * give "Team hello" and mark the id as sent.
     */
    private String parserGmail(StatusBarNotification sbn) {
        int id = sbn.getId();
        // SparseBooleanArray.get returns false for an absent id, so only an id already stored as
        // true is skipped.
        Boolean handle = mGmailIdMap.get(id);
        if (handle != null && handle) {
            return null;
        }

        Bundle extras = sbn.getNotification().extras;
        CharSequence[] extra_lines = extras.getCharSequenceArray("android.textLines");
        if (extra_lines != null && extra_lines.length > 0) {
            return null;
        }
        String title = extras.getString("android.title");
        CharSequence extra_text = extras.getCharSequence("android.text");
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(extra_text)) {
            mGmailIdMap.put(id, true);
            return title + " " + extra_text;
        }
        return null;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.e("Rennelio", "NLSService onListenerConnected");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Rennelio", "NLSService onListenerConnected");
    }


}

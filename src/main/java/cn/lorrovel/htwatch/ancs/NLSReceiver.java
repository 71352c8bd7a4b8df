/*
 * Turns a forwarded notification into a watch notice. It reads the package name and text that
 * NLSService puts in the broadcast, and drops it unless a valid logged-in user with a bound device
 * exists and the per-package switch in NoticeStatusDao is open. It then maps the package to a
 * one-byte type code and passes a NoticeContent to the device manager.
 */
package cn.lorrovel.htwatch.ancs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;

public class NLSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras come from NLSService; a missing or empty value ends handling here.
        String pg=intent.getStringExtra("packageName");
        String content=intent.getStringExtra("content");
        if(TextUtils.isEmpty(pg)||TextUtils.isEmpty(content)){
            return;
        }
        User user= MyApplication.getInstance().getLoginUser();
        if(user==null||!user.isValid()){//add user first.
            return;
        }
        // A user with no bound device gets nothing sent.
        if(!user.hasDevice()){
            return;
        }
        // Mail apps arrive here already renamed to "cn.lorrovel.custom.email" by NLSService, so
        // this check and the switch handle them under one key.
        if(!NoticeStatusDao.getInstance().isOpen(pg)){//check notification step by step
            return;
        }
        // Type codes 5 to 20 (16 is not used here) identify the source app on the device;
        // SmsPhoneReceiver uses 1 to 4 for calls and SMS.
        byte type;
        switch (pg){
            case "com.tencent.mobileqq":
                type=5;
                break;
            case "com.tencent.mm":
                type=6;
                break;
            case "com.facebook.katana":
                type=7;
                break;
            case "com.twitter.android":
                type=8;
                break;
            case "com.linkedin.android":
                type=9;
                break;
            case "com.instagram.android":
                type=10;
                break;
            case "com.pinterest":
                type=11;
                break;
            case "com.whatsapp":
                type=12;
                break;
            case "jp.naver.line.android":
                type=13;
                break;
            case "com.facebook.orca":
                type=14;
                break;
            case "com.kakao.talk":
                type=15;
                break;
            case "com.skype.raider":
                type=17;
                break;
            case "cn.lorrovel.custom.email":
                type=18;
                break;
            case "org.telegram.messenger":
                type=19;
                break;
            case "com.viber.voip":
                type=20;
                break;
            // A package with an open switch but no code here is still dropped.
            default:
                return;
        }
        // Only type and content are set; the name field stays unset, unlike the call and SMS
        // notices.
        NoticeContent noticeContent=new NoticeContent();
        noticeContent.setType(type);
        noticeContent.setContent(content);
        MyApplication.getDeviceManager().sendNotice(noticeContent);
    }

}

/*
 * Turns incoming SMS and phone-state broadcasts into watch notices once a valid logged-in user
 * with a bound device exists and the matching switch in NoticeStatusDao is open. Each notice
 * carries a type byte (1 ringing, 2 answered, 3 hang-up, 4 SMS) and the contact's display name, or
 * the number when no contact matches. Call states share the static sPhoneNumber: RINGING sets it,
 * and the next OFFHOOK or IDLE sends its notice and clears it. endCall is a separate static helper
 * that hangs up the current call.
 */
package cn.lorrovel.htwatch.ancs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;
import cn.lorrovel.htwatch.utils.DebugSp;

import java.lang.reflect.Method;

public class SmsPhoneReceiver extends BroadcastReceiver {

    private static final String TAG="SmsPhoneReceiver";
    public static final String SMS_ACTION="android.provider.Telephony.SMS_RECEIVED";
    public static final String SMS_ACTION_OPPO="android.provider.OppoSpeechAssist.SMS_RECEIVED";

    /**
     * Name or number of the incoming call being tracked; non-empty only between a RINGING
     * broadcast and the next OFFHOOK or IDLE.
     */
    public static volatile String sPhoneNumber;
    /**
     * Set by the first SMS action received and kept for the life of the process; broadcasts with
     * the other action are then ignored, so a message delivered under both actions is sent once.
     */
    private static String sSMSEnabledAction;//Only use one sms action

    @Override
    public void onReceive(Context context, Intent intent) {
        User user=MyApplication.getInstance().getLoginUser();
        if(user==null||!user.isValid()){//add user first.
            return;
        }
        if(!user.hasDevice()){
            return;
        }
        String action=intent.getAction();
        if(TextUtils.isEmpty(action)){
            return;
        }

        if(action.equals(SMS_ACTION)||action.equals(SMS_ACTION_OPPO)){
            if(sSMSEnabledAction==null){
                sSMSEnabledAction=action;
            }else if(!sSMSEnabledAction.equals(action)){
                return;
            }
            // SMS and calls each have their own switch key in NoticeStatusDao.
            if(!NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.msg")){
                return;
            }
            //Receive short message
            progressSms(context,intent);
        }else if(action.equals(Intent.ACTION_NEW_OUTGOING_CALL)){
            //Outgoing calls are ignored
        }else if(action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
            //call state
            if(!NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.phone")){
                return;
            }
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String incomingNumber= intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            Log.e(TAG,"incomingNumber:"+incomingNumber);
            // A hang-up notice only follows a tracked incoming call, so an outgoing call that ends
            // sends nothing. Missed-call trace: RINGING sends 1, then IDLE sends 3.
            if(TelephonyManager.EXTRA_STATE_IDLE.equals(state)){
                // 电话挂断
                if(!TextUtils.isEmpty(sPhoneNumber)){
                    Log.e(TAG,"电话挂断");
                    if(DebugSp.getInstance().getOption(3)){
                        ToastSingle.show(context,"电话挂断:"+incomingNumber);
                    }
                    notice((byte) 3,sPhoneNumber,null);
                    sPhoneNumber=null;
                }
            }else if(TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)){
                //电话接听
                if(!TextUtils.isEmpty(sPhoneNumber)){
                    Log.e(TAG,"电话接听");
                    if(DebugSp.getInstance().getOption(3)){
                        ToastSingle.show(context,"电话接听:"+incomingNumber);
                    }
                    // Answered: sends 2 and clears the tracked call, so the IDLE at the end of the
                    // call sends no hang-up notice.
                    notice((byte) 2,sPhoneNumber,null);
                    sPhoneNumber=null;
                }
            }else if(TelephonyManager.EXTRA_STATE_RINGING.equals(state)){
                //电话响了
                if(!TextUtils.isEmpty(incomingNumber)&& TextUtils.isEmpty(sPhoneNumber)){
                    Log.e(TAG,"电话来电:"+incomingNumber);
                    if(DebugSp.getInstance().getOption(3)){
                        ToastSingle.show(context,"电话来电:"+incomingNumber);
                    }
                    // The contact lookup happens once per call, because later RINGING broadcasts
                    // are ignored while a call is tracked.
                    String peopleName=getPeople(context,incomingNumber);
                    sPhoneNumber=TextUtils.isEmpty(peopleName)?incomingNumber:peopleName;
                    notice((byte) 1,sPhoneNumber,null);
                }
            }

        }

    }

    /**
     * Receive short message and send it to the device.
     */
    private static void progressSms(Context context,Intent intent){
        // Consecutive parts from one sender are joined into one notice. Example: parts from A, A,
        // B give one notice for A with both bodies and one for B. Parts with no sender address are
        // skipped.
        SmsMessage[] messages=getMessagesFromIntent(intent);
        if(messages==null||messages.length==0){
            return;
        }
        SmsMessage message;
        String contentAddress=null;
        StringBuilder stringBuilder=new StringBuilder("");
        for(int i=0;i<messages.length;i++){
            message=messages[i];
            if(message==null){
                continue;
            }
            String phone=message.getOriginatingAddress();
            if(TextUtils.isEmpty(phone)){
                continue;
            }
            //A different sender: send what was collected for the previous one.
            if(contentAddress!=null&&!contentAddress.equals(phone)){
                sendSMSNotice(context,contentAddress, stringBuilder.toString());
                contentAddress=null;
            }
            if(contentAddress==null){
                stringBuilder=new StringBuilder("");
                contentAddress=phone;
            }
            stringBuilder.append(message.getMessageBody());
        }
        // Sends the last sender's text unless nothing non-empty was collected.
        if(!TextUtils.isEmpty(contentAddress)&&!TextUtils.isEmpty(stringBuilder.toString())){
            sendSMSNotice(context,contentAddress, stringBuilder.toString());
        }
    }


    /**
     * The toast appears only when the debug option is on; the notice always goes out, named by the
     * contact or by the address when no contact matches.
     */
    private static void sendSMSNotice(Context context, String address, String content){
        String peopleName=getPeople(context,address);
        if(DebugSp.getInstance().getOption(3)){
            ToastSingle.show(context,"短信:"+(TextUtils.isEmpty(peopleName)?address:peopleName));
        }
        notice((byte) 4,TextUtils.isEmpty(peopleName)?address:peopleName,content);
    }

    /**
     * Calls pass a null message; only SMS notices fill the content.
     */
    private static void notice(byte category,String name,String message){
        NoticeContent noticeContent=new NoticeContent();
        noticeContent.setType(category);
        noticeContent.setName(name);
        noticeContent.setContent(message);
        MyApplication.getDeviceManager().sendNotice(noticeContent);
    }

    /**
     * Decodes each raw PDU from the "pdus" extra with SmsMessage.createFromPdu, keeping their
     * order; returns null when the extra is missing or empty.
     */
    private static SmsMessage[] getMessagesFromIntent(Intent intent) {
        Object messages[] = (Object[]) intent.getSerializableExtra("pdus");
        if (messages == null || messages.length == 0)
            return null;
        byte[][] pduObjs = new byte[messages.length][];
        for (int i = 0; i < messages.length; i++) {
            pduObjs[i] = (byte[]) messages[i];
        }
        byte[][] pdus = new byte[pduObjs.length][];
        int pduCount = pdus.length;
        SmsMessage[] msgs = new SmsMessage[pduCount];
        for (int i = 0; i < pduCount; i++) {
            pdus[i] = pduObjs[i];
            msgs[i] = SmsMessage.createFromPdu(pdus[i]);
        }
        return msgs;
    }

    /**
     * Looks up the number with ContactsContract.PhoneLookup and returns the first row's display
     * name. The result is null when no contact matches or the query throws, for example without
     * contacts permission, and the cursor is closed in all cases.
     */
    private static String getPeople(Context context, String phoneNumber){
        String peopleName=null;
        try{
            Cursor cursor= context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
                    new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME},null, null, null);
            if(cursor!=null){
                try{
                    if(cursor.getCount()>0){
                        if(cursor.moveToFirst()){
                            int index=cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                            peopleName=cursor.getString(index);
                        }
                    }
                }finally {
                    cursor.close();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return peopleName;
    }

    /**
     * Ends the current call; returns true on success.
     */
    public static boolean endCall(){
        // On Android P and later it tries TelecomManager.endCall first; a false result or a
        // missing service falls through to the reflective path, but a SecurityException returns
        // false without trying it. The reflective path calls getITelephony and then endCall, and
        // reports true whenever no step throws, whatever endCall itself returns.
        Context context=MyApplication.getInstance();
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P){
            TelecomManager telecomManager= (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if(telecomManager!=null){
                try{
                    if(telecomManager.endCall()){
                        return true;
                    }
                }catch (SecurityException e){
                    Log.e(TAG,"PhoneStateReceiver **" + e.toString());
                    return false;
                }
            }
        }
        try {
            TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(tm.getClass().getName());
            Method m=c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephony=m.invoke(tm);
            c=Class.forName(telephony.getClass().getName());
            m=c.getDeclaredMethod("endCall");
            m.invoke(telephony);
            return true;
        } catch (Exception e) {
            Log.e(TAG,"PhoneStateReceiver **" + e.toString());
            return false;
        }
    }


}

package cn.lorrovel.htwatch.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.garmetor.wristband.app.data.exception.NetResultStatusException;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.custom.GenericResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;

import java.io.IOException;

/**
 * Turns server answers and request failures into the message shown to the user.
 */
public class VolleyUtil {

    /**
     * True when the answer says success (status 1). Otherwise the failure is shown in the dialog
     * and false is returned.
     */
    public static boolean parserResult(GenericResult result, PromptDialog dialog) {
        RequestError error = parserRequestError(MyApplication.getInstance(), result);
        if (error == null) {
            return true;
        }
        if (dialog != null) {
            dialog.showFailed(error.getMsg(), true);
        }
        return false;
    }

    /**
     * Null when the answer says success; otherwise the error with the server's message, or the
     * data error text when the server gave none or there is no answer.
     */
    public static RequestError parserRequestError(Context context, GenericResult result) {
        if (result == null) {
            return new RequestError(context.getString(R.string.err_data));
        }
        if (result.getStatus() == 1) {
            return null;
        }
        String msg = result.getMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = context.getString(R.string.err_data);
        }
        return new RequestError(msg);
    }

    /**
     * Message of a failed request of the Retrofit side: the server's message for a refused
     * request, the network error for an I/O failure, otherwise the data error.
     */
    public static String getErrorMsg(Context context, Throwable throwable) {
        if (throwable instanceof NetResultStatusException) {
            String msg = throwable.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                return msg;
            }
        } else if (throwable instanceof IOException || throwable instanceof VolleyError) {
            return context.getString(R.string.err_network);
        }
        return context.getString(R.string.err_data);
    }

    public static class RequestError {
        private final String msg;

        public RequestError(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }
}

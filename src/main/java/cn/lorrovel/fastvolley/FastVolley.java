package cn.lorrovel.fastvolley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the whole process. init must run once (in Application.onCreate) before
 * getInstance is used.
 */
public class FastVolley {

    /**
     * oneShotRequest: sent once and never retried, so a POST that changes data on the server
     * cannot be applied twice. It may take long to answer.
     */
    private static final int ONE_SHOT_TIMEOUT_MS = 15 * 1000;

    /**
     * shortRequest: also never retried, but given up early so the caller can fall back to local
     * data quickly.
     */
    private static final int SHORT_TIMEOUT_MS = 5 * 1000;

    private static FastVolley sInstance;

    private RequestQueue mRequestQueue;

    private FastVolley(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static void init(Context context) {
        sInstance = new FastVolley(context.getApplicationContext());
    }

    public static FastVolley getInstance() {
        return sInstance;
    }

    public void oneShotRequest(Request<?> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(ONE_SHOT_TIMEOUT_MS, 0, 1f));
        mRequestQueue.add(request);
    }

    public void shortRequest(Request<?> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(SHORT_TIMEOUT_MS, 0, 1f));
        mRequestQueue.add(request);
    }

    /**
     * Cancelled requests deliver neither a response nor an error.
     */
    public void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

}

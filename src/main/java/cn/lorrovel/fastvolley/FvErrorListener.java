package cn.lorrovel.fastvolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Receives the Volley error of a request: no connection, a timeout, or an HTTP status outside
 * 2xx. Called on the main thread.
 */
public interface FvErrorListener extends Response.ErrorListener {

    @Override
    void onErrorResponse(VolleyError error);
}

package cn.lorrovel.fastvolley;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A string request that carries its parameters as a form. For GET they are appended to the url
 * as a query; for the other methods Volley sends them url-encoded in the body. Subclasses parse
 * the body in deliverResponse.
 */
public class FvStringRequest extends StringRequest {

    private Map<String, String> mParams;

    public FvStringRequest(int method, String url, FvErrorListener errorListener, Map<String, String> params) {
        super(method, method == Method.GET ? appendQuery(url, params) : url, null, errorListener);
        this.mParams = params;
    }

    private static String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    /**
     * The body is read as UTF-8 unless the response names another charset; Volley's own default
     * would be ISO-8859-1.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

}

package cn.lorrovel.fastvolley.custom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.FvStringRequest;

import java.util.Map;

/**
 * Parses the body as a GenericObjectResult whose data is a clazz, with fastjson. With Void.class
 * only the envelope (status, errCode, msg) is read and data stays null.
 */
public class FvGenericObjectRequest<T> extends FvStringRequest {

    private FvListener<T> mListener;
    private Class<T> mClazz;

    public FvGenericObjectRequest(String url, FvErrorListener errorListener, FvListener<T> listener, Class<T> clazz, Map<String, String> params) {
        this(Method.POST, url, errorListener, listener, clazz, params);
    }

    public FvGenericObjectRequest(int method, String url, FvErrorListener errorListener, FvListener<T> listener, Class<T> clazz, Map<String, String> params) {
        super(method, url, errorListener, params);
        this.mListener = listener;
        this.mClazz = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(String response) {
        super.deliverResponse(response);
        if (mListener == null) {
            return;
        }
        GenericObjectResult<T> result = null;
        // An empty body, or one that does not parse, delivers null.
        if (!TextUtils.isEmpty(response)) {
            try {
                if (mClazz.equals(Void.class)) {
                    result = JSON.parseObject(response, GenericObjectResult.class);
                    result.setData(null);
                } else {
                    result = JSON.parseObject(response, new TypeReference<GenericObjectResult<T>>(mClazz) {
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mListener.onResponse(result);
    }

    @Override
    public void cancel() {
        super.cancel();
        // A response that arrives after cancel produces no callback.
        mListener = null;
    }

    public interface FvListener<T> {
        void onResponse(GenericObjectResult<T> response);
    }

}

package cn.lorrovel.fastvolley.custom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.FvStringRequest;

import java.util.Map;

/**
 * Parses the body as a GenericArrayResult whose data is a list of clazz, with fastjson.
 */
public class FvGenericArrayRequest<T> extends FvStringRequest {

    private FvListener<T> mListener;
    private Class<T> mClazz;

    public FvGenericArrayRequest(int method, String url, FvErrorListener errorListener, FvListener<T> listener, Class<T> clazz, Map<String, String> params) {
        super(method, url, errorListener, params);
        this.mListener = listener;
        this.mClazz = clazz;
    }

    @Override
    protected void deliverResponse(String response) {
        super.deliverResponse(response);
        if (mListener == null) {
            return;
        }
        GenericArrayResult<T> result = null;
        // An empty body, or one that does not parse, delivers null.
        if (!TextUtils.isEmpty(response)) {
            try {
                result = JSON.parseObject(response, new TypeReference<GenericArrayResult<T>>(mClazz) {
                });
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
        void onResponse(GenericArrayResult<T> response);
    }

}

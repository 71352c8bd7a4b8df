/*
 * Parses a string HTTP response into one object of the given class with fastjson and passes it to
 * a listener after the parent string request's delivery has run. Canceling nulls the listener,
 * after which deliverResponse returns right after the parent step.
 */
package cn.lorrovel.fastvolley;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class FvObjectRequest<T> extends FvStringRequest {

    private FvListener<T> mListener;
    private Class<T> mClazz;

    public FvObjectRequest(String url, FvErrorListener errorListener, FvListener<T> listener, Class<T> clazz, Map<String, String> params) {
        this(Method.POST, url, errorListener, listener, clazz, params);
    }

    public FvObjectRequest(int method, String url, FvErrorListener errorListener, FvListener<T> listener, Class<T> clazz, Map<String, String> params) {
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
        T t = null;
        // An empty response or Void.class gives the listener null; so does a body fastjson cannot
        // parse, since the exception is only printed.
        if(!TextUtils.isEmpty(response) && !mClazz.equals(Void.class)){
            try{
                t = JSON.parseObject(response, mClazz);
            }catch (Exception e){
                e.printStackTrace();
            }
            mListener.onResponse(t);
        }else{
            mListener.onResponse(null);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        mListener = null;
    }

    public interface FvListener<T> {
        void onResponse(T t);
    }

}

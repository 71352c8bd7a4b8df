/*
 * Turns a string HTTP response into a typed list through fastjson and hands it to a caller's
 * listener, on top of the string request's own delivery. deliverResponse runs the parent delivery
 * first and then parses; cancel clears the listener, so a later delivery stops after the parent
 * step.
 */
package cn.lorrovel.fastvolley;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public class FvArrayRequest<T> extends FvStringRequest {

    private FvListener<T> mListener;
    private Class<T> mClazz;

    /**
     * Defaults to POST; clazz must be non-null because deliverResponse calls equals on it.
     */
    public FvArrayRequest(String url, FvErrorListener errorListener, FvListener<T> listener, Class<T> clazz, Map<String, String> params) {
        this(Method.POST, url, errorListener, listener, clazz, params);
    }

    public FvArrayRequest(int method, String url, FvErrorListener errorListener, FvListener<T> listener, Class<T> clazz, Map<String, String> params) {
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
        List<T> data = null;
        // Passing Void.class skips parsing; a body that fails to parse still calls the listener,
        // with null data.
        if(!TextUtils.isEmpty(response) && !mClazz.equals(Void.class)){
            try{
                data = JSON.parseArray(response, mClazz);
            }catch (Exception e){
                e.printStackTrace();
            }
            mListener.onResponse(data);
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
        void onResponse(List<T> t);
    }

}

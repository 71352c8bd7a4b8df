/*
 * Checks server responses in RxJava streams and unwraps their payload. Each execute method
 * attaches a consumer through doOnNext that throws when the status is not 1. The object and list
 * consumers also throw when data is null. An exception thrown in doOnNext ends the stream with
 * onError, so the following map only sees results that passed. executeBoolean turns each passing
 * result into true, while executeObject and executeList emit the result's data.
 */
package com.garmetor.wristband.app.data.net;

import com.garmetor.wristband.app.data.entity.BaseResult;
import com.garmetor.wristband.app.data.entity.ListResult;
import com.garmetor.wristband.app.data.entity.ObjectResult;
import com.garmetor.wristband.app.data.exception.NetResultDataException;
import com.garmetor.wristband.app.data.exception.NetResultStatusException;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

class NetResultTransformer {

    /**
     * Only the static methods are meant to be used, so the constructor is private and the class is
     * never instantiated.
     */
    private NetResultTransformer() {
    }

    public static <T extends BaseResult> Observable<T> execute(Observable<T> upstream) {
        return upstream.doOnNext(new BaseResultConsumer<T>());
    }

    public static <T extends BaseResult> Observable<Boolean> executeBoolean(Observable<T> upstream) {
        return upstream.doOnNext(new BaseResultConsumer<T>())
                .map(new Function<T, Boolean>() {
                    @Override
                    public Boolean apply(T t) throws Exception {
                        // The value itself is ignored, because reaching this map already means the
                        // status check passed.
                        return true;
                    }
                });
    }

    public static <M, T extends ObjectResult<M>> Observable<M> executeObject(Observable<T> upstream) {
        return upstream.doOnNext(new ObjectResultConsumer<T>())
                .map(new Function<T, M>() {
                    @Override
                    public M apply(T t) throws Exception {
                        return t.getData();
                    }
                });
    }

    public static <M, T extends ListResult<M>> Observable<List<M>> executeList(Observable<T> upstream) {
        return upstream.doOnNext(new ListResultConsumer<T>())
                .map(new Function<T, List<M>>() {
                    @Override
                    public List<M> apply(T t) throws Exception {
                        return t.getData();
                    }
                });
    }

    private static class BaseResultConsumer<T extends BaseResult> implements Consumer<T> {

        @Override
        public void accept(T t) throws Exception {
            // status 1 means the request succeeded
            if (t.getStatus() != 1) {
                // The server's error code and message are carried in the exception, so subscribers
                // can read them in onError.
                throw new NetResultStatusException(t.getErrCode(), t.getMsg());
            }
        }
    }

    private static class ObjectResultConsumer<T extends ObjectResult> extends BaseResultConsumer<T> {

        @Override
        public void accept(T t) throws Exception {
            // The status is checked first, so a failed response with null data reports a status
            // exception rather than a data exception.
            super.accept(t);
            if (t.getData() == null) {
                // A response whose status is successful but whose data is null still ends the
                // stream, so the map never emits null.
                throw new NetResultDataException(0);
            }
        }
    }

    private static class ListResultConsumer<T extends ListResult> extends BaseResultConsumer<T> {

        @Override
        public void accept(T t) throws Exception {
            super.accept(t);
            if (t.getData() == null) {
                throw new NetResultDataException(0);
            }
        }
    }

}

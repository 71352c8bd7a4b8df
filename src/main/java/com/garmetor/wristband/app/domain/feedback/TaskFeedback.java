/*
 * Submits a feedback message with up to four images. Each given Uri is compressed by
 * BitmapCompress and turned into a base64 string through ImageUriToBase64; if compression fails,
 * the raw Uri is used instead. The strings are gathered into one list and spread over the four
 * image slots of the UserApiClient feedback call. All of this runs on the io scheduler once the
 * Observable is subscribed.
 */
package com.garmetor.wristband.app.domain.feedback;

import android.content.Context;
import android.net.Uri;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class TaskFeedback extends UseCase<Boolean, TaskFeedback.Params> {

    private UserApiClient userApiClient;
    private ImageUriToBase64 imageUriToBase64;
    private Context context;

    @Inject
    public TaskFeedback(PostExecutionThread postExecutionThread,
                        UserApiClient userApiClient,
                        ImageUriToBase64 imageUriToBase64,
                        Context context) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.imageUriToBase64 = imageUriToBase64;
        this.context = context;
    }

    @Override
    public Observable<Boolean> buildUseCaseObservable(final Params params) {

        // This starting value is used when no Uris are given, so the submit step still runs with
        // all four image slots null.
        Observable<List<String>> image = Observable.just(Collections.EMPTY_LIST);

        // 1. uri to base64 to string ,max four images
        if (params.uris != null && params.uris.size() > 0) {
            // flatMap merges the results for each image, so if ImageUriToBase64 emits
            // asynchronously the list order may differ from the order of params.uris.
            image = Observable.fromIterable(params.uris).flatMap(new Function<Uri, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(Uri uri) throws Exception {
                    File file = null;
                    try {
                        // Any exception here, including the NullPointerException for missing
                        // storage or an undecodable image, is printed and leaves file null, which
                        // selects the Uri path below.
                        file = BitmapCompress.compress(context, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (file != null) {
                        return imageUriToBase64.execute(file);
                    } else {
                        return imageUriToBase64.execute(uri);
                    }
                }
            }).toList().toObservable();
        }

        // 2. start submit
        return image.flatMap(new Function<List<String>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(List<String> strings) throws Exception {

                // base64 pic string
                String base64_1 = strings.size() > 0 ? strings.get(0) : null;
                String base64_2 = strings.size() > 1 ? strings.get(1) : null;
                String base64_3 = strings.size() > 2 ? strings.get(2) : null;
                String base64_4 = strings.size() > 3 ? strings.get(3) : null;

                // Strings past the fourth are dropped, and missing ones are sent as null. For
                // example, six images send only the first four, and one image sends one string and
                // three nulls. An error from any single conversion fails the whole list, so
                // nothing is sent.
                return userApiClient.feedback(params.userId,
                        params.contract,
                        params.content,
                        base64_1,
                        base64_2,
                        base64_3,
                        base64_4,
                        params.os,
                        params.phoneModel,
                        params.osVersion,
                        params.appVersion,
                        params.hardwareInfo);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static final class Params {

        public int userId;

        public String contract;//联系方式

        public String os;// 安卓的话直传 android    iPhone 直传 iPhone

        public String phoneModel;  //手机型号

        public String osVersion;//手机系统版本

        public String appVersion;//app版本号

        public String content;

        /**
         * Null or empty means the feedback is sent without images.
         */
        public List<Uri> uris;//图片，注意本地文件

        public String hardwareInfo;
    }
}

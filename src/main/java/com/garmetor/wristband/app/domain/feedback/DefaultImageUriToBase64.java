/*
 * Turns images into base64 strings. Each execute variant wraps a stream-opening call in
 * fromCallable, and both single-image paths end in toBase64, which copies the whole stream into
 * memory and then encodes it.
 */
package com.garmetor.wristband.app.domain.feedback;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads an image (a content Uri through the ContentResolver, or a file) and emits its bytes as
 * base64 text without line breaks. The read happens on subscription, on the subscriber's thread.
 */
public class DefaultImageUriToBase64 implements ImageUriToBase64 {

    private Context mContext;

    public DefaultImageUriToBase64(Context context) {
        mContext = context;
    }

    @Override
    public Observable<String> execute(final Uri uri) {
        // fromCallable defers opening the stream until subscription, and an exception thrown there
        // reaches onError instead of the caller.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return toBase64(mContext.getContentResolver().openInputStream(uri));
            }
        });
    }

    @Override
    public Observable<String> execute(final File file) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return toBase64(new FileInputStream(file));
            }
        });
    }

    /**
     * The strings come in the order of the list.
     */
    @Override
    public Observable<List<String>> execute(List<Uri> uriList) {
        return Observable.fromIterable(uriList)
                .concatMap(new Function<Uri, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Uri uri) throws Exception {
                        return execute(uri);
                    }
                })
                .toList()
                .toObservable();
    }

    private static String toBase64(InputStream in) throws IOException {
        // A null stream becomes an IOException, so the subscriber gets onError with a readable
        // message.
        if (in == null) {
            throw new IOException("Cannot open image");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Every 3 input bytes become 4 characters, so a 6000-byte image yields 8000
            // characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            // Closing in finally releases the stream whether the copy finished or a read threw.
            in.close();
        }
    }
}

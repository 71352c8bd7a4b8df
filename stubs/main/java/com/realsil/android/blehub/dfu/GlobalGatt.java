// Stand-in for Realsil's GlobalGatt (not served by any registry): the app initialises it at
// start-up, so it keeps the application context it is given, and the firmware-update dialog sends
// a firmware file to the watch through it. The stand-in does no Bluetooth transfer: it reads the
// file block by block on a worker thread, reporting progress and then success on the main thread;
// a file it cannot read ends with error 1, a missing address or an uninitialised GlobalGatt with
// error 2.
package com.realsil.android.blehub.dfu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class GlobalGatt {
    private static Context sContext;

    public static void initial(Context context) {
        sContext = context.getApplicationContext();
    }

    public interface DfuListener {
        void onProgress(int percent);

        void onSuccess();

        void onError(int error);
    }

    public static void startDfu(final String address, final String filePath, final DfuListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (sContext == null || address == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(2);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                long total = Math.max(1, file.length());
                long sent = 0;
                try (InputStream in = new FileInputStream(file)) {
                    byte[] block = new byte[4096];
                    int len;
                    while ((len = in.read(block)) > 0) {
                        sent += len;
                        final int percent = (int) (sent * 100 / total);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(1);
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
            }
        }).start();
    }
}

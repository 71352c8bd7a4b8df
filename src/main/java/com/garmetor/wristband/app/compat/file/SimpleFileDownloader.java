/*
 * Fetches a file off the calling thread and reports back on the main thread. start checks storage
 * and space, derives the target name and either reports an existing file or replaces any running
 * DownloadThread with a new one. The thread streams into a temporary file and posts progress,
 * completion, error or cancellation through DownloadHandler, which looks up mListener only at
 * delivery. cancel and release stop the thread through close, and the replaced flag keeps a
 * superseded thread from reporting a cancellation.
 */
package com.garmetor.wristband.app.compat.file;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.garmetor.wristband.app.compat.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one http(s) file into app-specific external Downloads storage, named by the MD5 of
 * the URL plus the URL's extension; a file already there is reused. Results reach the listener on
 * the main looper. Error codes: 1002 no external files dir, 1003 dir can't be created, 1004 the
 * download failed, 1005 too little space, 1006 the finished file could not be renamed.
 */
public class SimpleFileDownloader {

    public interface Listener {
        void onCompleted(String filePath);

        void onError(int error);

        void onProgress(int progress);

        void onCanceled();
    }

    /**
     * A Listener that ignores progress and cancellation.
     */
    public abstract static class SimpleListener implements Listener {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onCanceled() {
        }
    }

    private Context mContext;
    private Listener mListener;
    private DownloadThread mDownloadThread;
    private DownloadHandler mDownloadHandler;

    /**
     * Minimum free space before downloading, in MB.
     */
    private int mRequestStorageSpace = 50;

    public SimpleFileDownloader(Context context) {
        // Keeps the application context, which outlives any Activity passed in.
        this.mContext = context.getApplicationContext();
        // Because the handler posts to the main looper, every result, including the errors raised
        // inside start itself, reaches the listener later and never from within start.
        this.mDownloadHandler = new DownloadHandler(Looper.getMainLooper(), this);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void start(String url) {
        File baseDir = null;
        // Only the first entry, the primary external storage, is used; it is null when that
        // storage is not available.
        File[] list = ContextCompat.getExternalFilesDirs(mContext, Environment.DIRECTORY_DOWNLOADS);
        if (list != null && list.length > 0 && list[0] != null) {
            baseDir = list[0];
        }
        if (baseDir == null) {
            mDownloadHandler.sendError(1002);
            return;
        }
        if (!baseDir.exists() && !baseDir.mkdirs()) {
            mDownloadHandler.sendError(1003);
            return;
        }
        // The space check comes before the existing-file check, so when space is short even an
        // already downloaded file is reported as error 1005.
        if (Utils.getAvailableSpace(baseDir) < mRequestStorageSpace) {
            mDownloadHandler.sendError(1005);
            return;
        }
        // Example: a URL ending in "/fw/v2.zip" becomes the MD5 of the URL plus ".zip". A segment
        // with no dot, or only a leading one at index 0, adds no extension. The same URL always
        // maps to the same file.
        String fileName = Utils.toMD5(url);
        String lastSegment = Uri.parse(url).getLastPathSegment();
        if (!TextUtils.isEmpty(lastSegment) && lastSegment.lastIndexOf('.') > 0) {
            fileName += lastSegment.substring(lastSegment.lastIndexOf('.'));
        }
        File targetFile = new File(baseDir, fileName);
        // Only a download that finished and was renamed gets this name, so an existing file counts
        // as complete.
        if (targetFile.exists()) {
            mDownloadHandler.sendCompleted(targetFile.getAbsolutePath());
            return;
        }
        // Marked before cancel so that the old thread, once stopped, posts no onCanceled for a
        // download the caller has already replaced.
        if (mDownloadThread != null) {
            mDownloadThread.replaced = true;
        }
        cancel();
        mDownloadThread = new DownloadThread(mDownloadHandler, url, targetFile.getAbsolutePath());
        mDownloadThread.start();
    }

    public void cancel() {
        // A thread that has already ended is left alone; a running one reports its own outcome
        // after close.
        if (mDownloadThread != null && mDownloadThread.isAlive()) {
            mDownloadThread.close();
        }
    }

    public void release() {
        // Clearing the listener first also drops messages already queued, because handleMessage
        // reads the listener only when it delivers.
        mListener = null;
        cancel();
    }

    /**
     * Holds the downloader weakly; messages are dropped once release has cleared the listener.
     */
    private static class DownloadHandler extends Handler {
        static final int MSG_COMPLETED = 1;
        static final int MSG_ERROR = 2;
        static final int MSG_CANCELED = 3;
        static final int MSG_PROGRESS = 4;

        private WeakReference<SimpleFileDownloader> reference;

        private DownloadHandler(Looper looper, SimpleFileDownloader downloader) {
            super(looper);
            this.reference = new WeakReference<>(downloader);
        }

        private void sendCompleted(String filePath) {
            Message msg = obtainMessage(MSG_COMPLETED);
            msg.obj = filePath;
            msg.sendToTarget();
        }

        private void sendError(int error) {
            Message msg = obtainMessage(MSG_ERROR);
            msg.arg1 = error;
            msg.sendToTarget();
        }

        private void sendProgress(int progress) {
            Message msg = obtainMessage(MSG_PROGRESS);
            msg.arg1 = progress;
            msg.sendToTarget();
        }

        private void sendCanceled() {
            sendEmptyMessage(MSG_CANCELED);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler holds the downloader weakly, so a downloader that is no longer
            // referenced anywhere else gets no callbacks.
            SimpleFileDownloader downloader = reference.get();
            if (downloader == null) {
                return;
            }
            Listener listener = downloader.mListener;
            if (listener == null) {
                return;
            }
            switch (msg.what) {
                case MSG_COMPLETED:
                    listener.onCompleted((String) msg.obj);
                    break;
                case MSG_ERROR:
                    listener.onError(msg.arg1);
                    break;
                case MSG_CANCELED:
                    listener.onCanceled();
                    break;
                case MSG_PROGRESS:
                    listener.onProgress(msg.arg1);
                    break;
            }
        }
    }

    private static class DownloadThread extends Thread {

        /**
         * Set by close from another thread, hence volatile. It is checked before each read, and in
         * the catch block it tells a cancellation apart from a failure.
         */
        private volatile boolean interceptFlag;
        private volatile boolean replaced;
        private DownloadHandler handler;
        private String url;
        private String filePath;

        private DownloadThread(DownloadHandler handler, String url, String target) {
            this.handler = handler;
            this.url = url;
            this.filePath = target;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            // Written to a .tmp file first, so start never reuses a partial download.
            File tmpFile = new File(filePath + "." + getId() + ".tmp");
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Any status other than 200 ends the download as error 1004 without creating the
                // temporary file.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    handler.sendError(1004);
                    return;
                }
                // The length is -1 when the server does not send it, and then no progress is
                // reported.
                long total = connection.getContentLengthLong();
                boolean success = false;
                try (InputStream inputStream = connection.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(tmpFile)) {
                    byte[] buffer = new byte[4096];
                    long count = 0;
                    int lastProgress = -1;
                    int len;
                    while (!interceptFlag) {
                        len = inputStream.read(buffer);
                        if (len < 0) {
                            success = true;
                            break;
                        }
                        outputStream.write(buffer, 0, len);
                        count += len;
                        if (total > 0) {
                            // Example: 2048 of 8192 bytes gives 25. A value is posted only when it
                            // changes, so at most 101 progress messages are sent.
                            int progress = (int) (count * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                handler.sendProgress(progress);
                            }
                        }
                    }
                }
                // If the loop did not end at end of stream, close stopped it, so the partial file
                // is removed.
                if (!success) {
                    tmpFile.delete();
                    if (!replaced) {
                        handler.sendCanceled();
                    }
                } else if (tmpFile.renameTo(new File(filePath))) {
                    handler.sendCompleted(filePath);
                } else {
                    tmpFile.delete();
                    handler.sendError(1006);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tmpFile.delete();
                // An exception after close, such as one caused by the interrupt, counts as a
                // cancellation; any other exception is error 1004.
                if (interceptFlag) {
                    if (!replaced) {
                        handler.sendCanceled();
                    }
                } else {
                    handler.sendError(1004);
                }
            } finally {
                // Runs on every exit path, including the early return on a bad status code.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void close() {
            interceptFlag = true;
            interrupt();
        }
    }
}

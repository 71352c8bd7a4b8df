/*
 * Copies a DFU file that a content Uri points to into app-specific external Downloads storage on a
 * background thread, and reports the outcome to a SimpleFileDownloader.Listener on the main
 * thread. start() picks a file name from the Uri's MIME type, checks the target directory and free
 * space, reuses an existing copy, or starts a DownloadThread. The thread writes to a temporary
 * file and renames it on success. It posts results through DownloadHandler, which reads the
 * current listener when each message is delivered, so release() stops later callbacks. Failures
 * reach the listener as integer error codes, not exceptions.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.garmetor.wristband.app.compat.file.SimpleFileDownloader;
import com.garmetor.wristband.app.compat.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

class CopyDfuFile {

    private Context mContext;
    private SimpleFileDownloader.Listener mListener;
    private DownloadThread mDownloadThread;
    private DownloadHandler mDownloadHandler;

    /**
     * Minimum value that Utils.getAvailableSpace(baseDir) must return before a copy starts; it is
     * compared directly, so it must use the same unit as that method.
     */
    private int mRequestStorageSpace = 20;

    public CopyDfuFile(Context context) {
        this.mContext = context.getApplicationContext();
        // The handler is bound to the main looper, so listener callbacks run on the main thread
        // even when DownloadThread posts them.
        this.mDownloadHandler = new DownloadHandler(Looper.getMainLooper(),this);
    }

    public void setListener(SimpleFileDownloader.Listener listener) {
        this.mListener = listener;
    }

    public void setRequestStorageSpace(int mRequestStorageSpace) {
        this.mRequestStorageSpace = mRequestStorageSpace;
    }

    /**
     * Even early failures and the already-copied case are posted through the handler, so the
     * listener is never called from inside this method.
     */
    public void start(Uri uri) {
        String fileName = null;
        try {
            //content://xxxxxxx 无后缀名或无法根据后缀名判断文件类型
            String type = mContext.getContentResolver().getType(uri);
            // The name is the MD5 of the Uri string plus an extension chosen by MIME type, so the
            // same Uri always maps to the same file, for example a zip Uri becomes "<md5>.zip";
            // any other type, a null type or an exception leaves fileName null and reports 1001.
            if ("application/zip".equals(type)) {
                fileName = Utils.toMD5(uri.toString()) + ".zip";
            } else if ("application/octet-stream".equals(type)) {
                fileName = Utils.toMD5(uri.toString()) + ".bin";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(fileName)) {
            mDownloadHandler.sendError(1001);
            return;
        }

        File baseDir = null;
        //检测存储空间
        File[] list = ContextCompat.getExternalFilesDirs(mContext, Environment.DIRECTORY_DOWNLOADS);
        // Only the first external files directory is used; a null or empty array, or a null first
        // entry, reports 1002.
        if (list != null && list.length > 0 && list[0] != null) {
            baseDir = list[0];
        }
        if (baseDir == null) {
            mDownloadHandler.sendError(1002);
            return;
        }
        // mkdirs is only tried when the directory is missing; if that fails, 1003 is reported.
        if (!baseDir.exists() && !baseDir.mkdirs()) {
            mDownloadHandler.sendError(1003);
            return;
        }
        if (Utils.getAvailableSpace(baseDir) < mRequestStorageSpace) {
            mDownloadHandler.sendError(1005);
            return;
        }
        File targetFile = new File(baseDir,fileName);
        // The thread only renames its temp file to this path after a full read, so a file found
        // here is taken as a finished copy of the same Uri and returned without copying again.
        if (targetFile.exists()) {
            mDownloadHandler.sendCompleted(targetFile.getAbsolutePath());
            return;
        }
        // A running copy is signalled to stop before the new thread starts; it is not joined, so
        // it can still post its own canceled message later.
        cancel();
        mDownloadThread = new DownloadThread(mContext,mDownloadHandler,uri,targetFile.getAbsolutePath());
        mDownloadThread.start();
    }

    /**
     * Only signals the thread; it stops after the chunk it is currently writing.
     */
    public void cancel() {
        if (mDownloadThread != null && mDownloadThread.isAlive()) {
            mDownloadThread.close();
        }
    }

    /**
     * The listener is cleared first, so messages already queued, or posted later by the cancelled
     * thread, are dropped in handleMessage.
     */
    public void release() {
        mListener = null;
        cancel();
    }

    private static class DownloadHandler extends Handler {
        static final int MSG_COMPLETED = 1;
        static final int MSG_ERROR = 2;
        static final int MSG_CANCELED = 3;

        /**
         * A weak reference, so queued messages do not keep CopyDfuFile alive; if it has been
         * collected, messages are dropped.
         */
        private WeakReference<CopyDfuFile> reference;

        private DownloadHandler(Looper looper,CopyDfuFile file) {
            super(looper);
            this.reference = new WeakReference<>(file);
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

        private void sendCanceled() {
            sendEmptyMessage(MSG_CANCELED);
        }

        @Override
        public void handleMessage(Message msg) {
            CopyDfuFile file = reference.get();
            if (file == null) {
                return;
            }
            SimpleFileDownloader.Listener listener = file.mListener;
            if (listener == null) {
                return;
            }
            switch (msg.what) {
                case MSG_COMPLETED: {
                    listener.onCompleted((String) msg.obj);
                    break;
                }
                case MSG_ERROR: {
                    listener.onError(msg.arg1);
                    break;
                }
                case MSG_CANCELED: {
                    listener.onCanceled();
                    break;
                }
            }
        }
    }

    private static class DownloadThread extends Thread {

        /**
         * volatile because close() sets it on the caller's thread while run() reads it on this
         * thread.
         */
        private volatile boolean interceptFlag;
        private DownloadHandler handler;
        private Context context;
        private Uri srcUri;
        private String filePath;

        private DownloadThread(Context context, DownloadHandler handler,Uri srcUri, String target) {
            this.context = context;
            this.handler = handler;
            this.srcUri = srcUri;
            this.filePath = target;
        }

        @Override
        public void run() {
            // The thread id in the temp name, for example "<target>.57.tmp", keeps two threads
            // that copy to the same target from writing one temp file.
            File tmpFile = new File(filePath + "." + getId() + ".tmp");
            try {
                try (
                        InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
                        FileOutputStream outputStream = new FileOutputStream(tmpFile)
                ) {
                    byte[] buffer = new byte[1024];
                    int len;
                    boolean success = false;
                    while (true) {
                        len = inputStream.read(buffer);
                        // A read of -1 at end of stream, or any non-positive count, ends the loop
                        // as a successful full copy.
                        if (len <= 0) {
                            //读取完毕
                            success = true;
                            break;
                        }
                        outputStream.write(buffer, 0, len);
                        // The flag is checked after each write, so a cancelled copy leaves with
                        // success still false and its temp file is deleted below.
                        if (interceptFlag) {
                            break;
                        }
                    }
                    if (success) {
                        // A failed rename counts as failure: the temp file is deleted and 1006 is
                        // reported unless cancellation was requested.
                        success = tmpFile.renameTo(new File(filePath));
                    }
                    if (!success) {
                        tmpFile.delete();
                    }
                    if (success) {
                        handler.sendCompleted(filePath);
                    } else if (interceptFlag) {
                        handler.sendCanceled();
                    } else {
                        handler.sendError(1006);
                    }
                }
            } catch (Exception e) {
                // Any exception while opening, reading or writing deletes the temp file and
                // reports 1003, even if cancellation was requested.
                e.printStackTrace();
                tmpFile.delete();
                handler.sendError(1003);
            }
        }

        private void close() {
            interceptFlag = true;
            interrupt();
        }

    }

}

/*
 * Turns a DFU file reference into a readable local .bin or .zip path and reports at most one
 * result per prepare() call. prepare() chooses by URI scheme: http and https go to
 * SimpleFileDownloader, content Uris and unreadable file Uris are copied by CopyDfuFile, and
 * readable local paths are checked in place. Both helpers report through inner listeners that
 * translate their codes into this checker's error codes. The mEnd flag lets only the first result
 * through and mutes everything after release().
 */
package com.garmetor.wristband.app.compat.dfu;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.garmetor.wristband.app.compat.file.SimpleFileDownloader;

import java.io.File;

public class DfuFileUriChecker implements IDfuFileChecker {

    private IDfuFileChecker.Listener mListener;
    private SimpleFileDownloader mDownloader;
    private CopyDfuFile mCopyDfuFile;
    /**
     * Set once a result has been reported, or on release; prepare() clears it.
     */
    private boolean mEnd;

    private SimpleFileDownloader.Listener mDownloaderListener = new SimpleFileDownloader.Listener() {
        @Override
        public void onCompleted(String filePath) {
            notifyOnPrepared(filePath);
        }

        @Override
        public void onError(int error) {
            // Downloader error 1006 becomes Integer.MAX_VALUE; every other downloader code becomes
            // 4.
            if (error == 1006) {
                notifyOnError(Integer.MAX_VALUE);
            } else {
                notifyOnError(4);
            }
        }

        @Override
        public void onProgress(int progress) {
        }

        // A cancelled download produces no callback, so the listener hears nothing for that
        // attempt.
        @Override
        public void onCanceled() {
        }
    };

    private SimpleFileDownloader.Listener mCopyListener = new SimpleFileDownloader.Listener() {
        @Override
        public void onCompleted(String filePath) {
            notifyOnPrepared(filePath);
        }

        @Override
        public void onError(int error) {
            // Copy error 1003 (directory creation or a copy exception) becomes 2, and 1001
            // (unsupported MIME type) becomes 3; the storage, free-space and rename codes become
            // Integer.MAX_VALUE.
            if (error == 1003) {
                notifyOnError(2);
            } else if (error == 1001) {
                notifyOnError(3);
            } else {
                notifyOnError(Integer.MAX_VALUE);
            }
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onCanceled() {
        }
    };


    public DfuFileUriChecker(Context context) {
        mDownloader = new SimpleFileDownloader(context);
        mDownloader.setListener(mDownloaderListener);
        mCopyDfuFile = new CopyDfuFile(context);
        mCopyDfuFile.setListener(mCopyListener);
    }

    @Override
    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void release() {
        // mEnd is set before the helpers are released, so callbacks they post afterwards are
        // ignored.
        mEnd = true;
        mListener = null;
        mDownloader.release();
        mCopyDfuFile.release();
    }

    @Override
    public void prepare(String filePath) {
        mEnd = false;
        if (TextUtils.isEmpty(filePath)) {
            notifyOnError(0);
            return;
        }
        // A plain path such as "/sdcard/fw.zip" has a null scheme and ends up in the last branch.
        Uri uri = Uri.parse(filePath);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) { //网络文件
            mDownloader.start(filePath);
        } else if ("content".equals(scheme)) { //Uri
            mCopyDfuFile.start(uri);
        } else if ("file".equals(scheme)) {
            File file = null;
            if (!TextUtils.isEmpty(uri.getPath())) {
                file = new File(uri.getPath());
            }
            // A file Uri is checked in place only when its path exists and is readable; otherwise
            // the content resolver is asked to copy it.
            if (file != null && file.exists() && file.canRead()) { //本地文件
                checkFile(file);
            } else {
                mCopyDfuFile.start(uri);
            }
        } else { //本地文件
            checkFile(new File(filePath));
        }
    }

    /**
     * Runs synchronously and checks in order: a missing file gives 1, an unreadable file gives 2,
     * and a name not ending in .bin or .zip gives 3.
     */
    private void checkFile(File file) {
        if (file == null || !file.exists()) {
            notifyOnError(1);
            return;
        }
        if (!file.canRead()) {
            notifyOnError(2);
            return;
        }
        boolean success = file.getName().endsWith(".bin") || file.getName().endsWith(".zip");
        if (success) {
            notifyOnPrepared(file.getAbsolutePath());
        } else {
            notifyOnError(3);
        }
    }

    private void notifyOnError(int error) {
        // The first result wins; once mEnd is set, later notifications are dropped, even when no
        // listener was attached.
        if (mEnd) {
            return;
        }
        mEnd = true;
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    private void notifyOnPrepared(String filePath) {
        if (mEnd) {
            return;
        }
        mEnd = true;
        if (mListener != null) {
            mListener.onPrepared(filePath);
        }
    }

}

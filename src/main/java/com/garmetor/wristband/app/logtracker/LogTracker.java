/*
 * Records logcat output into size-capped files on external storage. The constructor checks the
 * root folder, deletes session folders older than EXPIRED_DAY, creates this run's session folder
 * and then calls work. work starts a logcat child process writing to a new time-stamped file, plus
 * a timer whose CheckFileSizeTask calls work again once that file reaches LOG_FILE_MAX_SIZE. Any
 * setup failure stored in mError, other than ERROR_LOGCAT, stops all logging for this instance.
 */
package com.garmetor.wristband.app.logtracker;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garmetor.wristband.app.compat.util.Utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LogTracker {

    private static final String TAG = "LogTracker";

    /**
     * 保存日志的文件夹
     */
    private static final String LOG_ROOT_FILE_NAME = "FitCloudLog";

    /**
     * 日志的文件最大大小
     */
    private static final int LOG_FILE_MAX_SIZE = 16 * 1024 * 1024;

    /**
     * 日志过期天数
     */
    private static final int EXPIRED_DAY = 3;

    /**
     * Values for mError; any code other than ERROR_NONE and ERROR_LOGCAT makes work return at
     * once.
     */
    private static final int ERROR_NONE = 0;
    private static final int ERROR_RW = 1;
    private static final int ERROR_INSUFFICIENT_SPACE = 2;
    private static final int ERROR_LOGCAT = 3;

    /**
     * Volatile because CheckFileSizeTask reaches it through work on the timer's thread.
     */
    private volatile int mError = ERROR_NONE;

    /**
     * One pattern serves folder names, file names and deleteExpiredLog's parsing, so changing it
     * makes older folders unparseable and they are then kept.
     */
    private SimpleDateFormat mDateFormat;

    private File mLogRootFile;

    private File mThisLogDir;

    private File mLogFile;

    private Timer mTimer;

    private Process mProcess;

    public LogTracker(Context context) {
        mDateFormat = new SimpleDateFormat("yy-MM-dd_HH:mm:ss", Locale.getDefault());
        mLogRootFile = new File(Environment.getExternalStorageDirectory(), LOG_ROOT_FILE_NAME);
        if (!mLogRootFile.exists()) {
            boolean mkdirs = mLogRootFile.mkdirs();
            if (!mkdirs) {
                mError = ERROR_RW;
                return;
            }
        }

        if (!(mLogRootFile.canRead() && mLogRootFile.canWrite())) {
            mError = ERROR_RW;
            return;
        }

        if (Utils.getAvailableSpace(mLogRootFile) < 50) {
            mError = ERROR_INSUFFICIENT_SPACE;
            return;
        }

        deleteExpiredLog();

        int id = android.os.Process.myPid();
        String processName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == id) {
                processName = procInfo.processName;
            }
        }
        // The package's own process becomes "main", a name containing ":run" becomes "run", and
        // any other name is kept whole.
        if (!TextUtils.isEmpty(processName)) {
            if (processName.equals(context.getPackageName())) {
                processName = "main";
            } else if (processName.contains(":run")) {
                processName = "run";
            }
        }

        // Session folder is named "<start time>__<process>", the form deleteExpiredLog splits on
        // "__" to read the start time back.
        mThisLogDir = new File(mLogRootFile, mDateFormat.format(new Date()) + "__" + processName);
        if (!mThisLogDir.exists()) {
            boolean mkdirs = mThisLogDir.mkdirs();
            if (!mkdirs) {
                mError = ERROR_RW;
                return;
            }
        }

        work();
    }

    private void work() {

        if (mError != ERROR_NONE && mError != ERROR_LOGCAT) {
            return;
        }

        // Stopping the previous timer and logcat process first leaves a single writer when a size
        // rotation restarts logging.
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mProcess != null) {
            mProcess.destroy();
        }

        // Reset before exec so a retry after ERROR_LOGCAT can go ahead; a failed exec sets it back
        // and no timer is started.
        mError = ERROR_NONE;

        String fileName = mDateFormat.format(new Date()) + ".log";
        mLogFile = new File(mThisLogDir, fileName);

        List<String> commandList = new ArrayList<>();
        commandList.add("logcat");
        commandList.add("-f");
        commandList.add(mLogFile.getAbsolutePath());
        commandList.add("-v");
        commandList.add("time");
        commandList.add("*:V");
        try {
            String[] newCmdStr = commandList.toArray(new String[commandList.size()]);
            mProcess = Runtime.getRuntime().exec(newCmdStr);
        } catch (Exception e) {
            e.printStackTrace();
            mError = ERROR_LOGCAT;
        }

        if (mError == ERROR_NONE) {
            mTimer = new Timer();
            // Delay and period are in milliseconds, so the size check runs every 60 ms.
            mTimer.schedule(new CheckFileSizeTask(), 60, 60);
        }
    }

    private void deleteExpiredLog() {
        File[] files = mLogRootFile.listFiles();
        Calendar instance = Calendar.getInstance();
        // Cutoff is now minus EXPIRED_DAY days; with 3, a folder stamped four days ago is deleted
        // and one stamped two days ago is kept.
        instance.add(Calendar.DAY_OF_MONTH, -EXPIRED_DAY);
        Date expiredTime = instance.getTime();
        for (File logDir : files) {
            String name = logDir.getName();
            if (name.contains("__")) {
                String[] split = name.split("__");
                Date date = null;
                // split drops trailing empty strings, so a name with nothing after "__" gives one
                // part and is skipped; an unparseable prefix leaves date null and the folder
                // stays.
                if (split.length > 1) {
                    try {
                        date = mDateFormat.parse(split[0]);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (date != null && date.before(expiredTime)) {
                    deleteDir(logDir);
                }
            }
        }
    }

    /**
     * Deletes depth-first and returns false at the first entry it cannot remove, leaving the rest
     * in place; deleteExpiredLog ignores the result.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    private class CheckFileSizeTask extends TimerTask {

        @Override
        public void run() {
            if (mLogFile == null || !mLogFile.exists()) {
                return;
            }
            // 16 * 1024 * 1024 is 16,777,216 bytes; at that size work opens a new file in the same
            // session folder.
            if (mLogFile.length() >= LOG_FILE_MAX_SIZE) {
                work();
            }
        }
    }

}

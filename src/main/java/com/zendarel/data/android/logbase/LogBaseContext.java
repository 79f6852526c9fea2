/*
 * Two single-thread daemon executors divide the work. Saves run one at a time on the save thread,
 * in the order they were queued. Upload rounds run on the upload thread, starting at once and then
 * repeating a fixed delay after each round ends. The constructor first sets up logging and
 * LogBaseDeviceInfo, then builds the upload interceptor list once and reuses it for every log. The
 * server-time flag is read and written only on the upload thread.
 */
package com.zendarel.data.android.logbase;

import android.content.Context;
import android.database.Cursor;

import com.zendarel.data.android.logbase.database.ILogBaseDbManager;
import com.zendarel.data.android.logbase.database.LogBaseDbManager;
import com.zendarel.data.android.logbase.database.LogBaseTableInfo;
import com.zendarel.data.android.logbase.encrypt.LogBaseEncrypt;
import com.zendarel.data.android.logbase.http.ILogBaseConnection;
import com.zendarel.data.android.logbase.http.LogBaseConnection;
import com.zendarel.data.android.logbase.http.LogBaseHttpResult;
import com.zendarel.data.android.logbase.upload_log.ILogBaseInterceptor;
import com.zendarel.data.android.logbase.upload_log.LogBaseSaveLogWhenErrorInterceptor;
import com.zendarel.data.android.logbase.upload_log.LogBaseUploadLogInterceptorChain;
import com.zendarel.data.android.logbase.util.LogBaseLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Saves logs in the database and uploads them. saveLog() queues the log for the save thread;
 * syncSaveLog() returns once it (and every log queued before it) is in the database. Every period the
 * upload thread queries the server time until it has it, then sends the saved logs, oldest first, one
 * request each through the upload chain: LogBaseSaveLogWhenErrorInterceptor ({"log":[log]}), the
 * added interceptors (gzip), then a POST to the upload URL. A sent row is deleted; when a send fails,
 * LogBaseSaveLogWhenErrorInterceptor saves the log again as a new row, the old row goes, and the round
 * ends, so the log stays in the database for the next round.
 */
public class LogBaseContext {
    /**
     * A string because it is bound to the LIMIT ? parameter of the query. Each batch holds at most
     * 20 rows, and uploadSavedLogs asks for another batch when one runs out.
     */
    private static final String ROWS_PER_QUERY = "20";
    private final ILogBaseDbManager mDbManager;
    private final LogBaseSaveWorker mSaveWorker;
    private final ILogBaseConnection mConnection;
    private final List<ILogBaseInterceptor> mUploadInterceptors = new ArrayList<>();
    private final String mUploadLogUrl;
    private final String mQueryServerInfoUrl;
    /**
     * A single thread runs saves strictly in queue order; syncSaveLog depends on this.
     */
    private final ExecutorService mSaveExecutor = Executors.newSingleThreadExecutor(daemon("LogBaseSave"));
    private final ScheduledExecutorService mUploadExecutor = Executors.newSingleThreadScheduledExecutor(daemon("LogBaseUpload"));
    private boolean mHasServerTime;

    private LogBaseContext(Builder builder) {
        // Runs before anything else, so the stored time offset is loaded before the first log is
        // saved or sent.
        LogBaseLog.setDebug(builder.mDebug);
        LogBaseDeviceInfo.init(builder.mContext);
        mDbManager = new LogBaseDbManager(builder.mContext, builder.mDbName);
        // The save worker shares this database manager with the upload loop, and
        // LogBaseSaveLogWhenErrorInterceptor saves through it as well.
        mSaveWorker = new LogBaseSaveWorker(mDbManager, new LogBaseEncrypt(builder.mEncryptKey));
        mConnection = new LogBaseConnection();
        mUploadLogUrl = builder.mUploadLogUrl;
        mQueryServerInfoUrl = builder.mQueryServerInfoUrl;

        mUploadInterceptors.add(new LogBaseSaveLogWhenErrorInterceptor(mSaveWorker));
        // Builder interceptors keep the order they were added in, between the wrapping step and
        // the send.
        mUploadInterceptors.addAll(builder.mInterceptors);
        // The final step posts the bytes to the upload URL. It returns -1 when no reply came and 1
        // for any reply, whatever its content.
        mUploadInterceptors.add(new ILogBaseInterceptor() {
            @Override
            public long intercept(IChain _chain) {
                // The chain handed in is a LogBaseUploadLogInterceptorChain, which carries the
                // bytes produced by the earlier steps.
                JSONObject _reply = mConnection.request(((LogBaseUploadLogInterceptorChain) _chain).getBytes(), mUploadLogUrl);
                return _reply == null ? -1L : 1L;
            }
        });

        // Fixed delay with an initial delay of 0: the first round runs at once, and rounds never
        // overlap. A period of 0 or less makes this call throw, so build() fails.
        mUploadExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // An exception escaping run() would stop every later round, so everything is
                // caught and logged.
                try {
                    // Asked again each round until a reply carries the server time. Uploads go
                    // ahead either way.
                    if (!mHasServerTime) {
                        queryServerTime();
                    }
                    uploadSavedLogs();
                } catch (Throwable t) {
                    LogBaseLog.e(t);
                }
            }
        }, 0, builder.mPeriodWithSecond, TimeUnit.SECONDS);
    }

    public void saveLog(Map<String, String> log) {
        // The JSON is built on the caller's thread, and the method returns without waiting for the
        // save.
        final JSONObject _json = new JSONObject(log);
        mSaveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mSaveWorker.saveLog(_json);
            }
        });
    }

    public void syncSaveLog(Map<String, String> log) {
        final JSONObject _json = new JSONObject(log);
        try {
            // get() blocks until this save is done. Because the executor has one thread, every
            // earlier queued save is done too. An interrupt or a failure is only logged, so the
            // caller cannot tell if the save worked.
            mSaveExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    mSaveWorker.saveLog(_json);
                }
            }).get();
        } catch (Exception e) {
            LogBaseLog.e(e);
        }
    }

    private void queryServerTime() {
        JSONObject _reply = mConnection.request(mQueryServerInfoUrl);
        // A reply without the field leaves mHasServerTime false.
        if (_reply != null && _reply.has(LogBaseHttpResult.QUERY_SERVER_INFO.SERVER_TIME)) {
            LogBaseDeviceInfo.setServerTime(_reply.optLong(LogBaseHttpResult.QUERY_SERVER_INFO.SERVER_TIME));
            mHasServerTime = true;
        }
    }

    /**
     * Works through the table in batches of the oldest rows. It stops when the query fails, the
     * table is empty, a delete removes nothing, or a send returns -1.
     */
    private void uploadSavedLogs() {
        while (true) {
            Cursor _cursor = mDbManager.getCommonLogLimitNum(ROWS_PER_QUERY);
            if (_cursor == null) {
                return;
            }
            try {
                if (_cursor.getCount() == 0) {
                    // With nothing left, the table's sqlite_sequence entry is removed.
                    mDbManager.resetPrimaryKey(LogBaseTableInfo.CommonLog.TABLE_NAME);
                    return;
                }
                while (_cursor.moveToNext()) {
                    int _id = _cursor.getInt(0);
                    JSONObject _log = mSaveWorker.readLog(_cursor.getString(1));
                    // Stays 0 for an unreadable row, so that row is deleted and the loop moves on.
                    long _result = 0L;
                    if (_log != null) {
                        _result = new LogBaseUploadLogInterceptorChain(mUploadInterceptors).process(_log, null);
                    } else {
                        LogBaseLog.e("unreadable log dropped, id:" + _id);
                    }
                    // The row goes even when its send failed, because the error interceptor has
                    // already saved a copy. Example: row 5 fails and is saved again as a new row;
                    // row 5 is deleted, and the round ends.
                    if (mDbManager.deleteCommonLog(_id, _id) == 0 || _result == -1L) {
                        return;
                    }
                }
            } finally {
                // Closed on every return and before the next batch is queried.
                _cursor.close();
            }
        }
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread _thread = new Thread(r, name);
                // Daemon threads do not keep the process alive.
                _thread.setDaemon(true);
                return _thread;
            }
        };
    }

    public static class Builder {
        private final Context mContext;
        private String mDbName;
        private String mEncryptKey;
        private int mPeriodWithSecond;
        private String mUploadLogUrl;
        private String mQueryServerInfoUrl;
        private boolean mDebug;
        private final List<ILogBaseInterceptor> mInterceptors = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder dbName(String dbName) {
            mDbName = dbName;
            return this;
        }

        public Builder encryptKey(String encryptKey) {
            mEncryptKey = encryptKey;
            return this;
        }

        /**
         * Seconds between two upload rounds.
         */
        public Builder periodWithSecond(int period) {
            // Must be positive; the default 0 makes build() throw.
            mPeriodWithSecond = period;
            return this;
        }

        public Builder uploadLogUrl(String url) {
            mUploadLogUrl = url;
            return this;
        }

        public Builder queryServerInfoUrl(String url) {
            mQueryServerInfoUrl = url;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        /**
         * Adds a step to the upload chain, after the log is wrapped and before it is sent.
         */
        public Builder addInterceptor(ILogBaseInterceptor interceptor) {
            mInterceptors.add(interceptor);
            return this;
        }

        /**
         * Each build makes a new context with its own threads and schedule. LogBaseDeviceInfo is
         * static, so it keeps the last build's Context and store.
         */
        public LogBaseContext build() {
            return new LogBaseContext(this);
        }
    }
}

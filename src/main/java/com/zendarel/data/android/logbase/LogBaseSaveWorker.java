package com.zendarel.data.android.logbase;

import android.util.Base64;

import com.zendarel.data.android.logbase.database.ILogBaseDbManager;
import com.zendarel.data.android.logbase.encrypt.ILogBaseEncrypt;
import com.zendarel.data.android.logbase.save_log.LogBaseBase64Interceptor;
import com.zendarel.data.android.logbase.upload_log.ILogBaseInterceptor;
import com.zendarel.data.android.logbase.upload_log.LogBaseUploadLogInterceptorChain;
import com.zendarel.data.android.logbase.util.LogBaseLog;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Saves logs in the database for a later upload. The save chain: the log's JSON text is encrypted,
 * LogBaseBase64Interceptor turns it into Base64, and the last step inserts it as a row of common_log.
 */
public class LogBaseSaveWorker {
    private final ILogBaseDbManager mDbManager;
    private final ILogBaseEncrypt mEncrypt;
    private final List<ILogBaseInterceptor> mInterceptors;

    LogBaseSaveWorker(ILogBaseDbManager dbManager, ILogBaseEncrypt encrypt) {
        mDbManager = dbManager;
        mEncrypt = encrypt;
        mInterceptors = Arrays.asList(new LogBaseBase64Interceptor(), new ILogBaseInterceptor() {
            @Override
            public long intercept(IChain _chain) {
                return mDbManager.insertCommonLog(((LogBaseUploadLogInterceptorChain) _chain).getBytes());
            }
        });
    }

    /**
     * Saves one log; returns its row id, -1 on failure. Runs on the calling thread.
     */
    public long saveLog(JSONObject _log) {
        byte[] _encrypted = mEncrypt.encrypt(_log.toString().getBytes(StandardCharsets.UTF_8));
        long _id = -1L;
        if (_encrypted != null) {
            _id = new LogBaseUploadLogInterceptorChain(mInterceptors).process(_log, _encrypted);
        }
        LogBaseLog.d("saveLog, id:" + _id);
        return _id;
    }

    /**
     * Reads back the text of a row written by saveLog; null when it cannot be read.
     */
    JSONObject readLog(String _text) {
        try {
            byte[] _plain = mEncrypt.decrypt(Base64.decode(_text, Base64.DEFAULT));
            return _plain == null ? null : new JSONObject(new String(_plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogBaseLog.e(e);
            return null;
        }
    }
}

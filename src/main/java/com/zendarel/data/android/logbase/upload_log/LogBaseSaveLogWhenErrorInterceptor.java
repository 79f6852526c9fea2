/*
 * Wraps a log record for upload and falls back to saving it locally. It copies the chain's JSON
 * object, nests the copy as the single element of a "log" array, forwards that wrapper with null
 * bytes, and hands the original object to the save worker when process returns -1.
 */
package com.zendarel.data.android.logbase.upload_log;

import com.zendarel.data.android.logbase.LogBaseSaveWorker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 上传失败时，保存日志
 */
public class LogBaseSaveLogWhenErrorInterceptor implements ILogBaseInterceptor {
    private final LogBaseSaveWorker mSaveWorker;

    public LogBaseSaveLogWhenErrorInterceptor(LogBaseSaveWorker worker) {
        mSaveWorker = worker;
    }

    @Override
    public long intercept(IChain _chain) {
        LogBaseUploadLogInterceptorChain _uploadLogInterceptorChain = (LogBaseUploadLogInterceptorChain) _chain;
        final JSONObject _jsonObject = _uploadLogInterceptorChain.getJSONObject();

        long _index = 0;
        //复制一份jsonobject再包装成 {"log": [...]} 交给后续拦截器
        try {
            // Reparsing the text gives an independent copy, so changes made to the wrapper further
            // down the chain leave the object passed to saveLog untouched.
            JSONObject _reportJson = new JSONObject(_jsonObject.toString());
            JSONObject _json = new JSONObject();
            JSONArray _jsonArray = new JSONArray();
            _jsonArray.put(_reportJson);
            _json.put("log", _jsonArray);
            _index = _uploadLogInterceptorChain.process(_json, null);
            //失败时保存原始日志
            if (_index == -1L) {
                mSaveWorker.saveLog(_jsonObject);
            }
        } catch (JSONException _e) {
            _e.printStackTrace();
        }
        // Returns the result of process, or 0 when a JSONException is raised before process runs.
        return _index;
    }
}

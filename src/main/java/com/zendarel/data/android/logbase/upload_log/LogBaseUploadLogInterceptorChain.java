package com.zendarel.data.android.logbase.upload_log;

import org.json.JSONObject;

import java.util.List;

/**
 * Runs a list of interceptors in order on a log (JSONObject) and its bytes. Each interceptor gets the
 * chain of the step after it and hands the pair on with process(); the last interceptor does the work
 * (saves or sends) and returns the result, -1 on failure.
 */
public class LogBaseUploadLogInterceptorChain implements ILogBaseInterceptor.IChain {
    private final List<ILogBaseInterceptor> mInterceptors;
    private final int mIndex;
    private final JSONObject mJSONObject;
    private final byte[] mBytes;

    public LogBaseUploadLogInterceptorChain(List<ILogBaseInterceptor> interceptors) {
        this(interceptors, 0, null, null);
    }

    private LogBaseUploadLogInterceptorChain(List<ILogBaseInterceptor> interceptors, int index, JSONObject json, byte[] bytes) {
        mInterceptors = interceptors;
        mIndex = index;
        mJSONObject = json;
        mBytes = bytes;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    @Override
    public long process(JSONObject _json, byte[] _bytes) {
        if (mIndex >= mInterceptors.size()) {
            return -1L;
        }
        LogBaseUploadLogInterceptorChain _next = new LogBaseUploadLogInterceptorChain(mInterceptors, mIndex + 1, _json, _bytes);
        return mInterceptors.get(mIndex).intercept(_next);
    }
}

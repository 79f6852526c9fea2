/*
 * Base64-encodes the bytes carried by the upload chain and forwards them with the same JSON
 * object, returning the result of process; for any other chain type it forwards nothing and
 * returns -1.
 */
package com.zendarel.data.android.logbase.save_log;

import android.util.Base64;

import com.zendarel.data.android.logbase.upload_log.ILogBaseInterceptor;
import com.zendarel.data.android.logbase.upload_log.LogBaseUploadLogInterceptorChain;

public class LogBaseBase64Interceptor implements ILogBaseInterceptor {
    @Override
    public long intercept(IChain chain) {
        long _index = -1L;
        if (chain != null && chain instanceof LogBaseUploadLogInterceptorChain) {
            LogBaseUploadLogInterceptorChain _chain = (LogBaseUploadLogInterceptorChain) chain;
            // Base64.DEFAULT pads the output and wraps it into lines of 76 characters.
            byte[] _base64Bytes = Base64.encode(_chain.getBytes(), Base64.DEFAULT);
            _index = _chain.process(_chain.getJSONObject(), _base64Bytes);
        }
        return _index;
    }
}

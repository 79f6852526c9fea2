/*
 * Compresses a log record before it moves on through the interceptor chain. intercept takes the
 * JSON object held by the upload chain, turns its text into bytes, gzips them, and calls process
 * with the unchanged object plus the compressed bytes, returning whatever process returns.
 * Compression failures are logged, not thrown, so the next step may receive null bytes.
 */
package com.zendarel.data.android.interceptor;

import com.zendarel.data.android.logbase.upload_log.ILogBaseInterceptor;
import com.zendarel.data.android.logbase.upload_log.LogBaseUploadLogInterceptorChain;
import com.zendarel.data.android.logbase.util.LogBaseLog;
import com.zendarel.data.android.logbase.util.LogBaseUtil;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class LogBaseGzipInterceptor implements ILogBaseInterceptor {

    @Override
    public long intercept(IChain chain) {
        LogBaseUploadLogInterceptorChain _chain = (LogBaseUploadLogInterceptorChain) chain;

        final JSONObject _jsonObject = _chain.getJSONObject();
        // getBytes() with no argument encodes the JSON text in the platform default charset.
        byte[] _compressedBytes = compressWithGzip(_jsonObject.toString().getBytes());

        return chain.process(_jsonObject, _compressedBytes);
    }

    /**
     * 使用Gzip算法压缩数据
     *
     * @param _bytes 要压缩的数据
     * @return 压缩后的数据
     */
    private byte[] compressWithGzip(byte[] _bytes) {
        byte[] _compressedBytes = null;

        //参数校验
        if (_bytes == null || _bytes.length == 0) {
            // Null or empty input gives null, not an empty gzip stream.
            return null;
        }

        ByteArrayOutputStream _byteArrayOutputStream = null;
        GZIPOutputStream _gzipOutputStream = null;
        try {
            _byteArrayOutputStream = new ByteArrayOutputStream();
            _gzipOutputStream = new GZIPOutputStream(_byteArrayOutputStream);
            _gzipOutputStream.write(_bytes);
            // Closing the gzip stream finishes the deflate output and writes the gzip trailer, so
            // the array read next holds a complete gzip file; reading before close would give
            // truncated data.
            _gzipOutputStream.close();

            _compressedBytes = _byteArrayOutputStream.toByteArray();
            _byteArrayOutputStream.flush();
        } catch (Exception _e) {
            LogBaseLog.e(_e);
        } finally {
            LogBaseUtil.close(_byteArrayOutputStream);
            LogBaseUtil.close(_gzipOutputStream);
        }

        if (_compressedBytes != null) {
            LogBaseLog.d("compressWithGzip, beforeSize:" + _bytes.length + ", afterSize:" + _compressedBytes.length);
        } else {
            LogBaseLog.d("compressedBytes is null");
        }
        return _compressedBytes;
    }
}

/*
 * Sends a GET, or a POST when a body is given, through HttpURLConnection and parses the reply as a
 * JSON object. Both public request methods go through the one private send. Send logs any failure
 * and returns null, and its finally block closes the reply stream and disconnects on every path.
 */
package com.zendarel.data.android.logbase.http;

import com.zendarel.data.android.logbase.util.LogBaseLog;
import com.zendarel.data.android.logbase.util.LogBaseUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET and POST that return the reply as a JSONObject, or null when the request fails, the status
 * is not 2xx or the reply is not a JSON object.
 */
public class LogBaseConnection implements ILogBaseConnection {
    /**
     * Used for both the connect and the read timeout, so each phase gives up after about 10 s
     * instead of blocking the caller.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    @Override
    public JSONObject request(String _url) {
        return send(null, _url);
    }

    @Override
    public JSONObject request(byte[] _b, String _url) {
        // A null body returns null without opening a connection, so this overload never falls back
        // to a GET.
        if (_b == null) {
            return null;
        }
        return send(_b, _url);
    }

    private JSONObject send(byte[] _body, String _url) {
        HttpURLConnection _connection = null;
        InputStream _in = null;
        try {
            _connection = (HttpURLConnection) new URL(_url).openConnection();
            _connection.setConnectTimeout(TIMEOUT_MILLIS);
            _connection.setReadTimeout(TIMEOUT_MILLIS);
            // With a body the request is a POST of raw bytes. Fixed-length streaming sends the
            // body's size as Content-Length (512 for a 512-byte body) without buffering it first.
            if (_body != null) {
                _connection.setRequestMethod("POST");
                _connection.setDoOutput(true);
                _connection.setRequestProperty("Content-Type", "application/octet-stream");
                _connection.setFixedLengthStreamingMode(_body.length);
                OutputStream _out = _connection.getOutputStream();
                _out.write(_body);
                _out.close();
            }
            // getResponseCode sends the request if it has not gone yet. Only codes 200 to 299 go
            // on to parsing.
            int _code = _connection.getResponseCode();
            if (_code < 200 || _code > 299) {
                LogBaseLog.e("request " + _url + " answered " + _code);
                return null;
            }
            _in = _connection.getInputStream();
            // A reply that is a JSON array or not JSON makes the constructor throw, which the
            // catch turns into null.
            return new JSONObject(new String(LogBaseUtil.getBytesFromInputStream(_in), "UTF-8"));
        } catch (Exception e) {
            LogBaseLog.e("request " + _url + " failed: " + e);
            return null;
        } finally {
            LogBaseUtil.close(_in);
            if (_connection != null) {
                _connection.disconnect();
            }
        }
    }
}

package com.zendarel.data.android.logbase.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendarel.data.android.logbase.database.LogBaseTableInfo.CommonLog;
import com.zendarel.data.android.logbase.util.LogBaseLog;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's SQLite database with the table common_log. Safe to use from several threads.
 */
public class LogBaseDbManager extends SQLiteOpenHelper implements ILogBaseDbManager {
    private static final int VERSION = 1;

    public LogBaseDbManager(Context context, String dbName) {
        super(context, dbName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CommonLog.TABLE_NAME + " ("
                + CommonLog.Column.ID + " " + CommonLog.ColumnDesc.ID + ", "
                + CommonLog.Column.LOG + " " + CommonLog.ColumnDesc.LOG + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the bytes (text) as one row; returns its id, -1 on failure.
     */
    @Override
    public long insertCommonLog(byte[] _logByte) {
        try {
            ContentValues _values = new ContentValues();
            _values.put(CommonLog.Column.LOG, new String(_logByte, StandardCharsets.UTF_8));
            return getWritableDatabase().insert(CommonLog.TABLE_NAME, null, _values);
        } catch (Exception e) {
            LogBaseLog.e(e);
            return -1L;
        }
    }

    /**
     * The oldest rows, at most _num of them: columns _id, _log. The caller closes the cursor; null on failure.
     */
    @Override
    public Cursor getCommonLogLimitNum(String _num) {
        try {
            return getReadableDatabase().rawQuery("SELECT " + CommonLog.Column.ID + ", " + CommonLog.Column.LOG
                    + " FROM " + CommonLog.TABLE_NAME + " ORDER BY " + CommonLog.Column.ID + " LIMIT ?", new String[]{_num});
        } catch (Exception e) {
            LogBaseLog.e(e);
            return null;
        }
    }

    /**
     * Deletes the rows with _startId <= _id <= _endId; returns how many.
     */
    @Override
    public int deleteCommonLog(int _startId, int _endId) {
        try {
            return getWritableDatabase().delete(CommonLog.TABLE_NAME, CommonLog.Column.ID + " >= ? AND " + CommonLog.Column.ID + " <= ?",
                    new String[]{String.valueOf(_startId), String.valueOf(_endId)});
        } catch (Exception e) {
            LogBaseLog.e(e);
            return 0;
        }
    }

    @Override
    public void resetPrimaryKey(String _tableName) {
        try {
            getWritableDatabase().delete("sqlite_sequence", "name = ?", new String[]{_tableName});
        } catch (Exception e) {
            LogBaseLog.e(e);
        }
    }
}

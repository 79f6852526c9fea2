/*
 * Declares storage for common log records: insert raw bytes, read a limited batch by cursor,
 * delete an id range.
 */
package com.zendarel.data.android.logbase.database;

import android.database.Cursor;

public interface ILogBaseDbManager {
	long insertCommonLog(byte[] _logByte);

	/**
	 * 返回常规日志数据游标
	 */
	Cursor getCommonLogLimitNum(String _num);

	/**
	 * 删除常规日志
	 */
	int deleteCommonLog(int _startId, int _endId);

	/**
	 * 自增字段恢复初始值
	 */
	void resetPrimaryKey(String _tableName);
}

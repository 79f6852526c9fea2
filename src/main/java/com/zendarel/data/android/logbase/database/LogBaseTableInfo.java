/*
 * Names the common_log table and its two columns; each ColumnDesc field holds the SQL type clause
 * for the same-named Column field, e.g. _id with INTEGER primary key autoincrement.
 */
package com.zendarel.data.android.logbase.database;

public class LogBaseTableInfo {
	/**
	 * 常规日志表
	 */
	public static class CommonLog {
		public static final String TABLE_NAME = "common_log"; //表名
		/**
		 * 表创建语句 列字段
		 */
		public static class ColumnDesc {
			public static final String ID = "INTEGER primary key autoincrement";
			public static final String LOG = "TEXT";
		}
		/**
		 * 列字段
		 */
		public static class Column {
			public static final String ID = "_id";
			public static final String LOG = "_log";
		}
	}
}

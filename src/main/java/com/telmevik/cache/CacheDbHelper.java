/*
 * Creates the SQLite schema behind the cache as two tables with identical columns, "cache" for
 * long-lived entries and "tmpCache" for temporary ones, at schema version 1. The key column is
 * UNIQUE, so CacheManager's replace-on-conflict inserts overwrite the earlier row for the same key
 * instead of adding a second one.
 */
package com.telmevik.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 缓存数据库
 */
public class CacheDbHelper extends SQLiteOpenHelper {

    static final String CACHE_TABLE = "cache";
    static final String TMP_CACHE_TABLE = "tmpCache";


    CacheDbHelper(Context context, String name) {
        // Version 1 is handed to SQLiteOpenHelper, and a null cursor factory selects the default
        // cursors; a higher number here would make existing databases go through onUpgrade.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE  IF NOT EXISTS ").append(CACHE_TABLE).append(" (");
        sql.append("_id").append(" INTEGER PRIMARY KEY,");
        sql.append(Columns.KEY).append(" TEXT UNIQUE,");
        sql.append(Columns.TYPE).append(" TEXT,");
        sql.append(Columns.CONTENT_ID).append(" TEXT,");
        sql.append(Columns.CONTENT).append(" TEXT,");
        sql.append(Columns.CACHE_TIME).append(" TEXT");
        sql.append(");");
        db.execSQL(sql.toString());

        // Empties the builder so the second CREATE statement is built from scratch and carries
        // nothing over from the first.
        sql.delete(0, sql.length());
        sql.append("CREATE TABLE  IF NOT EXISTS ").append(TMP_CACHE_TABLE).append(" (");
        sql.append("_id").append(" INTEGER PRIMARY KEY,");
        sql.append(Columns.KEY).append(" TEXT UNIQUE,");
        sql.append(Columns.TYPE).append(" TEXT,");
        sql.append(Columns.CONTENT_ID).append(" TEXT,");
        sql.append(Columns.CONTENT).append(" TEXT,");
        sql.append(Columns.CACHE_TIME).append(" TEXT");
        sql.append(");");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
            case 2:
            default:
        }
    }


    /**
     * SQLiteOpenHelper's default onDowngrade throws, so this empty override lets a database with a
     * higher stored version be opened unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Column names shared by the CREATE statements here and by every insert, delete and query in
     * CacheManager.
     */
    static class Columns {
        static final String KEY = "key";
        static final String TYPE = "type";
        static final String CONTENT_ID = "contentId";
        static final String CONTENT = "content";
        static final String CACHE_TIME = "cacheTime";
    }
}

/*
 * Static cache store over the helper's two tables: put methods write rows keyed by a unique
 * string, get methods read them back as Cache objects, and remove and clear methods delete them.
 * The temporary-table put methods also trim that table to its newest MAX_ROWS rows after each
 * write. init must run first, because the helper is built lazily from the context and database
 * name it stores, and deleteDatabase drops the helper so the next access opens a new file. Most
 * entry points are synchronized on the class; SQL errors are printed and swallowed, so a failed
 * read returns null.
 */
package com.telmevik.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 缓存管理工具类
 */
public class CacheManager {

    /**
     * Set by init and read by getDbHelper and deleteDatabase; they must be set before the first
     * database call.
     */
    private static Context context;
    private static String dbName;
    private static CacheDbHelper dbHelper;

    /**
     * Cap applied only to the temporary table, through trimRows after each tmp put.
     */
    private static final int MAX_ROWS = 10000;

    public static void init(Context context, String dbName) {
        CacheManager.context = context;
        CacheManager.dbName = dbName;
    }

    /**
     * Creates one helper on first use from whatever init stored, then returns the same instance
     * until deleteDatabase sets it back to null.
     */
    private static CacheDbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new CacheDbHelper(context, dbName);
        }
        return dbHelper;
    }

    /**
     * Closes the open helper and removes the database file named in init, so the next call
     * builds a new one; any exception is ignored.
     */
    public static synchronized void deleteDatabase(Context context) {
        try {
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
            context.deleteDatabase(dbName);
        } catch (Exception e) {

        }
    }

    // 只保留最新的 maxCount 行
    private static void trimRows(String table, int maxCount) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            // Orders rows by _id descending, skips the newest maxCount, and deletes the rest; the
            // count guard makes it a no-op at or below the cap. The LIMIT is the row count because
            // SQLite accepts OFFSET only with a LIMIT. Example: 10003 rows and maxCount 10000
            // gives offset 10000, so the three lowest _ids are deleted.
            String sql = "delete from %s where (select count(_id) from %s )> %d and _id in (select _id from %s order by _id desc limit (select count(_id) from %s) offset %d )";
            db.execSQL(String.format(sql, table, table, maxCount, table, table, maxCount));
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private static long getExpireTime() {
        // Current Unix time in seconds plus 10*365*24*60*60 = 315,360,000 seconds, about ten years
        // with leap days ignored. The time-taking put methods store the caller's value
        // unconverted, and no method here filters on cacheTime.
        return System.currentTimeMillis() / 1000 + (10 * 365 * 24 * 60 * 60);
    }

    /**
     * Writes to the long-lived table with no type and no contentId; because the whole row is
     * replaced, any type stored earlier for this key is cleared.
     */
    public static synchronized void putPermanent(String key, String content) {
        insert(CacheDbHelper.CACHE_TABLE, key, null, null, content, getExpireTime());
    }

    public static synchronized void putWithTime(String key, String content, long time) {
        insert(CacheDbHelper.CACHE_TABLE, key, null, null, content, time);
    }

    public static synchronized void putWithType(String key, String type, String content) {
        insert(CacheDbHelper.CACHE_TABLE, key, type, null, content, getExpireTime());
    }

    public static synchronized void putWithTypeAndTime(String key, String type, String content, long time) {
        insert(CacheDbHelper.CACHE_TABLE, key, type, null, content, time);
    }

    public static synchronized void removeByKey(String key) {
        deleteRows(CacheDbHelper.CACHE_TABLE, key, null);
    }

    public static synchronized void removeByType(String type) {
        deleteRows(CacheDbHelper.CACHE_TABLE, null, type);
    }

    public static synchronized void removeByKeyAndType(String key, String type) {
        deleteRows(CacheDbHelper.CACHE_TABLE, key, type);
    }

    /**
     * Because the key is unique, this is the single matching row, or null when nothing matches or
     * the query fails.
     */
    public static synchronized Cache getCache(String key) {
        return queryOne(CacheDbHelper.CACHE_TABLE, key);
    }

    /**
     * Returns null rather than an empty list when no row has this type.
     */
    public static synchronized ArrayList<Cache> getCachesByType(String type) {
        return queryList(CacheDbHelper.CACHE_TABLE, null, type);
    }

    public static synchronized void clearCache() {
        clearTable(CacheDbHelper.CACHE_TABLE);
    }

    /**
     * Trimming runs in its own transaction after the insert, so the new row stays committed even
     * if trimming fails.
     */
    public static synchronized void putTmp(String key, String content) {
        insert(CacheDbHelper.TMP_CACHE_TABLE, key, null, null, content, getExpireTime());
        trimRows(CacheDbHelper.TMP_CACHE_TABLE, MAX_ROWS);
    }

    public static synchronized void putTmpWithTime(String key, String content, long time) {
        insert(CacheDbHelper.TMP_CACHE_TABLE, key, null, null, content, time);
        trimRows(CacheDbHelper.TMP_CACHE_TABLE, MAX_ROWS);
    }

    public static synchronized void putTmpWithType(String key, String type, String content) {
        insert(CacheDbHelper.TMP_CACHE_TABLE, key, type, null, content, getExpireTime());
        trimRows(CacheDbHelper.TMP_CACHE_TABLE, MAX_ROWS);
    }

    public static synchronized void putTmpWithTypeAndTime(String key, String type, String content, long time) {
        insert(CacheDbHelper.TMP_CACHE_TABLE, key, type, null, content, time);
        trimRows(CacheDbHelper.TMP_CACHE_TABLE, MAX_ROWS);
    }

    public static synchronized void removeTmpByKey(String key) {
        deleteRows(CacheDbHelper.TMP_CACHE_TABLE, key, null);
    }

    public static synchronized void removeTmpByType(String type) {
        deleteRows(CacheDbHelper.TMP_CACHE_TABLE, null, type);
    }

    public static synchronized void removeTmpByKeyAndType(String key, String type) {
        deleteRows(CacheDbHelper.TMP_CACHE_TABLE, key, type);
    }

    public static synchronized Cache getTmpCache(String key) {
        return queryOne(CacheDbHelper.TMP_CACHE_TABLE, key);
    }

    public static synchronized ArrayList<Cache> getTmpCachesByType(String type) {
        return queryList(CacheDbHelper.TMP_CACHE_TABLE, null, type);
    }

    public static synchronized void clearTmpCache() {
        clearTable(CacheDbHelper.TMP_CACHE_TABLE);
    }

    /**
     * CONFLICT_REPLACE together with the UNIQUE key replaces the whole existing row, so columns
     * not supplied become NULL. Example: putWithType("a", "news", x) followed by putPermanent("a",
     * y) leaves type NULL, and getCachesByType("news") no longer returns "a".
     */
    public static synchronized void insert(String table, String key, String type, String contentId, String content, long cacheTime) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            final ValuesBuilder builder = new ValuesBuilder();
            builder.putString(CacheDbHelper.Columns.KEY, key);
            builder.putString(CacheDbHelper.Columns.TYPE, type);
            builder.putString(CacheDbHelper.Columns.CONTENT_ID, contentId);
            builder.putString(CacheDbHelper.Columns.CONTENT, content);
            builder.putLong(CacheDbHelper.Columns.CACHE_TIME, cacheTime);
            db.insertWithOnConflict(table, null, builder.values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds the condition from whichever of key and type is non-empty, joined with "and" when
     * both are set, so a row must match both. TextUtils.isEmpty treats "" the same as null.
     */
    public static synchronized void deleteRows(String table, String key, String type) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            StringBuilder whereClause = new StringBuilder();
            ArrayList<String> whereArgs = new ArrayList<>();
            if (!TextUtils.isEmpty(key)) {
                whereClause.append(CacheDbHelper.Columns.KEY).append("=?");
                whereArgs.add(key);
            }
            if (!TextUtils.isEmpty(type)) {
                if (whereClause.length() > 0) {
                    whereClause.append(" and ");
                }
                whereClause.append(CacheDbHelper.Columns.TYPE).append("=?");
                whereArgs.add(type);
            }
            // The table name is placed into the text by String.format, while key and type stay
            // bound "?" arguments.
            whereClause.insert(0, "delete from %s where ");
            String sql = whereClause.toString();
            db.execSQL(String.format(sql, table), whereArgs.toArray());
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Passes only the key, so a null key makes queryList run no query and this method returns
     * null.
     */
    public static synchronized Cache queryOne(String table, String key) {
        ArrayList<Cache> data = queryList(table, key, null);
        if (data != null && data.size() > 0) {
            return data.get(0);
        }
        return null;
    }

    public static synchronized ArrayList<Cache> queryList(String table, String key, String type) {
        Cursor cursor = null;
        ArrayList<Cache> caches = null;
        try {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            // The key takes precedence, and type is ignored whenever a key is given. Only null is
            // checked here, so an empty string is matched literally, unlike in deleteRows.
            if (key != null) {
                cursor = db.query(table, null, String.format("%s=?", CacheDbHelper.Columns.KEY), new String[]{key}, null, null, null);
            } else if (type != null) {
                cursor = db.query(table, null, String.format("%s=?", CacheDbHelper.Columns.TYPE), new String[]{type}, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The list is created only when the first row arrives, which is why callers
                    // receive null, not an empty list, for no matches.
                    if (caches == null)
                        caches = new ArrayList<>();
                    Cache cache = new Cache();
                    cache.type = cursor.getString(cursor.getColumnIndex(CacheDbHelper.Columns.TYPE));
                    cache.key = cursor.getString(cursor.getColumnIndex(CacheDbHelper.Columns.KEY));
                    cache.contentId = cursor.getString(cursor.getColumnIndex(CacheDbHelper.Columns.CONTENT_ID));
                    cache.content = cursor.getString(cursor.getColumnIndex(CacheDbHelper.Columns.CONTENT));
                    cache.cacheTime = cursor.getLong(cursor.getColumnIndex(CacheDbHelper.Columns.CACHE_TIME));
                    caches.add(cache);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return caches;
    }

    /**
     * A null where clause deletes every row of the given table.
     */
    public static void clearTable(String table) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(table, null, null);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Wraps ContentValues for insert; putString leaves null values out, so those columns receive
     * NULL in the new row.
     */
    private static class ValuesBuilder {

        private ContentValues values;

        public ValuesBuilder() {
            values = new ContentValues();
        }

        public void putString(String column, String value) {
            if (value != null) {
                values.put(column, value);
            }
        }

        public void putInt(String column, int value) {
            values.put(column, value);
        }

        public void putLong(String column, long value) {
            values.put(column, value);
        }

    }

}

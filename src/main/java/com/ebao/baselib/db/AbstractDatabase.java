/*
 * Runs raw SQL against the database of whatever helper a subclass supplies, and reports failures
 * by logging rather than throwing. Reads go through the readable database and turn each cursor row
 * into a JSON string with rowToJson. Writes go through the writable database, and the caller gets
 * back only true or false. A subclass must supply getHelper and getName before either path can
 * run.
 */
package com.ebao.baselib.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A database reached through raw SQL: query answers each row as a JSON object string keyed by
 * column name, executeSql answers whether the statement ran.
 */
public abstract class AbstractDatabase {

    private static final String TAG = "AbstractDatabase";

    public abstract DatabaseOpenHelper getHelper();

    public abstract String getName();

    public ArrayList<String> query(String sql) {
        return query(sql, null);
    }

    /**
     * Null args means the SQL has no placeholders to bind.
     */
    public ArrayList<String> query(String sql, String[] args) {
        ArrayList<String> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getHelper().getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                // Each row is converted and added as soon as it is read, so on a failure part-way
                // through, the list returned holds the rows read before the error.
                rows.add(rowToJson(cursor).toString());
            }
        } catch (SQLException | JSONException e) {
            Log.w(TAG, getName() + ": query failed", e);
        } finally {
            // The cursor is closed on both the success and the failure path; it stays null if
            // rawQuery itself failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    public boolean executeSql(String sql) {
        // Passes an empty array rather than null, because the two-argument execSQL rejects null
        // bind arguments.
        return executeSql(sql, new Object[0]);
    }

    public boolean executeSql(String sql, Object[] args) {
        try {
            getHelper().getWritableDatabase().execSQL(sql, args);
            return true;
        } catch (SQLException e) {
            Log.w(TAG, getName() + ": statement failed", e);
            return false;
        }
    }

    /**
     * Keys are the cursor's column names, so two result columns with the same name leave only the
     * later value.
     */
    private static JSONObject rowToJson(Cursor cursor) throws JSONException {
        JSONObject row = new JSONObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String name = cursor.getColumnName(i);
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_NULL:
                    // JSONObject.NULL keeps the key present in the output, whereas a Java null
                    // would drop it.
                    row.put(name, JSONObject.NULL);
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    row.put(name, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    row.put(name, cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    // Base64 with NO_WRAP gives one line with no newlines, for example bytes 1,2,3
                    // become "AQID".
                    row.put(name, Base64.encodeToString(cursor.getBlob(i), Base64.NO_WRAP));
                    break;
                default:
                    row.put(name, cursor.getString(i));
                    break;
            }
        }
        return row;
    }
}

/*
 * Opens a database file through SQLiteOpenHelper and creates its schema on first open by running
 * the given statements in array order. dropAllTables reads the table names from sqlite_master and
 * then drops each one, leaving SQLite's internal tables and Android's metadata table in place.
 */
package com.ebao.baselib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Open helper that builds its schema from the given CREATE statements. Subclasses decide what an
 * upgrade does; dropAllTables removes every table of the app.
 */
public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * A null array makes onCreate do nothing, which leaves an empty database.
     */
    private final String[] createStatements;

    public DatabaseOpenHelper(Context context, String name, int version, String[] createStatements) {
        // The null factory means the platform's default cursors are used.
        super(context, name, null, version);
        this.createStatements = createStatements;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (createStatements != null) {
            for (String statement : createStatements) {
                db.execSQL(statement);
            }
        }
    }

    public void dropAllTables(SQLiteDatabase db) {
        // All the names are gathered and the cursor is closed before any DROP runs, so
        // sqlite_master is not changed while it is being read.
        ArrayList<String> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?"
                + " AND name NOT LIKE ? AND name != ?", new String[]{"table", "sqlite_%", "android_metadata"});
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            // Double quotes inside a name are doubled, so a table called a"b is dropped as "a""b".
            db.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
        }
    }
}

/*
 * Defines the app's SQLite database for the AbstractDatabase base class. A lazily created
 * singleton builds its open helper from a static context, a fixed file name, version 1 and two
 * create statements. It returns that helper and the name through getHelper and getName. setContext
 * must run before the first getInstance, because the helper is created while the manager is being
 * constructed.
 */
package com.garvevel.darwin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ebao.baselib.db.AbstractDatabase;
import com.ebao.baselib.db.DatabaseOpenHelper;

public class DatabaseManager extends AbstractDatabase {

    private static DatabaseManager instance = null;

    /**
     * Shared by the whole class. If it is still null when the manager is first built, that null is
     * passed to the helper unchanged.
     */
    private static Context context;

    DatabaseManager() {
    }

    public static void setContext(Context context) {
        DatabaseManager.context = context;
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public static class DatabaseHelper extends DatabaseOpenHelper {

        DatabaseHelper(Context context, String name, int version,
                       String[] createStatements) {
            super(context, name, version, createStatements);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change discards stored rows: dropAllTables runs first, then onCreate
            // rebuilds the tables from the create statements.
            dropAllTables(db);
            onCreate(db);
        }
    }

    public static final String DB_NAME = "ebao.db";
    private static final int DB_VERSION = 1;

    // Created together with the manager, using the context set before the first getInstance()
    private DatabaseHelper databaseHelper = new DatabaseHelper(context, DB_NAME,
            DB_VERSION, CREATE_STATEMENTS);

    private static final String[] CREATE_STATEMENTS = {
            "CREATE TABLE IF NOT EXISTS mytable ( " + "_id"
                    + " INTEGER PRIMARY KEY, " + " title TEXT, " + "value TEXT);",
            "CREATE TABLE IF NOT EXISTS table1 ( " + "_id"
                    + " INTEGER PRIMARY KEY, " + " event TEXT, "
                    + " log TEXT NOT NULL);"};

    @Override
    public DatabaseOpenHelper getHelper() {
        return this.databaseHelper;
    }

    @Override
    public String getName() {
        return DB_NAME;
    }
}

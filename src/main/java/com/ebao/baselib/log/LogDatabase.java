/*
 * Writes event and log pairs into table1 and reads them back, using the app's shared
 * DatabaseManager helper. Inserts, deletes and reads all go through AbstractDatabase, so any of
 * them logs on failure instead of throwing.
 */
package com.ebao.baselib.log;

import com.ebao.baselib.db.AbstractDatabase;
import com.ebao.baselib.db.DatabaseOpenHelper;
import com.garvevel.darwin.database.DatabaseManager;

import java.util.ArrayList;

/**
 * Event log kept in table1 (event, log) of the app database (DatabaseManager's ebao.db).
 */
public class LogDatabase extends AbstractDatabase {

    private static final String TABLE = "table1";

    /**
     * One lazily made instance; it has no state of its own beyond the table name.
     */
    private static LogDatabase instance;

    public static synchronized LogDatabase getInstance() {
        if (instance == null) {
            instance = new LogDatabase();
        }
        return instance;
    }

    @Override
    public DatabaseOpenHelper getHelper() {
        // Each call asks DatabaseManager again, so this class holds no database handle of its own.
        return DatabaseManager.getInstance().getHelper();
    }

    @Override
    public String getName() {
        return DatabaseManager.getInstance().getName();
    }

    public boolean log(String event, String log) {
        // Values are bound as arguments, not pasted into the SQL; the result is false if the
        // insert failed.
        return executeSql("INSERT INTO " + TABLE + " (event, log) VALUES (?, ?)", new Object[]{event, log});
    }

    public boolean deleteByEvent(String event) {
        return executeSql("DELETE FROM " + TABLE + " WHERE event = ?", new Object[]{event});
    }

    public ArrayList<String> queryLogs(String event) {
        // Rows come back in _id order, each one as a JSON string of every column in the table.
        return query("SELECT * FROM " + TABLE + " WHERE event = ? ORDER BY _id", new String[]{event});
    }
}

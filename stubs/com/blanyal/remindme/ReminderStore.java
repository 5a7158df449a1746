/*
 * Stand-in for the reminder database of the "Remind Me" app (com.blanyal.remindme), which is not
 * served as a library: reminders kept in SQLite (remindme.db). Written from this app's callers
 * (ReminderManager, AlarmReceiver): add, get, getAll and delete.
 */
package com.blanyal.remindme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ReminderStore extends SQLiteOpenHelper {

    private static final String DB_NAME = "remindme.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "reminders";
    private static final String[] COLUMNS = {"id", "title", "date", "time", "repeat", "repeat_no",
            "repeat_type", "active"};

    public ReminderStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " date TEXT, time TEXT, repeat TEXT, repeat_no TEXT, repeat_type TEXT, active TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the reminder and answers its new id (also set on the reminder).
     */
    public int add(Reminder reminder) {
        ContentValues values = new ContentValues();
        values.put("title", reminder.title);
        values.put("date", reminder.date);
        values.put("time", reminder.time);
        values.put("repeat", reminder.repeat);
        values.put("repeat_no", reminder.repeatNo);
        values.put("repeat_type", reminder.repeatType);
        values.put("active", reminder.active);
        reminder.id = (int) getWritableDatabase().insert(TABLE, null, values);
        return reminder.id;
    }

    /**
     * The reminder with this id, or null when there is none.
     */
    public Reminder get(int id) {
        List<Reminder> found = read("id = ?", new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    public List<Reminder> getAll() {
        return read(null, null);
    }

    /**
     * Answers the number of rows removed: 0 for a null or unknown reminder.
     */
    public int delete(Reminder reminder) {
        if (reminder == null) {
            return 0;
        }
        return getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(reminder.id)});
    }

    private List<Reminder> read(String selection, String[] args) {
        List<Reminder> reminders = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                Reminder reminder = new Reminder(cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7));
                reminder.id = cursor.getInt(0);
                reminders.add(reminder);
            }
        } finally {
            cursor.close();
        }
        return reminders;
    }
}

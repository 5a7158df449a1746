/*
 * Stand-in for the reminder model of the "Remind Me" app (com.blanyal.remindme), which is not
 * served as a library. Written from this app's callers (ReminderManager, WebJavaScriptInterface):
 * the constructor and the getters they call.
 */
package com.blanyal.remindme;

public class Reminder {

    int id;
    String title;
    String date;
    String time;
    String repeat;
    String repeatNo;
    String repeatType;
    String active;

    public Reminder(String title, String date, String time, String repeat, String repeatNo,
                    String repeatType, String active) {
        this.title = title;
        this.date = date;
        this.time = time;
        this.repeat = repeat;
        this.repeatNo = repeatNo;
        this.repeatType = repeatType;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}

/*
 * Schedules and cancels reminders by pairing a ReminderStore with an AlarmReceiver. setContext
 * must run before the first getInstance, because the constructor builds the store from the static
 * context. addReminder parses the text date, saves a Reminder, and sets an alarm under the request
 * code that the store returns. removeReminder deletes by that same id and cancels the alarm.
 */
package com.garvevel.darwin.reminder;

import android.content.Context;

import com.blanyal.remindme.AlarmReceiver;
import com.blanyal.remindme.Reminder;
import com.blanyal.remindme.ReminderStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReminderManager {

    private ReminderStore reminderStore;
    private AlarmReceiver alarmReceiver;
    private static Context context;
    private static ReminderManager instance;

    public ReminderManager(){
        reminderStore = new ReminderStore(context);
        alarmReceiver = new AlarmReceiver();
    }

    public static void setContext(Context c){
        context = c;
    }

    public static ReminderManager getInstance(){
        if(instance == null){
            instance = new ReminderManager();
        }
        return instance;
    }

    /**
     * Returns false when dateStr does not match the pattern, so no reminder is saved and no alarm
     * is set.
     */
    public boolean addReminder(String title,String dateStr){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(date == null) return false;
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        int h = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int y = c.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added to get the calendar month number.
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);

        // With no zero padding, day 7 in month index 2 gives 7/3/ followed by the year, and hour 9
        // with minute 5 gives 9:5.
        String dateText = "" + d + "/" + m + "/" + y;
        String time = "" + h + ":" + minute;

        ReminderStore reminderStore = new ReminderStore(context);
        String repeatNo = Integer.toString(1);
        String repeatType = "Hour";
        String active = "true";
        Reminder reminder = new Reminder(title,dateText,time,"false",repeatNo,repeatType,active);
        // The code the store returns identifies the alarm, so removeReminder can cancel it by that
        // id later.
        int requestCode = reminderStore.add(reminder);

        alarmReceiver.setAlarm(context,c,requestCode);

        return true;
    }

    public List<Reminder> getReminders(){
        return reminderStore.getAll();
    }

    /**
     * Returns the store's delete result; the alarm is cancelled with the same id either way.
     */
    public int removeReminder(int id){
        Reminder reminder = reminderStore.get(id);
        int result = reminderStore.delete(reminder);
        alarmReceiver.cancelAlarm(context, id);
        return result;
    }


}

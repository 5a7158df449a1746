/*
 * Stand-in for the alarm receiver of the "Remind Me" app (com.blanyal.remindme), which is not
 * served as a library. setAlarm/cancelAlarm schedule and cancel a reminder's alarm with
 * AlarmManager (request code = reminder id); when the alarm fires the reminder is shown as a
 * notification. Written from this app's caller (ReminderManager); declared in the manifest.
 */
package com.blanyal.remindme;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Schedules, cancels and shows reminder alarms, keyed by the reminder id. setAlarm sets an
 * RTC_WAKEUP broadcast back to this receiver, using the id as both the request code and the extra.
 * cancelAlarm rebuilds that same PendingIntent so it can cancel it. onReceive loads the reminder
 * by id and, if it exists, posts a notification under that id that opens the app's launch screen.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String EXTRA_REMINDER_ID = "com.blanyal.remindme.REMINDER_ID";
    private static final String CHANNEL_ID = "remindme";

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra(EXTRA_REMINDER_ID, -1);
        Reminder reminder = new ReminderStore(context).get(id);
        if (reminder == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(reminder.title)
                .setContentText(reminder.date + " " + reminder.time)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, immutable()));
        }
        manager.notify(id, builder.build());
    }

    public void setAlarm(Context context, Calendar calendar, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent(context, id));
    }

    public void cancelAlarm(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = alarmIntent(context, id);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    private static PendingIntent alarmIntent(Context context, int id) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra(EXTRA_REMINDER_ID, id);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | immutable());
    }

    private static int immutable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}

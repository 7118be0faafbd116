/*
 * Schedules and cancels a fixed series of wake-up alarms that broadcast to MyReceiver26, which
 * posts the reminder notifications. add and cancelAll build their PendingIntents with the same
 * target class, action and request code i, so cancelAll matches what add set. Flags and extras
 * take no part in that match.
 */
package com.calnotra.ball;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;

public class MyReceiver {
    static int[] days = { 0, 1, 2, 3, 4, 7, 14 };

    static long todayZero(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // From 19:00 on, today's slot has passed, so the base moves to tomorrow's midnight: at
        // 20:30 the first alarm falls at 19:00 the next day, at 10:00 it falls at 19:00 the same
        // day.
        if (hour >= 19) calendar.add(Calendar.DATE,1);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        return calendar.getTime().getTime();
    }

    public static void add(Context context) {
        long today = todayZero();

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        long trigger;
        for (int i = 0; i <= 6; i++) {
            // The int product peaks at (14*24+19)*3600000 = 1,278,000,000 ms for the last offset,
            // under the int limit, before widening to long.
            trigger = today + (days[i] * 24 + 19) * 60 * 60 *1000;
            Intent intent = new Intent(context, MyReceiver26.class).setAction(MainActivity.class.getName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            intent.putExtra("id", i);
            // Request code i keeps the seven alarms distinct, and calling add again replaces each
            // one instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
        }
    }

    public static void cancelAll(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        for (int i = 0; i <= 6; i++) {
            PendingIntent pendingIntent = makePendingIntent(context, i, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
    }


    public static PendingIntent makePendingIntent(Context context, int id, int flag) {
        Intent intent = new Intent(context, MyReceiver26.class)
                .setAction(MainActivity.class.getName())
                .putExtra("id", id);
        return PendingIntent.getBroadcast(context, id, intent, flag);
    }
}

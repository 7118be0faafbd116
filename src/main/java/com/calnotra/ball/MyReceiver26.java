/*
 * Turns each alarm broadcast into a notification: the id extra picks the message and also serves
 * as the notification id, and tapping the notification opens MainActivity. From API 26 a
 * notification channel is registered first and the platform builder is used. Below that the
 * support builder is used, with the large icon and colour set only from API 21.
 */
package com.calnotra.ball;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fenvetra.crazyballs.vivo.R;

public class MyReceiver26 extends BroadcastReceiver {

    public static String text1 = "又有惊喜推出，快来尝试吧" + emoji(128536);
    public static String text2 = "刺激的新玩法，来尝试最新的关卡吧" + emoji(128522);

    /**
     * Builds a one-character string from a Unicode code point via Character.toChars; below API 16
     * it yields an empty string, so the messages then end without the symbol.
     */
    public static String emoji(int codepoint) {
        return Build.VERSION.SDK_INT >= 16 ? String.valueOf(Character.toChars(codepoint)) : "";
    }

    String ColorStr = "#53c95b";
    String channelID = "brickssmasher_01";
    String channelName = "BricksSmasher";
    @Override
    public void onReceive(final Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getResources().getString(R.string.app_name);
        String text = MyReceiver26.text1;
        // Ids 0-3 (offsets of 0 to 3 days) get text1 and ids 4-6 (offsets of 4, 7 and 14 days) get
        // text2; a missing extra reads as 0.
        int id = intent.getIntExtra("id", 0);
        if (id >= 4)
            text = text2;
        if(Build.VERSION.SDK_INT >= 26)
        {
            // The channel is created on every broadcast, but creating one with an id that already
            // exists does not add a second channel.
            NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // 注册通道
            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context, channelID);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setSmallIcon(com.vivo.sdkplugin.R.color.vivo_window_background).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.vivo.sdkplugin.R.color.vivo_window_background)).setContentIntent(pendingIntent).setContentTitle(title).setContentText(text).setColor(Color.parseColor(ColorStr));
            // Using the alarm index as the notification id keeps the seven reminders separate,
            // while a repeat of the same index replaces its earlier one.
            notificationManager.notify(id, builder.build());
        }
        else
        {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setSmallIcon(com.vivo.sdkplugin.R.color.vivo_window_background).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.vivo.sdkplugin.R.color.vivo_window_background)).setContentIntent(pendingIntent).setContentTitle(title).setContentText(text).setColor(Color.parseColor(ColorStr));
                notificationManager.notify(id, builder.build());
            } else {
                builder.setSmallIcon(com.vivo.sdkplugin.R.color.vivo_window_background).setContentIntent(pendingIntent).setContentTitle(title).setContentText(text);
                notificationManager.notify(id, builder.build());
            }
        }
    }

}

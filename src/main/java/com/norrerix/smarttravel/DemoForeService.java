/*
 * Runs as a started service that promotes itself to the foreground with an ongoing notification on
 * each start command, and removes that notification in onDestroy. On API 26+ it first creates a
 * high-importance channel through NotificationHelper, because a notification there must name an
 * existing channel. Binding is refused: onBind returns null.
 */
package com.norrerix.smarttravel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class DemoForeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // "demo" is the channel given to the builder; on API 26+ it is replaced by "channelId"
        // below.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.getApplicationContext(), "demo").setAutoCancel(true);
        notificationBuilder.setContentText("测试");
        notificationBuilder.setContentTitle("测试");
        notificationBuilder.setSmallIcon(R.mipmap.icon);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // One fixed id: a later start reuses the channel and the user's settings on it.
            String CHANNEL_ID = "channelId";
            nm.createNotificationChannel(NotificationHelper.newChannel(CHANNEL_ID, this.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            notificationBuilder.setChannelId(CHANNEL_ID);
        }
        notificationBuilder.setContentIntent(null);
        // A fixed notification id of 1024 means repeated start commands update the same
        // notification.
        startForeground(1024, notificationBuilder.build());
        // Returns whatever restart mode the base Service class reports.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification.
        stopForeground(true);
    }
}

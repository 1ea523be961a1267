/*
 * Turns a broadcast into a notification that carries the broadcast's alarm_message text and starts
 * StartMakeupSrc when tapped. On Android O and later a notification needs a channel, so the
 * reminder channel is created before the builder is tied to it. Earlier versions use the builder
 * without a channel.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;

/** The comeback reminder: on the alarm, a notification with its message that opens the app. */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists doesn't add a second one, so this
            // can run on every broadcast.
            nm.createNotificationChannel(new NotificationChannel("reminder", "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "reminder");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, StartMakeupSrc.class);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions; setAutoCancel
        // removes the notification once it is tapped.
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra("alarm_message"))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        // A fixed id, so a new reminder replaces one that is still showing instead of stacking
        // beside it.
        nm.notify(12345, builder.build());
    }
}

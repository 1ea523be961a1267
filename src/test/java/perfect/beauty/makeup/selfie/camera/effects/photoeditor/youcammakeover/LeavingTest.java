/*
 * Checks how the user leaves the main screen: the first back press only arms the exit, and a
 * second press finishes the screen, clears NativeFunc.cacheFolder and schedules one alarm whose
 * PendingIntent broadcasts to PushReceiver. reminder reads that alarm through Robolectric's
 * ShadowAlarmManager and checks its trigger time against the elapsed-realtime clock. The second
 * test delivers the saved intent to PushReceiver by hand and follows the notification back to
 * StartMakeupSrc.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.yubitu.android.YouFace.NativeFunc;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;

/** Leaving with a double back press, the comeback reminder it schedules and the reminder's notification. */
public class LeavingTest extends AppTest {
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static void back(StartMakeupSrc main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The intent that the reminder alarm would broadcast, after checking when it goes off. */
    private Intent reminder(long afterSeconds) {
        // Exactly one alarm must be pending, so a reschedule that did not replace the earlier
        // alarm fails here.
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The equality holds only while the clock has not moved since scheduling; for 172800
        // seconds the trigger is now plus 172,800,000 ms.
        assertEquals(SystemClock.elapsedRealtime() + afterSeconds * 1000, alarm.getTriggerAtMs());
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void twoBackPressesWithinTwoSecondsScheduleTheReminderAndLeave() {
        StartMakeupSrc main = startMain();
        back(main);
        assertFalse(main.isFinishing());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        back(main);
        assertTrue(main.isFinishing());
        assertEquals(null, NativeFunc.cacheFolder);
        Intent fired = reminder(172800);
        assertEquals(PushReceiver.class.getName(), fired.getComponent().getClassName());

        // gold is static, so the finally restores it to true for later tests; with it false, the
        // same call schedules the reminder 30 seconds out.
        StartMakeupSrc.gold = false;
        try {
            main.scheduleReminder();
        } finally {
            StartMakeupSrc.gold = true;
        }
        reminder(30);

        // Starting the main screen again cancels the pending reminder.
        startMain();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void theReminderNotificationOpensTheMainScreen() throws Exception {
        startMain().scheduleReminder();
        Intent fired = reminder(172800);
        // Throws NameNotFoundException if PushReceiver is not declared in the manifest, which a
        // real broadcast would need.
        app.getPackageManager().getReceiverInfo(new ComponentName(app, PushReceiver.class), 0);
        new PushReceiver().onReceive(app, fired);

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(fired.getStringExtra("alarm_message"), shadowOf(shown).getContentText());
        // Guards against an empty message, which would make the content-text comparison above pass
        // trivially.
        assertTrue(fired.getStringExtra("alarm_message").length() > 0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StartMakeupSrc.class.getName(), open.getComponent().getClassName());
    }
}

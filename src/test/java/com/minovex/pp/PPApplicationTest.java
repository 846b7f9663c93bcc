/*
 * Robolectric test of application start-up. It checks that the notification channel exists, that
 * the splash screen shows its version text and then starts the conversation list with the
 * character id it was given, and that a stored pending interaction gets an alarm again. The main
 * looper is paused, so each step that waits on posted work advances it by hand.
 */
package com.minovex.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.minovex.pp.game.NpcInteractionAlarmBroadcastReceiverTest;
import com.minovex.pp.game.NpcInteractionNotifier;
import com.minovex.pp.room.PendingInteractionFactory;
import com.minovex.pp.ui.ConversationListActivity;
import com.minovex.pp.ui.SplashScreenActivity;
import com.minovex.pp.util.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PPApplicationTest {
    @Test
    public void startShowsTheVersionThenTheListAndRestoresAlarms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The channel has to exist before any activity is built, so it must be created while the
        // application itself starts.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(NpcInteractionNotifier.CHANNEL_ID));

        // With storage mounted, the splash screen does not take the not-mounted case that
        // ErrorSplashScreenActivity covers.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(app, SplashScreenActivity.class).putExtra(Globals.EXTRA_PLUSPLUS_CHARACTER_ID, "2")).setup().get();
        assertEquals("Version 0.7.5", ((TextView) splash.findViewById(R.id.SplashScreen_VersionNumber)).getText().toString());
        // Advancing the looper clock by 300 ms runs the splash screen's posted launch; a longer
        // delay would leave getNextStartedActivity empty here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), next.getComponent().getClassName());
        // The character id extra is passed on unchanged, "2" in and "2" out.
        assertEquals("2", next.getStringExtra(Globals.EXTRA_PLUSPLUS_CHARACTER_ID));

        // A pending message from an earlier run gets its alarm again when the alarm manager starts.
        new PendingInteractionFactory("3", "k1", System.currentTimeMillis() + 60_000).upsert();
        AlarmManager alarms = NpcInteractionAlarmBroadcastReceiverTest.joinSingletons(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The alarm can appear after this thread's idle, so the loop polls up to 100 times with 20
        // ms sleeps, about two seconds, and then lets the assertion report the failure.
        for (int i = 0; i < 100 && shadowOf(alarms).getScheduledAlarms().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}

/*
 * Exercises the receiver that runs when a character's message is due. Before each test it rebinds
 * the NpcInteractionAlarmManager and InteractionHandler singletons to the application Robolectric
 * made for that test. Each test then unlocks and starts a character and either fires one of the
 * scheduled alarms through the shadow AlarmManager or calls the receiver directly. The checks
 * cover what ends up in Room (history, pending rows, a renamed character), which alarm comes next,
 * which broadcast an open chat gets, and which notification is posted when the process looks
 * backgrounded.
 */
package com.minovex.pp.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.PendingInteractionFactory;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.room.PhoneyCharacterVariable;
import com.minovex.pp.room.PreviousInteractionFactory;
import com.minovex.pp.ui.SplashScreenActivity;
import com.minovex.pp.util.GameConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shipped content: Anna (1) sends a1, then name / status / picture / variable steps, then the
 * player's replies a6; Clara (3, locked) sends k1, then k2 in the hours 21-2.
 */
@RunWith(RobolectricTestRunner.class)
public class NpcInteractionAlarmBroadcastReceiverTest {
    /**
     * Both fields are set again in setUp for each test, because Robolectric gives each test a new
     * application.
     */
    private Application app;
    private AlarmManager alarmManager;

    /** The singletons outlive the application Robolectric makes for each test; join them to this one. */
    public static AlarmManager joinSingletons(Application app) throws ReflectiveOperationException {
        // Both classes keep their instance in a static sSingleton. Nulling it makes the next
        // lookup build a fresh instance on the given application rather than reuse one tied to an
        // earlier test's.
        for (Class<?> type : new Class<?>[] {NpcInteractionAlarmManager.class, InteractionHandler.class}) {
            Field singleton = type.getDeclaredField("sSingleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
        // Only the alarm manager is rebuilt here. InteractionHandler is built later through
        // getInstance(app).
        NpcInteractionAlarmManager.getOrCreateInstance(app);
        // The returned AlarmManager belongs to the same application the singleton was built with,
        // so its shadow lists the alarms the code schedules.
        return app.getSystemService(AlarmManager.class);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        alarmManager = joinSingletons(app);
        // This is the default player name; tests that need another name set it again.
        GameConfiguration.INSTANCE.setPlayerName("Paula");
    }

    @Test
    public void anAlarmRecordsTheMessageDropsItsRowAndMovesTheStoryOn() {
        start("3");
        fire(alarm("3", "k1"));
        assertEquals(Collections.singletonList("k1"), historyIds("3"));
        // Delivering k1 removes its pending row.
        assertEquals(0, GirlfriendPlusDatabase.getInstance().pendingInteractionDao().count("3", "k1"));
        // The next NPC message is pending with its own alarm, and an open chat is told.
        PendingInteractionFactory next = PendingInteractionFactory.getByCharacterId("3");
        assertEquals("k2", next.interaction_id);
        // The pending row's fire_at and the alarm's trigger time must match; fire_at is a Long,
        // hence the cast.
        assertEquals((long) next.fire_at, alarm("3", "k2").getTriggerAtMs());
        Intent shown = lastBroadcast();
        assertEquals(InteractionBroadcaster.ACTION_SHOW_NPC_INTERACTION, shown.getAction());
        assertEquals("k2", shown.getStringExtra(InteractionBroadcaster.EXTRA_INTERACTION_ID));

        // After Anna's first message the player's replies are due: nothing is scheduled.
        start("1");
        fire(alarm("1", "a1"));
        assertEquals(Collections.singletonList("a1"), historyIds("1"));
        assertNull(PendingInteractionFactory.getByCharacterId("1"));
        // Firing a1 also runs the steps after it, and here these steps rename character 1.
        assertEquals("Annie", character("1").name);
        shown = lastBroadcast();
        assertEquals(InteractionBroadcaster.ACTION_SHOW_PLAYER_MESSAGES, shown.getAction());
        // The character and interaction extras are joined so that one assert checks both.
        assertEquals("1|a6", shown.getStringExtra(InteractionBroadcaster.EXTRA_CHARACTER_ID)
                + "|" + shown.getStringExtra(InteractionBroadcaster.EXTRA_INTERACTION_ID));
        // No notification while the app is in the foreground.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void inTheBackgroundAMessageNotifiesWithItsTextOrTheCounts() {
        // An entry for this package and pid marked IMPORTANCE_CACHED makes the app look
        // backgrounded, so the receiver posts notifications.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(background));
        start("1");
        // Saves score = 3 for character 1, which a15's text uses.
        new PhoneyCharacterVariable("1", "score", "integer", "3").save();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // A name is put in as it is, even one with the characters a regex replacement reads.
        GameConfiguration.INSTANCE.setPlayerName("Pa$1a");
        // The receiver is called directly without idling the looper, so the notification is read
        // right after onReceive returns.
        receive("1", "a15");
        Notification one = shadowOf(notifications).getNotification(1);
        assertEquals("Anna", shadowOf(one).getContentTitle());
        // The literal "Pa$1a" comes back unchanged, which shows that $1 is not read as a group
        // reference.
        assertEquals("Your score is 3, Pa$1a. Bye!", shadowOf(one).getContentText());
        // A tap opens the splash screen with the character, which the list hands on to the chat.
        Intent tap = shadowOf(one.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1", tap.getStringExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID"));

        // A second unread message from the same character replaces the text with a count, under
        // the same id 1.
        receive("1", "a1");
        Notification two = shadowOf(notifications).getNotification(1);
        assertEquals("Anna", shadowOf(two).getContentTitle());
        assertEquals("2 unread messages from Anna", shadowOf(two).getContentText());

        // A second character with unread messages removes notification 1 and posts a summary as id
        // 2. Its text counts 3 messages: two from character 1 and one from character 2.
        receive("2", "b1");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification several = shadowOf(notifications).getNotification(2);
        assertEquals("Unread Messages", shadowOf(several).getContentTitle());
        assertEquals("3 messages from 2 conversations", shadowOf(several).getContentText());
    }

    @Test
    public void anInstantReplyPlayerGetsTheNextMessageAtOnce() {
        // With this player name, k2 is scheduled at or before the current time instead of in the
        // hours 21-2.
        GameConfiguration.INSTANCE.setPlayerName("Baller");
        start("3");
        fire(alarm("3", "k1"));
        // k2 would wait for the hours 21-2.
        PendingInteractionFactory next = PendingInteractionFactory.getByCharacterId("3");
        assertEquals("k2", next.interaction_id);
        // Both the pending row and its alarm must be due at or before now.
        assertTrue(next.fire_at <= System.currentTimeMillis());
        assertTrue(alarm("3", "k2").getTriggerAtMs() <= System.currentTimeMillis());
    }

    private void start(String characterId) {
        // purchase() comes first so that even the locked character 3 can start. Starting the
        // conversation is what schedules its first alarm.
        PhoneyCharacter character = character(characterId);
        character.purchase();
        character.startConversation(InteractionHandler.getInstance(app));
    }

    private ScheduledAlarm alarm(String characterId, String interactionId) {
        // Alarms are matched by the extras of the intent saved in their PendingIntent. When
        // nothing matches, an AssertionError naming both ids fails the test.
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (characterId.equals(intent.getStringExtra("character_id"))
                    && interactionId.equals(intent.getStringExtra("interaction_id"))) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + characterId + "/" + interactionId);
    }

    /** What the system does when the alarm goes off. */
    private void fire(ScheduledAlarm alarm) {
        // fireAlarm delivers the alarm's operation, and idle() then runs what the receiver posted
        // to the main thread.
        shadowOf(alarmManager).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void receive(String characterId, String interactionId) {
        new NpcInteractionAlarmBroadcastReceiver().onReceive(app, new Intent()
                .putExtra("character_id", characterId).putExtra("interaction_id", interactionId));
    }

    private Intent lastBroadcast() {
        // The most recent broadcast is the one sent for the last delivered message.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        return broadcasts.get(broadcasts.size() - 1);
    }

    private static PhoneyCharacter character(String id) {
        return GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(id);
    }

    private static List<String> historyIds(String characterId) {
        List<String> ids = new ArrayList<>();
        // Ids are collected in the order getAll returns them.
        for (PreviousInteractionFactory pif : PreviousInteractionFactory.getAll(characterId)) {
            ids.add(pif.interaction_id);
        }
        return ids;
    }
}

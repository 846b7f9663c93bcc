/*
 * Checks the Room database that the app opens from its shipped content. It verifies the schema and
 * content versions, which characters are offered under the default locale and under German, and
 * the character counts derived from the history. It also checks the order in which the live
 * history query delivers rows, and that a pending interaction is kept at most once and never once
 * it is in the history. Each test runs on a fresh Robolectric application, so the inserts in one
 * test don't reach another.
 */
package com.minovex.pp.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;

import com.minovex.pp.PPApplication;
import com.minovex.pp.character.Interaction;
import com.minovex.pp.character.NpcInteraction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentDatabaseTest {
    /**
     * Keeps the list order, so the result can be compared with an ordered list.
     */
    private static List<String> ids(List<PhoneyCharacter> characters) {
        List<String> ids = new ArrayList<>();
        for (PhoneyCharacter character : characters) {
            ids.add(character.phoney_character_id);
        }
        return ids;
    }

    @Test
    public void appOpensTheShippedContentAndListsTheCharacters() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PPApplication);
        GirlfriendPlusDatabase db = GirlfriendPlusDatabase.getInstance();
        // The SQLite user_version and the config row's content_version must both read 6.
        assertEquals(6, db.getOpenHelper().getReadableDatabase().getVersion());
        assertEquals(Integer.valueOf(6), db.configDao().get().content_version);

        // A TreeMap sorts by id, so toString gives a fixed string to compare.
        Map<String, String> states = new TreeMap<>();
        for (PhoneyCharacter character : PhoneyCharacter.getAvailable()) {
            states.put(character.phoney_character_id, character.game_state);
        }
        assertEquals("{1=UNLOCKED, 2=CAN_TRIAL, 3=LOCKED}", states.toString());
        // Five characters are stored, while getAvailable offers only three of them.
        assertEquals(5, db.phoneyCharacterDao().getAll().blockingGet().size());
        assertEquals("Bella", db.phoneyCharacterDao().getObservableCharacter("2").blockingGet().name);
    }

    @Test
    public void languageFallbackShowsTheUserLanguageThenEnglishOnly() {
        Locale previous = Locale.getDefault();
        Locale.setDefault(Locale.GERMAN);
        try {
            List<PhoneyCharacter> characters = PhoneyCharacter.getAvailable();
            // Under German, the German character 4 comes first, followed by 2 and 3, and character
            // 1 does not appear.
            assertEquals(Arrays.asList("4", "2", "3"), ids(characters));
            assertEquals("de", characters.get(0).language);
        } finally {
            // The default locale is restored in finally, so a failed assert can't leak German into
            // later tests.
            Locale.setDefault(previous);
        }
    }

    @Test
    public void historyCountsUnreadAndPendingRowsAreStoredOnce() {
        InteractionHistoryDao history = GirlfriendPlusDatabase.getInstance().interactionHistoryDao();
        // The rows are inserted out of time order (3000, 1000, 2000) so the live query below has
        // to sort them. Both NPC rows are inserted with false and the player row with true, which
        // gives the unread count of 2.
        history.insert(new PreviousInteractionFactory("1", "c1", "a11", Interaction.Sender.NPC, "anna_photo.jpg",
                Interaction.ContentType.IMAGE, NpcInteraction.NpcInteractionType.MESSAGE, 3000, false, "anna_2.png"));
        history.insert(new PreviousInteractionFactory("1", "c1", "a1", Interaction.Sender.NPC, "Hi",
                Interaction.ContentType.TEXT, NpcInteraction.NpcInteractionType.MESSAGE, 1000, false, "anna_1.png"));
        history.insert(new PreviousInteractionFactory("1", "c1", "p1", Interaction.Sender.PLAYER, "You look great!",
                Interaction.ContentType.TEXT, null, 2000, true, null));
        PhoneyCharacter anna = GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter("1");
        assertEquals(2, anna.getUnreadMessagesCount());
        // The latest time, 3000, belongs to a11, so a11 is also the last interaction.
        assertEquals(3000, anna.getLastInteractionMillis());
        assertEquals("a11", anna.getLastInteraction().getInteractionId());
        history.markAllAsRead("1");
        assertEquals(0, anna.getUnreadMessagesCount());

        // An executor that runs everything inline and claims the main thread lets LiveData deliver
        // synchronously, so order is filled before the assert.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
        try {
            LiveData<List<PreviousInteractionFactory>> live = history.getInteractionHistory("1");
            List<String> order = new ArrayList<>();
            live.observeForever(rows -> {
                order.clear();
                for (PreviousInteractionFactory row : rows) {
                    order.add(row.interaction_id);
                }
            });
            // The rows are sorted by time: a1 (1000), p1 (2000), a11 (3000).
            assertEquals(Arrays.asList("a1", "p1", "a11"), order);
        } finally {
            // The default executors are put back even if the assert fails.
            ArchTaskExecutor.getInstance().setDelegate(null);
        }

        // A pending interaction is stored once, and not at all once it is in the history.
        new PendingInteractionFactory("1", "a12", 5000).upsert();
        // The same id again keeps the first row: fire_at stays 5000, not 6000.
        new PendingInteractionFactory("1", "a12", 6000).upsert();
        // a1 is already in the history, so no pending row is stored for it, which leaves one row
        // in total.
        new PendingInteractionFactory("1", "a1", 7000).upsert();
        List<PendingInteractionFactory> pending = GirlfriendPlusDatabase.getInstance().pendingInteractionDao().getAll().blockingGet();
        assertEquals(1, pending.size());
        assertEquals(Long.valueOf(5000), pending.get(0).fire_at);
    }
}

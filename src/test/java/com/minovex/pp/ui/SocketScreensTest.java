/*
 * Runs the story-based screens against a StoryServer started once for the class, with pp.socketUrl
 * pointing at it. The test connects the application's socket under a player name, opens a story's
 * biography, starts its trial and follows the chat through one choice. It reads what is shown
 * through texts().
 */
package com.minovex.pp.ui;

import static com.minovex.pp.PlelariousWebSocketTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.pp.PPApplication;
import com.minovex.pp.PlelariousWebSocket;
import com.minovex.pp.R;
import com.minovex.pp.storyserver.StoryServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocketScreensTest {
    private static StoryServer server;

    @BeforeClass
    public static void startStoryServer() throws IOException {
        server = new StoryServer();
        // start() returns the URL that the app's socket reads from this property.
        System.setProperty("pp.socketUrl", server.start());
    }

    @AfterClass
    public static void stopStoryServer() throws IOException {
        // Cleared so the URL does not outlast this class.
        System.clearProperty("pp.socketUrl");
        server.shutdown();
    }

    /**
     * Collects the text of each visible TextView, depth first in child order; buttons are
     * TextViews, so reply choices count too. Only each view's own visibility is checked, and the
     * children of a TextView, if any, are not walked.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void biographyOpensTheTrialChatWhereATapSendsTheChoice() throws Exception {
        PlelariousWebSocket socket = ((PPApplication) RuntimeEnvironment.getApplication()).socket;
        // The player name given here appears in the story's first message below.
        socket.connect("en", null, "Bo");
        try {
            // Waits for the snapshot of three stories before any screen opens.
            await(() -> socket.conversations.getValue().size() == 3);

            // The extras are set by their literal keys.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), SocketBiographyActivity.class)
                    .putExtra("com.minovex.pp.PLUSPLUS_STORY_ID", "leo")
                    .putExtra("com.minovex.pp.PLUSPLUS_SKU", "story_leo");
            SocketBiographyActivity biography = Robolectric.buildActivity(SocketBiographyActivity.class, open).setup().get();
            assertEquals("Leo", ((TextView) biography.findViewById(R.id.Biography_Name)).getText().toString());
            Button trial = biography.findViewById(R.id.biography_trial_button);
            assertEquals(View.VISIBLE, trial.getVisibility());
            trial.performClick();
            Intent chatIntent = shadowOf(biography).getNextStartedActivity();
            assertEquals(SocketConversationActivity.class.getName(), chatIntent.getComponent().getClassName());
            // The trial tap opens the chat and finishes the biography.
            assertTrue(biography.isFinishing());

            SocketConversationActivity chat = Robolectric.buildActivity(SocketConversationActivity.class, chatIntent).setup().get();
            RecyclerView messages = chat.findViewById(R.id.recycler);
            LinearLayout choices = chat.findViewById(R.id.conversation_fragment_player_responses_view);
            // Ready when the two choices are shown and the list holds one message.
            await(() -> choices.getVisibility() == View.VISIBLE && choices.getChildCount() == 2
                    && messages.getChildCount() == 1);
            assertEquals(List.of("Hey Bo, my phone is at 10%. Left or right?"), texts(messages, new ArrayList<>()));
            assertEquals(List.of("Left", "Right"), texts(choices, new ArrayList<>()));

            choices.getChildAt(0).performClick();
            // A tap hides the choices at once, before the server answers.
            assertEquals(View.GONE, choices.getVisibility());
            // Then three rows: the first message, the chosen reply and the answer, with the next
            // pair of choices shown.
            await(() -> messages.getChildCount() == 3 && choices.getVisibility() == View.VISIBLE);
            assertEquals(List.of("Hey Bo, my phone is at 10%. Left or right?", "Left", "Left it is. There's a bridge here."),
                    texts(messages, new ArrayList<>()));
            assertEquals(List.of("Cross it", "Wait"), texts(choices, new ArrayList<>()));
        } finally {
            socket.close();
        }
    }
}

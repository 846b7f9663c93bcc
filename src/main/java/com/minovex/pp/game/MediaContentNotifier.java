/*
 * Posts the system notification for an incoming NPC message whose content is text; image, audio
 * and video content post nothing. The text visit counts unread messages across all available
 * characters to choose the title and body: a single unread conversation shows the sender's name,
 * several show a summary. Earlier notifications are cancelled so only this one remains, and
 * tapping it opens the splash screen with the character id. Database reads run synchronously on
 * the calling thread.
 */
package com.minovex.pp.game;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.minovex.pp.R;
import com.minovex.pp.character.AudioContent;
import com.minovex.pp.character.IMediaContentVisitor;
import com.minovex.pp.character.ImageContent;
import com.minovex.pp.character.NpcInteraction;
import com.minovex.pp.character.TextContent;
import com.minovex.pp.character.VideoContent;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.ui.SplashScreenActivity;
import com.minovex.pp.util.Util;

import java.util.Locale;

public class MediaContentNotifier implements IMediaContentVisitor<Void> {

    private NpcInteraction mNpcInteraction;
    private Context mContext;

    public MediaContentNotifier(NpcInteraction npcInteraction, Context context) {
        mNpcInteraction = npcInteraction;
        mContext = context;
    }

    @Override
    public Void visit(TextContent content) {
        String characterId = mNpcInteraction.getCharacterId();
        // A synchronous DAO read, so this visitor must be called off the main thread if the
        // database forbids main-thread queries.
        PhoneyCharacter character = GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(characterId);

        int numberOfConversation = 0;
        int numberOfMessages = 0;

        // Counts characters with unread messages and totals their unread counts. For example,
        // unread counts of 2, 0 and 3 give numberOfConversation = 2 and numberOfMessages = 5.
        for (PhoneyCharacter pc : GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getAvailable()){
            int unreadMessages = pc.getUnreadMessagesCount();
            if (unreadMessages > 0) {
                numberOfConversation += 1;
                numberOfMessages += unreadMessages;
            }
        }

        String contentText = generateNotificationText(content, character, numberOfConversation, numberOfMessages);

        String title = "Unread Messages";
        // The sender's name is used only when exactly one conversation has unread messages; zero
        // or several conversations keep the generic title.
        if (numberOfConversation == 1) {
            title = character.name;
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(mContext, NpcInteractionNotifier.CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_speech_bubble)
                        .setContentTitle(title)
                        .setContentText(contentText)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setVibrate(new long[] { 0,200,50,200,50,200 });


        Intent notificationIntent = new Intent(mContext, SplashScreenActivity.class);
        notificationIntent.putExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID", characterId);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // each time, so its character id always matches the newest notification.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        builder.setContentIntent(notificationPendingIntent);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setLights(Color.WHITE, 1000, 1000);

        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification from this app first, so at most one message notification is
        // shown at a time.
        notificationManager.cancelAll();
        // The notification id is the character id parsed as an int; a non-numeric id throws
        // NumberFormatException here.
        notificationManager.notify(Integer.parseInt(characterId), builder.build());
        return null;
    }

    @Override
    public Void visit(ImageContent content) {
        return null;
    }

    @Override
    public Void visit(AudioContent content) {
        return null;
    }

    @Override
    public Void visit(VideoContent content) {
        return null;
    }

    /**
     * Picks one of three texts. With more than one conversation it gives a summary, e.g. 5
     * messages and 2 conversations fill the template with 5 and 2. With one conversation and more
     * than one message it gives the count and the character's name. Otherwise it uses the message
     * itself, which also covers a count of zero.
     */
    public String generateNotificationText(TextContent content, PhoneyCharacter character, int numberOfConversation, int numberOfMessages) {
        if (numberOfConversation > 1) {
            return String.format(Locale.ENGLISH, mContext.getString(R.string.x_messages_from_y_conversations), numberOfMessages, numberOfConversation);
        }
        else if (numberOfMessages > 1){
            return String.format(Locale.ENGLISH, mContext.getString(R.string.x_unread_messages_from_y), numberOfMessages, character.name);
        }
        // One message.
        else {
            String text = content.getContent();
            text = Util.INSTANCE.replacePlayerName(text);
            // Placeholders are filled from the character's integer memory after the player's name
            // has been substituted.
            text = Util.INSTANCE.replaceVariableNames(text, character.getIntegerMemory());
            return text;
        }
    }
}

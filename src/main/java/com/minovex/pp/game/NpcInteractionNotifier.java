/*
 * Visitor over NPC interaction kinds that acts only on NpcMessage. When the app process is neither
 * foreground nor visible, it passes the message's content to MediaContentNotifier, which posts a
 * notification. Every other interaction kind does nothing. It also defines the notification
 * channel id that MediaContentNotifier uses.
 */
package com.minovex.pp.game;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;

import com.minovex.pp.character.BranchOnInteger;
import com.minovex.pp.character.INpcInteractionVisitor;
import com.minovex.pp.character.IfBool;
import com.minovex.pp.character.IncrementInteger;
import com.minovex.pp.character.NpcMessage;
import com.minovex.pp.character.SetBooleanVariable;
import com.minovex.pp.character.SetIntegerVariable;
import com.minovex.pp.character.UpdateName;
import com.minovex.pp.character.UpdateProfilePic;
import com.minovex.pp.character.UpdateStatus;

public class NpcInteractionNotifier implements INpcInteractionVisitor<Void> {

    /**
     * Channel id passed to the notification builder in MediaContentNotifier.
     */
    public static String CHANNEL_ID = "CONVERSATION_NOTIFICATIONS";

    private AudioManager mAudioManager;
    private Context mContext;

    public NpcInteractionNotifier(Context context) {
        mContext = context;
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public Void visit(BranchOnInteger branchOnInteger) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(IfBool ifBool) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(IncrementInteger incrementInteger) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(NpcMessage npcMessage) {

        // No notification is posted while the user can see the app.
        if (!isInForeground()){
            npcMessage.getMessageContent().accept(new MediaContentNotifier(npcMessage, mContext));
        }

        return null;
    }

    /**
     * getMyMemoryState fills the info object for this process, and the process counts as in the
     * foreground when its importance is FOREGROUND or VISIBLE. For example, an app whose activity
     * is partly covered by a dialog from another app is VISIBLE, so this returns true.
     */
    public boolean isInForeground(){
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        return myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    @Override
    public Void visit(SetBooleanVariable setBooleanVariable) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(SetIntegerVariable setIntegerVariable) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(UpdateName updateName) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(UpdateProfilePic updateProfilePic) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(UpdateStatus updateStatus) {
        // nothing to do
        return null;
    }
}

/*
 * Stores pending NPC interactions and sets a wake-up alarm for each one. When the alarm fires, it
 * broadcasts ACTION_NPC_INTERACTION_FIRED with the character and interaction ids to
 * NpcInteractionAlarmBroadcastReceiver. The singleton re-arms alarms for every stored pending
 * interaction when it is created. Adding an interaction writes the row before setting its alarm.
 * Cancelling works only because createAlarmIntent rebuilds a matching PendingIntent from the same
 * record.
 */
package com.minovex.pp.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.minovex.pp.character.NpcInteraction;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.PendingInteractionFactory;
import com.minovex.pp.util.GameConfiguration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NpcInteractionAlarmManager {
    public static final String ACTION_NPC_INTERACTION_FIRED = "com.minovex.pp.intent.NPC_INTERACTION_FIRED";

    private static NpcInteractionAlarmManager sSingleton;

    private AlarmManager mAlarmManager;
    private Context mContext;

    private NpcInteractionAlarmManager(Context context) {
        mContext = context;
        mAlarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Runs on construction, so creating the singleton re-arms alarms from storage; the work
        // finishes asynchronously after the constructor returns.
        restoreAlarms();
    }

    public void restoreAlarms() {
        GirlfriendPlusDatabase db = GirlfriendPlusDatabase.getInstance();
        // The query runs on the io scheduler and alarms are set on the main thread; no error
        // handler is passed to subscribe.
        db.pendingInteractionDao().getAll()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((pifList) -> {
            for (PendingInteractionFactory pif : pifList) {
                setAlarm(pif);
            }
        });
    }

    void addPendingInteraction(String characterId, String interactionId, long fireAt) {
        PendingInteractionFactory pif =
                new PendingInteractionFactory(characterId, interactionId, fireAt);
        // Stored before the alarm is set, so restoreAlarms can recreate the alarm later.
        pif.upsert();

        setAlarm(pif);
    }

    void addPendingInteraction(NpcInteraction npcInteraction) {
        addPendingInteraction(
                npcInteraction.getCharacterId(),
                npcInteraction.getInteractionId(),
                GameConfiguration.INSTANCE.shouldReplyInstantly() ? System.currentTimeMillis() : npcInteraction.getFireAt());
    }

    /**
     * Removes alarms only; the stored rows are not deleted here.
     */
    public void cancelAlarms (List<PendingInteractionFactory> pendingInteractions) {
        for (PendingInteractionFactory pif : pendingInteractions) {
            mAlarmManager.cancel(createAlarmIntent(pif));
        }
    }

    private void setAlarm(PendingInteractionFactory pif) {
        // RTC_WAKEUP uses wall-clock milliseconds and wakes the device. On recent Android versions
        // set() is inexact, so delivery may be delayed.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, pif.fire_at, createAlarmIntent(pif));
    }

    /**
     * Matching for set and cancel depends on the action, the data URI, the receiver class and the
     * request code (pif.hashCode()), not on the extras. FLAG_CANCEL_CURRENT replaces any earlier
     * matching PendingIntent, and FLAG_ONE_SHOT limits it to one use.
     */
    private PendingIntent createAlarmIntent(PendingInteractionFactory pif) {
        Intent intent = new Intent(NpcInteractionAlarmManager.ACTION_NPC_INTERACTION_FIRED,
                pif.getUri(), mContext, NpcInteractionAlarmBroadcastReceiver.class);
        intent.putExtra("character_id", pif.phoney_character_id);
        intent.putExtra("interaction_id", pif.interaction_id);
        return PendingIntent.getBroadcast(
                mContext, pif.hashCode(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * The context from the first call is kept; later calls ignore theirs.
     */
    public static NpcInteractionAlarmManager getOrCreateInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new NpcInteractionAlarmManager(context);
            return sSingleton;
        }
        else {
            return sSingleton;
        }
    }
}

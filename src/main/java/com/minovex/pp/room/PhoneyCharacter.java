/*
 * Stores one chat character as a Room row and drives its story progress. game_state holds a
 * GameState name, and each transition (start, restart, finish, purchase, unlock) is written back
 * with save(), which updates the whole row. startConversation chooses what to show from the state
 * and from the pending and previous interactions. getNextDisplayableInteraction walks forward
 * through getNextInteraction, applying name, picture and variable changes until it reaches an NPC
 * or player message. Variables live in PhoneyCharacterVariable rows and are read back as integer
 * or boolean maps, while static helpers unlock purchased SKUs and filter the character list by the
 * user's language.
 */
package com.minovex.pp.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.android.billingclient.api.Purchase;
import com.minovex.pp.character.GameState;
import com.minovex.pp.character.IncrementInteger;
import com.minovex.pp.character.Interaction;
import com.minovex.pp.character.InteractionVisitor;
import com.minovex.pp.character.NpcMessage;
import com.minovex.pp.character.PendingInteraction;
import com.minovex.pp.character.PlayerMessages;
import com.minovex.pp.character.PreviousInteraction;
import com.minovex.pp.character.SetBooleanVariable;
import com.minovex.pp.character.SetIntegerVariable;
import com.minovex.pp.character.UpdateName;
import com.minovex.pp.character.UpdateProfilePic;
import com.minovex.pp.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Each row is one language version of a character, and versions share sku; languageFallback and
 * unlockCharacters both rely on that grouping.
 */
@Entity(tableName = "phoney_characters")
public class PhoneyCharacter {
    public String phoney_character_id;

    @ColumnInfo(name = "game_state")
    public String game_state;

    @ColumnInfo(name = "sku")
    public String sku;

    @ColumnInfo(name = "profile_pic")
    public String profile_pic;

    @ColumnInfo(name = "bio")
    public String bio;

    @ColumnInfo(name = "status")
    public String status;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "content_asset_path")
    public String content_asset_path;

    @ColumnInfo(name = "content_url")
    public String content_url;

    @ColumnInfo(name = "md5")
    public String md5;

    @ColumnInfo(name = "initial_conversation_id")
    public String initial_conversation_id;

    @ColumnInfo(name = "language")
    public String language;

    @ColumnInfo(name = "initial_profile_pic_filename")
    public String initial_profile_pic_filename;

    @PrimaryKey(autoGenerate = true)
    public Long id;

    /**
     * Only acknowledged purchases count, and their product IDs are matched against sku. The query
     * runs on the IO scheduler and matching happens on the main thread once rows arrive, so this
     * method returns before any character is unlocked.
     */
    public static void unlockCharacters(List<Purchase> purchases) {
        final Set<String> unlocked = new HashSet<>();

        for(Purchase purchase : purchases) {
            if(purchase.isAcknowledged()) {
                unlocked.addAll(purchase.getProducts());
            }
        }

        GirlfriendPlusDatabase.getInstance()
            .phoneyCharacterDao()
            .getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(phoneyCharacters -> {
                for(PhoneyCharacter phoneyCharacter : phoneyCharacters) {
                    if(unlocked.contains(phoneyCharacter.sku)) {
                        phoneyCharacter.unlock();
                    }
                }
            });
    }

    /**
     * Moves only a locked or trial character to UNLOCKED and saves it; calling it for an unlocked,
     * started or finished character changes nothing.
     */
    private void unlock() {

        boolean trial = inTrial();
        boolean locked = isLocked();
        Timber.d("unlock() isTrial() = %s isLocked() = %s", trial, locked);
        if(trial || locked) {
            game_state = GameState.UNLOCKED.toString();
            save("unlock()");
        }
    }

    /**
     * -1 means the character has no interaction history; otherwise returns the receive time of the
     * latest interaction.
     */
    public long getLastInteractionMillis() {

        PreviousInteraction previousInteraction = getLastInteraction();

        if(previousInteraction == null) {
            return -1L;
        }

        return previousInteraction.getReceivedAt();
    }

    public boolean isLocked() {
        return GameState.LOCKED == getGameState();
    }

    public boolean isUnlocked() {
        return GameState.UNLOCKED == getGameState();
    }

    public boolean isFinished() {
        return GameState.FINISHED == getGameState();
    }

    public boolean isTrialable() {
        return GameState.CAN_TRIAL == getGameState();
    }

    public boolean trialFinished() {
        return GameState.TRIAL_FINISHED == getGameState();
    }

    public GameState getGameState() {
        return GameState.valueOf(game_state);
    }

    /**
     * Synchronous database read on the caller's thread.
     */
    public int getUnreadMessagesCount() {
        return GirlfriendPlusDatabase.getInstance()
                .interactionHistoryDao()
                .countUnreadMessages(phoney_character_id);
    }

    /**
     * Puts sku as the first path segment and path after it under a fixed host, for example sku
     * "abc" and path "pic.png" end in "/abc/pic.png"; path is inserted as given.
     */
    public String createAssetUrl(String path) {
        return String.format("https://assets.studio.example/%s/%s", sku, path);
    }

    /**
     * Null when the history has no row for this character; otherwise the row is turned into a
     * PreviousInteraction by its factory.
     */
    public PreviousInteraction getLastInteraction() {

        final PreviousInteractionFactory previousInteractionFactory = GirlfriendPlusDatabase.getInstance()
                .interactionHistoryDao()
                .getLastInteraction(phoney_character_id);

        if(previousInteractionFactory == null) {
            return null;
        }

        return previousInteractionFactory.createPreviousInteraction();
    }

    /**
     * Integer variables keyed by name. A stored value that isn't a decimal integer makes parseInt
     * throw, and if two rows share a name the later row in query order wins.
     */
    public Map<String, Integer> getIntegerMemory() {

        final Map<String, Integer> integerMemory = new HashMap<>();

        for(PhoneyCharacterVariable variable : GirlfriendPlusDatabase.getInstance()
                .phoneyCharacterVariableDao()
                .getIntegerVariables(phoney_character_id)
        ) {
            final Integer value = Integer.parseInt(variable.value);
            integerMemory.put(variable.name, value);
        }

        return integerMemory;
    }

    /**
     * True for CAN_TRIAL, TRIAL_STARTED and TRIAL_FINISHED; getNextInteraction uses it to hold
     * play to the initial conversation.
     */
    public boolean inTrial() {

        final GameState gameState = getGameState();

        if (GameState.CAN_TRIAL == gameState || GameState.TRIAL_STARTED == gameState || GameState.TRIAL_FINISHED == gameState) {
            return true;
        }

        return false;
    }

    /**
     * Resumes or begins play depending on the state and hands at most one displayable interaction
     * to visitor.
     */
    public void startConversation(InteractionVisitor<Void> visitor) {

        switch(getGameState()) {
            case TRIAL_STARTED:
            case STARTED:
                // While a pending interaction exists, this returns without showing anything.
                final PendingInteraction pendingInteraction = getNextPendingInteraction();
                if(pendingInteraction != null) {
                    break;
                }

                final PreviousInteraction previousInteraction = getLastInteraction();

                // The character is started but has no history at all, so the state is reset
                // through restartConversation, which calls back into this method.
                if(previousInteraction == null) {
                    Timber.w("Character is started, but no pending interaction found and no last interaction found!");
                    restartConversation(visitor);
                    return;
                }

                // Continues from the last interaction; null means the story ran out, and
                // getNextInteraction has already finished the conversation.
                final Interaction interaction = getNextDisplayableInteraction(previousInteraction);

                if(interaction != null) {
                    interaction.accept(visitor);
                }

                break;
            case FINISHED:
            case TRIAL_FINISHED:
                break;
            case CAN_TRIAL:
            case UNLOCKED:
                // The state changes before the walk so that inTrial() and finishConversation read
                // the started state; the null argument makes the walk begin at
                // initial_conversation_id.
                game_state = getGameState().start(this).toString();
                save("startConversation()");
                final Interaction firstInteraction = getNextDisplayableInteraction(null);

                if(firstInteraction != null) {
                    firstInteraction.accept(visitor);
                }
                break;
            // A locked character has to be unlocked or purchased before it can start.
            case LOCKED:
                throw new UnsupportedOperationException("Attempt to start a conversation with a locked character!");
            default:
                throw new IllegalStateException(String.format("Unknown character state: %s!", game_state));
        }
    }

    public PendingInteraction getNextPendingInteraction() {

        final PendingInteractionFactory pendingInteractionFactory = GirlfriendPlusDatabase.getInstance().pendingInteractionDao().getPendingInteraction(phoney_character_id);

        if(pendingInteractionFactory == null) {
            return null;
        }

        return pendingInteractionFactory.createPendingInteraction();
    }

    public void restartConversation(InteractionVisitor<Void> visitor) {
        // The new state is persisted by the save inside setProfilePicFilename, since save writes
        // the whole row.
        game_state = getGameState().restart(this).toString();
        setProfilePicFilename(initial_profile_pic_filename);
        startConversation(visitor);
    }

    public void setProfilePicFilename(String filename) {
        this.profile_pic = filename;
        save("setProfilePicFilename()");
    }

    public Map<String, Boolean> getBooleanMemory() {

        final Map<String, Boolean> booleanMemory = new HashMap<>();
        final List<PhoneyCharacterVariable> phoneyCharacterVariables = GirlfriendPlusDatabase.getInstance().phoneyCharacterVariableDao().getBooleanVariables(phoney_character_id);

        for(PhoneyCharacterVariable variable : phoneyCharacterVariables) {
            // Exact, case-sensitive match: any value other than "true", including "True", reads as
            // false.
            final boolean value = variable.value.equals("true");
            booleanMemory.put(variable.name, value);
        }

        return booleanMemory;
    }

    public void setName(String name) {
        this.name = name;
        save("setName()");
    }

    /**
     * from is only a log label. The update writes every column of this object, so field changes
     * made earlier without a save are written too.
     */
    public void save(String from) {
        Timber.d("methodName = %s called PhoneyCharacter.save() game_state = %s", from, game_state);
        GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().update(this);
    }

    /**
     * Inserts this object as a new row.
     */
    public void create() {
        GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().create(this);
    }

    /**
     * Reads the same available rows as getAvailable and applies the same language filter.
     */
    public static List<PhoneyCharacter> getAll() {

        final List<PhoneyCharacter> phoneyCharacters = GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getAvailable();

        return languageFallback(phoneyCharacters);
    }

    public static List<PhoneyCharacter> getAvailable() {

        final List<PhoneyCharacter> phoneyCharacters = GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getAvailable();

        return languageFallback(phoneyCharacters);
    }

    /**
     * User-language versions come first in query order, followed by English versions of SKUs that
     * have no user-language version. With user language "fr" and rows A/fr, A/en, B/en, C/de, the
     * result is A/fr, B/en, and C is dropped. When the user language is "en", the second loop
     * skips every English row, so none appears twice.
     */
    private static List<PhoneyCharacter> languageFallback(List<PhoneyCharacter> phoneyCharacters) {
        //Only show the character if they have a version in the prefered language, or if that character is in English
        String userLanguage = Util.INSTANCE.getUserLanguage();

        final Set<String> userLanguageSKUs = new HashSet<>();
        final List<PhoneyCharacter> fallbackPhoneyCharacters = new ArrayList<>();

        for(PhoneyCharacter phoneyCharacter : phoneyCharacters) {
            if(phoneyCharacter.language.equals(userLanguage)) {
                fallbackPhoneyCharacters.add(phoneyCharacter);
                userLanguageSKUs.add(phoneyCharacter.sku);
            }
        }

        for(PhoneyCharacter phoneyCharacter : phoneyCharacters) {
            if(userLanguageSKUs.contains(phoneyCharacter.sku)) {
                continue;
            } else if(phoneyCharacter.language.equals("en")) {
                fallbackPhoneyCharacters.add(phoneyCharacter);
            }
        }

        return fallbackPhoneyCharacters;
    }

    /**
     * Walks forward from previousInteraction, which is reused as the cursor, and applies
     * state-changing interactions on the way. Returns the first NpcMessage or PlayerMessages, or
     * null when the story ends; interaction types not handled here are passed over.
     */
    public Interaction getNextDisplayableInteraction(Interaction previousInteraction) {
        while(true) {

            previousInteraction = getNextInteraction(previousInteraction);

            final boolean isNpcMessage = previousInteraction instanceof NpcMessage;
            final boolean isPlayerMessage = previousInteraction instanceof PlayerMessages;

            if(previousInteraction == null) {
                return null;
            } else if(isNpcMessage || isPlayerMessage) {
                return previousInteraction;
            } else if(previousInteraction instanceof UpdateProfilePic) {
                setProfilePicFilename(previousInteraction.getContent());
            } else if(previousInteraction instanceof UpdateName) {
                setName(previousInteraction.getContent());
            } else if(previousInteraction instanceof SetBooleanVariable) {
                SetBooleanVariable variable = (SetBooleanVariable) previousInteraction;
                new PhoneyCharacterVariable(phoney_character_id, variable.getName(), SetBooleanVariable.BOOL, variable.getValue().toString()).save();
            } else if(previousInteraction instanceof SetIntegerVariable) {
                SetIntegerVariable variable = (SetIntegerVariable) previousInteraction;
                new PhoneyCharacterVariable(phoney_character_id, variable.getName(), SetBooleanVariable.INTEGER, Integer.toString(variable.getValue())).save();
            } else if(previousInteraction instanceof IncrementInteger) {
                // Adds the increment to the stored total or starts from zero: a stored 3 plus an
                // increment of 2 gives 5, and with no stored value the result is 2.
                final IncrementInteger variable = (IncrementInteger) previousInteraction;
                final Map<String, Integer> integerMemory = getIntegerMemory();
                int value = variable.getValue();

                if(integerMemory.containsKey(variable.getName())) {
                    value += integerMemory.get(variable.getName());
                }

                PhoneyCharacterVariable.updateVariable(phoney_character_id, variable.getName(), value);
            }
        }
    }

    /**
     * Looks up the conversation holding previousInteraction, or the initial conversation when
     * starting.
     */
    private Interaction getNextInteraction(Interaction previousInteraction) {

        Conversation conversation;

        if(previousInteraction == null) {
            conversation = GirlfriendPlusDatabase.getInstance().conversationDao().getConversation(phoney_character_id, initial_conversation_id);
        } else {
            conversation = GirlfriendPlusDatabase.getInstance().conversationDao().getConversation(phoney_character_id, previousInteraction.getConversationId());
        }

        Interaction interaction = conversation.getNextInteraction(this, previousInteraction);

        // When this conversation has nothing more, the same previousInteraction is offered to the
        // following conversation.
        if(interaction == null) {
            conversation = conversation.getNextConversation();

            if(conversation == null) {
                // Running out of conversations ends the story, and the caller gets null.
                finishConversation();
                return null;
            }

            interaction = conversation.getNextInteraction(this, previousInteraction);
        }

        /* if there is no interaction to display you are finished */
        if(interaction == null) {
            finishConversation();
            return null;
        }

        /* if in trial, only allow the first conversation to be played */
        if(inTrial() && !initial_conversation_id.equals(interaction.getConversationId())) {
            finishConversation();
            return null;
        }

        return interaction;
    }

    private void finishConversation() {

        final GameState gameState = getGameState();

        // When isAlreadyFinished() holds, the state is not changed and no save happens.
        if(gameState.isAlreadyFinished()) {
            /* do nothing */
        } else {
            // The finished state comes from GameState.finish and is saved at once.
            game_state = gameState.finish(this).toString();
            save("finishConversation()");
        }
    }

    /**
     * LOCKED or any trial state; inTrial covers the same states without LOCKED.
     */
    public boolean isPurchasable() {

        final GameState gameState = getGameState();

        if(GameState.LOCKED == gameState || GameState.CAN_TRIAL == gameState || GameState.TRIAL_STARTED == gameState || GameState.TRIAL_FINISHED == gameState) {
            return true;
        }

        return false;
    }

    /**
     * Does nothing outside the purchasable states, so repeated calls don't move an unlocked,
     * started or finished character.
     */
    public void purchase() {

        if(isPurchasable()) {
            game_state = getGameState().purchase(this).toString();
            save("purchase()");
        }
    }
}

/*
 * Persists one chat character as an ActiveAndroid row and drives its conversation progress through
 * a GameState stored as a string. startConversation reads that state, checks the pending and
 * history tables, and hands at most one next Interaction to a visitor. getNextInteraction walks
 * through the conversations, unlocking other characters and finishing this one when content or the
 * trial runs out. Most state changes are written at once with save(); restart relies on the save
 * inside setProfilePicFilename. Static queries list characters by state, filter them by the user's
 * language with an English fallback, and unlock characters by sku.
 */
package com.minovex.pp.character;

import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Select;
import com.minovex.pp.model.CharacterChange;
import com.minovex.pp.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

@Table(name = "phoney_characters", id = "_id")
public class PPCharacter extends Model {
    @Column(name = "phoney_character_id")
    private String mCharacterId;

    @Column(name = "initial_conversation_id")
    private String mInitialConversationId;

    @Column(name = "initial_profile_pic_filename")
    private String mInitialProfilePicFilename;

    @Column(name = "sku")
    private String mSku;

    /**
     * Holds a GameState constant name; getGameState parses it with valueOf, so a null or unknown
     * value throws on any state check.
     */
    @Column(name = "game_state")
    private String mGameState;

    @Column(name = "content_asset_path")
    private String mContentAssetPath;

    @Column(name = "content_url")
    private String mContentUrl;

    @Column(name = "name")
    private String mName;

    @Column(name = "status")
    private String mStatus;

    @Column(name = "profile_pic")
    private String mProfilePicFilename;

    @Column(name = "bio")
    private String mBiography;

    @Column(name = "md5")
    private String mMd5;

    @Column(name = "language")
    private String mLanguage;

    @SuppressWarnings("unused")
    private long mCurrentXp;

    /**
     * Rebuilds the variable map from the variables table on every call, so values set since the
     * last call are always included.
     */
    public Map<String, Boolean> getWorkingMemory() {
        Map<String, Boolean> workingMemory = new HashMap<>();

        List<PhoneyCharacterVariable> variables = new Select()
                .from(PhoneyCharacterVariable.class)
                .where("phoney_character_id = ?", mCharacterId)
                .execute();

        for (PhoneyCharacterVariable variable : variables) {
            // Only the exact text "true" maps to true; "TRUE", "1" or any other text becomes
            // false, and a later row with the same name overwrites an earlier one.
            boolean value = variable.getValue().equals("true");
            workingMemory.put(variable.getName(), value);
        }

        return workingMemory;
    }

    public PPCharacter() {
        // ActiveAndroid Models *must* have a public no-arg constructor
        super();
    }

    public PPCharacter(String characterId,
                       String initialConversationId,
                       String initialProfilePicFilename,
                       String sku,
                       String gameState,
                       String contentAssetPath,
                       String contentUrl,
                       String name,
                       String status,
                       String profilePicFilename,
                       String biography,
                       String md5,
                       String language) {
        mCharacterId = characterId;
        mInitialConversationId = initialConversationId;
        mInitialProfilePicFilename = initialProfilePicFilename;
        mSku = sku;
        mGameState = gameState;
        mContentAssetPath = contentAssetPath;
        mContentUrl = contentUrl;
        mName = name;
        mStatus = status;
        mProfilePicFilename = profilePicFilename;
        mBiography = biography;
        mMd5 = md5;
        mLanguage = language;
    }

    /**
     * Copies every content field from the change but keeps the character id and does not save; the
     * caller must call save(). The game state is replaced too, so the change's value overrides
     * local progress.
     */
    public void update(CharacterChange change) {
        mInitialConversationId = change.initial_conversation_id;
        mInitialProfilePicFilename = change.initial_profile_pic_filename;
        mSku = change.sku;
        mGameState = change.game_state;
        mContentAssetPath = change.content_asset_path;
        mContentUrl = change.content_url;
        mName = change.name;
        mStatus = change.status;
        mProfilePicFilename = change.profile_pic;
        mBiography = change.bio;
        mMd5 = change.md5;
        mLanguage = change.language;
    }

    /**
     * Resumes or begins this character's conversation and passes at most one Interaction to the
     * visitor; an interaction that is already scheduled is left to fire on its own.
     */
    public void startConversation(IInteractionVisitor<Void> interactionVisitor) {
        Timber.d("Starting a conversation with character %s, GameState is %s", mCharacterId, mGameState);
        Interaction interaction;

        switch (getGameState()) {
            // Falls through to STARTED, so a running trial resumes the same way as a full run.
            case TRIAL_STARTED:
                Timber.d("Resuming a conversation in trial");
            case STARTED:
                Timber.d("Character is started, checking for a pending interaction");

                PendingInteraction pendingInteraction = getNextPendingInteraction();

                // An interaction is already scheduled, so fetching another here would queue a
                // second one.
                if (pendingInteraction != null) {
                    Timber.d("Found a pending interaction %s, no further action required", pendingInteraction.getInteractionId());
                    return;
                }

                Timber.d("No pending interaction found");
                PreviousInteraction lastInteraction = getLastInteraction();

                // Started but with no history: restartConversation resets the state and calls back
                // into this method.
                if (lastInteraction == null) {
                    Timber.w("Character is started, but no pending interaction found and no last interaction found!");
                    restartConversation(interactionVisitor);
                    return;
                }

                Timber.d("Last interaction found is %s", lastInteraction.getInteractionId());

                interaction = getNextInteraction(lastInteraction);

                if (interaction != null) {
                    interaction.accept(interactionVisitor);
                }
                break;
            // Falls through to UNLOCKED; start() on the current state picks the following state,
            // which is saved before the first interaction is fetched.
            case CAN_TRIAL:
                Timber.d("Character can be trialed");
            case UNLOCKED:
                Timber.d("Character is not started, starting now");
                mGameState = getGameState().start().toString();
                save();

                // A null previous interaction asks for the first interaction of the initial
                // conversation.
                interaction = getNextInteraction(null);

                if (interaction != null) {
                    interaction.accept(interactionVisitor);
                }
                break;
            case FINISHED:
                Timber.d("Character is already finished, game over!");
                return;
            case LOCKED:
                throw new UnsupportedOperationException("Attempt to start a conversation with a locked character!");
            case TRIAL_FINISHED:
                Timber.d("Trial has finished, not starting conversation");
                return;
            // Reached by states without a case, such as HIDDEN; an unknown string already fails
            // inside GameState.valueOf.
            default:
                throw new IllegalStateException(String.format("Unknown character state: %s!", mGameState));
        }
    }

    /**
     * The state from restart() is persisted by the save() inside setProfilePicFilename, which runs
     * before the conversation starts again.
     */
    public void restartConversation(IInteractionVisitor<Void> interactionVisitor) {
        Timber.d("Restarting conversation for character %s", getCharacterId());
        mGameState = getGameState().restart().toString();
        setProfilePicFilename(mInitialProfilePicFilename);
        startConversation(interactionVisitor);
    }

    private GameState getGameState() {
        return GameState.valueOf(mGameState);
    }

    /**
     * Finds the interaction after previousInteraction and moves to the next conversation when the
     * current one is exhausted. It returns null, after finishing the character, when content runs
     * out or when a trial would leave its initial conversation.
     */
    public Interaction getNextInteraction(Interaction previousInteraction) {
        Timber.d("Getting next interaction for character ID %s", mCharacterId);
        Conversation conversation;

        if (previousInteraction == null) {
            Timber.d("Previous interaction given is null");
            conversation = Conversation.getById(mCharacterId, mInitialConversationId);
            // Starting fresh resets the in-memory XP to the initial conversation's requirement.
            mCurrentXp = conversation.getXpRequirement();
        } else {
            conversation = Conversation.getById(mCharacterId, previousInteraction.getConversationId());
        }
        Timber.d("Currently at conversation %s", conversation.getConversationId());

        Map<String, Boolean> workingMemory = getWorkingMemory();
        Interaction nextInteraction = conversation.getNextInteraction(workingMemory, previousInteraction);
        if (nextInteraction == null) {
            Timber.d("Next interaction null, moving to next conversation");
            // Leaving a conversation unlocks the character it names, if any; only hidden, locked
            // or trialable characters change.
            unlockAnotherCharacter(conversation.getUnlockAfter());
            conversation = conversation.getNextConversation();

            if (conversation == null) {
                Timber.d("Next conversation null, this PPCharacter is finished!");
                finishConversation();
                return null;
            } else {
                mCurrentXp = conversation.getXpRequirement();
            }

            Timber.d("Next conversation is %s", conversation.getConversationId());

            nextInteraction = conversation.getNextInteraction(workingMemory, previousInteraction);
        }

        // Only reached when the lookup in the next conversation also returned null.
        if (nextInteraction == null) {
            Timber.d("Next conversation not null, but no nextInteraction found");
            Timber.d("This PPCharacter is finished!");
            finishConversation();
            return null;
        }

        Timber.d("Next interaction is %s", nextInteraction.getInteractionId());

        Timber.d("Checking if this is a trial: %b", inTrial());
        Timber.d("Next conversationId is %s", nextInteraction.getConversationId());
        // A trial is confined to the initial conversation: with initial id c1 and a next
        // interaction in c2, the character is finished and null is returned. inTrial is also true
        // for TRIAL_FINISHED.
        if (inTrial() && !mInitialConversationId.equals(nextInteraction.getConversationId())) {
            Timber.d("In trial, stopping conversation.");
            finishConversation();
            return null;
        }

        return nextInteraction;
    }

    /**
     * Returns -1 when no history row exists; otherwise the received_at of the newest row.
     */
    public long getLastInteractionMillis() {
        PreviousInteraction lastInteraction = getLastInteraction();
        if (lastInteraction == null) {
            return -1;
        } else {
            return lastInteraction.getReceivedAt();
        }
    }

    /**
     * Returns -1 when nothing is scheduled; otherwise the fire time of whichever pending row the
     * query returns, because no ordering is applied.
     */
    public long getNextInteractionMillis() {
        PendingInteraction nextInteraction = getNextPendingInteraction();
        if (nextInteraction == null) {
            return -1;
        } else {
            return nextInteraction.getFireAt();
        }
    }

    public void purchase() {
        mGameState = getGameState().purchase().toString();
        save();
    }

    /**
     * Sets UNLOCKED whatever the current state is; callers filter the states beforehand.
     */
    private void unlock() {
        mGameState = GameState.UNLOCKED.toString();
        save();
    }

    private void finishConversation() {
        mGameState = getGameState().finish().toString();
        save();
    }

    public boolean isLocked() {
        return GameState.LOCKED == getGameState();
    }

    public boolean isUnlocked() {
        return GameState.UNLOCKED == getGameState();
    }

    public boolean isStarted() {
        return GameState.STARTED == getGameState();
    }

    public boolean isFinished() {
        return GameState.FINISHED == getGameState();
    }

    public boolean isHidden() {
        return GameState.HIDDEN == getGameState();
    }

    public boolean isTrialable() {
        return GameState.CAN_TRIAL == getGameState();
    }

    public boolean trialStarted() {
        return GameState.TRIAL_STARTED == getGameState();
    }

    public boolean trialFinished() {
        return GameState.TRIAL_FINISHED == getGameState();
    }

    /**
     * Covers both trial states, so getNextInteraction's trial limit still applies after the trial
     * has finished.
     */
    public boolean inTrial() {
        return GameState.TRIAL_STARTED == getGameState() || GameState.TRIAL_FINISHED == getGameState();
    }

    public boolean isPurchasable() {
        return GameState.LOCKED == getGameState()
                || GameState.CAN_TRIAL == getGameState()
                || GameState.TRIAL_STARTED == getGameState()
                || GameState.TRIAL_FINISHED == getGameState();
    }

    public String getCharacterId() {
        return mCharacterId;
    }

    public String getName() {
        return mName;
    }

    public String getBiography() {
        return mBiography;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getMd5() {
        return mMd5;
    }

    public String getSku() {
        return mSku;
    }

    public String getProfilePicFilename() {
        return mProfilePicFilename;
    }

    private String getInitialProfilePicFilename() {
        return mInitialProfilePicFilename;
    }

    public String getContentAssetPath() {
        return mContentAssetPath;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    /**
     * True when the content URL is null or empty.
     */
    public boolean isBundled() {
        return TextUtils.isEmpty(getContentUrl());
    }

    /**
     * save() writes every column of the row, so these setters also persist any unsaved change to
     * other fields, such as mGameState.
     */
    public void setProfilePicFilename(String profilePicFilename) {
        mProfilePicFilename = profilePicFilename;
        save();
    }

    public void setName(String name) {
        mName = name;
        save();
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
        save();
    }

    /**
     * Replaces the sku only while it is the empty string; once set, the sku is never overwritten.
     */
    public void setSku(String sku) {
        if (mSku.equals("")) {
            mSku = sku;
            save();
        }
    }

    @Override
    public String toString() {
        return String.format("[PPCharacter id=%s name=%s status=%s profilePicFilename=%s gameState=%s]",
                getCharacterId(), getName(), getStatus(), getProfilePicFilename(), mGameState);
    }

    /**
     * Returns null when no row has this id; if several share it, one of them is returned.
     */
    public static PPCharacter getCharacter(String characterId) {
        return new Select()
                .from(PPCharacter.class)
                .where("phoney_character_id = ?", characterId)
                .executeSingle();
    }

    /**
     * Unlocks every character whose sku is in skus and whose state is CAN_TRIAL, HIDDEN or LOCKED;
     * started or finished characters are untouched.
     */
    public static void unlockCharacters(Collection<String> skus) {
        Timber.d("Unlocking %d characters", skus.size());

        // Builds one placeholder per sku: for example, 3 skus give "sku IN (?,?,?)".
        StringBuilder whereString = new StringBuilder("sku IN (?");

        for (int i = 1; i < skus.size(); i++) {
            whereString.append(",?");
        }
        whereString.append(")");
        whereString.append(" AND game_state IN (?,?,?)");
        // The three state names are appended to skus itself, so toArray lists the sku values first
        // and the states last, which matches the placeholder order. The caller's collection
        // therefore changes and must support add.
        skus.add(GameState.CAN_TRIAL.toString());
        skus.add(GameState.HIDDEN.toString());
        skus.add(GameState.LOCKED.toString());

        List<PPCharacter> characters = new Select()
                .from(PPCharacter.class)
                .where(whereString.toString(), skus.toArray())
                .execute();

        for (PPCharacter character : characters) {
            Timber.d("Unlocking %s", character.getName());
            character.unlock();
        }
    }

    /**
     * Returns the non-hidden characters, reduced by languageFallback to one language per sku.
     */
    public static List<PPCharacter> getAll() {
        List<PPCharacter> all = new Select()
                .from(PPCharacter.class)
                .where("game_state NOT IN (?)", GameState.HIDDEN)
                .execute();
        return languageFallback(all);
    }

    /**
     * Returns only the states whose conversation can be opened, filtered by language.
     */
    public static List<PPCharacter> getAvailable() {
        List<PPCharacter> availablePPCharacters = new Select()
                .from(PPCharacter.class)
                .where("game_state IN (?, ?, ?, ?, ?)",
                        GameState.UNLOCKED,
                        GameState.STARTED,
                        GameState.FINISHED,
                        GameState.TRIAL_STARTED,
                        GameState.TRIAL_FINISHED)
                .execute();
        return languageFallback(availablePPCharacters);
    }

    /**
     * Keeps rows in the user's language first, then English rows for skus without such a match.
     * Characters in any other language are dropped. For example, with user language fr and rows
     * A/fr, A/en, B/en, C/de, the result is [A/fr, B/en].
     */
    private static List<PPCharacter> languageFallback(List<PPCharacter> preFallback) {
        String preferredLanguage = Util.INSTANCE.getUserLanguage();
        Set<String> addedCharacters = new HashSet<>();
        List<PPCharacter> postFallback = new ArrayList<>();

        for (PPCharacter unlockedPPCharacter : preFallback) {
            if (unlockedPPCharacter.getLanguage().equals(preferredLanguage)) {
                postFallback.add(unlockedPPCharacter);
                addedCharacters.add(unlockedPPCharacter.getSku());
            }
        }

        // This pass runs after every preferred match is recorded, so a sku's English row is
        // skipped wherever its preferred row sits in the list.
        for (PPCharacter unlockedPPCharacter : preFallback) {
            if (!addedCharacters.contains(unlockedPPCharacter.getSku()) && unlockedPPCharacter.getLanguage().equals("en")) {
                postFallback.add(unlockedPPCharacter);
            }
        }

        return postFallback;
    }

    /**
     * Picks the newest history row by received_at and converts it; returns null when the character
     * has none.
     */
    public PreviousInteraction getLastInteraction() {
        PreviousInteractionFactory factory = new Select()
                .from(PreviousInteractionFactory.class)
                .where("phoney_character_id = ?", mCharacterId)
                .orderBy("received_at desc")
                .executeSingle();

        if (factory == null) {
            return null;
        }

        return factory.createPreviousInteraction();
    }

    /**
     * Picks any one pending row of this character, with no ordering; returns null when none is
     * scheduled.
     */
    private PendingInteraction getNextPendingInteraction() {
        PendingInteractionFactory factory = new Select()
                .from(PendingInteractionFactory.class)
                .where("phoney_character_id = ?", mCharacterId)
                .executeSingle();

        if (factory == null) {
            return null;
        }

        return factory.createPendingInteraction();
    }

    /**
     * Loads every history row of the character just to count them.
     */
    public int getMessageCount() {
        return new Select()
                .from(PreviousInteractionFactory.class)
                .where("phoney_character_id = ?", getCharacterId())
                .execute()
                .size();
    }

    /**
     * was_read is stored as 0 or 1, so 0 selects the unread rows.
     */
    public int getUnreadMessagesCount() {
        return new Select()
                .from(PreviousInteractionFactory.class)
                .where("phoney_character_id = ? AND was_read = 0", getCharacterId())
                .execute()
                .size();
    }

    /**
     * A null id, an unknown character or one that is not hidden, locked or trialable is ignored
     * silently, so a started or finished character keeps its progress.
     */
    private void unlockAnotherCharacter(String characterId) {
        if (characterId == null) {
            return;
        }

        PPCharacter character = PPCharacter.getCharacter(characterId);

        if (character == null || !(character.isHidden() || character.isLocked() || character.isTrialable())) {

            return;
        }

        character.unlock();
    }

    /**
     * Builds the remote asset address from the sku and the path exactly as given.
     */
    public String createAssetUrl(String assetPath) {
        return String.format("http://assets.studio.example/%s/%s", getSku(), assetPath);
    }

    /**
     * Changes only the in-memory value; nothing is saved.
     */
    public void subtractXp(long xp) {
        mCurrentXp -= xp;
    }

     /**
      * Uses the Model id, which is only assigned once the row has been saved.
      */
     public Uri getUri() {
         return ContentProvider.createUri(PPCharacter.class, getId());
     }

     /**
      * A null id gives the URI for the whole table rather than for one row.
      */
     public static Uri getContentUri() {
         return ContentProvider.createUri(PPCharacter.class, null);
     }
}

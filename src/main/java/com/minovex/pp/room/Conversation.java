/*
 * Maps one row of the conversations table and routes its persistence through the singleton
 * database's conversation DAO, while getNextInteraction walks a conversation's interaction graph
 * one step at a time. A caller starts with a null previous interaction to get the initial one,
 * then feeds each returned interaction back in. Branching interactions pick their successor from
 * the character's boolean or integer memory, and all other interactions supply their own
 * successor.
 */
package com.minovex.pp.room;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.minovex.pp.character.BranchOnInteger;
import com.minovex.pp.character.IfBool;
import com.minovex.pp.character.Interaction;
import com.minovex.pp.util.BooleanPredicateProcessor;

import java.util.List;
import java.util.Map;

@Entity(tableName = "conversations")
public class Conversation {
	/**
	 * Left null before insert so the autoGenerate key is assigned by the database; update then
	 * matches on it.
	 */
	@PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") public Long id;
	public String phoney_character_id;
	public String conversation_id;
	public String initial_interaction_id;
	public String next_conversation_id;
	public Integer xp_requirement;
	public String unlock_after;

	/**
	 * Returns every conversation of the character. The list is empty when none match.
	 */
	public static List<Conversation> getByCharacterId(String phoneyCharacterId) {
		return GirlfriendPlusDatabase.getInstance().conversationDao().getConversations(phoneyCharacterId);
	}

	@Nullable
	public static Conversation getById(String phoneyCharacterId, String conversationId) {
		return GirlfriendPlusDatabase.getInstance().conversationDao().getConversation(phoneyCharacterId, conversationId);
	}

	// Returns next interaction or null if none
	public @Nullable Interaction getNextInteraction(PhoneyCharacter phoneyCharacter, Interaction prevInteraction) {
		if(prevInteraction == null) {
			// It's the beginning of the conversation; use initial interaction id
			return InteractionFactory.getWithInteractionId(phoney_character_id, initial_interaction_id);
		} else if(prevInteraction instanceof IfBool) {
			IfBool ifBool = (IfBool) prevInteraction;
			// A name absent from boolean memory yields null, which the check below treats as
			// false, so the false branch is taken.
			Boolean boolValue = phoneyCharacter.getBooleanMemory().get(ifBool.getName());
			String nextInteractionId = boolValue != null && boolValue ? ifBool.getTrueInteractionId() : ifBool.getFalseInteractionId();
			return InteractionFactory.getWithInteractionId(phoney_character_id, nextInteractionId);
		} else if(prevInteraction instanceof BranchOnInteger) {
			BranchOnInteger branchOnInteger = (BranchOnInteger) prevInteraction;
			Map<String, Integer> memory = phoneyCharacter.getIntegerMemory();
			BooleanPredicateProcessor processor = new BooleanPredicateProcessor();
			// The predicate is evaluated against the character's integer memory; a true result
			// selects getTrueInteractionId and anything else the false id.
			boolean result = processor.processPredicate(branchOnInteger.getPredicate(), memory);
			String nextInteractionId = result ? branchOnInteger.getTrueInteractionId() : branchOnInteger.getFalseInteractionId();
			return InteractionFactory.getWithInteractionId(phoney_character_id, nextInteractionId);
		}

		return prevInteraction.getNextInteraction();
	}

	public @Nullable Conversation getNextConversation()
	{
		return null;
	}

	public String getUnlockAfter() {
		return unlock_after;
	}

	/**
	 * Writes through update keyed on id, so it affects no row for a conversation whose id is null
	 * or was never inserted.
	 */
	public void save() {
		GirlfriendPlusDatabase.getInstance().conversationDao().update(this);
	}

	public void create() {
		GirlfriendPlusDatabase.getInstance().conversationDao().create(this);
	}
}

/*
 * Gives a character's conversation screen three observable queries, all keyed by the same
 * character id: stored interaction history, the character record and pending interactions. Nothing
 * is cached in the view model. Every call fetches the database singleton again and goes straight
 * to the matching DAO.
 */
package com.minovex.pp.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.PendingInteractionFactory;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.room.PreviousInteractionFactory;

import java.util.List;

public class ConversationViewModel extends ViewModel {
  /**
   * The id is passed through unchanged, so callers observing several of these queries must use the
   * same id to see one character.
   */
  public LiveData<List<PreviousInteractionFactory>> getInteractionHistory(String phoney_character_id) {
    return GirlfriendPlusDatabase.getInstance().interactionHistoryDao().getInteractionHistory(phoney_character_id);
  }

  public LiveData<PhoneyCharacter> getCharacter(String phoney_character_id) {
    return GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getLiveCharacter(phoney_character_id);
  }

  public LiveData<List<PendingInteractionFactory>> getPendingInteractions(String phoney_character_id) {
    return
        GirlfriendPlusDatabase
            .getInstance()
            .pendingInteractionDao()
            .getLivePendingInteractions(phoney_character_id);
  }
}

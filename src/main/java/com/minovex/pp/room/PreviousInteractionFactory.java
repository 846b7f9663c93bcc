/*
 * Maps one row of the interaction_history Room table to and from the app's interaction objects.
 * The ten-argument constructor stores each enum as its name string and the read flag as 1 or 0.
 * createPreviousInteraction turns only the sender back into an enum; content type and NPC type
 * pass on as the stored strings. The static helpers fetch or delete one character's rows through
 * the DAO on the database singleton.
 */
package com.minovex.pp.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.minovex.pp.character.Interaction;
import com.minovex.pp.character.NpcInteraction;
import com.minovex.pp.character.PreviousInteraction;

import java.util.List;

@Entity(tableName = "interaction_history")
public class PreviousInteractionFactory  {
  /**
   * Never set by either constructor, so it stays null on insert and Room assigns the generated row
   * id.
   */
  @PrimaryKey(autoGenerate = true) public Long id;
  @ColumnInfo public String sender;
  @ColumnInfo public String content;
  @ColumnInfo public String content_type;
  @ColumnInfo public String phoney_character_id;
  @ColumnInfo public String conversation_id;
  @ColumnInfo public String interaction_id;
  @ColumnInfo public Long received_at;
  @ColumnInfo public Integer was_read;
  @ColumnInfo public String profile_pic_filename;
  @ColumnInfo public String npc_interaction_type;

  /**
   * Room can build rows through this constructor and then fill the public fields.
   */
  public PreviousInteractionFactory() {}

  public PreviousInteractionFactory(String phoneyCharacterId, String conversationId, String interactionId,
      Interaction.Sender sender, String content, Interaction.ContentType contentType,
      NpcInteraction.NpcInteractionType npcInteractionType,
      long receivedAt, boolean wasRead, String profile_pic_filename) {
    this.phoney_character_id = phoneyCharacterId;
    this.conversation_id = conversationId;
    this.interaction_id = interactionId;
    this.sender = sender.name();
    this.content = content;
    this.content_type = contentType.name();
    this.received_at = receivedAt;
    this.was_read = wasRead ? 1 : 0;
    this.profile_pic_filename = profile_pic_filename;
    // A null NPC type leaves its column null; sender and contentType are dereferenced
    // unconditionally, so they must not be null.
    if (npcInteractionType != null) {
      this.npc_interaction_type = npcInteractionType.name();
    }
  }

  public PreviousInteraction createPreviousInteraction() {
    // Sender.valueOf throws IllegalArgumentException if the stored sender string is not the name
    // of a Sender constant.
    return new PreviousInteraction(phoney_character_id, conversation_id, interaction_id,
        Interaction.Sender.valueOf(sender), content, content_type, npc_interaction_type,
        received_at, profile_pic_filename);
  }

  public static List<PreviousInteractionFactory> getAll(String characterId) {
    return GirlfriendPlusDatabase.getInstance().interactionHistoryDao().getAll(characterId);
  }

  public static void removeConversationHistory(String characterId) {
    GirlfriendPlusDatabase.getInstance().interactionHistoryDao().removeHistory(characterId);
  }
}

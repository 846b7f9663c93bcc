/*
 * Converts NPC script interactions into PreviousInteractionFactory records that describe them as
 * NPC interactions already shown in a conversation. The visit overload is picked by the
 * interaction's own type. An NpcMessage then dispatches a second time on its media content to pick
 * a ContentType, while an UpdateStatus is always recorded as TEXT. Both paths end in
 * createPreviousInteraction, which stamps the record with the current time and the picture of the
 * character given at construction. Every other interaction kind yields null, so callers must check
 * the result.
 */
package com.minovex.pp.game;

import com.minovex.pp.character.AudioContent;
import com.minovex.pp.character.BranchOnInteger;
import com.minovex.pp.character.IMediaContentVisitor;
import com.minovex.pp.character.INpcInteractionVisitor;
import com.minovex.pp.character.IfBool;
import com.minovex.pp.character.ImageContent;
import com.minovex.pp.character.IncrementInteger;
import com.minovex.pp.character.Interaction;
import com.minovex.pp.character.NpcInteraction;
import com.minovex.pp.character.NpcMessage;
import com.minovex.pp.character.SetBooleanVariable;
import com.minovex.pp.character.SetIntegerVariable;
import com.minovex.pp.character.TextContent;
import com.minovex.pp.character.UpdateName;
import com.minovex.pp.character.UpdateProfilePic;
import com.minovex.pp.character.UpdateStatus;
import com.minovex.pp.character.VideoContent;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.room.PreviousInteractionFactory;

public class NpcInteractionToPreviousInteraction
  implements INpcInteractionVisitor<PreviousInteractionFactory> {

  /**
   * Held by reference, and its profile_pic is read each time a record is built rather than once in
   * the constructor.
   */
  private PhoneyCharacter phoneyCharacter;

  public NpcInteractionToPreviousInteraction(PhoneyCharacter phoneyCharacter) {
    this.phoneyCharacter = phoneyCharacter;
  }

  @Override
  public PreviousInteractionFactory visit(final NpcMessage interaction) {
    // The anonymous visitor captures the outer interaction, which is why the parameter is final,
    // so every branch can pass its ids. All four branches record MESSAGE and differ only in
    // ContentType.
    return interaction.getMessageContent().accept(new IMediaContentVisitor<PreviousInteractionFactory>(){

      @Override
      public PreviousInteractionFactory visit(TextContent content) {
        return createPreviousInteraction(interaction, NpcInteraction.NpcInteractionType.MESSAGE, content.getContent(), Interaction.ContentType.TEXT);
      }

      @Override
      public PreviousInteractionFactory visit(AudioContent content) {
        return createPreviousInteraction(interaction, NpcInteraction.NpcInteractionType.MESSAGE, content.getContent(), Interaction.ContentType.AUDIO);
      }

      @Override
      public PreviousInteractionFactory visit(ImageContent content) {
        return createPreviousInteraction(interaction, NpcInteraction.NpcInteractionType.MESSAGE, content.getContent(), Interaction.ContentType.IMAGE);
      }

      @Override
      public PreviousInteractionFactory visit(VideoContent content) {
        return createPreviousInteraction(interaction, NpcInteraction.NpcInteractionType.MESSAGE, content.getContent(), Interaction.ContentType.VIDEO);
      }
    });
  }

  @Override
  public PreviousInteractionFactory visit(UpdateStatus interaction) {
    // Status text is stored as TEXT content but tagged UPDATE_STATUS, which keeps it distinct from
    // a chat message with the same text.
    return createPreviousInteraction(interaction, NpcInteraction.NpcInteractionType.UPDATE_STATUS, interaction.getContent(), Interaction.ContentType.TEXT);
  }

  private PreviousInteractionFactory createPreviousInteraction(NpcInteraction interaction,
                                                               NpcInteraction.NpcInteractionType npcInteractionType,
                                                               String content,
                                                               Interaction.ContentType contentType) {
    // Sender is always NPC. The timestamp is the wall-clock milliseconds at conversion, not a time
    // carried by the interaction.
    return new PreviousInteractionFactory(
      interaction.getCharacterId(), interaction.getConversationId(), interaction.getInteractionId(),
      Interaction.Sender.NPC, content, contentType,
      npcInteractionType, System.currentTimeMillis(), false, phoneyCharacter.profile_pic);
  }

  /**
   * This and every visit below return null, because branching, variable, name and picture
   * interactions produce no record here.
   */
  @Override
  public PreviousInteractionFactory visit(BranchOnInteger interaction) {
    return null;
  }

  @Override
  public PreviousInteractionFactory visit(IfBool interaction) {
    return null;
  }

  @Override
  public PreviousInteractionFactory visit(IncrementInteger interaction) {
    return null;
  }

  @Override
  public PreviousInteractionFactory visit(SetBooleanVariable interaction) {
    return null;
  }

  @Override
  public PreviousInteractionFactory visit(SetIntegerVariable interaction) {
    return null;
  }

  @Override
  public PreviousInteractionFactory visit(UpdateName interaction) {
    return null;
  }

  @Override
  public PreviousInteractionFactory visit(UpdateProfilePic interaction) {
    return null;
  }
}

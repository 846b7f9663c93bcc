/*
 * Turns an interaction into the integer view type that InteractionAdapter uses to choose a layout,
 * by nested visitor dispatch. The outer visit separates player messages from NPC interactions. NPC
 * interactions go to an inner visitor, and an NPC message dispatches once more on its media
 * content. Interactions that never become a bubble either throw UnsupportedOperationException or
 * return null.
 */
package com.minovex.pp.ui;

import com.minovex.pp.character.AudioContent;
import com.minovex.pp.character.BranchOnInteger;
import com.minovex.pp.character.IMediaContentVisitor;
import com.minovex.pp.character.INpcInteractionVisitor;
import com.minovex.pp.character.IfBool;
import com.minovex.pp.character.ImageContent;
import com.minovex.pp.character.IncrementInteger;
import com.minovex.pp.character.InteractionVisitor;
import com.minovex.pp.character.NpcInteraction;
import com.minovex.pp.character.NpcMessage;
import com.minovex.pp.character.PlayerMessage;
import com.minovex.pp.character.PlayerMessages;
import com.minovex.pp.character.SetBooleanVariable;
import com.minovex.pp.character.SetIntegerVariable;
import com.minovex.pp.character.TextContent;
import com.minovex.pp.character.UpdateName;
import com.minovex.pp.character.UpdateProfilePic;
import com.minovex.pp.character.UpdateStatus;
import com.minovex.pp.character.VideoContent;

public class InteractionViewTypeVisitor implements InteractionVisitor<Integer> {
  /**
   * These values must stay distinct and must match the cases in
   * InteractionAdapter.onCreateViewHolder, which switches on them directly.
   */
  public static final int INTERACTION_PLAYER_MESSAGE = 1;
  public static final int INTERACTION_NPC_TEXT_MESSAGE = 2;
  public static final int INTERACTION_NPC_AUDIO_MESSAGE = 3;
  public static final int INTERACTION_NPC_PICTURE_MESSAGE = 4;
  public static final int INTERACTION_NPC_UPDATE_PRO_PIC = 5;
  public static final int INTERACTION_NPC_UPDATE_STATUS = 6;
  public static final int INTERACTION_NPC_VIDEO_MESSAGE = 7;

  /**
   * One inner visitor is created per outer instance and reused for every NPC interaction; it has
   * no fields, so reuse carries no state between calls.
   */
  private NpcInteractionViewTypeVisitor mNpcInteractionViewTypeVisitor = new NpcInteractionViewTypeVisitor();

  @Override
  public Integer visit(NpcInteraction interaction) {
    // accept calls back whichever inner visit overload matches the interaction's concrete NPC
    // class.
    return interaction.accept(mNpcInteractionViewTypeVisitor);
  }

  @Override
  public Integer visit(PlayerMessage interaction) {
    return INTERACTION_PLAYER_MESSAGE;
  }

  @Override
  public Integer visit(PlayerMessages playerMessages) {
    throw new UnsupportedOperationException("InteractionRenderer cannot render a PlayerMessages interaction");
  }

  private class NpcInteractionViewTypeVisitor implements INpcInteractionVisitor<Integer> {

    @Override
    public Integer visit(NpcMessage interaction) {
      // A third dispatch on the message's content. A new anonymous visitor is created on each
      // call, and each of the four media kinds maps to exactly one type.
      return interaction.getMessageContent().accept(new IMediaContentVisitor<Integer>() {
        @Override
        public Integer visit(TextContent textContent) {
          return INTERACTION_NPC_TEXT_MESSAGE;
        }

        @Override
        public Integer visit(AudioContent audioContent) {
          return INTERACTION_NPC_AUDIO_MESSAGE;
        }

        @Override
        public Integer visit(ImageContent imageContent) {
          return INTERACTION_NPC_PICTURE_MESSAGE;
        }

        @Override
        public Integer visit(VideoContent videoContent) {
          return INTERACTION_NPC_VIDEO_MESSAGE;
        }
      });
    }

    @Override
    public Integer visit(UpdateProfilePic interaction) {
      return INTERACTION_NPC_UPDATE_PRO_PIC;
    }

    @Override
    public Integer visit(UpdateStatus interaction) {
      return INTERACTION_NPC_UPDATE_STATUS;
    }

    /**
     * Variable, condition and name-change interactions have no bubble, so meeting one in a
     * rendered list makes view-type lookup throw.
     */
    @Override
    public Integer visit(SetBooleanVariable interaction) {
      throw new UnsupportedOperationException("InteractionViewTypeVisitor cannot render an SetBooleanVariable interaction");
    }

    @Override
    public Integer visit(IfBool interaction) {
      throw new UnsupportedOperationException("InteractionViewTypeVisitor cannot render an IfBool interaction");
    }

    @Override
    public Integer visit(UpdateName interaction) {
      throw new UnsupportedOperationException("InteractionViewTypeVisitor cannot render an UpdateName interaction");
    }

    @Override
    public Integer visit(SetIntegerVariable interaction) {
      throw new UnsupportedOperationException("InteractionViewTypeVisitor cannot render an SetIntegerVariable interaction");
    }

    /**
     * Unlike the four above, these two return null instead of throwing, so they yield no view type
     * at all.
     */
    @Override
    public Integer visit(BranchOnInteger interaction) {
      return null;
    }

    @Override
    public Integer visit(IncrementInteger interaction) {
      return null;
    }
  }
}

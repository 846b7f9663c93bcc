package com.minovex.pp.character;

/**
 * Visitor over the media kinds of an NPC message; MediaContent.accept dispatches to it.
 */
public interface IMediaContentVisitor<T> {
    T visit(TextContent content);

    T visit(AudioContent content);

    T visit(ImageContent content);

    T visit(VideoContent content);
}

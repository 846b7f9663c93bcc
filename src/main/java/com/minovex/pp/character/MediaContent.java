package com.minovex.pp.character;

/**
 * Wraps the raw content string of an NPC message. Subclasses are told apart through the visitor.
 */
public abstract class MediaContent {
    private String mContent;

    public MediaContent(String content) {
        mContent = content;
    }
    public String getContent() {
        return mContent;
    }
    /**
     * Template Method so we can switch on derived subclasses.
     */
    public abstract <T> T accept(IMediaContentVisitor<T> visitor);
}

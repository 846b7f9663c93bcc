package com.minovex.pp.character;

/**
 * Text message content; the content string is the message text.
 */
public class TextContent extends MediaContent {
    public TextContent(String content) {
        super(content);
    }

    @Override
    public <T> T accept(IMediaContentVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

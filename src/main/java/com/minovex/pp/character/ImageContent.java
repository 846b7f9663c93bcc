package com.minovex.pp.character;

/**
 * Image message content; the content string is the picture's path.
 */
public class ImageContent extends MediaContent {
    public ImageContent(String content) {
        super(content);
    }

    @Override
    public <T> T accept(IMediaContentVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

package com.minovex.pp.character;

/**
 * Video message content; the content string is the video's path.
 */
public class VideoContent extends MediaContent {
    public VideoContent(String content) {
        super(content);
    }

    @Override
    public <T> T accept(IMediaContentVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

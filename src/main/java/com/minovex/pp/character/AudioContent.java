package com.minovex.pp.character;

/**
 * Audio message content; the content string is the audio file's path.
 */
public class AudioContent extends MediaContent {
    public AudioContent(String content) {
        super(content);
    }

    @Override
    public <T> T accept(IMediaContentVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

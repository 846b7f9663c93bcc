/*
 * Checks the two media players. The video viewer plays the given URL and, once prepared, shows the
 * video in place of the thumbnail and spinner. A voice button animates while its clip plays and
 * shows a still icon when it ends.
 */
package com.minovex.pp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.minovex.pp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Test
    public void videoViewerPlaysTheUrlAndSwapsTheThumbnailWhenPrepared() {
        String url = "https://assets.invalid/clip.mp4";
        VideoViewerActivity activity = Robolectric.buildActivity(VideoViewerActivity.class,
                VideoViewerActivity.createUrlIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
        VideoView video = activity.findViewById(R.id.video);
        assertEquals(url, shadowOf(video).getVideoPath());

        // The prepared callback is invoked directly, with no player passed in.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.thumbnail).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.spinner).getVisibility());
    }

    @Test
    public void voiceMessageAnimatesWhilePlayingAndStopsAtTheEnd() {
        String url = "https://assets.invalid/voice.mp3";
        // Registers the URL with Robolectric's media player shadow as a 1000 ms clip with no
        // preparation delay, so it can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ImageButton button = new ImageButton(RuntimeEnvironment.getApplication());

        new AudioButtonOnClickListener(url).onClick(button);
        // Runs the posted work so playback starts and the animation is running.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((AnimationDrawable) button.getDrawable()).isRunning());

        // Two seconds of looper time passes the 1000 ms duration, so completion fires and the
        // button shows the ic_sound_3 image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.ic_sound_3, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}

/*
 * Click handler that plays one voice-message URL through the shared MediaPlayerManager and
 * animates the clicked ImageButton while it plays. It swaps in the play_sound animation, starts it
 * when the player reports prepared, and on completion stops it and restores the ic_sound_3 icon.
 */
package com.minovex.pp.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.minovex.pp.R;
import com.minovex.pp.util.MediaPlayerManager;

import timber.log.Timber;

public class AudioButtonOnClickListener implements View.OnClickListener {
  private final String url;

  public AudioButtonOnClickListener(String url) {
    this.url = url;
  }

  @Override
  public void onClick(View v) {
    final ImageButton imageButton = (ImageButton) v;
    final MediaPlayerManager manager = MediaPlayerManager.getInstance();
    imageButton.setImageResource(R.drawable.play_sound);
    // The cast is outside the try, so play_sound must be an animation-list drawable or a
    // ClassCastException escapes.
    AnimationDrawable frameAnimation =
        (AnimationDrawable) imageButton.getDrawable();
    try {
      manager.setOnPreparedListener(mediaPlayer -> {
        frameAnimation.start();
      });
      manager.setOnCompletionListener(mediaPlayer -> {
        frameAnimation.stop();
        imageButton.setImageResource(R.drawable.ic_sound_3);
      });
      manager.play(url);
    } catch (Exception e) {
      // The button goes back to ic_sound_3, as after a completed playback.
      Timber.e(e, "Error while attempting to play a voice message url = %s", url);
      imageButton.setImageResource(R.drawable.ic_sound_3);
    }
  }
}

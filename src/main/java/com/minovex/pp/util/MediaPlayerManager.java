/*
 * Process-wide single instance, reached through getInstance, that owns at most one MediaPlayer at
 * a time. play creates the player on first use or resets the current one, sets the source and
 * prepares it asynchronously. This object receives the prepared, completion and error callbacks.
 * It forwards prepared and completion to caller-set listeners, then starts playback or releases
 * the player. Those listeners are called without null checks, so set both before play.
 */
package com.minovex.pp.util;

import android.media.MediaPlayer;

import java.io.IOException;

import timber.log.Timber;

/**
 *  Singleton for playing media files.
 */
public class MediaPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
                                           MediaPlayer.OnErrorListener {
  private static final MediaPlayerManager sSingleton = new MediaPlayerManager();

  private MediaPlayer mMediaPlayer;
  private MediaPlayer.OnPreparedListener mOnPreparedListener;
  private MediaPlayer.OnCompletionListener mOnCompletionListener;

  private MediaPlayerManager() {
  }

  public void play(final String mediaPath) {
    if (mMediaPlayer == null) {
      mMediaPlayer = new MediaPlayer();
      mMediaPlayer.setOnPreparedListener(this);
      mMediaPlayer.setOnCompletionListener(this);
      mMediaPlayer.setOnErrorListener(this);
    } else {
      // reset returns the player to the idle state, stopping any current playback, so
      // setDataSource is allowed again.
      mMediaPlayer.reset();
    }
    try {
      mMediaPlayer.setDataSource(mediaPath);
    } catch (IOException ex) {
      Timber.e(ex, "Unable to play media at path '%s'", mediaPath);
      // Releases the player so the next play starts from a fresh instance.
      stop();
      return;
    }
    mMediaPlayer.prepareAsync();
  }

  public void stop() {
    if (mMediaPlayer != null) {
      mMediaPlayer.reset();
      mMediaPlayer.release();
      // Clearing the field makes the next play construct a new MediaPlayer.
      mMediaPlayer = null;
    }
  }

  public void setOnPreparedListener(final MediaPlayer.OnPreparedListener onPreparedListener) {
    mOnPreparedListener = onPreparedListener;
  }

  @Override
  public void onPrepared(final MediaPlayer mediaPlayer) {
    // The listener runs before start, so it sees the player prepared but not yet playing.
    mOnPreparedListener.onPrepared(mediaPlayer);
    mediaPlayer.start();
  }

  public void setOnCompletionListener(final MediaPlayer.OnCompletionListener onCompletionListener) {
    mOnCompletionListener = onCompletionListener;
  }

  @Override
  public void onCompletion(final MediaPlayer mediaPlayer) {
    mOnCompletionListener.onCompletion(mediaPlayer);
    // Releases the player after each track; the completion listener must not keep using it.
    stop();
  }

  @Override
  public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
    Timber.w("Error detected: what=%d, extra=%d", what, extra);
    stop();
    // Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
    return true;
  }

  public static MediaPlayerManager getInstance() {
    return sSingleton;
  }
}

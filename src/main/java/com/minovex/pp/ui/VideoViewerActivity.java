/*
 * Full-screen video player opened through createUrlIntent. onCreate reads the URL extra and loads
 * a thumbnail through Picasso from the same URL with ".jpg" appended. It then attaches a
 * MediaController and starts the VideoView. When the player reports it is prepared, onPrepared
 * shows the video and hides the thumbnail and spinner.
 */
package com.minovex.pp.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.minovex.pp.R;
import com.squareup.picasso.Picasso;

/**
 * Plays a video from a URL with no title bar, showing a thumbnail until the video is ready.
 */
public class VideoViewerActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener {
  /**
   * Private key, so callers must build the intent with createUrlIntent.
   */
  private static final String EXTRA_VIDEO_URL =
      "com.minovex.pp.ImageViewerActivity.EXTRA_VIDEO_URL";

  private VideoView videoView;
  private ImageView thumbNailView;
  private ProgressBar spinner;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Don't need an action bar.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.video_viewer_activity);

    final Intent intent = getIntent();
    videoView = findViewById(R.id.video);
    thumbNailView = findViewById(R.id.thumbnail);
    spinner = findViewById(R.id.spinner);
    final String videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);
    // For example, ".../clip.mp4" gives ".../clip.mp4.jpg".
    final String thumbnailUrl = videoUrl + ".jpg";
    Picasso.get().load(thumbnailUrl).into(thumbNailView);

    final MediaController controller = new MediaController(this);
    controller.setAnchorView(videoView);
    videoView.setOnPreparedListener(this);
    videoView.setVideoPath(videoUrl);
    videoView.setMediaController(controller);
    // Called before preparation completes; VideoView holds the start until the stream is prepared.
    videoView.start();
  }

  public static Intent createUrlIntent(final Context context, final String videoUrl) {
    final Intent ret = new Intent(context, VideoViewerActivity.class);
    ret.putExtra(EXTRA_VIDEO_URL, videoUrl);
    return ret;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    videoView.setVisibility(View.VISIBLE);
    thumbNailView.setVisibility(View.INVISIBLE);
    spinner.setVisibility(View.INVISIBLE);
  }
}

package com.minovex.pp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.minovex.pp.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the picture at a URL full screen.
 */
public class ImageViewerActivity extends AppCompatActivity {
  /**
   * Private key; build launch intents with createUrlIntent so the extra name always matches.
   */
  private static final String EXTRA_IMAGE_URL =
      "com.minovex.pp.ImageViewerActivity.EXTRA_IMAGE_URL";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Full screen: no action bar and no status bar.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.image_viewer_activity);

    final String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
    final ImageView imageView = findViewById(R.id.image_viewer_image);
    Picasso.get().load(imageUrl).into(imageView);
  }

  public static Intent createUrlIntent(final Context context, final String imageUrl) {
    final Intent ret = new Intent(context, ImageViewerActivity.class);
    ret.putExtra(EXTRA_IMAGE_URL, imageUrl);
    return ret;
  }
}

/*
 * Opens the image viewer on a file URL to a picture written for the test. It checks that the
 * viewer runs full screen without an action bar and shows the loaded bitmap.
 */
package com.minovex.pp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import com.minovex.pp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsThePictureAtTheUrlFullScreen() throws Exception {
        // A local picture: Picasso loads file URLs without the network.
        File png = folder.newFile("picture.png");
        // 40 by 30 pixels, so the width checked at the end identifies this picture.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class,
                ImageViewerActivity.createUrlIntent(RuntimeEnvironment.getApplication(), "file://" + png.getAbsolutePath()))
                .setup().get();
        assertNull(activity.getSupportActionBar());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        ImageView image = activity.findViewById(R.id.image_viewer_image);
        // Polls for up to ten seconds: each pass runs 50 ms of main-looper time so results posted
        // by the loader are delivered, then sleeps 20 ms of real time for work off the main
        // thread.
        long deadline = System.currentTimeMillis() + 10_000;
        while (image.getDrawable() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());
        // The shown bitmap keeps the 40-pixel width of the written picture.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}

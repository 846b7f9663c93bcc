/*
 * Checks that with external storage unmounted the splash screen hands over to the error screen,
 * which then shows the storage error message.
 */
package com.minovex.pp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.minovex.pp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorSplashScreenActivityTest {

    @Test
    public void splashWithoutStorageOpensTheErrorScreen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Only create() is run: the redirect and the finish already happen there, as the next
        // checks show.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).create();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(ErrorSplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Built from the very intent the splash started, so its extras carry over.
        ErrorSplashScreenActivity error = Robolectric.buildActivity(ErrorSplashScreenActivity.class, next).setup().get();
        TextView message = error.findViewById(R.id.error_splash_screen_message);
        assertEquals(error.getString(R.string.error_external_storage), message.getText().toString());
        // isShown also requires every parent to be visible.
        assertTrue(message.isShown());
    }
}

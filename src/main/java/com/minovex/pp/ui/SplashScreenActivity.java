/*
 * Shows a short splash screen, or an error screen if external storage is not mounted. onCreate
 * makes the storage check, then shows the version name from the package info. Each onResume
 * schedules a jump to ConversationListActivity 300 ms later and forwards the character id extra
 * from the launching intent. onPause removes the pending jump, so leaving early cancels it and
 * coming back schedules it again. Back presses are swallowed.
 */
package com.minovex.pp.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.minovex.pp.R;
import com.minovex.pp.util.Globals;

import timber.log.Timber;

/**
 * Creates a brief splash screen before switching to the main app.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds passed to postDelayed.
     */
    private static final int SPLASH_SCREEN_TIMEOUT = 300;

    /**
     * Created with the activity, so it posts to the thread that constructed the activity.
     */
    private final Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Can't do anything if external storage is not available.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            // The error activity replaces this one; finishing here keeps the splash out of the
            // back stack.
            startActivity(new Intent(this, ErrorSplashScreenActivity.class));
            finish();
        } else {
            setContentView(R.layout.splash_screen);

            // Set the version number
            try {
                ((TextView) findViewById(R.id.SplashScreen_VersionNumber))
                        .setText(getString(R.string.version_number_x,
                                getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
            } catch (PackageManager.NameNotFoundException e) {
                Timber.e(e, "Couldn't find the package name. What the fuck...");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent newIntent = new Intent(SplashScreenActivity.this,
                        ConversationListActivity.class);
                final Intent intent = getIntent();
                // May be null if the launching intent had no such extra; it is forwarded unchanged
                // either way.
                String characterId = intent.getStringExtra(Globals.EXTRA_PLUSPLUS_CHARACTER_ID);
                newIntent.putExtra(Globals.EXTRA_PLUSPLUS_CHARACTER_ID,
                        characterId);
                startActivity(newIntent);
                // Finishing removes the splash from the back stack, so back from the conversation
                // list does not return here.
                finish();
            }
        }, SPLASH_SCREEN_TIMEOUT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback and message, including the delayed jump.
        mHandler.removeCallbacksAndMessages(null);
    }

    // This is so the user can't skip this activity by pressing back.
    @Override
    public void onBackPressed() {
    }

}

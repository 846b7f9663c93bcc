package com.minovex.pp.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.minovex.pp.R;

/**
 * Shown instead of the splash screen when external storage is not mounted: the app can't run
 * without it.
 */
public class ErrorSplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_splash_screen);
    }
}

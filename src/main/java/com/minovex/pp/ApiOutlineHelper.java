/*
 * Keeps the Android O (API 26) calls, creating a NotificationChannel and looking up a system
 * service by class, in static methods that callers reach only after their own SDK check.
 * ensureLoaded does nothing.
 */
package com.minovex.pp;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Wraps calls that need API level 26 (Android O).
 */
public final class ApiOutlineHelper {
    @RequiresApi(api = Build.VERSION_CODES.O)
    static public void ensureLoaded() {}

    @RequiresApi(api = Build.VERSION_CODES.O)
    static public NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    static public @Nullable Object getSystemService(PPApplication context, Class service) {
        return context.getSystemService(service);
    }
}

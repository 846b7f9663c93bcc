/*
 * Receives Firebase messaging token refreshes and only logs that one arrived; the token is neither
 * stored nor logged.
 */
package com.minovex.pp;

import com.google.firebase.messaging.FirebaseMessagingService;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Timber.d("onNewToken()");
    }
}

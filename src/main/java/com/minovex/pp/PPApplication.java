/*
 * Application subclass that owns one websocket client as a public field and prepares shared
 * services when the process starts. The socket URL can be overridden by the system property
 * pp.socketUrl and otherwise comes from BuildConfig.SOCKET_URL. Building the socket object does
 * not connect it; connect must be called elsewhere. onCreate then sets up the database, Picasso's
 * image loader, Util and the alarm manager, and registers the notification channel.
 */
package com.minovex.pp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.minovex.pp.game.NpcInteractionAlarmManager;
import com.minovex.pp.game.NpcInteractionNotifier;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.util.UrlSchemeModifier;
import com.minovex.pp.util.Util;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import timber.log.Timber;

@SuppressWarnings("unused")
public class PPApplication extends MultiDexApplication {
    /**
     * Field initialisers run before onCreate, so the websocket object exists before any other
     * setup here.
     */
    public final PlelariousWebSocket socket = new PlelariousWebSocket(
            this,
            System.getProperty("pp.socketUrl", BuildConfig.SOCKET_URL),
            BuildConfig.APP_TYPE);

    @Override
    public void onCreate() {
        super.onCreate();

        GirlfriendPlusDatabase.Initialise(this);

        configurePicasso();
        Util.INSTANCE.initialize(this);

        // The returned instance is discarded; the call is made only so the instance gets created
        // at startup.
        NpcInteractionAlarmManager.getOrCreateInstance(this);

        createNotificationChannel();
    }

    /**
     * Make Picasso load images through an OkHttp client that rewrites URL schemes.
     */
    private void configurePicasso() {
        // Picasso.setSingletonInstance throws IllegalStateException if a singleton already exists.
        // Catching it lets startup carry on with the existing instance.
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new UrlSchemeModifier())
                    .build();

            Picasso picasso = new Picasso.Builder(this)
                    .downloader(new OkHttp3Downloader(client))
                    .build();

            Picasso.setSingletonInstance(picasso);
        }
        catch(IllegalStateException e)
        {
            Timber.e(e, "Configuring Picasso singleton failed.");
        }
    }

    /**
     * Create the NotificationChannel, but only on API 26+ because
     * the NotificationChannel class is new and not in the support library
     */
    private void createNotificationChannel() {
        // Runtime guard: every ApiOutlineHelper call below is reached only on API 26 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiOutlineHelper.ensureLoaded();
            final String name = "Conversation Notifications";
            final String description = "Notifications for messages you receive";
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel ID is shared with NpcInteractionNotifier, so its notifications post to
            // this channel.
            final NotificationChannel channel = ApiOutlineHelper.createChannel(NpcInteractionNotifier.CHANNEL_ID, name, importance);
            channel.setDescription(description);

            final NotificationManager notificationManager = (NotificationManager) ApiOutlineHelper.getSystemService(this, NotificationManager.class);
            // Creating a channel whose ID already exists does not add a second one, so this can
            // run on every start.
            notificationManager.createNotificationChannel(channel);
        }
    }
}

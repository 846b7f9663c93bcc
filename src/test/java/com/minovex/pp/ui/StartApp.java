package com.minovex.pp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.pp.storyserver.StoryServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The start command (see README.md): Robolectric hosts the app. This does the host's part and no more:
 * it starts the story-server stand-in on 127.0.0.1 and points the app's socket at it (unless pp.socketUrl
 * already names a server), lets Robolectric
 * create PPApplication from the manifest, launches the manifest's launcher activity, runs the main looper
 * and starts the activities the app asks for until the conversation list shows, then prints the list's
 * rows and writes a screenshot of that screen. It taps nothing.
 * Its name matches none of surefire's patterns, so only {@code mvn test -Dtest=StartApp} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void startStoryServer() throws IOException {
        if (System.getProperty("pp.socketUrl") == null) {
            System.setProperty("pp.socketUrl", new StoryServer().start());
        }
    }

    @Test
    public void start() throws Exception {
        // A device whose external storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Activity activity = launch(Class.forName(found.get(0).activityInfo.name), launcher);

        long deadline = System.currentTimeMillis() + 20_000;
        int shown = -1;
        long stableSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                activity = launch(Class.forName(next.getComponent().getClassName()), next);
            }
            RecyclerView list = activity instanceof ConversationListActivity ? findList(activity.getWindow().getDecorView()) : null;
            int count = list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            if (count != shown) {
                shown = count;
                stableSince = System.currentTimeMillis();
            } else if (count > 0 && System.currentTimeMillis() - stableSince > 2_000) {
                break;
            }
            Thread.sleep(50);
        }

        View decor = activity.getWindow().getDecorView();
        RecyclerView list = findList(decor);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            ConversationViewHolder row = (ConversationViewHolder) list.findViewHolderForAdapterPosition(i);
            System.out.println(row == null ? "(row " + i + " off screen)"
                    : row.name.getText() + " | " + row.lastMessage.getText());
        }

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/conversation-list.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Class<?> type, Intent intent) {
        return Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Builds a version 5 database on the device from the shipped asset file, then checks that
 * initialising the app database upgrades it to version 6 through the SQL migrations in the assets
 * and that a migration asset that can't be read makes the upgrade fail.
 */
package com.minovex.pp.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.minovex.pp.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ContentDatabaseUpgradeTest {
    /** A version 5 database on the device is upgraded through the migrations in the assets. */
    @Test
    public void initialiseMigratesAnOlderDatabaseThroughTheAssetMigrations() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The open singleton is closed first, so its file can be deleted and replaced.
        GirlfriendPlusDatabase.getInstance().close();
        File file = context.getDatabasePath("evo_gfpp.db");
        // deleteDatabase also removes the journal files, so no stale state is left next to the
        // copied file.
        context.deleteDatabase("evo_gfpp.db");
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("databases/evo_gfpp.db");
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Dropping config and marking the file as version 5 makes the migration to 6 the only way
        // the config table can come back.
        old.execSQL("DROP TABLE config");
        old.setVersion(5);
        old.close();

        GirlfriendPlusDatabase.Initialise(context);
        GirlfriendPlusDatabase db = GirlfriendPlusDatabase.getInstance();

        // After the migration the file reads version 6, and config exists but holds no row.
        assertEquals(6, db.getOpenHelper().getReadableDatabase().getVersion());
        assertNull(db.configDao().get());
        // The content copied from the asset still offers its three characters after the upgrade.
        assertEquals(3, PhoneyCharacter.getAvailable().size());
        // A migration whose asset can't be read fails the upgrade instead of skipping it.
        assertThrows(RuntimeException.class, () -> Util.INSTANCE.runMigration(db.getOpenHelper().getWritableDatabase(), "4.sql"));
    }
}

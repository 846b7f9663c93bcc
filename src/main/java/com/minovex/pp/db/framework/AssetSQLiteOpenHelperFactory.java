package com.minovex.pp.db.framework;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database through the framework SQLite helper. When the database file does not exist
 * yet, it is first copied from the app's assets, from "databases/" plus the name Room is given.
 */
public class AssetSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private static final String ASSET_FOLDER = "databases/";

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        copyFromAssetsIfMissing(configuration.context, configuration.name);
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }

    private static void copyFromAssetsIfMissing(Context context, String name) {
        final File database = context.getDatabasePath(name);
        if (database.exists()) {
            return;
        }
        database.getParentFile().mkdirs();
        // Copied to a temporary file first, so a failed copy never leaves a partial database.
        final File temporary = new File(database.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(ASSET_FOLDER + name);
             OutputStream out = new FileOutputStream(temporary)) {
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            temporary.delete();
            throw new RuntimeException("Failed to copy the database " + name + " from the assets.", e);
        }
        if (!temporary.renameTo(database)) {
            throw new RuntimeException("Failed to move the copied database " + name + " into place.");
        }
    }
}

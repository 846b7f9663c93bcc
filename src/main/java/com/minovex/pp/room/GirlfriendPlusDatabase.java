/*
 * Builds the Room database singleton over evo_gfpp.db, opened through an asset-backed helper
 * factory, and exposes its DAOs. Initialise must run before getInstance. It registers a fixed
 * migration from version 1 to 2, plus one migration for each file in the assets "migrations"
 * folder, each of which hands its file name to Util.
 */
package com.minovex.pp.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.minovex.pp.db.framework.AssetSQLiteOpenHelperFactory;
import com.minovex.pp.util.Util;

import java.io.IOException;

import timber.log.Timber;

public abstract class GirlfriendPlusDatabase extends RoomDatabase
{
    //region Singleton

    private static GirlfriendPlusDatabase INSTANCE;

    /**
     * Returns null until Initialise has run.
     */
    public static GirlfriendPlusDatabase getInstance()
    {
        return INSTANCE;
    }

    /**
     * Every call builds a new database and replaces INSTANCE. Main-thread queries are allowed, so
     * DAO calls need no background thread.
     */
    public static void Initialise(Context context)
    {
        // Define the migration for the old android_metadata table (from version 1 to 2)
        Migration migrationV1ToV2 = new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Remove the old android_metadata table
                database.execSQL("DROP TABLE IF EXISTS android_metadata;");
            }
        };

        RoomDatabase.Builder<GirlfriendPlusDatabase> builder =
            Room.databaseBuilder(context, GirlfriendPlusDatabase.class, "evo_gfpp.db")
                .allowMainThreadQueries()
                .addMigrations(migrationV1ToV2)
                .openHelperFactory(new AssetSQLiteOpenHelperFactory());

        try
        {
            // If listing fails, the error is only logged and the database is still built without
            // the asset migrations. A misnamed file instead throws out of this method before build
            // runs.
            String[] files = context.getAssets().list("migrations");

            for (String file : files)
            {
                builder.addMigrations(createMigration(file));
            }
        }
        catch (IOException e)
        {
            Timber.e(e, "Failed to list migrations.");
        }

        INSTANCE = builder.build();
    }

    // Each asset named "<version>.sql" migrates the database from that version to the next one
    private static Migration createMigration(String fileName)
    {
        String lowerFilename = fileName.toLowerCase();

        if (!lowerFilename.endsWith(".sql"))
            throw new RuntimeException("Expected file to end with .sql but it did not. lowerFilename = " + lowerFilename);

        // For example, "3.SQL" becomes "3.sql", then "3", giving a migration from 3 to 4. A name
        // that is not a whole number throws NumberFormatException.
        int version = Integer.parseInt(lowerFilename.replace(".sql", ""));

        return new Migration(version, version + 1)
        {
            @Override
            public void migrate(SupportSQLiteDatabase database)
            {
                // runMigration receives the lowercased name, not the asset's original spelling.
                Util.INSTANCE.runMigration(database, lowerFilename);
            }
        };
    }

    //endregion Singleton

    public abstract ConfigDao configDao();
    public abstract InteractionDao interactionDao();
    public abstract GiftDao giftDao();
    public abstract PendingInteractionDao pendingInteractionDao();
    public abstract InteractionHistoryDao interactionHistoryDao();
    public abstract PhoneyCharacterDao phoneyCharacterDao();
    public abstract PhoneyCharacterVariableDao phoneyCharacterVariableDao();
    public abstract ConversationDao conversationDao();

}

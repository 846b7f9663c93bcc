/*
 * Holds a single app-wide instance that, once initialize gives it a Context, reads SQL migration
 * scripts from the app assets, builds content URIs from the package name, and fills game text with
 * the player's name and stored integer values. The player-name and bubble-width calls pass
 * straight through to GameConfiguration, which initialize also sets up. runMigration and createUri
 * read the stored Context, so initialize must run first. getUserLanguage maps the device language
 * onto a fixed set of codes and falls back to English.
 */
package com.minovex.pp.util;

import android.content.Context;
import android.net.Uri;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import timber.log.Timber;

public enum Util {
    INSTANCE;
    private static final String DEFAULT_USER_LANGUAGE = Locale.ENGLISH.getLanguage();
    /**
     * Null until initialize sets it.
     */
    private Context mContext;

    public void runMigration(SupportSQLiteDatabase db, String filename) {
        StringBuilder sb = new StringBuilder();
        // The file name is lower-cased and looked up under the migrations folder of the assets, so
        // "V2.sql" opens "migrations/v2.sql".
        try (BufferedReader br = new BufferedReader(new InputStreamReader(mContext.getAssets().open("migrations/" + filename.toLowerCase()), "UTF-8"))) {
            for (String line; (line = br.readLine()) != null;) {
                sb.append(line).append("\n");
            }
            String consolidated = sb.toString();
            // The whole script, with its lines joined by newlines, goes to a single execSQL call.
            db.execSQL(consolidated);
        } catch (IOException e) {
            Timber.e(e, "Failed to run migration");
            // The read failure is rethrown unchecked, so the caller's migration stops instead of
            // carrying on.
            throw new RuntimeException("Failed to run migration " + filename, e);
        }
    }

    public void initialize(Context context) {
        this.mContext = context;
        // GameConfiguration gets the same Context before any of the pass-through methods below are
        // used.
        GameConfiguration.INSTANCE.initialize(this.mContext);
    }

    public boolean isPlayerNameSet() {
        return GameConfiguration.INSTANCE.isPlayerNameSet();
    }

    public void setPlayerName(String playerName) {
        GameConfiguration.INSTANCE.setPlayerName(playerName);
    }

    public String replacePlayerName(String input) {
        // quoteReplacement makes any $ or \ in the player's name appear literally instead of being
        // read as a group reference.
        return Globals.PLAYER_NAME_PATTERN.matcher(input).replaceAll(Matcher.quoteReplacement(GameConfiguration.INSTANCE.getPlayerName()));
    }

    public String getUserLanguage() {
        String language = Util.DEFAULT_USER_LANGUAGE;
        String userLangGerman = Locale.GERMAN.getLanguage();
        String userLangSpanish = "es";
        String userLangKorean = Locale.KOREAN.getLanguage();
        String userLangFrench = Locale.FRENCH.getLanguage();
        String userLangPortuguese = "pt";
        String userLangIndonesian = "in";
        String userLangChinese = "zh";
        String userLangJapanese = Locale.JAPANESE.getLanguage();

        // Codes are compared as Locale.getLanguage() returns them. Any language outside this list,
        // such as Italian "it", yields "en".
        String userLocalLanguage = Locale.getDefault().getLanguage();
        if (userLocalLanguage.equals(userLangGerman)) {
            language = userLangGerman;
        } else if (userLocalLanguage.equals(userLangSpanish)) {
            language = userLangSpanish;
        } else if (userLocalLanguage.equals(userLangKorean)) {
            language = userLangKorean;
        } else if (userLocalLanguage.equals(userLangFrench)) {
            language = userLangFrench;
        } else if (userLocalLanguage.equals(userLangPortuguese)) {
            language = userLangPortuguese;
        } else if (userLocalLanguage.equals(userLangIndonesian)) {
            language = userLangIndonesian;
        } else if (userLocalLanguage.equals(userLangChinese)) {
            language = userLangChinese;
        } else if (userLocalLanguage.equals(userLangJapanese)) {
            language = userLangJapanese;
        }
        return language;
    }

    public int getMaxChatBubbleWidth() {
        return GameConfiguration.INSTANCE.getMaxChatBubbleWidth();
    }

    // Replaces each ${name} placeholder with the stored integer value for that name.
    public String replaceVariableNames(String text, Map<String, Integer> integerMemory) {
        String replacementText = text;
        Iterator<Map.Entry<String, Integer>> iterator = integerMemory.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> pair = iterator.next();
            // For text "You have ${gold} gold" and gold mapped to 5, the result is "You have 5
            // gold". A placeholder with no matching key is left as written.
            replacementText = replacementText.replaceAll(String.format("\\$\\{%s\\}", pair.getKey()),
                    pair.getValue().toString());
        }
        return replacementText;
    }

    protected String getAuthority() {
        // The package name serves as the content URI authority.
        return this.mContext.getPackageName();
    }

    public Uri createUri(Class type, Long id) {
        StringBuilder uriStringBuilder = new StringBuilder();
        uriStringBuilder.append("content://").append(this.getAuthority()).append("/").append(type.getSimpleName());
        if(id != null) {
            uriStringBuilder.append("/").append(id.toString());
        }
        String uriString = uriStringBuilder.toString();
        return Uri.parse(uriString);
    }

}

/*
 * Enum singleton over a private SharedPreferences file named after the class. initialize must run
 * with a Context before any other method, because all of them use mConfiguration and mContext. It
 * stores the auth token, the player name and an instant-reply flag. It also computes the display
 * width and maximum bubble width once, caches them in preferences and reuses them afterwards.
 */
package com.minovex.pp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.minovex.pp.R;

public enum GameConfiguration {
  INSTANCE;

  private static final boolean DEFAULT_INSTANT_REPLY = false;

  private static final String PLELARIOUS_KEY_TOKEN = "com.minovex.pp.PLELARIOUS_KEY_TOKEN";
  private static final String KEY_PLAYER_NAME = "com.minovex.pp.PLAYER_NAME";

  private static final String KEY_MAX_CHAT_BUBBLE_WIDTH = "com.minovex.pp.MAX_CHAT_BUBBLE_WIDTH";

  private static final String KEY_INSTANT_REPLY = "com.minovex.pp.INSTANT_REPLY";

  /**
   * Returned only if the stored bubble width is missing, which getMaxChatBubbleWidth prevents by
   * writing it first.
   */
  private static final int DEFAULT_MAX_CHAT_BUBBLE_WIDTH = 0;

  private static final int DEFAULT_DISPLAY_WIDTH = 0;
  private static final String KEY_DISPLAY_WIDTH = "com.minovex.pp.DISPLAY_WIDTH";
  /**
   * Fully qualified class name, used as the preferences file name.
   */
  private static final String PREFERENCES_FILENAME = GameConfiguration.class.getName();

  // Setting this player name turns on instant replies.
  private static final String CHEAT_PLAYER_NAME = "baller";

  private SharedPreferences mConfiguration;

  private Context mContext;

  public void initialize(final Context context) {
    mContext = context;
    mConfiguration = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
  }

  public void setToken(final String token) {
    SharedPreferences.Editor editor = mConfiguration.edit();
    editor.putString(PLELARIOUS_KEY_TOKEN, token);
    // apply updates the in-memory values at once and writes to disk in the background.
    editor.apply();
  }

  public String getToken() {
    // Null until setToken has been called.
    return mConfiguration.getString(PLELARIOUS_KEY_TOKEN, null);
  }

  public String getPlayerName() {
    // Falls back to a string resource; use isPlayerNameSet to tell a stored name from this
    // default.
    return mConfiguration.getString(KEY_PLAYER_NAME, mContext.getString(R.string.default_player_name));
  }

  public void setPlayerName(final String name) {
    SharedPreferences.Editor editor = mConfiguration.edit();
    editor.putString(KEY_PLAYER_NAME, name);
    // Rewritten on every name change: true only when the name equals the cheat name ignoring case,
    // so any other name clears the flag.
    editor.putBoolean(KEY_INSTANT_REPLY, name.equalsIgnoreCase(CHEAT_PLAYER_NAME));
    editor.apply();
  }

  public boolean isPlayerNameSet() {
    return mConfiguration.getString(KEY_PLAYER_NAME, null) != null;
  }

  public boolean shouldReplyInstantly() {
    return mConfiguration.getBoolean(KEY_INSTANT_REPLY, DEFAULT_INSTANT_REPLY);
  }

  public int getMaxChatBubbleWidth() {
    if (!mConfiguration.contains(KEY_MAX_CHAT_BUBBLE_WIDTH)) {
      SharedPreferences.Editor editor = mConfiguration.edit();
      // Bubbles take up at most 80% of the display width.
      int maxBubbleWidth = (int) (getDisplayWidth() * .8);
      editor.putInt(KEY_MAX_CHAT_BUBBLE_WIDTH, maxBubbleWidth);
      editor.apply();
    }
    return mConfiguration.getInt(KEY_MAX_CHAT_BUBBLE_WIDTH, DEFAULT_MAX_CHAT_BUBBLE_WIDTH);
  }

  public int getDisplayWidth() {
    if (!mConfiguration.contains(KEY_DISPLAY_WIDTH)) {
      setDisplaySizePreferences();
    }
    // Safe to read right after setDisplaySizePreferences because apply has already updated the
    // in-memory map.
    return mConfiguration.getInt(KEY_DISPLAY_WIDTH, DEFAULT_DISPLAY_WIDTH);
  }

  private void setDisplaySizePreferences() {
    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    SharedPreferences.Editor editor = mConfiguration.edit();
    DisplayMetrics metrics = new DisplayMetrics();
    // widthPixels is the width in the orientation current at the first call.
    display.getMetrics(metrics);
    editor.putInt(KEY_DISPLAY_WIDTH, metrics.widthPixels);
    editor.apply();
  }
}

package com.minovex.pp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.minovex.gfpp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gfpp";
  public static final int VERSION_CODE = 75;
  public static final String VERSION_NAME = "0.7.5";
  public static final String APP_TYPE = "GIRLFRIEND";
  public static final String DATABASE_NAME = "evo_gfpp.db";
  public static final int DATABASE_VERSION = 6;
  public static final String SOCKET_URL = "wss://chat.example/websocket";
}

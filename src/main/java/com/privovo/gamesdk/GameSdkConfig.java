/*
 * Holds compile-time constants: debugging off, the package name and a release build type.
 */
package com.privovo.gamesdk;

public final class GameSdkConfig {
  public static final boolean debugEnabled = false;
  public static final String packageName = "com.privovo.gamesdk";
  public static final String buildType = "release";
}

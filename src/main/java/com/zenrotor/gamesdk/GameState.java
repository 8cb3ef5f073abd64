package com.zenrotor.gamesdk;

/**
 * Process-wide flags the SDK's screens share.
 */
public class GameState {
    /** The game has an account logged in. */
    public static boolean loggedIn;
    /** A login is under way (the login screen is open). */
    public static boolean loginPending;
    /** The full login view was shown once in this process. */
    public static boolean loginViewShown;
    /** The float ball shows a red dot. */
    public static boolean tips;
}

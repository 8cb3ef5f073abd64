package com.zenrotor.gamesdk;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.db.UserTokenStore;

/**
 * Starts what the SDK needs before its native init.
 */
public class GameManager {

    private static final GameManager instance = new GameManager();

    private GameManager() {
    }

    public static GameManager getInstance() {
        return instance;
    }

    public void init() {
        // The token store is set up with the app context that utilcode's Utils holds.
        UserTokenStore.init(Utils.getApp());
    }
}

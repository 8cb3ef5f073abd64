package com.game.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserTokenStoreTest {

    // As InnerSdkManager uses it: login saves the token, pay checks it, logout clears it.
    @Test
    public void tokenIsKeptUntilCleared() {
        UserTokenStore.init(RuntimeEnvironment.getApplication());
        // Clear first, so a token left in the preferences by an earlier run cannot pass the first
        // check.
        UserTokenStore.clearUserToken();
        assertFalse(UserTokenStore.hasUserToken());

        UserTokenStore.setUserToken("t1");
        assertTrue(UserTokenStore.hasUserToken());
        // An empty token is ignored and the stored one is kept.
        UserTokenStore.setUserToken("");
        assertEquals("t1", UserTokenStore.getUserToken());

        UserTokenStore.clearUserToken();
        assertFalse(UserTokenStore.hasUserToken());
    }
}

package com.zenrotor.sdkmaster.ui.view;

/**
 * Listener types of the account login form, implemented by MasterActivity.
 */
public final class MasterLoginView {

    /**
     * Holds only the listener interfaces, so it is never instantiated.
     */
    private MasterLoginView() {
    }

    public interface OnMLFogotpwdListener {
        void onMLFogotpwd();
    }

    public interface OnMLLoginListener {
        void onMLLogin(String username, String pwd);

        /**
         * Same as onMLLogin, but a token comes along with the name and password.
         */
        void onMLPLogin(String username, String pwd, String token);
    }

    public interface OnMLTryPlayListener {
        void onMLTryPlay();
    }

    public interface OnMLOtherLoginListener {
        void onMLotherLogin();
    }
}

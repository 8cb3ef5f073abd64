package com.game.sdk.domain;

/**
 * One saved login: the account name, its password and its fast-login token.
 */
public class UserInfo {
    public String username;
    public String password;
    public String fastoken;
}

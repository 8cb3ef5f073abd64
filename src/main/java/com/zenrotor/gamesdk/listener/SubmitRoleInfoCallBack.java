package com.zenrotor.gamesdk.listener;

/**
 * Result of a role submit; a failure carries only a message.
 */
public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}

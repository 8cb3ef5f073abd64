package com.zenrotor.sdkmaster.event;

/**
 * EventBus event: the account was logged out.
 */
public class LogoutEvent {
}

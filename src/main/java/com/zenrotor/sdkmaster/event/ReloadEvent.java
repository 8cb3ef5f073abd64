package com.zenrotor.sdkmaster.event;

/**
 * EventBus event: the SDK's pages reload (the float menu pages close).
 */
public class ReloadEvent {
}

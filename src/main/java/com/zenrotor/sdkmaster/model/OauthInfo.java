package com.zenrotor.sdkmaster.model;

/**
 * One third-party login the server offers at start-up; the SDK only holds the list.
 */
public class OauthInfo {
}

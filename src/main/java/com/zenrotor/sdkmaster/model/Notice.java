package com.zenrotor.sdkmaster.model;

/**
 * The notice the server sends with a login and a logout; the SDK only holds it.
 */
public class Notice {
}

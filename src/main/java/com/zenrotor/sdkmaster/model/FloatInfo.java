package com.zenrotor.sdkmaster.model;

import java.util.List;

/**
 * The float menu the server sends with a login: one item per page.
 */
public class FloatInfo {
    /**
     * Null when the server sends no list; check before iterating.
     */
    public List<FloatItem> list;
}

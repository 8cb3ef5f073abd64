package com.zenrotor.sdkmaster.model;

import java.util.List;

/**
 * Answer of the voucher query: the logged-in account's vouchers.
 */
public class JuanList {
    /**
     * Stays null, not empty, when the answer carries no list.
     */
    private List<JuanDetails> list;

    public List<JuanDetails> getList() {
        return list;
    }
}

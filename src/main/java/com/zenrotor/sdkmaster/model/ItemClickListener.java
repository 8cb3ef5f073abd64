package com.zenrotor.sdkmaster.model;

/**
 * Reports a tap on a row of the float menu by its index.
 */
public interface ItemClickListener {
    /**
     * position is the tapped row's index in the menu list, counted from 0.
     */
    void onItemClick(int position);
}

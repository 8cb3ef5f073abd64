package com.zenrotor.sdkweb.view;

/**
 * A title bar that a web page may set while it follows the page.
 */
public interface IWebTitleView {

    void setTitle(String title);

    /** A colour Color.parseColor accepts, such as "#2A2A2A". */
    void setTitleColor(String color);

    /**
     * Tells the page whether the bar follows it at the moment, the condition under which the page
     * may set the title.
     */
    boolean isTitleFollowWeb();
}

package com.zenrotor.sdkmaster.model;

/**
 * One entry of the float menu: its label and the page it opens.
 */
public class FloatItem {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No setter; url is filled from the JSON.
     */
    public String getUrl() {
        return url;
    }
}

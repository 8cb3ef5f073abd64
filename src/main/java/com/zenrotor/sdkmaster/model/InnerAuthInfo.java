package com.zenrotor.sdkmaster.model;

/**
 * The real-name (identity check) state of an account; status 2 means verified.
 */
public class InnerAuthInfo {
    /**
     * Any value but 2 counts as not verified; a missing status is 0.
     */
    private int status;
    /**
     * Key is "realName" in camel case while the others use underscores; Gson matches names
     * exactly.
     */
    private String realName;
    private String id_card;
    private String birthday;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}

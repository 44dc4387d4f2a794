/*
 * Serializable, so the user can be put into an Intent or Bundle. UserInfoBean and UpdateUserBean
 * both nest this same type.
 */
package com.solletra.gmbw.entity;

import java.io.Serializable;

/**
 * The signed-in user as the server returns it. registrationWay is a JSON string with "code" and
 * "description"; code 0 marks a visitor.
 */
public class UserBean implements Serializable {

    /**
     * Stored as raw JSON text, so every reader must parse it before checking code. A code of 0 is
     * the only value given a meaning.
     */
    private String registrationWay;
    private String telephone;
    /**
     * Both booleans read false until set, and the VIP getter is named isIsVip after the field.
     */
    private boolean updated;
    private boolean isVip;

    public String getRegistrationWay() {
        return registrationWay;
    }

    public void setRegistrationWay(String registrationWay) {
        this.registrationWay = registrationWay;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }
}

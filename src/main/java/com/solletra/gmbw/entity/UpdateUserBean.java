/*
 * data holds the refreshed UserBean and reads null until the response sets it.
 */
package com.solletra.gmbw.entity;

/**
 * Response of binding a phone number: the updated user.
 */
public class UpdateUserBean extends BaseBean {

    private UserBean data;

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }
}

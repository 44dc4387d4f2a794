/*
 * Holds the list of Interestings that the profile form can offer. data reads null until the
 * response sets it.
 */
package com.solletra.gmbw.entity;

import java.util.List;

/**
 * The interest types offered in the profile form.
 */
public class InterestBean extends BaseBean {

    private List<Interestings> data;

    public List<Interestings> getData() {
        return data;
    }

    public void setData(List<Interestings> data) {
        this.data = data;
    }
}

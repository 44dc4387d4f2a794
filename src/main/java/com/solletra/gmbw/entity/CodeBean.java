/*
 * Adds to the common response fields the int id of the sent code, which reads 0 until it is set.
 */
package com.solletra.gmbw.entity;

/**
 * Response of sending an SMS code: data is the id of the sent code.
 */
public class CodeBean extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}

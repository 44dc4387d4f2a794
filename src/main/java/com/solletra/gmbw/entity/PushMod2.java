/*
 * Pairs a setting title with an int count. count starts at 0 until setCount is called, and nothing
 * here limits its range.
 */
package com.solletra.gmbw.entity;

/**
 * One counted setting (title and count) in PushModeAty.
 */
public class PushMod2 {

    private String title;
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

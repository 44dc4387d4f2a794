/*
 * Mutable row state. title and content are its texts, and selected is the check flag, which starts
 * false and changes only through setSelected.
 */
package com.solletra.gmbw.entity;

/**
 * One selectable push method in PushModeAty.
 */
public class PushMod {

    private boolean selected;
    private String content;
    private String title;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

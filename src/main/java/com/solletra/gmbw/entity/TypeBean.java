/*
 * Holds one search text in name, which reads null until it is set.
 */
package com.solletra.gmbw.entity;

/**
 * One search history entry.
 */
public class TypeBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Plain holder for one menu entry's label and image resource, filled only through its setters and
 * never mapped from JSON.
 */
package com.norvirex.norvirex.model;

/**
 * An entry of the about screen's top menu.
 */
public class TopMenu {
    private String name;
    /**
     * Stays 0 until set, and Android never uses 0 as a resource id.
     */
    private int resImageId;

    public TopMenu() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResImageId() {
        return resImageId;
    }

    public void setResImageId(int resImageId) {
        this.resImageId = resImageId;
    }
}

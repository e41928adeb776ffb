/*
 * A tab whose name is fixed at creation and whose selected flag can change, false until set.
 */
package com.drarorel.bili.movie.entity;

public class Tabs {
    private final String name;
    private boolean selected;

    public Tabs(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.zendalio.mypos.model;

/**
 * One row of a checkbox spinner: the text shown and whether its box is ticked.
 */
public class StateCheckBoxSpinner {

    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

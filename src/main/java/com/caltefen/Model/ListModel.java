package com.caltefen.Model;

/**
 * A header or child of DisplayExpandableListAdapter: display is "1" when the product is on
 * display (for a header it holds the logo).
 */
public class ListModel {
    private String id;
    private String title;
    private String display;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}

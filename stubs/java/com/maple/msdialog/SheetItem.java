// Stand-in for the action-sheet dialog library com.maple.msdialog (not served here):
// one item of the sheet: its name, colour and an id.
package com.maple.msdialog;

public class SheetItem {

    private final String name;
    private final int color;
    private String id;

    public SheetItem(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    int getShowColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

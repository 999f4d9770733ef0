// Stand-in for the action-sheet dialog library com.maple.msdialog (not served here; its classes are called by
// their obfuscated names, which the stand-in keeps):
// one item of the sheet: its name, colour and an id.
package com.maple.msdialog;

public class h_2 {

    private final String name;
    private final int color;
    private String id;

    public h_2(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    int getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

package com.torvevan.homee.smartphone.elements;

/**
 * An icon that the user can pick: its ID and the name of its drawable. The resource ID is
 * resolved from the name later (0 until then); selected is 1 for the picked icon, else 0.
 */
public class IconElement {

    private int id;
    private String drawableName;
    private int drawableResourceID;
    private int selected;

    public IconElement(int id, String drawableName, int drawableResourceID, int selected) {
        this.id = id;
        this.drawableName = drawableName;
        this.drawableResourceID = drawableResourceID;
        this.selected = selected;
    }
}

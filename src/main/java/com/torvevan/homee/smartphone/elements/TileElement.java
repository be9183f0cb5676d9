package com.torvevan.homee.smartphone.elements;

/**
 * One dashboard tile as read by Gson from a JSON list: which object it shows (type and ID) and
 * its place on the dashboard.
 */
public class TileElement {

    private int id;
    private int type;
    private int position;

    @Override
    public String toString() {
        return "TileElement{id=" + id + ", type=" + type + ", position=" + position + "}";
    }
}

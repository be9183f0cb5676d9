/*
 * Small working replacement of the maker's library, written from its callers: a device (node)
 * of the home with its attributes.
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class Node {

    private int nodeID;
    private String name = "";
    private int profile;
    private int protocol;
    private int status;
    private String image = "";
    private int cubeType;
    private int favorite;
    private ArrayList<Attribute> attributes = new ArrayList<>();
    private boolean selected;

    public Node() {
    }

    /** Reads a node in the hub's JSON form. */
    public Node(JSONObject json) {
        nodeID = json.optInt("id");
        name = json.optString("name");
        profile = json.optInt("profile");
        protocol = json.optInt("protocol");
        status = json.optInt("status");
        image = json.optString("image");
        cubeType = json.optInt("cube_type");
        favorite = json.optInt("favorite");
        JSONArray list = json.optJSONArray("attributes");
        for (int i = 0; list != null && i < list.length(); i++) {
            attributes.add(new Attribute(list.optJSONObject(i), nodeID));
        }
    }

    public int getNodeID() {
        return nodeID;
    }

    public void setNodeID(int nodeID) {
        this.nodeID = nodeID;
    }

    public String getName() {
        return name;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getProfile() {
        return profile;
    }

    public int getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<Attribute> getAttributes() {
        return attributes;
    }

    public int getCubeType() {
        return cubeType;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    /** Selection state of a list row; it is not part of the hub's data. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Small working replacement of the maker's library, written from its callers: a group of nodes;
 * category 0 is a normal group, 10 to 16 are the smart widgets.
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONObject;

public class Group {

    private final int groupID;
    private final String groupName;
    private final int category;

    /** Reads a group in the hub's JSON form. */
    public Group(JSONObject json) {
        groupID = json.optInt("id");
        groupName = json.optString("name");
        category = json.optInt("category");
    }

    public int getGroupID() {
        return groupID;
    }

    public int getCategory() {
        return category;
    }

    public String getGroupName() {
        return groupName;
    }
}

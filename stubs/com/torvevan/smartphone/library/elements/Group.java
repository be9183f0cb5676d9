/*
 * Small working replacement of the maker's library, written from its callers: a group of nodes
 * and homeegrams; category 0 is a normal group, 10 to 16 are the smart widgets.
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONObject;

import java.util.ArrayList;

public class Group {

    private final int groupID;
    private final String groupName;
    private final int category;
    private final ArrayList<Integer> nodeIDs;
    private final ArrayList<Integer> homeegramIDs;

    /** Reads a group in the hub's JSON form. */
    public Group(JSONObject json) {
        groupID = json.optInt("id");
        groupName = json.optString("name");
        category = json.optInt("category");
        nodeIDs = Plan.ints(json.optJSONArray("node_ids"));
        homeegramIDs = Plan.ints(json.optJSONArray("homeegram_ids"));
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

    public ArrayList<Integer> getNodeIDs() {
        return nodeIDs;
    }

    public ArrayList<Integer> getHomeegramIDs() {
        return homeegramIDs;
    }
}

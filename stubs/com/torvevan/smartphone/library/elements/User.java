/*
 * Small working replacement of the maker's library, written from its callers: a user of the hub.
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONObject;

public class User {

    private final int userID;
    private final String username;
    private final int role;
    private final String homeeName;
    private final boolean hasPresenceDetection;

    /** Reads a user in the hub's JSON form. */
    public User(JSONObject json) {
        userID = json.optInt("id");
        username = json.optString("username");
        role = json.optInt("role");
        homeeName = json.optString("homee_name");
        hasPresenceDetection = json.optBoolean("has_presence_detection");
    }

    public int getUserID() {
        return userID;
    }

    public int getRole() {
        return role;
    }

    public String getUsername() {
        return username;
    }

    /** The hub's name as this user sees it, percent-encoded. */
    public String getHomeeName() {
        return homeeName;
    }

    public boolean isHasPresenceDetection() {
        return hasPresenceDetection;
    }
}

/*
 * Small working replacement of the maker's library, written from its callers: the app's local copy
 * of the home that the hub sent on connecting (one per app). Lookups by ID give null when unknown.
 */
package com.torvevan.smartphone.library.api;

import android.content.Context;

import com.torvevan.smartphone.library.elements.Attribute;
import com.torvevan.smartphone.library.elements.Group;
import com.torvevan.smartphone.library.elements.HomeeSettings;
import com.torvevan.smartphone.library.elements.Homeegram;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.elements.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class APILocalData {

    private static APILocalData instance;

    private final ArrayList<Node> nodes = new ArrayList<>();
    private Node homeeNode;
    private final ArrayList<Plan> plans = new ArrayList<>();
    private final ArrayList<Group> groups = new ArrayList<>();
    private final ArrayList<Homeegram> homeegrams = new ArrayList<>();
    private final ArrayList<User> users = new ArrayList<>();
    private HomeeSettings homeeSettings = new HomeeSettings(new JSONObject());

    private APILocalData() {
    }

    public static synchronized APILocalData getAPILocalDataReference(Context context) {
        if (instance == null) {
            instance = new APILocalData();
        }
        return instance;
    }

    /** Replaces the local data with the home in the hub's JSON form; the node with ID -1 is the hub's own. */
    void load(String homeJSON) throws JSONException {
        JSONObject home = new JSONObject(homeJSON);
        nodes.clear();
        homeeNode = null;
        for (JSONObject json : objects(home, "nodes")) {
            Node node = new Node(json);
            if (node.getNodeID() == -1) {
                homeeNode = node;
            } else {
                nodes.add(node);
            }
        }
        plans.clear();
        for (JSONObject json : objects(home, "plans")) {
            plans.add(new Plan(json));
        }
        groups.clear();
        for (JSONObject json : objects(home, "groups")) {
            groups.add(new Group(json));
        }
        homeegrams.clear();
        for (JSONObject json : objects(home, "homeegrams")) {
            homeegrams.add(new Homeegram(json));
        }
        users.clear();
        for (JSONObject json : objects(home, "users")) {
            users.add(new User(json));
        }
        JSONObject settings = home.optJSONObject("settings");
        homeeSettings = new HomeeSettings(settings != null ? settings : new JSONObject());
    }

    /** The objects in the array under key; none when there is no such array. */
    static ArrayList<JSONObject> objects(JSONObject json, String key) {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    void removePlan(int planID) {
        plans.remove(getPlan(planID));
    }

    /** The nodes of the home, without the hub's own node. */
    public ArrayList<Node> getNodes() {
        return nodes;
    }

    public Node getNode(int nodeID) {
        for (Node node : nodes) {
            if (node.getNodeID() == nodeID) {
                return node;
            }
        }
        return homeeNode != null && homeeNode.getNodeID() == nodeID ? homeeNode : null;
    }

    /** The hub's own node (ID -1), or null. */
    public Node getHomeeNode() {
        return homeeNode;
    }

    public Attribute getAttribute(int attributeID) {
        ArrayList<Node> allNodes = new ArrayList<>(nodes);
        if (homeeNode != null) {
            allNodes.add(homeeNode);
        }
        for (Node node : allNodes) {
            for (Attribute attribute : node.getAttributes()) {
                if (attribute.getAttributeID() == attributeID) {
                    return attribute;
                }
            }
        }
        return null;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public Group getGroup(int groupID) {
        for (Group group : groups) {
            if (group.getGroupID() == groupID) {
                return group;
            }
        }
        return null;
    }

    public ArrayList<Plan> getPlans() {
        return plans;
    }

    public Plan getPlan(int planID) {
        for (Plan plan : plans) {
            if (plan.getPlanID() == planID) {
                return plan;
            }
        }
        return null;
    }

    /** Replaces the plan with the same ID, or adds the plan when there is none. */
    public void addOrUpdatePlanLocal(Plan plan) {
        Plan old = getPlan(plan.getPlanID());
        if (old != null) {
            plans.set(plans.indexOf(old), plan);
        } else {
            plans.add(plan);
        }
    }

    public ArrayList<Homeegram> getHomeegrams() {
        return homeegrams;
    }

    public Homeegram getHomeegram(int homeegramID) {
        for (Homeegram homeegram : homeegrams) {
            if (homeegram.getHomeegramID() == homeegramID) {
                return homeegram;
            }
        }
        return null;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public User getUser(int userID) {
        for (User user : users) {
            if (user.getUserID() == userID) {
                return user;
            }
        }
        return null;
    }

    /** The hub's settings; before connecting, settings with every extension off. */
    public HomeeSettings getHomeeSettings() {
        return homeeSettings;
    }
}

/*
 * Small working replacement of the maker's library, written from its callers: a homeegram (an
 * automation rule) with the plans that trigger it, that it checks and that it acts on.
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class Homeegram {

    private final int homeegramID;
    private final String name;
    private final ArrayList<HomeegramTriggerPlan> homeegramTriggerPlans = new ArrayList<>();
    private final ArrayList<HomeegramConditionPlan> homeegramConditionPlans = new ArrayList<>();
    private final ArrayList<HomeegramActionPlan> homeegramActionPlans = new ArrayList<>();

    /** Reads a homeegram in the hub's JSON form. */
    public Homeegram(JSONObject json) {
        homeegramID = json.optInt("id");
        name = json.optString("name");
        JSONArray list = json.optJSONArray("trigger_plans");
        for (int i = 0; list != null && i < list.length(); i++) {
            homeegramTriggerPlans.add(new HomeegramTriggerPlan(list.optJSONObject(i), homeegramID));
        }
        list = json.optJSONArray("condition_plans");
        for (int i = 0; list != null && i < list.length(); i++) {
            homeegramConditionPlans.add(new HomeegramConditionPlan(list.optJSONObject(i), homeegramID));
        }
        list = json.optJSONArray("action_plans");
        for (int i = 0; list != null && i < list.length(); i++) {
            homeegramActionPlans.add(new HomeegramActionPlan(list.optJSONObject(i), homeegramID));
        }
    }

    public int getHomeegramID() {
        return homeegramID;
    }

    public String getName() {
        return name;
    }

    public ArrayList<HomeegramTriggerPlan> getHomeegramTriggerPlans() {
        return homeegramTriggerPlans;
    }

    public ArrayList<HomeegramConditionPlan> getHomeegramConditionPlans() {
        return homeegramConditionPlans;
    }

    public ArrayList<HomeegramActionPlan> getHomeegramActionPlans() {
        return homeegramActionPlans;
    }
}

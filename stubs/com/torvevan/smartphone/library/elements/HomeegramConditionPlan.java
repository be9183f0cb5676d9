/*
 * Small working replacement of the maker's library, written from its callers: a plan state that a
 * homeegram checks (source plan event 1 active, 2 inactive, 3 temperature variable).
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONObject;

public class HomeegramConditionPlan {

    private final int sourcePlanID;
    private final int sourcePlanEvent;
    private final int value;
    private final int homeegramID;

    /** Reads a condition plan in the hub's JSON form; it belongs to the homeegram homeegramID. */
    HomeegramConditionPlan(JSONObject json, int homeegramID) {
        sourcePlanID = json.optInt("source_plan_id");
        sourcePlanEvent = json.optInt("source_plan_event");
        value = json.optInt("value");
        this.homeegramID = homeegramID;
    }

    public int getSourcePlanID() {
        return sourcePlanID;
    }

    public int getSourcePlanEvent() {
        return sourcePlanEvent;
    }

    /** The variable ID for source plan event 3. */
    public int getValue() {
        return value;
    }

    public int getHomeegramID() {
        return homeegramID;
    }
}

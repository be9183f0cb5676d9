/*
 * Small working replacement of the maker's library, written from its callers: a plan that
 * triggers a homeegram (plan event 1 activated, 2 deactivated, 3 temperature variable).
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONObject;

public class HomeegramTriggerPlan {

    private final int sourcePlanID;
    private final int planEventID;
    private final int value;
    private final int homeegramID;

    /** Reads a trigger plan in the hub's JSON form; it belongs to the homeegram homeegramID. */
    HomeegramTriggerPlan(JSONObject json, int homeegramID) {
        sourcePlanID = json.optInt("source_plan_id");
        planEventID = json.optInt("plan_event_id");
        value = json.optInt("value");
        this.homeegramID = homeegramID;
    }

    public int getSourcePlanID() {
        return sourcePlanID;
    }

    public int getPlanEventID() {
        return planEventID;
    }

    /** The variable ID for plan event 3. */
    public int getValue() {
        return value;
    }

    public int getHomeegramID() {
        return homeegramID;
    }
}

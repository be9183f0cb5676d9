/*
 * Small working replacement of the maker's library, written from its callers: what a homeegram
 * does to a plan (target plan event 1 activate, 2 deactivate, 3 temperature variable).
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONObject;

public class HomeegramActionPlan {

    private final int targetPlanID;
    private final int targetPlanEvent;
    private final int value;
    private final int delay;
    private final int homeegramID;

    /** Reads an action plan in the hub's JSON form; it belongs to the homeegram homeegramID. */
    HomeegramActionPlan(JSONObject json, int homeegramID) {
        targetPlanID = json.optInt("target_plan_id");
        targetPlanEvent = json.optInt("target_plan_event");
        value = json.optInt("value");
        delay = json.optInt("delay");
        this.homeegramID = homeegramID;
    }

    public int getTargetPlanID() {
        return targetPlanID;
    }

    public int getTargetPlanEvent() {
        return targetPlanEvent;
    }

    /** The variable ID for target plan event 3; 0 goes back to the schedules. */
    public int getValue() {
        return value;
    }

    /** Delay in seconds. */
    public int getDelay() {
        return delay;
    }

    public int getActionHommegramID() {
        return homeegramID;
    }
}

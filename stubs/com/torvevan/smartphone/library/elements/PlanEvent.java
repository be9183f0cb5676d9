/*
 * Small working replacement of the maker's library, written from its callers: an event of a plan
 * (type 1 attribute event, 4 no wind alarm, 5 wind alarm).
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PlanEvent {

    private final int id;
    private final int eventType;
    private ArrayList<Integer> attributeIDs;
    private final int triggerValue;
    private final int variableID;

    /** Reads an event in the hub's JSON form. */
    PlanEvent(JSONObject json) {
        id = json.optInt("id");
        eventType = json.optInt("event_type");
        attributeIDs = Plan.ints(json.optJSONArray("attribute_ids"));
        triggerValue = json.optInt("trigger_value");
        variableID = json.optInt("variable_id");
    }

    /** Writes the event in the hub's JSON form. */
    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("id", id).put("event_type", eventType)
                .put("attribute_ids", new JSONArray(attributeIDs)).put("trigger_value", triggerValue)
                .put("variable_id", variableID);
    }

    public PlanEvent getDeepCopyValue() {
        try {
            return new PlanEvent(toJSON());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getId() {
        return id;
    }

    public int getEventType() {
        return eventType;
    }

    public ArrayList<Integer> getAttributeIDs() {
        return attributeIDs;
    }

    public void setAttributeIDs(ArrayList<Integer> attributeIDs) {
        this.attributeIDs = attributeIDs;
    }

    /** The wind speed from which a wind event fires. */
    public int getTriggerValue() {
        return triggerValue;
    }

    public int getVariableID() {
        return variableID;
    }
}

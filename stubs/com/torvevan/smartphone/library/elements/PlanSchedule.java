/*
 * Small working replacement of the maker's library, written from its callers: a schedule entry of
 * a plan, a weekly rule (without the "RRULE:" prefix) that switches to a variable. Schedules sort
 * by the "HHMM" time string set with setTimeString; one without it sorts first.
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanSchedule implements Comparable<PlanSchedule> {

    private int id;
    private String rRule = "";
    private int variableID;
    private String timeString;

    public PlanSchedule() {
    }

    /** Reads a schedule in the hub's JSON form. */
    PlanSchedule(JSONObject json) {
        id = json.optInt("id");
        rRule = json.optString("rrule");
        variableID = json.optInt("variable_id");
    }

    JSONObject toJSON() throws JSONException {
        return new JSONObject().put("id", id).put("rrule", rRule).put("variable_id", variableID);
    }

    public PlanSchedule getDeepCopyValue() {
        try {
            PlanSchedule copy = new PlanSchedule(toJSON());
            copy.timeString = timeString;
            return copy;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int compareTo(PlanSchedule other) {
        if (timeString == null) {
            return other.timeString == null ? 0 : -1;
        }
        return other.timeString == null ? 1 : timeString.compareTo(other.timeString);
    }

    public int getId() {
        return id;
    }

    public String getrRule() {
        return rRule;
    }

    public void setrRule(String rRule) {
        this.rRule = rRule;
    }

    public int getVariableID() {
        return variableID;
    }

    public void setVariableID(int variableID) {
        this.variableID = variableID;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }
}

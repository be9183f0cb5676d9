/*
 * Small working replacement of the maker's library, written from its callers: a variable of a
 * plan (types 1 comfort+, 2 comfort, 3 eco, 4 night, 5 away, 6 window open, 7 vacation,
 * 200 block on/off).
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanVariable {

    private int id;
    private int type;
    private String name = "";
    private double value;

    public PlanVariable() {
    }

    /** Reads a variable in the hub's JSON form. */
    PlanVariable(JSONObject json) {
        id = json.optInt("id");
        type = json.optInt("type");
        name = json.optString("name");
        value = json.optDouble("value", 0);
    }

    JSONObject toJSON() throws JSONException {
        return new JSONObject().put("id", id).put("type", type).put("name", name).put("value", value);
    }

    public PlanVariable getDeepCopyValue() {
        try {
            return new PlanVariable(toJSON());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}

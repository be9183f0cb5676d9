/*
 * Small working replacement of the maker's library, written from its callers: a parameter of an
 * energy plan, such as "operating_time" in minutes.
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanParameter {

    private final String name;
    private final String unit;
    private final int value;
    private final boolean boolValue;

    /** Reads a parameter in the hub's JSON form. */
    PlanParameter(JSONObject json) {
        name = json.optString("name");
        unit = json.optString("unit");
        value = json.optInt("value");
        boolValue = json.optBoolean("bool_value");
    }

    JSONObject toJSON() throws JSONException {
        return new JSONObject().put("name", name).put("unit", unit).put("value", value).put("bool_value", boolValue);
    }

    public PlanParameter getDeepCopyValue() {
        try {
            return new PlanParameter(toJSON());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public int getValue() {
        return value;
    }

    public boolean isBoolValue() {
        return boolValue;
    }
}

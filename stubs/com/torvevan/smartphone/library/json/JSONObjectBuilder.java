/*
 * Small working replacement of the maker's library, written from its callers: builds elements from
 * the hub's JSON messages.
 */
package com.torvevan.smartphone.library.json;

import com.torvevan.smartphone.library.elements.Plan;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectBuilder {

    public JSONObjectBuilder() {
    }

    /** The plan of a plan message {"plan": {...}}, or null when the message holds no plan. */
    public Plan createPlan(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject plan = new JSONObject(json).optJSONObject("plan");
            return plan == null ? null : new Plan(plan);
        } catch (JSONException e) {
            return null;
        }
    }
}

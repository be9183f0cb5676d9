/*
 * Small working replacement of the maker's library, written from its callers: a plan (type 1
 * heating, 2 energy) or scenario (type 50 wind monitoring) with its events, variables, schedules
 * and parameters. The hub's JSON form is read by Plan(JSONObject) and written by toJSON().
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Plan {

    private int planID;
    private int type;
    private int templateValue;
    private String name = "";
    private String imageName = "";
    private boolean enablead;
    private int restriction;
    private int owner;
    private int order;
    private int activeVariable;
    private int activeEvent;
    private int activeSchedule;
    private ArrayList<Integer> attributeIDs = new ArrayList<>();
    private ArrayList<Integer> nodeIDs = new ArrayList<>();
    private ArrayList<PlanEvent> planEvents = new ArrayList<>();
    private ArrayList<PlanVariable> planVariables = new ArrayList<>();
    private ArrayList<PlanSchedule> planSchedules = new ArrayList<>();
    private ArrayList<PlanParameter> planParameter = new ArrayList<>();

    public Plan() {
    }

    /** Reads a plan in the hub's JSON form. */
    public Plan(JSONObject json) {
        planID = json.optInt("id");
        type = json.optInt("type");
        templateValue = json.optInt("template_value");
        name = json.optString("name");
        imageName = json.optString("image");
        enablead = json.optBoolean("enabled");
        restriction = json.optInt("restriction");
        owner = json.optInt("owner");
        order = json.optInt("order");
        activeVariable = json.optInt("active_variable");
        activeEvent = json.optInt("active_event");
        activeSchedule = json.optInt("active_schedule");
        attributeIDs = ints(json.optJSONArray("attribute_ids"));
        nodeIDs = ints(json.optJSONArray("node_ids"));
        JSONArray list = json.optJSONArray("events");
        for (int i = 0; list != null && i < list.length(); i++) {
            planEvents.add(new PlanEvent(list.optJSONObject(i)));
        }
        list = json.optJSONArray("variables");
        for (int i = 0; list != null && i < list.length(); i++) {
            planVariables.add(new PlanVariable(list.optJSONObject(i)));
        }
        list = json.optJSONArray("schedules");
        for (int i = 0; list != null && i < list.length(); i++) {
            planSchedules.add(new PlanSchedule(list.optJSONObject(i)));
        }
        list = json.optJSONArray("parameters");
        for (int i = 0; list != null && i < list.length(); i++) {
            planParameter.add(new PlanParameter(list.optJSONObject(i)));
        }
    }

    /** Writes the plan in the hub's JSON form. */
    public JSONObject toJSON() throws JSONException {
        JSONArray events = new JSONArray();
        for (PlanEvent event : planEvents) {
            events.put(event.toJSON());
        }
        JSONArray variables = new JSONArray();
        for (PlanVariable variable : planVariables) {
            variables.put(variable.toJSON());
        }
        JSONArray schedules = new JSONArray();
        for (PlanSchedule schedule : planSchedules) {
            schedules.put(schedule.toJSON());
        }
        JSONArray parameters = new JSONArray();
        for (PlanParameter parameter : planParameter) {
            parameters.put(parameter.toJSON());
        }
        return new JSONObject().put("id", planID).put("type", type).put("template_value", templateValue)
                .put("name", name).put("image", imageName).put("enabled", enablead)
                .put("restriction", restriction).put("owner", owner).put("order", order)
                .put("active_variable", activeVariable).put("active_event", activeEvent)
                .put("active_schedule", activeSchedule)
                .put("attribute_ids", new JSONArray(attributeIDs)).put("node_ids", new JSONArray(nodeIDs))
                .put("events", events).put("variables", variables).put("schedules", schedules)
                .put("parameters", parameters);
    }

    /** A JSON array of numbers as a list; null gives an empty list. */
    static ArrayList<Integer> ints(JSONArray array) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    public Plan getDeepCopyValue() {
        try {
            return new Plan(toJSON());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPlanID() {
        return planID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTemplateValue(int templateValue) {
        this.templateValue = templateValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public boolean isEnablead() {
        return enablead;
    }

    public void setEnablead(boolean enablead) {
        this.enablead = enablead;
    }

    public int getRestriction() {
        return restriction;
    }

    /** User ID of the plan's owner. */
    public int getOwner() {
        return owner;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ArrayList<Integer> getAttributeIDs() {
        return attributeIDs;
    }

    public void setAttributeIDs(ArrayList<Integer> attributeIDs) {
        this.attributeIDs = attributeIDs;
    }

    public ArrayList<Integer> getNodeIDs() {
        return nodeIDs;
    }

    public ArrayList<PlanEvent> getPlanEvents() {
        return planEvents;
    }

    public ArrayList<PlanVariable> getPlanVariables() {
        return planVariables;
    }

    public ArrayList<PlanSchedule> getPlanSchedules() {
        return planSchedules;
    }

    public ArrayList<PlanParameter> getPlanParameter() {
        return planParameter;
    }

    /** ID of the variable set by hand, 0 while the schedules decide. */
    public int getActiveVariable() {
        return activeVariable;
    }

    public int getActiveEvent() {
        return activeEvent;
    }

    public int getActiveSchedule() {
        return activeSchedule;
    }
}

/*
 * Small working replacement of the maker's library, written from its callers: one attribute
 * (a value such as wind speed or shutter position) of a node.
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONObject;

public class Attribute {

    private int attributeID;
    private int nodeID;
    private int attributeType;
    private int editable;
    private String name = "";
    private double targetValue;
    private float currentValue;

    public Attribute() {
    }

    /** Reads an attribute in the hub's JSON form; it belongs to the node with nodeID. */
    Attribute(JSONObject json, int nodeID) {
        this.nodeID = nodeID;
        attributeID = json.optInt("id");
        attributeType = json.optInt("type");
        editable = json.optInt("editable");
        name = json.optString("name");
        targetValue = json.optDouble("target_value", 0);
        currentValue = (float) json.optDouble("current_value", targetValue);
    }

    public int getAttributeID() {
        return attributeID;
    }

    public int getNodeID() {
        return nodeID;
    }

    public int getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(int attributeType) {
        this.attributeType = attributeType;
    }

    public int getEditable() {
        return editable;
    }

    public String getName() {
        return name;
    }

    public double getTargetValue() {
        return targetValue;
    }

    /** The value the attribute has now (read by the app's attribute texts). */
    public float getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
    }
}

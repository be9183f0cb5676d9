/*
 * Holds the state of one diary filter row. DiaryFilterObjectAdapter reads the name, cause, icon
 * and checked flag to draw the row, and selectAll and unselectAll change the checked flag of each
 * row. One flag per selection list says where objectID belongs.
 */
package com.torvevan.homee.smartphone.elements;

import java.util.ArrayList;

/**
 * One selectable row of the diary filter. The flags tell which selection list the row belongs to;
 * objectID is the ID stored in that list, categoryTypes the event types a system row stands for.
 */
public class DiaryFilterElement {

    /**
     * Only meaningful together with the flag that names its list.
     */
    private int objectID;
    private String eventName;
    /**
     * Null or empty hides the cause line of the row.
     */
    private String causeName;
    /**
     * Drawable name looked up by the adapter; null, empty or unknown names leave the row without
     * icon.
     */
    private String iconName;
    /**
     * Shown by the row's checkbox; the click listener and selectAll and unselectAll change it.
     */
    private boolean checked;

    /**
     * Has a setter but no getter here.
     */
    private boolean eventTypeFilter;
    private boolean systemFilter;
    private boolean deviceFilter;
    private boolean homeegramFilter;
    private boolean planFilter;
    private boolean scenarioFilter;
    private boolean groupFilter;
    private boolean smartWidgetFilter;
    private boolean userFilter;
    private boolean homeeNodeFilter;

    /**
     * Returned as the live list, so callers add the types directly.
     */
    private ArrayList<Integer> categoryTypes = new ArrayList<Integer>();

    public int getObjectID() {
        return objectID;
    }

    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getCauseName() {
        return causeName;
    }

    public void setCauseName(String causeName) {
        this.causeName = causeName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<Integer> getCategoryTypes() {
        return categoryTypes;
    }

    public void setEventTypeFilter(boolean eventTypeFilter) {
        this.eventTypeFilter = eventTypeFilter;
    }

    public boolean isSystemFilter() {
        return systemFilter;
    }

    public void setSystemFilter(boolean systemFilter) {
        this.systemFilter = systemFilter;
    }

    public boolean isDeviceFilter() {
        return deviceFilter;
    }

    public void setDeviceFilter(boolean deviceFilter) {
        this.deviceFilter = deviceFilter;
    }

    public boolean isHomeegramFilter() {
        return homeegramFilter;
    }

    public void setHomeegramFilter(boolean homeegramFilter) {
        this.homeegramFilter = homeegramFilter;
    }

    public boolean isPlanFilter() {
        return planFilter;
    }

    public void setPlanFilter(boolean planFilter) {
        this.planFilter = planFilter;
    }

    public boolean isScenarioFilter() {
        return scenarioFilter;
    }

    public void setScenarioFilter(boolean scenarioFilter) {
        this.scenarioFilter = scenarioFilter;
    }

    public boolean isGroupFilter() {
        return groupFilter;
    }

    public void setGroupFilter(boolean groupFilter) {
        this.groupFilter = groupFilter;
    }

    public boolean isSmartWidgetFilter() {
        return smartWidgetFilter;
    }

    public void setSmartWidgetFilter(boolean smartWidgetFilter) {
        this.smartWidgetFilter = smartWidgetFilter;
    }

    public boolean isUserFilter() {
        return userFilter;
    }

    public void setUserFilter(boolean userFilter) {
        this.userFilter = userFilter;
    }

    public boolean isHomeeNodeFilter() {
        return homeeNodeFilter;
    }

    public void setHomeeNodeFilter(boolean homeeNodeFilter) {
        this.homeeNodeFilter = homeeNodeFilter;
    }
}

/*
 * Small working replacement of the maker's library, written from its callers: holds a
 * HomeegramTriggerPlan for display.
 */
package com.torvevan.smartphone.library.elements;

public class HomeegramTriggerVirtualObject {

    private HomeegramTriggerPlan homeegramTriggerPlan;

    public HomeegramTriggerVirtualObject() {
    }

    public HomeegramTriggerPlan getHomeegramTriggerPlan() {
        return homeegramTriggerPlan;
    }

    public void setHomeegramTriggerPlan(HomeegramTriggerPlan homeegramTriggerPlan) {
        this.homeegramTriggerPlan = homeegramTriggerPlan;
    }
}

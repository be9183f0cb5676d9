/*
 * Small working replacement of the maker's library, written from its callers: holds a
 * HomeegramActionPlan for display.
 */
package com.torvevan.smartphone.library.elements;

public class HomeegramActionVirtualObject {

    private HomeegramActionPlan homeegramActionPlan;

    public HomeegramActionVirtualObject() {
    }

    public HomeegramActionPlan getHomeegramActionPlan() {
        return homeegramActionPlan;
    }

    public void setHomeegramActionPlan(HomeegramActionPlan homeegramActionPlan) {
        this.homeegramActionPlan = homeegramActionPlan;
    }
}

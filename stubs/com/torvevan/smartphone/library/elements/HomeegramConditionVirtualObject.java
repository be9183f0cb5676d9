/*
 * Small working replacement of the maker's library, written from its callers: holds a
 * HomeegramConditionPlan for display.
 */
package com.torvevan.smartphone.library.elements;

public class HomeegramConditionVirtualObject {

    private HomeegramConditionPlan homeegramConditionPlan;

    public HomeegramConditionVirtualObject() {
    }

    public HomeegramConditionPlan getHomeegramConditionPlan() {
        return homeegramConditionPlan;
    }

    public void setHomeegramConditionPlan(HomeegramConditionPlan homeegramConditionPlan) {
        this.homeegramConditionPlan = homeegramConditionPlan;
    }
}

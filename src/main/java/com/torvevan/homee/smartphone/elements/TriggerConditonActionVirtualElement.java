/*
 * Holds the plan behind one row of a homeegram's trigger, condition or action list. Each plan
 * field has its own getter and setter. The fields unset for this row are null.
 */
package com.torvevan.homee.smartphone.elements;

import com.torvevan.smartphone.library.elements.HomeegramActionPlan;
import com.torvevan.smartphone.library.elements.HomeegramConditionPlan;
import com.torvevan.smartphone.library.elements.HomeegramTriggerPlan;

/**
 * A row of a homeegram's trigger, condition or action list that refers to a plan. Only the part
 * for the row's kind is set.
 */
public class TriggerConditonActionVirtualElement {

    /**
     * Null unless the row is a trigger.
     */
    private HomeegramTriggerPlan homeegramTriggerPlan;
    /**
     * Null unless the row is a condition.
     */
    private HomeegramConditionPlan homeegramConditionPlan;
    /**
     * Null unless the row is an action.
     */
    private HomeegramActionPlan homeegramActionPlan;

    public HomeegramTriggerPlan getHomeegramTriggerPlan() {
        return homeegramTriggerPlan;
    }

    public void setHomeegramTriggerPlan(HomeegramTriggerPlan homeegramTriggerPlan) {
        this.homeegramTriggerPlan = homeegramTriggerPlan;
    }

    public HomeegramConditionPlan getHomeegramConditionPlan() {
        return homeegramConditionPlan;
    }

    public void setHomeegramConditionPlan(HomeegramConditionPlan homeegramConditionPlan) {
        this.homeegramConditionPlan = homeegramConditionPlan;
    }

    public HomeegramActionPlan getHomeegramActionPlan() {
        return homeegramActionPlan;
    }

    public void setHomeegramActionPlan(HomeegramActionPlan homeegramActionPlan) {
        this.homeegramActionPlan = homeegramActionPlan;
    }
}

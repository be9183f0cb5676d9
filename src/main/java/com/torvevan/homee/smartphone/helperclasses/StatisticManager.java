package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;

import com.torvevan.homee.smartphone.R;
import com.torvevan.smartphone.library.elements.Plan;

import java.util.ArrayList;

/**
 * The figures in the plan list's footer. The footer row itself (plan ID -1) is not counted.
 */
public class StatisticManager {

    /** Plans (types below 50) and how many of them are enabled, e.g. "2 plans, 1 active". */
    public static String plansFirstLine(ArrayList<Plan> plans, Context context) {
        return countLine(plans, context, false);
    }

    /** Scenarios (types 50 and above) and how many of them are enabled, e.g. "1 scenario, 1 active". */
    public static String plansSecondLine(ArrayList<Plan> plans, Context context) {
        return countLine(plans, context, true);
    }

    private static String countLine(ArrayList<Plan> plans, Context context, boolean scenarios) {
        int count = 0;
        int active = 0;
        for (Plan plan : plans) {
            if (plan.getPlanID() != -1 && (plan.getType() >= 50) == scenarios) {
                count++;
                if (plan.isEnablead()) {
                    active++;
                }
            }
        }
        String countText = context.getResources().getQuantityString(scenarios ? R.plurals.STATISTICS_SCENARIOS : R.plurals.STATISTICS_PLANS, count, count);
        return context.getString(R.string.STATISTICS_COUNT_AND_ACTIVE, countText, active);
    }
}

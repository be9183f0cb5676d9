package com.torvevan.homee.smartphone.helperclasses;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Groups of attribute types.
 */
public class AttributeManager {

    /**
     * The attribute types that report an alarm (the same types that make DashboardManager treat a
     * node as an alarm node), as a new list.
     */
    public static ArrayList<Integer> getAllAlarmAttributeTypes() {
        return new ArrayList<Integer>(Arrays.asList(12, 16, 17, 25, 30, 52, 54, 68, 69, 70, 76, 77, 78, 79, 80,
                132, 138, 139, 140, 141, 143, 181, 182, 207, 209));
    }
}

package com.torvevan.homee.smartphone.adapter;

/**
 * Holds the flag that PlanManager sets while it builds a homeegram row text: whether the row
 * shows the arrow to a detail screen (false when the text is only a fallback).
 */
public class TriggerConditionActionListAdapter {

    public static boolean showArrowIcon;
}

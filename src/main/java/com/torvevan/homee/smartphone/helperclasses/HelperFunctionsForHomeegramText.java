package com.torvevan.homee.smartphone.helperclasses;

/**
 * Text helpers for the rows that describe homeegrams.
 */
public class HelperFunctionsForHomeegramText {

    /** Same as PlanManager.firstCharacterToUpperCase: "and" becomes "And"; the text must not be empty. */
    public static String firstCharacterToUpperCase(String string) {
        return PlanManager.firstCharacterToUpperCase(string);
    }
}

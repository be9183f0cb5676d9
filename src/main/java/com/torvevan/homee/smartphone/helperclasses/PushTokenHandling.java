package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the push token (push ID) that the messaging service hands the app.
 */
public class PushTokenHandling {

    public static final String PREFERENCE_PUSH_ID = "push_id";

    /** Stores the current push token in the app's default preferences, replacing the one before. */
    public static void updatePushID(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREFERENCE_PUSH_ID, token).apply();
    }
}

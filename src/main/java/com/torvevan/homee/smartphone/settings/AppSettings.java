package com.torvevan.homee.smartphone.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, one instance per app. The user name and hub address that the start connects
 * with, and how that address is reached, are kept in the app's default SharedPreferences; the
 * simulation mode lives in memory and is off unless set.
 */
public class AppSettings {

    public static final String PREFERENCE_USERNAME = "username";
    public static final String PREFERENCE_HOMEE_IP = "homee_ip";
    public static final String PREFERENCE_IS_PROXY_CONNECTION = "is_proxy_connection";

    private static AppSettings settingsRef;

    private boolean isSimulationMode = false;

    private AppSettings() {
    }

    public static synchronized AppSettings getSettingsRef() {
        if (settingsRef == null) {
            settingsRef = new AppSettings();
        }
        return settingsRef;
    }

    public boolean getIsSimulationMode() {
        return isSimulationMode;
    }

    public void setIsSimulationMode(boolean isSimulationMode) {
        this.isSimulationMode = isSimulationMode;
    }

    public String getUsername(Context context) {
        return getPreferences(context).getString(PREFERENCE_USERNAME, "owner");
    }

    public void setUsername(Context context, String username) {
        getPreferences(context).edit().putString(PREFERENCE_USERNAME, username).apply();
    }

    /** The hub's address; by default this machine. */
    public String getHomeeIP(Context context) {
        return getPreferences(context).getString(PREFERENCE_HOMEE_IP, "127.0.0.1");
    }

    /** True when the hub address is reached through the proxy, false when it is on the local network. */
    public boolean getIsProxyConnection(Context context) {
        return getPreferences(context).getBoolean(PREFERENCE_IS_PROXY_CONNECTION, false);
    }

    public void setIsProxyConnection(Context context, boolean isProxyConnection) {
        getPreferences(context).edit().putBoolean(PREFERENCE_IS_PROXY_CONNECTION, isProxyConnection).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}

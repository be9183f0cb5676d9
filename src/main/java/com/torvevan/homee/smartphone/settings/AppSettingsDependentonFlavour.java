package com.torvevan.homee.smartphone.settings;

import com.torvevan.homee.smartphone.BuildConfig;

/**
 * Settings that depend on the build flavour.
 */
public class AppSettingsDependentonFlavour {

    /**
     * The ID of the device app that the hub knows this app as: 3 for the "homee" flavour of this
     * app's package (the app for which the electricity price extension is offered), 0 for any
     * other package or flavour.
     */
    public static int getCADeviceApp(String packageName) {
        if (BuildConfig.APPLICATION_ID.equals(packageName) && "homee".equals(BuildConfig.FLAVOR)) {
            return 3;
        }
        return 0;
    }
}
